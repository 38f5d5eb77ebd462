/*
 * Listener interface that hands back a list of Plan objects through onPlans.
 */
package com.taltetor.api.callbacks;

import com.taltetor.datasource.model.Plan;

import java.util.ArrayList;

public interface PlansCallback {
    void onPlans(ArrayList<Plan> plans);
}
