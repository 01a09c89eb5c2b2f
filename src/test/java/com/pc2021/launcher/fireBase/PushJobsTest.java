/*
 * Drives MyFirebaseMessagingService under Robolectric by calling onMessageReceived directly on a
 * service Robolectric built, then reads posted notifications from the shadow NotificationManager.
 * The first test follows a message with a screen key from its notification's content intent,
 * through MainActivity, to the ThemesActivity it expects started, and expects the saved screen
 * cleared afterwards. The second expects a count key only to be written to the themeCount default
 * preference. It also expects nothing shown for a message without a notification part, or after
 * the push checkbox in SettingsActivity is clicked.
 */
package com.pc2021.launcher.fireBase;

import static com.pc2021.launcher.LauncherTestSupport.app;
import static com.pc2021.launcher.LauncherTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.RemoteMessage;
import com.pc2021.launcher.activity.MainActivity;
import com.pc2021.launcher.activity.SettingsActivity;
import com.pc2021.launcher.activity.ThemesActivity;
import com.pc2021.launcher.util.LauncherPrefs;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** Issue 14: push messages (J21.1). */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    /**
     * Read again after each step, so a size or emptiness check sees every notification posted up
     * to that point.
     */
    private static List<Notification> shown() {
        return shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void aPushShowsANotificationThatOpensTheScreenItNames() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The stub RemoteMessage gives this message a notification part because title and body are
        // not both null.
        service.onMessageReceived(new RemoteMessage(Map.of("screen", "theme"), "New themes", "Ten new themes"));
        assertEquals(1, shown().size());
        Notification notification = shown().get(0);
        assertEquals("New themes", notification.extras.getString(Notification.EXTRA_TITLE));
        // The shadow of the PendingIntent returns the Intent it wraps; the test expects it to
        // target MainActivity, not ThemesActivity.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

        MainActivity home = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        idle(2000);
        Intent started = shadowOf(home).getNextStartedActivity();
        // MainActivity may start other activities first, so intents with no component or another
        // class are skipped until ThemesActivity's turns up or the queue gives null.
        while (started != null && (started.getComponent() == null
                || !ThemesActivity.class.getName().equals(started.getComponent().getClassName()))) {
            started = shadowOf(home).getNextStartedActivity();
        }
        assertNotNull(started);
        // -1 comes back when the extra is absent, so a missing tab_pos fails this check instead of
        // passing as 0.
        assertEquals(0, started.getIntExtra("tab_pos", -1));
        assertEquals("", LauncherPrefs.getScreen(app()));
    }

    @Test
    public void aCountIsOnlyStoredAndWithPushOffNothingShows() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage(Map.of("count", "7"), "New themes", "Seven"));
        // Title and body both null build a message with no notification, so even with a screen key
        // nothing may show.
        service.onMessageReceived(new RemoteMessage(Map.of("screen", "theme"), null, null)); // no notification part
        assertEquals("7", PreferenceManager.getDefaultSharedPreferences(app()).getString("themeCount", null));
        assertTrue(shown().isEmpty());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // One click is taken to turn push off, as the assertions below need.
        settings.findViewById(R.id.cb_push_notifications).performClick();
        service.onMessageReceived(new RemoteMessage(Map.of("screen", "theme"), "New themes", "Ten new themes"));
        // The count is still stored with push off, and "9" replaces the earlier "7".
        service.onMessageReceived(new RemoteMessage(Map.of("count", "9"), "New themes", "Nine"));
        assertTrue(shown().isEmpty());
        assertEquals("9", PreferenceManager.getDefaultSharedPreferences(app()).getString("themeCount", null));
    }
}
