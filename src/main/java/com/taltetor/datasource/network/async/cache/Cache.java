/*
 * Key-value cache contract: clear all, test, look up, store and remove single entries.
 */
package com.taltetor.datasource.network.async.cache;

public interface Cache<K,V> {
    void clear();

    boolean contains(K key);

    V get(K key);

    void put(K key,V value);

    void remove(K key);
}
