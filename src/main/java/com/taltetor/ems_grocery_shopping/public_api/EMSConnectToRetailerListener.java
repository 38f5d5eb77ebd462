package com.taltetor.ems_grocery_shopping.public_api;

/**
 * Told how EMSGroceryConnect.connectToRetailer ended: the retailer's login finished, or it failed
 * (purge is true when the user cancelled and the choice was undone).
 */
public interface EMSConnectToRetailerListener {
    void connectToRetailerCompleted(EMSRetailerInfo retailer);

    void connectToRetailerFailed(EMSRetailerInfo retailer, boolean purge, String error);
}
