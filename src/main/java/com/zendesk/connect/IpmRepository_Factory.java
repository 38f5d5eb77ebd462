/*
 * Supplies IpmRepository objects to Dagger from a FileStorage, an Android Context and a
 * BitmapTransformer. get() resolves each provider when called, so a repository gets whatever
 * instances those bindings return at that moment; create only stores the providers.
 */
package com.zendesk.connect;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IpmRepository_Factory implements Factory<IpmRepository> {
  private final Provider<FileStorage> fileStorageProvider;

  private final Provider<Context> contextProvider;

  private final Provider<BitmapTransformer> bitmapTransformerProvider;

  public IpmRepository_Factory(
      Provider<FileStorage> fileStorageProvider,
      Provider<Context> contextProvider,
      Provider<BitmapTransformer> bitmapTransformerProvider) {
    this.fileStorageProvider = fileStorageProvider;
    this.contextProvider = contextProvider;
    this.bitmapTransformerProvider = bitmapTransformerProvider;
  }

  @Override
  public IpmRepository get() {
    // Order is file storage, context, bitmap transformer, matching the IpmRepository constructor.
    return new IpmRepository(
        fileStorageProvider.get(), contextProvider.get(), bitmapTransformerProvider.get());
  }

  public static IpmRepository_Factory create(
      Provider<FileStorage> fileStorageProvider,
      Provider<Context> contextProvider,
      Provider<BitmapTransformer> bitmapTransformerProvider) {
    return new IpmRepository_Factory(fileStorageProvider, contextProvider, bitmapTransformerProvider);
  }

  /**
   * FileStorage and BitmapTransformer come in as Object and are cast, so other types throw
   * ClassCastException.
   */
  public static IpmRepository newInstance(
      Object fileStorage,
      Context context,
      Object bitmapTransformer) {
    return new IpmRepository(
        (FileStorage) fileStorage, context, (BitmapTransformer) bitmapTransformer);
  }
}
