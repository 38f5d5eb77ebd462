/*
 * Supplies IpmPresenter objects to Dagger from providers of the MVP view, the MVP model and a
 * ConnectActionProcessor. get() resolves all three on each call and passes them in view, model,
 * processor order; create only stores the providers.
 */
package com.zendesk.connect;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IpmPresenter_Factory implements Factory<IpmPresenter> {
  private final Provider<IpmMvp.View> viewProvider;

  private final Provider<IpmMvp.Model> modelProvider;

  private final Provider<ConnectActionProcessor> connectActionProcessorProvider;

  public IpmPresenter_Factory(
      Provider<IpmMvp.View> viewProvider,
      Provider<IpmMvp.Model> modelProvider,
      Provider<ConnectActionProcessor> connectActionProcessorProvider) {
    this.viewProvider = viewProvider;
    this.modelProvider = modelProvider;
    this.connectActionProcessorProvider = connectActionProcessorProvider;
  }

  @Override
  public IpmPresenter get() {
    return new IpmPresenter(
        viewProvider.get(), modelProvider.get(), connectActionProcessorProvider.get());
  }

  public static IpmPresenter_Factory create(
      Provider<IpmMvp.View> viewProvider,
      Provider<IpmMvp.Model> modelProvider,
      Provider<ConnectActionProcessor> connectActionProcessorProvider) {
    return new IpmPresenter_Factory(viewProvider, modelProvider, connectActionProcessorProvider);
  }

  /**
   * The three Object arguments are cast to IpmMvp.View, IpmMvp.Model and ConnectActionProcessor in
   * that order, so each must be passed in its position or the cast fails with ClassCastException.
   */
  public static IpmPresenter newInstance(
      Object view,
      Object model,
      Object connectActionProcessor) {
    return new IpmPresenter(
        (IpmMvp.View) view, (IpmMvp.Model) model, (ConnectActionProcessor) connectActionProcessor);
  }
}
