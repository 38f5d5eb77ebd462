/*
 * Drives the push service under Robolectric the way the platform would. One test hands it a
 * data-only message and inspects what reached the notification manager, including the intent a tap
 * would fire. The other hands it a new token and reads it back through StorageManager.
 */
package com.taltetor.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.taltetor.gui.layout.MainLayoutActivity;
import com.taltetor.utility.StorageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The push service as Firebase starts it (declared in the manifest for MESSAGING_EVENT). */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationServiceTest {

    @Test
    public void messageWithoutBrazeDataPostsANotificationThatOpensTheMainScreen() {
        // Granted before the message arrives, so that posting is allowed on API levels that
        // require POST_NOTIFICATIONS.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        PushNotificationService service = Robolectric.setupService(PushNotificationService.class);
        // The message has only data keys and no notification payload; the title key is expected to
        // become the content title.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("title", "New menus").addData("body", "Your plan is ready").build());

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New menus", shadowOf(notification).getContentTitle().toString());
        // getSavedIntent unwraps the PendingIntent, so the target activity and its extras can be
        // checked.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainLayoutActivity.class.getName(), opens.getComponent().getClassName());
        assertTrue(opens.getBooleanExtra("isCheckForNewMenu", false));
    }

    @Test
    public void newTokenIsSaved() {
        PushNotificationService service = Robolectric.setupService(PushNotificationService.class);
        service.onNewToken("device-token-1");
        // With the empty default, a token that was never stored fails the comparison.
        assertEquals("device-token-1", new StorageManager(service).getValue("deviceToken", ""));
    }
}
