package com.taltetor.ems_grocery_shopping.public_api;

import android.view.View;
import android.view.ViewGroup;

/**
 * The bar under the retailer's page in the shopping screen: shows the current shopping item and the
 * back, next and checkout controls, which it hands to the navigator.
 */
public abstract class EMSCustomizableItemBar {
    public abstract View onCreateBarView(ViewGroup container);

    public abstract void setItemBarNavigator(EMSCustomizableItemBarNavigator navigator);

    public abstract void showBackButton(boolean show);

    public abstract void showCheckoutButton(boolean show);

    public abstract void showNextButton(boolean show);

    public abstract void enableBackButton(boolean enable);

    public abstract void enableCheckoutButton(boolean enable);

    public abstract void enableNextButton(boolean enable);

    /**
     * True when the last item shows a checkout prompt first and checkout needs a second tap.
     */
    public abstract boolean supportsTwoStageLastItemCheckout();

    public abstract void displayItem(EMSItem item);
}
