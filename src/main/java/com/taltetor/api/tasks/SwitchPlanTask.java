/*
 * Switches from one plan to another through SwitchPlanService using the plan ids and the payment
 * and product group ids given at construction; a TaltetorException from the service propagates,
 * otherwise the task returns true.
 */
package com.taltetor.api.tasks;

import com.taltetor.api.TaltetorException;
import com.taltetor.api.services.SwitchPlanService;
import com.taltetor.utility.Async;

public class SwitchPlanTask implements Async.Task {

	private long paymentId;
	private long productGroupId;
	private int switchToPlanId;
	private int switchFromPlanId;

	public SwitchPlanTask(int switchFromPlanId, int switchToPlanId, long paymentId, long productGroupId) {
		this.paymentId = paymentId;
		this.productGroupId = productGroupId;
		this.switchFromPlanId = switchFromPlanId;
		this.switchToPlanId = switchToPlanId;
	}

	@Override
	public boolean performTask() throws TaltetorException {
		SwitchPlanService.switchPlan(switchFromPlanId, switchToPlanId, paymentId, productGroupId);
		return true;
	}

}
