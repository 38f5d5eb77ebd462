/*
 * Each test signs a member in, seeds plans, moves the first seeded plan's expiry date across the
 * one-day grace period, then expires that plan and reads the active-plan list again. The @After
 * method signs out after each test.
 */
package com.taltetor.api.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taltetor.SeededPlans;
import com.taltetor.SignedInMember;
import com.taltetor.datasource.model.Plan;
import java.util.Date;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Plan expiry: a plan counts as expired one day after its expiry date (or with none); an expired
 * plan (MealPlanService.expirePlans → DatabaseService.expirePlan) leaves the active plans that
 * loadSession restores.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanExpiryTest {

    @After
    public void signOut() {
        SignedInMember.signOut();
    }

    @Test
    public void expiryDateGraceDayAndExpiredPlansLeaveTheActiveOnes() {
        SignedInMember.signIn();
        Plan plan = SeededPlans.seed().get(0);
        assertFalse(plan.isExpired());
        assertEquals(List.of(101), DatabaseService.getActivePlans());

        // One day in milliseconds: 24 × 3,600,000 = 86,400,000. The L suffix keeps the product a
        // long.
        long day = 24 * 3600_000L;
        // An expiry 23 h 59 min ago is still inside the one-day grace, so the plan is not yet
        // expired. Two days ago is past the grace.
        plan.setExpiresAt(new Date(System.currentTimeMillis() - day + 60_000L));
        assertFalse(plan.isExpired());
        plan.setExpiresAt(new Date(System.currentTimeMillis() - 2 * day));
        assertTrue(plan.isExpired());
        // A plan with no expiry date at all counts as expired too.
        plan.setExpiresAt(null);
        assertTrue(plan.isExpired());

        // Expiring the plan empties the active list, which held only plan 101 before.
        DatabaseService.expirePlan(plan);
        assertEquals(List.of(), DatabaseService.getActivePlans());
    }
}
