/*
 * Carries a single nullable Boolean sync status, set once at construction, as a message object.
 */
package com.taltetor.api.cloudsync;

public class CloudSyncStatusEvent {
    private final Boolean cloudSyncStatus;

    public CloudSyncStatusEvent(Boolean cloudSyncStatus) {
        this.cloudSyncStatus = cloudSyncStatus;
    }

    public Boolean getCloudSyncStatus() {
        return cloudSyncStatus;
    }
}
