/*
 * Sorts delivery partners by the priority in the details the cache returns for each one, so lower
 * priority values come first. Partners with equal priority compare as equal.
 */
package com.taltetor.api.delivery;

import com.taltetor.datasource.cache.Cache;
import com.taltetor.ems_grocery_shopping.api.delivery.DeliveryPartner;
import com.taltetor.ems_grocery_shopping.api.delivery.DeliveryPartnerDetails;

import java.util.Comparator;

public class DeliveryPartnerOrderComparator implements Comparator<DeliveryPartner> {

    private Cache cache;

    public DeliveryPartnerOrderComparator(Cache cache) {
        this.cache = cache;
    }

    @Override
    public int compare(DeliveryPartner dpLeft, DeliveryPartner dpRight) {

        DeliveryPartnerDetails deliveryPartnerProviderLeft = this.cache.getVendor(dpLeft);
        DeliveryPartnerDetails deliveryPartnerProviderRight = this.cache.getVendor(dpRight);

        int priorityLeft = deliveryPartnerProviderLeft.getPriority();
        int priorityRight = deliveryPartnerProviderRight.getPriority();

        // Compares directly instead of subtracting, so extreme int priorities cannot overflow into
        // the wrong sign.
        if (priorityLeft == priorityRight)
            return 0;
        else if (priorityLeft < priorityRight)
            return -1;
        else
            return 1;
    }
}
