package com.taltetor.datasource.newcache

/**
 * Entries are stored by [key], and returned in [touch]-accessed order
 * When [getEntry] or [putEntry] are called, the [key] is [touch]-ed
 * If [maxEntries] is greater than 0, it controls the maximum number of items kept
 */
abstract class InternalCacheStorage<K, V> (val maxEntries: Int = 0) {
    abstract fun getEntry(key: K): CacheEntry<K, V>?
    abstract fun putEntry(key: K, entry: CacheEntry<K, V>)
    abstract fun clear()
    /**
     * Eviction compares this count with maxEntries before inserting a new key.
     */
    abstract fun getSize(): Int
}
