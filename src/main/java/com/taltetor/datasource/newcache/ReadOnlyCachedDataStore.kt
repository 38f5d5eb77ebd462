/*
 * Cached data store over a read-only source: write always throws, and internalWrite does nothing.
 */
package com.taltetor.datasource.newcache

abstract class ReadOnlyCachedDataStore<in P, K, V> (internalCacheStorage: InternalCacheStorage<K, V>)
    : CachedDataStore<P, K, V>(internalCacheStorage) {

    override fun internalWrite(parameters: P, value: V) = Unit

    override fun write(parameters: P, value: V) =
        throw UnsupportedOperationException("Write is not supported by this Datastore")
}
