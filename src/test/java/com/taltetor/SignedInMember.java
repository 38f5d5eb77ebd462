package com.taltetor;

import com.taltetor.api.PreferencesAPI;
import com.taltetor.api.Session;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.TaltetorPreferences;
import com.taltetor.datasource.factory.SessionFactory;
import com.taltetor.utility.JSON;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The seed's member (stubs/data/account/members.json) signed in as SessionService.authenticateUser
 * signs in after the account server's 200: the app signs its account-server requests with a
 * hidden string that this source keeps encoded (README), so its own /login ends in its error
 * path; the test asks the stand-in's /login itself and hands the answer to SessionFactory and
 * TaltetorAPI.setSession, the steps that follow a 200.
 */
public final class SignedInMember {
    public static final String USERNAME = "cook@example.com";
    public static final String PASSWORD = "tomato-42";

    private SignedInMember() {
    }

    public static Session signIn() {
        return signIn(USERNAME, PASSWORD);
    }

    /** A seed member by name (the second, host@example.com, holds occasions, collections and trending). */
    public static Session signIn(String username, String password) {
        JSON answer = login(username, password);
        // kept as SessionService.authenticateUser keeps it: MealPlanService.getUserPlans reads it
        TaltetorPreferences.putString(TaltetorAPI.getApplicationContext(), "loginJSON", answer.toString());
        Session session = SessionFactory.createFromJson(password, answer);
        TaltetorAPI.setSession(session, "");
        return session;
    }

    /** Leaves no session behind for the next test: auto-login off, no session. */
    public static void signOut() {
        PreferencesAPI.setAllowAutoLogin(false);
        TaltetorAPI.setSession(null);
        TaltetorPreferences.putString(TaltetorAPI.getApplicationContext(), "loginJSON", "");
    }

    /** The stand-in's answer to /login for the seed's member. */
    public static JSON login() {
        return login(USERNAME, PASSWORD);
    }

    private static JSON login(String username, String password) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("taltetor.server") + "/login").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(new JSONObject().put("username", username).put("password", password).toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                in.transferTo(body);
            }
            return new JSON(new JSONObject(body.toString(StandardCharsets.UTF_8.name())));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
