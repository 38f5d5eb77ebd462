/*
 * Saves modified session data with at most one save running at a time, and always reports success.
 */
package com.taltetor.api.tasks;

import com.taltetor.api.PreferencesAPI;
import com.taltetor.api.Session;
import com.taltetor.utility.Async;

import java.util.concurrent.Semaphore;

public class SaveSessionTask implements Async.Task {

    private static final int MAX_AVAILABLE = 1;
    private static final Semaphore available = new Semaphore(MAX_AVAILABLE, true);

    private Session session;

    public SaveSessionTask(Session session) {
        this.session = session;
    }

    @Override
    public boolean performTask() {
        // tryAcquire does not wait: when another save holds the single permit, this run skips
        // saving instead of queueing behind it.
        if (PreferencesAPI.isSessionModifed() && available.tryAcquire()) {
            if(session != null){
                session.saveModifiedOnly();
            }
            available.release();
        }
        return true;
    }
}
