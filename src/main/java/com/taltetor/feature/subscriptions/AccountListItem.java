/*
 * Holds one row of the account list: its kind, plus either a Plan or a display title.
 */
package com.taltetor.feature.subscriptions;

import com.taltetor.datasource.model.Plan;

public class AccountListItem {

    private AccountListType type;
    private Plan plan;
    private String title;

    /**
     * Plan rows leave title null and title rows leave plan null, so code that reads getPlan, such
     * as the DinnerPlan tap path, must only get items built with this constructor.
     */
    public AccountListItem(AccountListType type, Plan plan) {
        this.type = type;
        this.plan = plan;
    }

    public AccountListItem(AccountListType type, String title) {
        this.type = type;
        this.title = title;
    }

    public Plan getPlan() {
        return plan;
    }

    public String getTitle() {
        return title;
    }

    public AccountListType getType() {
        return type;
    }

}
