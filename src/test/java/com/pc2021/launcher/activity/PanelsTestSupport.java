package com.pc2021.launcher.activity;

import static com.pc2021.launcher.LauncherTestSupport.app;
import static com.pc2021.launcher.LauncherTestSupport.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Process;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pc2021.launcher.LauncherTestSupport;
import com.pc2021.launcher.services.NotificationService;
import com.pc2021.launcher.util.LauncherPrefs;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

/** What the action-center and panel tests share: device stand-ins and gestures. */
final class PanelsTestSupport {

    private PanelsTestSupport() {
    }

    /** Skips the first-start key generation, which the panels don't need. */
    static void noKeyGeneration() {
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("generateKey", false).commit();
    }

    /** The resource an image view shows, or a tile's icon above its text. */
    static int icon(View view) {
        Drawable drawable = view instanceof TextView ? ((TextView) view).getCompoundDrawables()[1] : ((ImageView) view).getDrawable();
        return shadowOf(drawable).getCreatedFromResId();
    }

    /** The "modify system settings" grant of this app. */
    static void allowWriteSettings(boolean allowed) {
        shadowOf(app().getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(),
                app().getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /** The test theme package (src/test/theme, built by aapt.sh), applied; the ids of its drawables. */
    static final class Theme {
        int pc, mail, front, mask;
    }

    static Theme installTheme() {
        String pkg = "com.example.computer.theme";
        LauncherTestSupport.installApp(pkg, "Blue Theme");
        AssetManager assets = ReflectionHelpers.callConstructor(AssetManager.class);
        ReflectionHelpers.callInstanceMethod(assets, "addAssetPath", ClassParameter.from(String.class, "target/theme.ap_"));
        Resources own = app().getResources();
        Resources resources = new Resources(assets, own.getDisplayMetrics(), own.getConfiguration());
        ShadowPackageManager.resources.put(pkg, resources);
        LauncherPrefs.setPkgName(app(), pkg);
        Theme theme = new Theme();
        theme.pc = resources.getIdentifier("pc_icon", "drawable", pkg);
        theme.mail = resources.getIdentifier("mail_icon", "drawable", pkg);
        theme.front = resources.getIdentifier("front", "drawable", pkg);
        theme.mask = resources.getIdentifier("mask", "drawable", pkg);
        return theme;
    }

    /** Drags the slider from its start to the given fraction of its width and lets go. */
    static void drag(View slider, float fraction) {
        idle(100);
        float y = slider.getHeight() / 2f;
        float x = slider.getPaddingLeft() + fraction * (slider.getWidth() - slider.getPaddingLeft() - slider.getPaddingRight());
        touch(slider, MotionEvent.ACTION_DOWN, slider.getPaddingLeft(), y);
        touch(slider, MotionEvent.ACTION_MOVE, x, y);
        touch(slider, MotionEvent.ACTION_UP, x, y);
        idle(0);
    }

    /** Swipes a row of the list to the right, across most of its width. */
    static void swipeRight(ListView list, int position) {
        idle(100);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        float y = row.getTop() + row.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, 5, y);
        touch(list, MotionEvent.ACTION_MOVE, row.getWidth() / 2f, y);
        touch(list, MotionEvent.ACTION_MOVE, row.getWidth() - 5, y);
        touch(list, MotionEvent.ACTION_UP, row.getWidth() - 5, y);
        idle(0);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A notification as an app posts it; the intent, if any, is what a tap opens. */
    static Notification notification(String title, String text, Intent intent) {
        Notification.Builder builder = new Notification.Builder(app(), "messages")
                .setSmallIcon(R.drawable.noti_fill).setContentTitle(title).setContentText(text);
        if (intent != null) {
            builder.setContentIntent(PendingIntent.getActivity(app(), 0, intent, PendingIntent.FLAG_IMMUTABLE));
        }
        return builder.build();
    }

    /** The service's active notification with this key, its text changed as an app's update does. */
    static StatusBarNotification active(NotificationService service, String key, String text) {
        for (StatusBarNotification sbn : service.getActiveNotifications()) {
            if (sbn.getKey().equals(key)) {
                sbn.getNotification().extras.putCharSequence(Notification.EXTRA_TEXT, text);
                return sbn;
            }
        }
        throw new AssertionError("no notification " + key);
    }

    static String title(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_notification_title)).getText().toString();
    }

    /** Robolectric has no contacts provider: this one serves the phone numbers the launcher reads. */
    public static class Contacts extends ContentProvider {
        /** Rows of contact id, name, number, in name order. */
        static final List<String[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : rows) {
                cursor.addRow(new Object[]{row[0], row[1], row[2], null});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
