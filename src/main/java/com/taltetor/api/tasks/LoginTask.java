/*
 * Authenticates a user with credentials and device details, and keeps the resulting session for
 * the caller to read after the run.
 */
package com.taltetor.api.tasks;

import com.taltetor.api.Session;
import com.taltetor.api.services.SessionService;
import com.taltetor.gui.controls.MessageUpdater;
import com.taltetor.utility.Async;

public class LoginTask implements Async.Task {

    private String username;
    private String password;
    private String deviceToken;
    private String device;
    private Session session;
    private MessageUpdater messageUpdater;

    public LoginTask(String username, String password, String device, String deviceToken, MessageUpdater messageUpdater) {
        this.username = username;
        this.password = password;
        this.device = device;
        this.deviceToken = deviceToken;
        this.messageUpdater = messageUpdater;
    }

    public Session getSession() {
        return session;
    }

    @Override
    public boolean performTask() {
        session = SessionService.authenticateUser(username, password, deviceToken, device, messageUpdater);
        // Success depends only on whether a session came back. getSession returns null before the
        // run and after a failed login.
        return session != null;
    }
}
