/*
 * Keeps cache values in memory in a concurrent map, wrapping each stored value in an entry that
 * records when it was put.
 */
package com.taltetor.datasource.network.async.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MemoryCache<K,V> implements Cache<K,V>{
    private final Map<K,CacheEntry<V>> cache = new ConcurrentHashMap<>();

    @Override
    public void clear() {
        cache.clear();
    }

    @Override
    public boolean contains(K key) {
        // Goes through get, so a key stored with a null value counts as absent.
        return get(key) != null;
    }

    @Override
    public V get(K key) {
        CacheEntry<V> entry = cache.get(key);
        if(entry != null) {
            return entry.value;
        }
        return null;
    }

    @Override
    public void put(K key, V value) {
        // Each put replaces any earlier entry for the key and takes a fresh time; a null key
        // throws, as ConcurrentHashMap rejects null keys, while a null value is allowed inside the
        // wrapper.
        cache.put(key, new CacheEntry<V>(value));

    }

    @Override
    public void remove(K key) {
        cache.remove(key);
    }

    public static class CacheEntry<V> {
        final V value;
        final long timestamp;

        public CacheEntry(V value) {
            this.value = value;
            this.timestamp = System.currentTimeMillis();
        }
    }
}
