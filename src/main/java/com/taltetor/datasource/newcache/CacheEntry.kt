/*
 * Pairs a key and value with a dirty flag and an access stamp taken from one shared counter, so
 * entries sort from least to most recently touched.
 */
package com.taltetor.datasource.newcache

import kotlin.math.sign

data class CacheEntry<K, V> (val key: K, val value: V) : Comparable<CacheEntry<K, V>> {

    var accessOrder: Long = 0L

    var dirty = false

    override fun compareTo(other: CacheEntry<K, V>) = (accessOrder - other.accessOrder).sign

    fun touch() {
        accessOrder = nextAccessOrder()
    }

    companion object {
        /**
         * The counter starts at 1, so an entry that was never touched (stamp 0) sorts before any
         * touched one.
         */
        private var orderCounter = 1L

        private fun nextAccessOrder() = orderCounter++
    }
}
