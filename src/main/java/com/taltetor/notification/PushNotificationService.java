/*
 * Receives Firebase Cloud Messaging callbacks, lets Braze take its own messages first, and turns
 * the remaining data payloads into system notifications, background refreshes, or both.
 * onMessageReceived passes non-empty data to sendNotification, which uses the "content-available"
 * flag to choose the path. showNotification builds a tap intent for MainLayoutActivity, makes sure
 * the channel exists, optionally downloads an image through getBitmapfromUrl, and posts only when
 * notification permission is granted. onNewToken saves the device token through StorageManager.
 */
package com.taltetor.notification;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.braze.push.BrazeFirebaseMessagingService;
import com.taltetor.R;
import com.taltetor.api.TaltetorException;
import com.taltetor.api.tasks.BackgroundUpdateTask;
import com.taltetor.gui.layout.MainLayoutActivity;
import com.taltetor.utility.Async;
import com.taltetor.utility.StorageManager;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PushNotificationService extends FirebaseMessagingService {

    private final String TAG = "PushNotificationService";

    /**
     * Shows a notification for the received FCM data message and/or starts a background update
     * when the message is flagged with "content-available".
     *
     * @param remoteMessage FCM message body received.
     */
    private void sendNotification(RemoteMessage remoteMessage) {
        if (remoteMessage.getData() != null || !remoteMessage.getData().isEmpty()) {
            // Messages without the flag are shown as plain notifications; when the flag is present
            // only the value "1" leads anywhere, and any other value drops the message.
            if (!remoteMessage.getData().containsKey("content-available")) {
                showNotification(remoteMessage);
            } else if (remoteMessage.getData().get("content-available").equals("1") && (remoteMessage.getData()
                    .containsKey("body") || remoteMessage.getData().containsKey("title") || remoteMessage.getData().containsKey("image"))) {
                // A "1" flag with any of body, title or image both refreshes and displays; the
                // refresh runs on its own thread and its outcome, including any exception, is
                // ignored.
                Async.runSingleTask(new BackgroundUpdateTask(true), new Async.Callback() {
                    @Override
                    public void onAsyncComplete(TaltetorException ex, Async.Task task) {
                        // Do nothing
                    }
                });
                showNotification(remoteMessage);
            } else if (remoteMessage.getData().get("content-available").equals("1")) {
                Async.runSingleTask(new BackgroundUpdateTask(true), new Async.Callback() {
                    @Override
                    public void onAsyncComplete(TaltetorException ex, Async.Task task) {
                        // Do nothing
                    }
                });
            }
        }
    }

    private void showNotification(RemoteMessage remoteMessage) {
        String notificationBody = remoteMessage.getData().get("body");
        String notificationTitle = remoteMessage.getData().get("title");
        String notificationImage = remoteMessage.getData().get("image");

        Intent intent = new Intent(this, MainLayoutActivity.class);

        // A "_odl" value becomes the intent's data URI; without it the activity gets the
        // isCheckForNewMenu extra instead.
        if (remoteMessage.getData().get("_odl") != null) {
            String odl = remoteMessage.getData().get("_odl");
            Uri odlUri = Uri.parse(odl);
            if (odlUri != null) {
                Log.v(TAG, odlUri.toString());
            }
            intent.setData(odlUri);
        } else {
            intent.putExtra("isCheckForNewMenu", true);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code comes from the truncated current time so each notification gets its own
        // PendingIntent rather than replacing an earlier one; ONE_SHOT lets it fire once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(),
                intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("ddHHmmss", Locale.US);
        // Builds the ID from day, hour, minute and second: the 7th at 14:05:09 gives "07140509",
        // parsed as 7140509, and the largest value 31235959 fits in an int. Two messages in the
        // same second share an ID, so the later one replaces the earlier.
        int notificationId = Integer.parseInt(dateFormat.format(date));

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(notificationTitle)
                        .setContentText(notificationBody)
                        .setAutoCancel(true)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationBody))
                        .setColor(ContextCompat.getColor(this, R.color.colorAccent))
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

        // Since android Oreo notification channel is needed.
        NotificationChannel channel = new NotificationChannel(channelId,
                "Kitchen Messages",
                NotificationManager.IMPORTANCE_DEFAULT);
        // Channels are required from Oreo on; creating the channel again for each message does not
        // reset settings the user changed on an existing channel.
        notificationManager.createNotificationChannel(channel);

        //image url
        if (null != notificationImage) {

            // Downloads on the calling thread before posting; if the download fails the bitmap is
            // null, and the picture style still replaces the big-text style set above.
            Bitmap bitmap = getBitmapfromUrl(notificationImage);

            notificationBuilder.setStyle(
                    new NotificationCompat.BigPictureStyle().bigPicture(bitmap)
            ).setLargeIcon(bitmap);
        }

        // Without POST_NOTIFICATIONS the notification is dropped silently, after the channel and
        // any image have already been handled.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PermissionChecker.PERMISSION_GRANTED)
            notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Decodes the HTTP response body into a Bitmap and disconnects in the finally block; bad URLs,
     * network errors and error responses are logged and give null, and undecodable data also
     * yields null.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(imageUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            }
        } catch (Exception e) {
            Log.e("image", "Error in getting notification image: " + e.getLocalizedMessage());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Braze returns true when it has handled the message as its own, and then this service
        // does nothing more.
        if (!BrazeFirebaseMessagingService.handleBrazeRemoteMessage(this, remoteMessage)) {
            // Check if message contains a data payload.
            if (remoteMessage.getData().size() > 0) {
                Log.d(TAG, "Message data payload: " + remoteMessage.getData());
                sendNotification(remoteMessage);
            }

            // Check if message contains a notification payload.
            if (remoteMessage.getNotification() != null) {
                // A notification payload is only logged; this method displays nothing from it.
                Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().toString());
            }
        }
    }

    /**
     * Stores the new FCM device token.
     */
    @Override
    public void onNewToken(String deviceToken) {
        super.onNewToken(deviceToken);
        StorageManager storageManager = new StorageManager(this);
        // Saved under the "deviceToken" key so other code can read the current token through
        // StorageManager.
        storageManager.setValue("deviceToken", deviceToken);
    }

}
