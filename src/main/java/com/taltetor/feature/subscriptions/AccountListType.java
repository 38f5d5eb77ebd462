/*
 * Row kinds for the account list; the fragment's click handler switches on them.
 */
package com.taltetor.feature.subscriptions;

public enum AccountListType {

    Header,
    DinnerPlan,
    AddOnPlan,
    ReferFriend,
    CheckForNewMenus,
    ContactSupport,
    ManageSubscription,
    ExportDatabase,
    Preferences,
    SignOut,
    DevCode
}
