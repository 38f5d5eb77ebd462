/*
 * Builds a logged-in Session from a login response. It first stores the password and turns on
 * auto-login in PreferencesAPI, then builds the User and keeps the raw JSON on the session.
 */
package com.taltetor.datasource.factory;

import com.taltetor.api.PreferencesAPI;
import com.taltetor.api.Session;
import com.taltetor.datasource.model.User;
import com.taltetor.utility.JSON;

public class SessionFactory {

	public static Session createFromJson(String password, JSON json) {
		// Software Preferences
		PreferencesAPI.setUserPassword(password);
		PreferencesAPI.setAllowAutoLogin(true);

		User user = UserFactory.createFromJson(password, json);

		// Create a new session
		Session session = new Session(user);
		session.setLoginJson(json);

		return session;
	}

};
