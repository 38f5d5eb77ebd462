package com.zendesk.connect;

import dagger.internal.Factory;

public final class BitmapTransformer_Factory implements Factory<BitmapTransformer> {

  /**
   * The factory holds no state, so one shared instance serves every caller.
   */
  private static final BitmapTransformer_Factory INSTANCE = new BitmapTransformer_Factory();

  /**
   * Builds a new transformer on each call; nothing is cached here.
   */
  @Override
  public BitmapTransformer get() {
    return new BitmapTransformer();
  }

  /** Returns the shared factory instance. */
  public static BitmapTransformer_Factory create() {
    return INSTANCE;
  }

  /** Creates a new instance of {@link BitmapTransformer}. */
  public static BitmapTransformer newInstance() {
    return new BitmapTransformer();
  }
}
