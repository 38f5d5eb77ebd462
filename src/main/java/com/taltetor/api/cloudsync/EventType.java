/*
 * Kinds of CloudSyncEvent; Flush has no branch in CloudSyncQueue's dispatch and only wakes its
 * worker.
 */
package com.taltetor.api.cloudsync;

public enum EventType {
    Menu,
    Meal,
    ShoppingList,
    Flush
}
