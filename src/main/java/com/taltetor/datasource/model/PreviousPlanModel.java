package com.taltetor.datasource.model;

/**
 * Holds only a previous plan's short name. It does not extend Model, so setting it tracks no
 * modified state.
 */
public class PreviousPlanModel {

    /**
     * The previous plan short name.
     */
    String previousPlan;

    /**
     * The constructor
     */
    public PreviousPlanModel(String previousPlan) {
        this.previousPlan = previousPlan;
    }

    /**
     * Get the previous plan short name.
     * @return the previous plan short name.
     */
    public String getPreviousPlan() {
        return previousPlan;
    }

    /**
     * Set the previous plan short name.
     * @param previousPlan the previous plan short name.
     */
    public void setPreviousPlan(String previousPlan) {
        this.previousPlan = previousPlan;
    }
}
