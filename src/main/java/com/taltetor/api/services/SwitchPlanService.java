/*
 * Switches a user from one plan to another after the remote change request answers with status
 * 200. On success, properties are copied from the old plan onto the new plan, the new plan is
 * marked as in the meal plan and cached, and the change flags are raised. The old plan is then
 * expired as of yesterday and saved. Any other status throws.
 */
package com.taltetor.api.services;

import com.taltetor.api.AnalyticsAPI;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.TaltetorException;
import com.taltetor.api.MealPlanAPI;
import com.taltetor.api.PreferencesAPI;
import com.taltetor.constants.ErrorConstants;
import com.taltetor.datasource.cache.Cache;
import com.taltetor.datasource.model.Plan;
import com.taltetor.datasource.network.boss.Mystique;
import com.taltetor.utility.DateUtility;

public class SwitchPlanService {

	/**
	 * Does nothing when either plan is missing, so a new plan that is not in the session is never
	 * updated.
	 */
	private static void copyProperties(Plan from, Plan to, long productGroupId){
		if(from == null || to == null) return;

		to.setExpiresAt(from.getExpiresAt());
		to.setPaymentId(from.getPaymentId());
		to.setProductGroupId(productGroupId);
		to.setPreview(false);
		to.setSwitchable(from.isSwitchable());
		MealPlanService.markInMealPlan(to, from.isInMealPlan());
		to.setFamilyPlanStores(from.getFamilyPlanStores());
		to.setFor2PlanStores(from.getFor2PlanStores());
	}

	public static void switchPlan(int oldPlanId, int newPlanId, long oldProductGroupId, long newProductGroupId)
	throws TaltetorException {

		Mystique api = new Mystique(false);
		// Any status other than 200 skips every local change and throws.
		if(api.changePlanSync(oldProductGroupId, newProductGroupId).getStatusCode() == 200){
			Plan oldPlan = TaltetorAPI.getSession().getPlan(oldPlanId);
			Plan newPlan = TaltetorAPI.getSession().getPlan(newPlanId);
			copyProperties(oldPlan, newPlan, newProductGroupId);
			MealPlanService.markInMealPlan(newPlan, true);
			Cache cache = TaltetorAPI.getSession().getCache();
			newPlan.setPreview(false);
			// newPlan can be null here when the session does not have it, because copyProperties
			// returns early for a null plan.
			cache.addPlan(newPlan);
			MealPlanAPI.setHasMealPlansChanged(true);
			MealPlanAPI.setForceMenuUpdate(true);
			if(oldPlan != null){
				// Setting the expiry to yesterday makes the old plan already expired before it is
				// saved.
				oldPlan.setExpiresAt(DateUtility.yesterday());
				MealPlanService.markInMealPlan(oldPlan, false);
				DatabaseService.expirePlan(oldPlan);
				DatabaseService.save(oldPlan);
				PreferencesAPI.setHasMealPlansChanged(true);
				AnalyticsAPI.trackSwitchedPlan(oldPlan, newPlan, oldProductGroupId, newProductGroupId);
			}

		}else{
			throw new TaltetorException(ErrorConstants.buildMessage(3));
		}
	}

}
