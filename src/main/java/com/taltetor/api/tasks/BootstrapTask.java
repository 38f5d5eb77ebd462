/*
 * Starts the app session and reports progress through the given message updater. Whether data must
 * be refreshed is decided without forcing an update.
 */
package com.taltetor.api.tasks;

import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.TaltetorException;
import com.taltetor.api.Session;
import com.taltetor.api.services.SessionService;
import com.taltetor.gui.controls.MessageUpdater;
import com.taltetor.utility.Async;

public class BootstrapTask implements Async.Task {

    private MessageUpdater messageUpdater;
    private Session session;

    public BootstrapTask(Session session, MessageUpdater messageUpdater) {
        this.session = session;
        this.messageUpdater = messageUpdater;
    }

    public Session getSession() {
        // A null session is filled in lazily from the global session, both here and in
        // performTask, so either method may be called first.
        if (session == null) {
            session = TaltetorAPI.getSession();
        }

        return session;
    }

    @Override
    public boolean performTask() throws TaltetorException {
        if (session == null) {
            session = TaltetorAPI.getSession();
        }
        // Passing false lets the session service decide from its own state rather than forcing an
        // update.
        boolean shouldUpdate = SessionService.shouldUpdate(false);
        return SessionService.startSession(session, shouldUpdate, messageUpdater);
    }

}
