/*
 * Abstract base type holding only a no-argument constructor and no members.
 */
package com.taltetor.api.cloudsync;

abstract public class CloudSyncBase {
    public CloudSyncBase() {
        super();
    }
}
