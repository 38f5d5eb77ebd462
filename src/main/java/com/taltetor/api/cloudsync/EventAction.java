/*
 * Actions a CloudSyncEvent can carry; CloudSyncQueue dispatches on them per event type.
 */
package com.taltetor.api.cloudsync;

public enum EventAction {
    Add,
    Remove,
    Cycle,
    Check,
    Modify,
    History
}
