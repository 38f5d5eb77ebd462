/*
 * Fetches the item bar, the retailer connection listener and the connected-shopping listener from
 * EMSGroceryConnect once, and holds them in a ViewModel so they outlive configuration changes of
 * the screen that owns it.
 */
package com.taltetor.ems_grocery_shopping.feature.grocerydelivery;

import androidx.lifecycle.ViewModel;

import com.taltetor.ems_grocery_shopping.public_api.EMSConnectToRetailerListener;
import com.taltetor.ems_grocery_shopping.public_api.EMSCustomizableItemBar;
import com.taltetor.ems_grocery_shopping.public_api.EMSGroceryConnect;
import com.taltetor.ems_grocery_shopping.public_api.EMSShopWithConnectedRetailerListener;

public class GroceryShoppingViewModel extends ViewModel {

    private EMSCustomizableItemBar itemBar;
    private EMSConnectToRetailerListener retailerConnectionListener;
    private EMSShopWithConnectedRetailerListener shopWithConnectedRetailerListener;

    private boolean initialized = false;


    /**
     * Returns null until initialize has run; the other two getters follow the same rule.
     */
    public EMSCustomizableItemBar getItemBar() {
        return itemBar;
    }

    public EMSConnectToRetailerListener getRetailerConnectionListener() {
        return retailerConnectionListener;
    }

    public EMSShopWithConnectedRetailerListener getShopWithConnectedRetailerListener() {
        return shopWithConnectedRetailerListener;
    }

    public void initialize() {

        // Only the first call fetches from EMSGroceryConnect; later calls return without fetching,
        // so the getters keep returning the objects from that first call.
        if (!initialized) {
            this.itemBar = EMSGroceryConnect.retrieveEmsCustomizableItemBar();

            this.retailerConnectionListener = EMSGroceryConnect.retrieveRetailerConnectionListener();

            this.shopWithConnectedRetailerListener = EMSGroceryConnect.retrieveShopWithConnectedRetailerListener();

            initialized = true;
        }
    }
}
