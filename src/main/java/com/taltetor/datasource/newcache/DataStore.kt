/*
 * Key-value read/write contract shared by cache levels; read may return null.
 */
package com.taltetor.datasource.newcache

interface DataStore<K, V> {
    fun read(key: K): V?

    fun write(key: K, value: V)
}
