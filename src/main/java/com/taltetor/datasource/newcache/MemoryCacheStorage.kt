/*
 * Holds cache entries in two maps kept in step: a hash map for lookup by key and a tree map keyed
 * by access stamp, whose first entry is the least recently touched. Each lookup or insert
 * re-stamps the entry. When maxEntries is positive, a new key evicts the oldest entry once the
 * limit is reached.
 */
package com.taltetor.datasource.newcache

import java.util.TreeMap

class MemoryCacheStorage<K, V> (maxEntries: Int = 0) : InternalCacheStorage<K, V>(maxEntries) {
    private val storageByAge = TreeMap<Long, CacheEntry<K, V>>()
    private val storageByKey = HashMap<K, CacheEntry<K, V>>()

    override fun clear() = storageByKey.clear().also { storageByAge.clear() }

    override fun getEntry(key: K): CacheEntry<K, V>? = storageByKey[key]?.also {
        // The entry is removed under its old stamp before touch changes it; otherwise the stale
        // stamp would remain in the tree map.
        storageByAge.remove(it.accessOrder)
        it.touch()
        storageByAge[it.accessOrder] = it
    }

    override fun getSize() = storageByAge.size

    override fun putEntry(key: K, entry: CacheEntry<K, V>) {
        val existing = storageByKey[key]
        if (existing != null) {
            storageByKey.remove(key)
            storageByAge.remove(existing.accessOrder)
        } else {
            val size = this.getSize()
            // For example, with maxEntries 2 and size 2 one entry is evicted, while maxEntries 0
            // never falls in 1..size, so nothing is evicted.
            if (maxEntries in 1..size) {
                //Remove an entry
                storageByAge.pollFirstEntry()?.value?.let { storageByKey.remove(it.key) }
            }
        }
        storageByKey[key] = entry
        entry.touch()
        storageByAge[entry.accessOrder] = entry
    }
}
