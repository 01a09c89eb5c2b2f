/*
 * Receives Firebase Cloud Messaging messages and either stores a theme count or posts a
 * notification that opens MainActivity. Only messages that carry both a notification payload and
 * at least one data entry are handled. A non-empty count entry is saved through LauncherPrefs;
 * otherwise, if the isPushNotiEnabled preference is on, the title and body are shown. The target
 * screen is kept in default shared preferences under the key screen, not as an intent extra, and
 * Android 8 and later get a channel-based notification while older versions get one with the
 * default sound.
 */
package com.pc2021.launcher.fireBase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pc2021.launcher.activity.MainActivity;
import com.pc2021.launcher.util.LauncherPrefs;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Data-only messages have a null notification payload and are ignored, as are
        // notifications with no data entries.
        if (remoteMessage.getNotification() != null) {
            if (remoteMessage.getData().size() > 0) {
                // Push display is on by default when the preference has never been set; when it is
                // off, only the count is still recorded.
                if (preferences.getBoolean("isPushNotiEnabled", true)) {
                    // A missing or empty count marks a message to display; any non-empty count is
                    // stored and no notification is shown.
                    if (remoteMessage.getData().get("count") == null || remoteMessage.getData().get("count").isEmpty()) {
                        String msgTitle = remoteMessage.getNotification().getTitle();
                        String msgText = remoteMessage.getNotification().getBody();
                        String screen = remoteMessage.getData().get("screen");
                        // screen is null when the data has no such key, and it is stored as it is.
                        sendNotification(msgTitle, msgText, screen);
                    } else {
                        if (remoteMessage.getData().get("count") != null && !remoteMessage.getData().get("count").isEmpty()) {
                            LauncherPrefs.setThemeCount(this, remoteMessage.getData().get("count"));

                        }
                    }
                } else {
                    if (remoteMessage.getData().get("count") != null && !remoteMessage.getData().get("count").isEmpty()) {
                        LauncherPrefs.setThemeCount(this, remoteMessage.getData().get("count"));

                    }
                }
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String messageTitle, String messageBody, String screen) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();

        Intent intent = new Intent(this, MainActivity.class);
        // Each displayed message overwrites the stored screen value, so only the latest one is
        // kept.
        editor.putString("screen", screen);
        editor.apply();

        // CLEAR_TOP brings an existing MainActivity instance forward and finishes the activities
        // above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            showNotification(this, messageTitle, messageBody, intent);

        } else {
            // Request code 0 with FLAG_ONE_SHOT, so this pending intent can be used only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_ONE_SHOT);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.push_noti_icon)
                    .setContentTitle(messageTitle)
                    .setContentText(messageBody)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(messageBody))
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            if (notificationManager != null) {
                // The id is fixed at 0, so on these versions each new message replaces the
                // previous notification.
                notificationManager.notify(0, notificationBuilder.build());
            }
        }
    }

    public void showNotification(Context mContext, String title, String message, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel id and name come from the app name string, so a name X gives the id
        // X_channel_01. Creating an existing channel again does not change its importance.
        String CHANNEL_ID = this.getString(R.string.app_name) + "_channel_01";
        String CHANNEL_NAME = this.getString(R.string.app_name);
        // The id is fixed at 1, so each new message replaces the one shown before.
        int NOTIFICATION_ID = 1;
        if (notificationManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(notificationChannel);

            }

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(message);


            TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
            stackBuilder.addNextIntent(intent);
            // The pending intent is built from a stack holding only the MainActivity intent;
            // FLAG_UPDATE_CURRENT updates the extras of an existing pending intent with request
            // code 0.
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.setContentIntent(resultPendingIntent);
            Notification notification = notificationBuilder.build();
            // The auto-cancel flag is set on the built notification, so a tap dismisses it.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(NOTIFICATION_ID, notification);

        }
    }
}
