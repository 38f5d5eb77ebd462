/*
 * Holds the retailer connection listener and the connected-shopping listener fetched from
 * EMSGroceryConnect. Keeping them in a ViewModel lets them survive configuration changes of the
 * owning screen.
 */
package com.taltetor.ems_grocery_shopping.feature.grocerydelivery;

import androidx.lifecycle.ViewModel;

import com.taltetor.ems_grocery_shopping.public_api.EMSConnectToRetailerListener;
import com.taltetor.ems_grocery_shopping.public_api.EMSGroceryConnect;
import com.taltetor.ems_grocery_shopping.public_api.EMSShopWithConnectedRetailerListener;

public class GroceryIntegratedShoppingViewModel extends ViewModel {

    private EMSConnectToRetailerListener retailerConnectionListener;
    private EMSShopWithConnectedRetailerListener shopWithConnectedRetailerListener;

    private boolean initialized = false;

    /**
     * Returns null until initialize has run, as does the getter below.
     */
    public EMSConnectToRetailerListener getRetailerConnectionListener() {
        return retailerConnectionListener;
    }

    public EMSShopWithConnectedRetailerListener getShopWithConnectedRetailerListener() {
        return shopWithConnectedRetailerListener;
    }

    public void initialize() {

        // The guard makes initialize idempotent: repeated calls keep the listeners fetched by the
        // first call.
        if (!initialized) {
            this.retailerConnectionListener = EMSGroceryConnect.retrieveRetailerConnectionListener();

            this.shopWithConnectedRetailerListener = EMSGroceryConnect.retrieveShopWithConnectedRetailerListener();

            initialized = true;
        }
    }
}
