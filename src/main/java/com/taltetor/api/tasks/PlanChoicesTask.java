/*
 * Checks that plan choices can be obtained from the service. A null result becomes an
 * invalid-plan-choices error; otherwise the task returns true.
 */
package com.taltetor.api.tasks;

import com.taltetor.api.TaltetorException;
import com.taltetor.api.services.PlanChoicesService;
import com.taltetor.constants.ErrorConstants;
import com.taltetor.utility.Async;

public class PlanChoicesTask implements Async.Task {

    @Override
    public boolean performTask() throws TaltetorException {
        if (PlanChoicesService.getPlanChoices() == null) {
            throw new TaltetorException(ErrorConstants.buildMessage(ErrorConstants.INVALID_PLAN_CHOICES));
        }

        return true;
    }
}
