/*
 * Drives the sign-in screen under Robolectric: field checks that answer in an alert dialog, a full
 * sign-in that is polled until the unreachable-service message appears, and the forgot-password
 * and create-account links that start view intents. open builds and idles the activity; tapLogin
 * fills both fields, clicks login, and returns the latest dialog's message text. Expected texts
 * come from ErrorConstants.buildMessage, not from literals, so they follow whatever wording the
 * app builds.
 */
package com.taltetor.feature.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.taltetor.R;
import com.taltetor.constants.ErrorConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Sign in: the screen's own checks of the fields; forgot password and create account. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * setup carries the activity through create, start and resume; the looper is then idled so
     * that work posted during startup has run before a test touches the views.
     */
    private static LoginActivity open() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        return login;
    }

    private static String tapLogin(LoginActivity login, String username, String password) {
        ((EditText) login.findViewById(R.id.username)).setText(username);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        ShadowLooper.idleMainLooper();
        // The cast expects the screen to report through the androidx AlertDialog, whose message
        // view has the id android.R.id.message.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void fieldChecks() {
        LoginActivity login = open();
        // One activity serves all three taps, and each tap returns that tap's dialog text: both
        // fields empty, then a username with no password, give the required message; a username
        // containing a space with a password gives the invalid-username one.
        assertEquals(ErrorConstants.buildMessage(ErrorConstants.USER_PASS_REQUIRED).getResponse(), tapLogin(login, "", ""));
        assertEquals(ErrorConstants.buildMessage(ErrorConstants.USER_PASS_REQUIRED).getResponse(), tapLogin(login, "cook", ""));
        assertEquals(ErrorConstants.buildMessage(ErrorConstants.USERNAME_INVALID).getResponse(), tapLogin(login, "the cook", "tomato-42"));
    }

    /**
     * A sign-in with the seed's member: Firebase gives no push token (no API key in this source),
     * the login goes on without one, and the account server's signed request can't be built (its
     * key is a hidden string): the app shows its "service not reachable" message.
     */
    @Test
    public void signInWithoutPushTokenEndsInTheUnreachableServiceMessage() throws InterruptedException {
        LoginActivity login = open();
        ((EditText) login.findViewById(R.id.username)).setText("cook@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("tomato-42");
        login.findViewById(R.id.login).performClick();
        String expected = ErrorConstants.buildMessage(ErrorConstants.SERVER_NOT_REACHABLE).getResponse();
        String shown = null;
        // Polls up to 200 times, sleeping 25 ms after each looper run (about 5 s of sleep),
        // because the answer arrives later than the click; the loop ends as soon as the expected
        // text is shown.
        for (int i = 0; i < 200 && !expected.equals(shown); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
            // Only AlertDialogs are read, and their message view may be null, in which case shown
            // stays null for that round.
            if (ShadowDialog.getLatestDialog() instanceof AlertDialog) {
                TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
                shown = message == null ? null : message.getText().toString();
            }
        }
        // On a timeout, shown holds the last message seen, or null, and the assertion reports that
        // value.
        assertEquals(expected, shown);
    }

    /** Forgot password opens the member site's page and flags the return; create account opens the site. */
    @Test
    public void forgotPasswordAndCreateAccountOpenTheSite() {
        LoginActivity login = open();
        login.findViewById(R.id.forgot_password).performClick();
        Intent forgot = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, forgot.getAction());
        assertEquals("https://mealplanner.example/member/forgot.php", forgot.getDataString());
        // Reads the "LoginActivity" preferences file in private mode (0); the default false makes
        // the check fail if the click did not write the flag.
        assertTrue(login.getSharedPreferences("LoginActivity", 0).getBoolean("forgot_password", false));

        ViewGroup buttons = login.findViewById(R.id.buttons);
        // The create-account button is found as the last child of the buttons group, so reordering
        // that layout changes which button is clicked.
        buttons.getChildAt(buttons.getChildCount() - 1).performClick();
        Intent create = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, create.getAction());
        assertEquals("http://www.mealplanner.example", create.getDataString());
        // commit clears the file synchronously, leaving no forgot_password flag behind.
        login.getSharedPreferences("LoginActivity", 0).edit().clear().commit();
    }
}
