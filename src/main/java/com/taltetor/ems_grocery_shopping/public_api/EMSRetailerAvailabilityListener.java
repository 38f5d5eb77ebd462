package com.taltetor.ems_grocery_shopping.public_api;

import java.util.ArrayList;

/**
 * Answer of EMSGroceryConnect.getRetailerAvailability, on the calling activity's UI thread.
 */
public interface EMSRetailerAvailabilityListener {
    void retailerAvailabilityCompleted(ArrayList<EMSRetailerInfo> retailers);

    void retailerAvailabilityError(EMSException exception);
}
