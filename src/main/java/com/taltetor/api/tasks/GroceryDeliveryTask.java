/*
 * Runs a GroceryDeliveryService call as an Async.Task. The constructor used picks the call: a zip
 * code leads to an availability check, and a partner leads to validating that partner.
 */
package com.taltetor.api.tasks;

import com.taltetor.api.TaltetorException;
import com.taltetor.api.delivery.DeliveryPartner;
import com.taltetor.api.delivery.DeliveryPartnerDetails;
import com.taltetor.api.services.GroceryDeliveryService;
import com.taltetor.constants.ErrorConstants;
import com.taltetor.utility.Async;

import java.util.ArrayList;

public class GroceryDeliveryTask implements Async.Task {

    private String zipCode;
    private DeliveryPartner partner;
    private ArrayList<DeliveryPartnerDetails> vendors;
    /**
     * Starts empty rather than null, so getPartners never returns null; checkAvailability fills
     * it.
     */
    private ArrayList<DeliveryPartner> partners = new ArrayList<>();

    public GroceryDeliveryTask(String zipCode) {
        this.zipCode = zipCode;
    }

    public GroceryDeliveryTask(DeliveryPartner vendor) {
        this.partner = vendor;
    }

    @Override
    public boolean performTask () throws TaltetorException {
        if (this.zipCode != null) {
            GroceryDeliveryService.checkAvailability(this.zipCode, partners);
            if (partners.size() == 0) {
                throw new TaltetorException(ErrorConstants.buildMessage(11));
            }
        } else {
            if (this.partner != null) {
                GroceryDeliveryService.validatePartner(partner);
            }
        }

        return true;
    }

    public String getZipCode() {
        return zipCode;
    }

    /**
     * Returns the list itself, already sorted once performTask has succeeded on the zip-code path.
     */
    public ArrayList<DeliveryPartner> getPartners() {
        return partners;
    }
}
