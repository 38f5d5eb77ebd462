/*
 * Prepares local storage for a signed-in session. If the username stored as the last login differs
 * from the session user's, the database and all preferences are wiped. The user is then read from
 * the database.
 */
package com.taltetor.api.services;

import com.taltetor.api.PreferencesAPI;
import com.taltetor.api.Session;
import com.taltetor.datasource.model.User;
import com.taltetor.datasource.network.async.JsonFilesDownloader;
import com.taltetor.utility.StringUtility;

public class BrandLayerService {

    public static void downlaodBrandLayerIndex(Session session) {
        new JsonFilesDownloader();
    }

    public static void loadBrandLayerData(Session session) {
        // A null session returns at once, without checking or resetting anything.
        if (session == null) return;
        //check if in database is for the same user

        User userToCompareWith = session.getUser();
        validateDatabase(userToCompareWith);
        DatabaseService.getUser();
    }

    private static void validateDatabase(User userToCompareWith) {
        String userName = userToCompareWith.getUsername();
        String lastUser = PreferencesAPI.getLastLoggedInUser();
        // Resets only when StringUtility accepts both names and they differ. If either name is
        // rejected, stored data is kept.
        if (StringUtility.isValidString(userName) && StringUtility.isValidString(lastUser)) {
            if (!lastUser.equals(userName)) {
                DatabaseService.reset();
                PreferencesAPI.resetAll();
            }
        }
    }
}
