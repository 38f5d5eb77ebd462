/*
 * Logs out the given session through the session service and always returns true.
 */
package com.taltetor.api.tasks;

import com.taltetor.api.Session;
import com.taltetor.api.services.SessionService;
import com.taltetor.utility.Async;

public class LogoutTask implements Async.Task {

    private Session session;

    public LogoutTask(Session session) {
        this.session = session;
    }

    @Override
    public boolean performTask() {
        SessionService.logout(session);
        return true;
    }
}
