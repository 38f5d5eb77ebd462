package com.zendesk.connect;

/**
 * Base interface describing values store.
 */
interface BaseStorage {

  /**
   * Saves string to storage with given key.
   *
   * @param key string key representation.
   * @param value string value representation.
   */
  void put(String key, String value);

  /**
   * Saves object to storage with given key.
   *
   * @param key string key representation.
   * @param value object value.
   */
  void put(String key, Object value);

  /**
   * Retrieves string entry form storage.
   *
   * @param key string key representation.
   * @return string entry or null if entry does not exist.
   */
  String get(String key);

  /**
   * Retrieves object from the storage.
   *
   * @param key string key representation.
   * @param clazz object class.
   * @param <T> typed value of the class.
   * @return object value retrieved from the storage or null if object does not exist.
   */
  <T> T get(String key, Class<T> clazz);

  /**
   * Removes entry from the storage.
   *
   * @param key string key representation.
   */
  void remove(String key);

  /**
   * Removes all entries from the storage.
   */
  void clear();
}
