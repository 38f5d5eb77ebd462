/*
 * Forms one level of a layered cache. Reads check internal storage first, then fall back to an
 * optional slower store and copy any value found there back in as a clean entry. Writes go only to
 * internal storage and are marked dirty.
 */
package com.taltetor.datasource.newcache

class CacheLevel<K, V> : DataStore<K, V> {

    /**
     * This must be assigned before any read, write or clear, or the lateinit access throws.
     */
    lateinit var internalStorage: InternalCacheStorage<K, V>
    private var slowerStorage: DataStore<K, V>? = null

    private fun writeInternal(key: K, value: V, dirtyOperation: Boolean = true) {
        internalStorage.putEntry(key, CacheEntry(key, value).also { it.dirty = dirtyOperation })
    }

    fun clear(depth: Int = LEVEL_DEPTH_ALL) {
        internalStorage.clear()
        // Depth 0 clears only this level and depth 1 also clears the next; recursion stops at the
        // first slower store that is not a CacheLevel.
        if (depth > LEVEL_DEPTH_FIRST) ((slowerStorage) as? CacheLevel<*, *>)?.clear(depth - 1)
    }

    override fun read(key: K): V? {
        internalStorage.getEntry(key)?.let { return it.value }
        return slowerStorage?.read(key)?.also { writeInternal(key, it, false) }
    }

    override fun write(key: K, value: V) = writeInternal(key, value)

    companion object {
        const val LEVEL_DEPTH_ALL = Int.MAX_VALUE
        const val LEVEL_DEPTH_FIRST = 0
    }
}
