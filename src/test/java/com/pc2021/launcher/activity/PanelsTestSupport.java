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
import com.pc2021.launcher.db.ThemeInfoDao;
import com.pc2021.launcher.services.NotificationService;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

/** What the action-center and panel tests share: device stand-ins and gestures. */
final class PanelsTestSupport {

    private PanelsTestSupport() {
    }

    /** The last start's controller, for a test that pauses or destroys the launcher. */
    static ActivityController<MainActivity> launcher;

    /** The launcher, without the first-start key generation that the panels don't need. */
    static MainActivity start() {
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("generateKey", false).commit();
        launcher = LauncherTestSupport.startLauncher();
        MainActivity main = launcher.get();
        shadowOf(main).clearNextStartedActivities();
        return main;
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

        /** Stores theme rows as applying the theme does: drawable id, key, drawable id, key... */
        void rows(Object... idsAndKeys) {
            for (int i = 0; i < idsAndKeys.length; i += 2) {
                new ThemeInfoDao().save((Integer) idsAndKeys[i], (String) idsAndKeys[i + 1], "", 0, "");
            }
        }
    }

    /** The package of the test theme. */
    static final String THEME = "com.example.computer.theme";

    /** Installs the test theme package with its resources (applying it is the caller's). */
    static Theme installTheme() {
        String pkg = THEME;
        LauncherTestSupport.installApp(pkg, "Blue Theme");
        AssetManager assets = ReflectionHelpers.callConstructor(AssetManager.class);
        ReflectionHelpers.callInstanceMethod(assets, "addAssetPath", ClassParameter.from(String.class, "target/theme.ap_"));
        Resources own = app().getResources();
        Resources resources = new Resources(assets, own.getDisplayMetrics(), own.getConfiguration());
        ShadowPackageManager.resources.put(pkg, resources);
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
        int left = slider.getPaddingLeft();
        drag(slider, left, left + fraction * (slider.getWidth() - left - slider.getPaddingRight()), slider.getHeight() / 2f);
    }

    /** Swipes a row of the list to the right, across most of its width. */
    static void swipeRight(ListView list, int position) {
        idle(100);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        drag(list, 5, row.getWidth() - 5, row.getTop() + row.getHeight() / 2f);
    }

    private static void drag(View view, float fromX, float toX, float y) {
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] xs = {fromX, (fromX + toX) / 2, toX, toX};
        for (int i = 0; i < actions.length; i++) {
            long now = SystemClock.uptimeMillis();
            MotionEvent event = MotionEvent.obtain(now, now, actions[i], xs[i], y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        idle(0);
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

    static String text(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** Robolectric has no contacts provider: this one serves the phones the launcher reads (id, name, number rows). */
    public static class Contacts extends ContentProvider {
        static final List<String[]> rows = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : rows) cursor.addRow(new Object[]{row[0], row[1], row[2], null});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }
}
