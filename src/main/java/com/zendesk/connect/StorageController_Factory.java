/*
 * Dagger factory that wraps the BaseStorage from its provider in a new StorageController on each
 * get call.
 */
package com.zendesk.connect;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StorageController_Factory
    implements Factory<StorageController> {
  private final Provider<BaseStorage> storageProvider;
  
  public StorageController_Factory(Provider<BaseStorage> storageProvider) {
    this.storageProvider = storageProvider;
  }
  
  @Override
  public StorageController get() {
    return new StorageController(this.storageProvider.get());
  }
  
  public static StorageController_Factory create(Provider<BaseStorage> storageProvider) {
    return new StorageController_Factory(storageProvider);
  }
  
  /**
   * The parameter is typed Object and cast to BaseStorage, so any other argument type fails with a
   * ClassCastException at run time.
   */
  public static StorageController newInstance(Object storage) {
    return new StorageController((BaseStorage) storage);
  }
}
