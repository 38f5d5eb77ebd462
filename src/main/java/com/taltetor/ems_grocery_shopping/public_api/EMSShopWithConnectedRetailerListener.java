package com.taltetor.ems_grocery_shopping.public_api;

/**
 * Told how EMSGroceryConnect.shopWithConnectedRetailer ended, and of each item the shopping screen
 * put into the retailer's cart.
 */
public interface EMSShopWithConnectedRetailerListener {
    void shopWithConnectedRetailerCompleted(String orderId);

    void shopWithConnectedRetailerFailed(boolean cancelled, String error);

    default void itemAddedToShoppingCart(EMSItem item) {
    }
}
