/*
 * Runs the retailer availability lookup for one zip code as an Async task. performTask has
 * GroceryDeliveryService.checkAvailability fill the partners list, then fails if the list is still
 * empty, so getPartners holds results after a true return.
 */
package com.taltetor.ems_grocery_shopping.api.tasks;

import com.taltetor.ems_grocery_shopping.api.services.GroceryDeliveryService;
import com.taltetor.ems_grocery_shopping.constants.ErrorConstants;
import com.taltetor.ems_grocery_shopping.public_api.EMSException;
import com.taltetor.ems_grocery_shopping.public_api.EMSRetailerInfo;
import com.taltetor.ems_grocery_shopping.utility.Async;

import java.util.ArrayList;

/**
 * The availability lookup for one zip code, run by Async.
 */
public class GroceryDeliveryTask implements Async.Task {

    private final String zipCode;
    private final ArrayList<EMSRetailerInfo> partners = new ArrayList<>();

    public GroceryDeliveryTask(String zipCode) {
        this.zipCode = zipCode;
    }

    @Override
    public boolean performTask() throws EMSException {
        GroceryDeliveryService.checkAvailability(this.zipCode, partners);
        // An empty list becomes an exception carrying the no-delivery-options message instead of a
        // true result.
        if (partners.size() == 0) {
            throw new EMSException(ErrorConstants.buildMessage(ErrorConstants.NO_DELIVERY_OPTIONS));
        }
        return true;
    }

    public String getZipCode() {
        return zipCode;
    }

    /**
     * The retailers checkAvailability found, sorted by priority.
     */
    public ArrayList<EMSRetailerInfo> getPartners() {
        return partners;
    }
}
