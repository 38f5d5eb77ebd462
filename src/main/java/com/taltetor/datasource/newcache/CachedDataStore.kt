/*
 * Puts one cache level in front of a backing source that subclasses supply. Parameters are mapped
 * to a cache key. Reads return the cached value or load it through internalRead and store it.
 * Writes update the cache first and then pass the value to internalWrite.
 */
package com.taltetor.datasource.newcache

abstract class CachedDataStore<in P, K, V> (internalCacheStorage: InternalCacheStorage<K, V>){

    private val itemCache: CacheLevel<K, V> = CacheLevel<K, V>().also {
        it.internalStorage = internalCacheStorage
    }

    abstract fun getCacheKeyFromParameters(parameters: P): K

    abstract fun internalRead(parameters: P): V

    abstract fun internalWrite(parameters: P, value: V)

    open fun onCacheHit(key: K, value: V) {}
    open fun onCacheMiss(key: K, value: V) {}

    open fun clearCache(depth: Int = CacheLevel.LEVEL_DEPTH_ALL) = itemCache.clear(depth)

    open fun read(parameters: P): V? {
        val key = getCacheKeyFromParameters(parameters)
        // A null cached value counts as a miss, so a nullable V that is null is reloaded on every
        // read.
        itemCache.read(key)?.let {
            onCacheHit(key, it)
            return it
        }
        val value = internalRead(parameters)
        // The loaded value is cached before onCacheMiss runs, so the hook sees it already stored.
        itemCache.write(key, value)
        onCacheMiss(key, value)
        return value
    }

    open fun write(parameters: P, value: V) {
        itemCache.write(getCacheKeyFromParameters(parameters), value)
        internalWrite(parameters, value)
    }
}
