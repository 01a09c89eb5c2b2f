/*
 * Bridges the system notification listener and the launcher's action center through local
 * broadcasts. Each posted notification, and each one already active when the listener connects,
 * becomes a "Msg" intent carrying its key, package, text, post time, icon bitmap and content
 * PendingIntent. In the other direction, clearReceiver turns a clear request into
 * cancelNotification. The receiver is registered in onCreate and unregistered in onDestroy, so
 * clears only work while the service exists.
 */
package com.pc2021.launcher.services;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Passes every posted notification to MainActivity's action center as the local "Msg"
 * broadcast, with the extras its onNotice receiver reads, and cancels the notifications that the
 * action center clears.
 */
public class NotificationService extends NotificationListenerService {
    /** Sent by LauncherUtils.clearSystemNotification with the notification's key in "id". */
    public static final String ACTION_CLEAR_NOTIFICATION = "com.windows10.winlauncher.pclauncher.compuer.launcher.CLEAR_NOTIFICATION";

    /**
     * Takes the key that clearSystemNotification put in "id" and cancels that notification;
     * cancelNotification throws while the listener is not connected.
     */
    private final BroadcastReceiver clearReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                cancelNotification(intent.getStringExtra("id"));
            } catch (Exception e) {
                // the listener is not bound (access not granted)
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // A local broadcast reaches only receivers in this process, so only the launcher's own
        // code can ask for a clear.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(clearReceiver, new IntentFilter(ACTION_CLEAR_NOTIFICATION));
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so the receiver can no longer call into a service
        // that is shutting down.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(clearReceiver);
        super.onDestroy();
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        // Notifications already showing when the listener is bound are listed too.
        try {
            StatusBarNotification[] active = getActiveNotifications();
            if (active != null) {
                for (StatusBarNotification sbn : active) {
                    // Each active notification goes through the same path as a new post, so the
                    // action center needs no separate initial load.
                    onNotificationPosted(sbn);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Notification notification = sbn.getNotification();
        Bundle extras = notification.extras;
        // extras can be null. Title and text may be styled CharSequences; toString below drops the
        // styling before they go into the Intent.
        CharSequence title = extras != null ? extras.getCharSequence(Notification.EXTRA_TITLE) : null;
        CharSequence text = extras != null ? extras.getCharSequence(Notification.EXTRA_TEXT) : null;

        Intent msg = new Intent("Msg");
        // The key identifies the notification, so a repost of it replaces its entry.
        msg.putExtra("id", sbn.getKey());
        msg.putExtra("package", sbn.getPackageName());
        msg.putExtra("title", title != null ? title.toString() : null);
        msg.putExtra("text", text != null ? text.toString() : null);
        // Milliseconds since the epoch, as the system stamped the post.
        msg.putExtra("postTime", sbn.getPostTime());
        // Local broadcasts are delivered in-process, so the bitmap is handed over, not parcelled.
        msg.putExtra("icon", getIcon(sbn));
        // contentIntent may be null, and the receiver then gets null for "pendingIntent".
        msg.putExtra("pendingIntent", notification.contentIntent);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(msg);
    }

    /**
     * The notification's large icon, else the icon of the app that posted it; null when neither
     * can be loaded.
     */
    private Bitmap getIcon(StatusBarNotification sbn) {
        Drawable drawable = null;
        try {
            // The Icon form of the large icon exists from API 23; earlier versions keep a Bitmap
            // field, which is returned as it is.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Icon largeIcon = sbn.getNotification().getLargeIcon();
                if (largeIcon != null) {
                    drawable = largeIcon.loadDrawable(this);
                }
            } else if (sbn.getNotification().largeIcon != null) {
                return sbn.getNotification().largeIcon;
            }
            if (drawable == null) {
                // App icon fallback; an unknown package throws NameNotFoundException, which the
                // catch turns into a null result.
                drawable = getPackageManager().getApplicationIcon(sbn.getPackageName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (drawable == null) {
            return null;
        }
        // A bitmap-backed drawable already has a bitmap, so no copy is drawn.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, so a 96×96 px bitmap is used; e.g. an
        // adaptive icon of 108×108 keeps its own size.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 96;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 96;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
