package com.taltetor.ems_grocery_shopping.public_api;

/**
 * The shopping screen as the item bar sees it: moves through the shopping items and to checkout.
 */
public interface EMSCustomizableItemBarNavigator {
    boolean canNavigateToNextItem();

    boolean canNavigateBack();

    boolean canNavigateToCheckout();

    void navigateToNextItem();

    void navigateBack();

    void navigateToCheckout();
}
