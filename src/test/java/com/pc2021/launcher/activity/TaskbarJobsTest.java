/*
 * Robolectric tests of the launcher's taskbar on a 360x640dp screen. Each test starts MainActivity
 * through helpers shared with StartMenuJobsTest, then clicks or long-presses taskbar views by id
 * and checks what followed: the intent the activity started, the dialog or toast shown, or the
 * rows the DAOs now hold. The private helpers click and popupOption pair each view action with an
 * idle period, so that posted work finishes before any assertion reads state. Several tests depend
 * on the order of their own steps, for example locking an app with a PIN before tapping its
 * button, or recording recents before using their popup.
 */
package com.pc2021.launcher.activity;

import static com.pc2021.launcher.LauncherTestSupport.app;
import static com.pc2021.launcher.LauncherTestSupport.idle;
import static com.pc2021.launcher.LauncherTestSupport.uninstallApp;
import static com.pc2021.launcher.LauncherTestSupport.waitFor;
import static com.pc2021.launcher.activity.DesktopTestSupport.typePin;
import static com.pc2021.launcher.activity.StartMenuJobsTest.action;
import static com.pc2021.launcher.activity.StartMenuJobsTest.launcher;
import static com.pc2021.launcher.activity.StartMenuJobsTest.listed;
import static com.pc2021.launcher.activity.StartMenuJobsTest.nextStarted;
import static com.pc2021.launcher.activity.StartMenuJobsTest.picked;
import static com.pc2021.launcher.activity.StartMenuJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pc2021.launcher.db.RecentAppDao;
import com.pc2021.launcher.db.RecentAppInfo;
import com.pc2021.launcher.services.PowerMenuService;
import com.pc2021.launcher.util.LauncherPrefs;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Issue 8: the taskbar's buttons, popups, status icons, power button and recent apps (J3.1-J3.5, J10.1-J10.3, J19.3). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
@RunWith(RobolectricTestRunner.class)
public class TaskbarJobsTest {

    /** The launcher whose first app load put Messages, Phone and Chrome on the taskbar. */
    private static MainActivity taskbar() throws Exception {
        // The arguments are package and label pairs, and buttonsOpenTheirTaskbarApps shows that
        // these three apps land on the msgs, call and chrome buttons in that order.
        return launcher("com.example.messaging", "Messages", "com.example.dialer", "Phone", "com.android.chrome", "Chrome");
    }

    /**
     * Idles 100 ms after the click so that the handlers the click posted have run before the
     * caller asserts.
     */
    private static void click(MainActivity home, int id) {
        home.findViewById(id).performClick();
        idle(100);
    }

    /** Long-presses a view and picks an option of the popup it shows. */
    private static void popupOption(MainActivity home, int id, int option) {
        home.findViewById(id).performLongClick();
        idle(100);
        // The popup is taken as the application's latest PopupWindow, and its rows are indexed
        // from zero, so option 0 is the first entry; getChildAt only reaches rows that are laid
        // out.
        RecyclerView options = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_more_popup);
        options.getChildAt(option).performClick();
        // The longer idle lets whatever the chosen option started, such as a PIN dialog or an
        // activity for result, settle before the caller reads state.
        idle(700);
    }

    @Test
    public void buttonsOpenTheirTaskbarApps() throws Exception {
        MainActivity home = taskbar();
        assertEquals(View.VISIBLE, home.findViewById(R.id.call).getVisibility());
        click(home, R.id.msgs);
        // nextStarted turns the next started intent into a string; for these explicit launches it
        // is the target activity's class name.
        assertEquals("com.example.messaging.Main", nextStarted(home));
        click(home, R.id.call);
        assertEquals("com.example.dialer.Main", nextStarted(home));
        click(home, R.id.chrome);
        assertEquals("com.android.chrome.Main", nextStarted(home));
    }

    @Test
    public void buttonsWithoutTheirAppsFallBack() throws Exception {
        MainActivity home = launcher();
        click(home, R.id.msgs);
        // With no apps installed, msgs and call fall back to generic intents, rendered as action
        // plus data: "null" means no data Uri and "tel:" means an empty number. The chrome button
        // has no such fallback and shows the app_error_title dialog instead.
        assertEquals(Intent.ACTION_SEND + " null", nextStarted(home));
        click(home, R.id.call);
        assertEquals(Intent.ACTION_DIAL + " tel:", nextStarted(home));
        click(home, R.id.chrome);
        assertEquals(home.getString(R.string.app_error_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void lockedTaskbarAppAsksForThePin() throws Exception {
        // A PIN has to be stored before the test starts, because start-menu action 3 locks an app
        // only after typePin confirms it.
        LauncherPrefs.setAppPin(app(), "1234");
        MainActivity home = taskbar();
        click(home, R.id.start);
        action(home, "Chrome", 3);
        typePin("1234");
        // The lock flag reaches the taskbar table asynchronously, so the test polls TaskBarDao for
        // the row before tapping the button.
        assertTrue(waitFor(() -> new com.pc2021.launcher.db.TaskBarDao().getItem("com.android.chrome", true).get(0).isLocked));
        idle(400);

        click(home, R.id.chrome);
        assertEquals("Security pin required to open app", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // A wrong PIN gives a toast and launches nothing, which nextStarted reports as null.
        typePin("4321");
        assertEquals("Security pin is incorrect", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextStarted(home));
        popupOption(home, R.id.chrome, 0); // the popup's Open asks too
        typePin("1234");
        assertEquals("com.android.chrome.Main", nextStarted(home));
    }

    @Test
    public void popupChangesAndHidesAButtonAndTheStartMenuFillsItAgain() throws Exception {
        MainActivity home = taskbar();
        popupOption(home, R.id.msgs, 1);
        // Popup option 1 starts a picker for result with request code 12 and the extra name
        // "message". The reply echoes that name with isTaskBar true, so the picked app replaces
        // the msgs button.
        IntentForResult change = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(12, change.requestCode);
        assertEquals("message", change.intent.getStringExtra("name"));
        shadowOf(home).receiveResult(change.intent, MainActivity.RESULT_OK, picked("Maps").putExtra("name", "message").putExtra("isTaskBar", true));
        click(home, R.id.msgs);
        assertEquals("com.example.maps.Main", nextStarted(home));

        // Option 2 hides the chrome button. Adding Notes from the start menu with action 5 refills
        // the empty slot, and adding Mail once every slot is taken shows the taskbar_limit toast.
        popupOption(home, R.id.chrome, 2);
        assertEquals(View.GONE, home.findViewById(R.id.chrome).getVisibility());
        click(home, R.id.start);
        action(home, "Notes", 5);
        assertEquals(View.VISIBLE, home.findViewById(R.id.chrome).getVisibility());
        click(home, R.id.chrome);
        assertEquals("com.example.notes.Main", nextStarted(home));
        action(home, "Mail", 5);
        assertEquals(home.getString(R.string.taskbar_limit), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aButtonGivenAnotherProfilesAppThatIsGoneIsStillSaved() throws Exception {
        MainActivity home = taskbar();
        popupOption(home, R.id.msgs, 1);
        IntentForResult change = shadowOf(home).getNextStartedActivityForResult();
        // The picked app is uninstalled before the result arrives, and the result is marked as
        // another profile's (isCurrentUser false). Its row must still be stored and found with the
        // flag false.
        uninstallApp("com.example.maps");
        shadowOf(home).receiveResult(change.intent, MainActivity.RESULT_OK, picked("Maps").putExtra("name", "message")
                .putExtra("isTaskBar", true).putExtra("isCurrentUser", false));
        assertEquals("com.example.maps", new com.pc2021.launcher.db.TaskBarDao().getItem("com.example.maps", false).get(0).pkg);
    }

    @Test
    public void statusIconsOpenTheirSettings() throws Exception {
        MainActivity home = launcher();
        click(home, R.id.BatteryInfo);
        // Each status icon opens a settings screen; a trailing " null" means the intent carries no
        // data Uri.
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY + " null", nextStarted(home));
        click(home, R.id.iv_wifi);
        assertEquals(Settings.Panel.ACTION_WIFI + " null", nextStarted(home));
        click(home, R.id.iv_bluetooth);
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS + " null", nextStarted(home));
        click(home, R.id.iv_gsmSignalInfo);
        // Network settings are started by explicit component rather than by an action.
        assertEquals("com.android.phone.NetworkSetting", nextStarted(home));
        click(home, R.id.iv_hidden_icons);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_hidden_icons).getVisibility());
        click(home, R.id.iv_hidden_icons);
        assertEquals(View.GONE, home.findViewById(R.id.ll_hidden_icons).getVisibility());

        // checkActivities(true) makes Robolectric reject intents that no registered activity
        // resolves, so the same Bluetooth tap now fails and shows the settings_not_found toast.
        shadowOf(app()).checkActivities(true);
        click(home, R.id.iv_bluetooth);
        assertEquals(home.getString(R.string.settings_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void powerButtonAsksTheServiceForThePowerDialog() throws Exception {
        MainActivity home = launcher();
        // While the power-menu accessibility service is off, a tap sends the user to accessibility
        // settings. Once unresolved starts fail, the same tap falls back to a "Power Menu" dialog.
        click(home, R.id.iv_power);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS + " null", nextStarted(home));
        shadowOf(app()).checkActivities(true);
        click(home, R.id.iv_power);
        assertEquals("Power Menu", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // The service counts as enabled once its flattened component is listed in the secure
        // setting and an instance has been created; a tap then asks it for
        // GLOBAL_ACTION_POWER_DIALOG exactly once.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app(), PowerMenuService.class).flattenToString());
        PowerMenuService service = Robolectric.setupService(PowerMenuService.class);
        click(home, R.id.iv_power);
        assertEquals(List.of(AccessibilityService.GLOBAL_ACTION_POWER_DIALOG), shadowOf(service).getGlobalActionsPerformed());
    }

    /**
     * Names of all stored recent apps in the order the DAO returns them, which the test below
     * expects to be latest first.
     */
    private static List<String> recents() {
        List<String> names = new ArrayList<>();
        for (RecentAppInfo recent : new RecentAppDao().getAll()) names.add(recent.name);
        return names;
    }

    @Test
    public void openedAppsShowAsRecentsAndTheirPopupClearsThem() throws Exception {
        MainActivity home = launcher();
        // Opening Mail, then Notes, then Mail again moves Mail to the front instead of adding a
        // second row, which leaves [Mail, Notes].
        for (String label : new String[]{"Mail", "Notes", "Mail"}) {
            click(home, R.id.start);
            idle(400);
            row(home, label).performClick();
            idle(400);
        }
        assertEquals(List.of("Mail", "Notes"), recents()); // the latest first, Mail once
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_recent_thumbs).getVisibility());
        ImageView second = home.findViewById(R.id.iv_recent_thumb_two);
        // Thumbnails load asynchronously, so the test waits for the second one. It then clears
        // earlier starts so that nextStarted below sees only the grid tap.
        assertTrue(waitFor(() -> second.getDrawable() != null));
        shadowOf(home).clearNextStartedActivities();

        click(home, R.id.rl_recent_thumbs);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Recent Apps", shadowOf(dialog).getTitle().toString());
        GridView grid = (GridView) shadowOf(dialog).getView();
        assertEquals(2, grid.getAdapter().getCount());
        // Grid position 1 is the second recent, Notes; tapping it launches Notes and dismisses the
        // dialog.
        grid.performItemClick(null, 1, 1);
        assertEquals("com.example.notes.Main", nextStarted(home));
        assertFalse(dialog.isShowing());

        // On the thumbnails popup, option 0 reopens the recents dialog, option 2 empties the table
        // and hides the thumbnails, and option 1 turns the recent-apps preference off, even while
        // the view is hidden.
        popupOption(home, R.id.rl_recent_thumbs, 0);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        popupOption(home, R.id.rl_recent_thumbs, 2);
        assertEquals(List.of(), recents());
        assertEquals(View.GONE, home.findViewById(R.id.rl_recent_thumbs).getVisibility());
        popupOption(home, R.id.rl_recent_thumbs, 1);
        assertFalse(LauncherPrefs.getRecentAppsEnabled(app()));
    }

    @Test
    public void recentThumbnailsStillShowAfterAnAppIsLocked() throws Exception {
        LauncherPrefs.setAppPin(app(), "1234");
        MainActivity home = launcher();
        ImageView latest = home.findViewById(R.id.iv_recent_thumb_one);
        click(home, R.id.start);
        idle(400);
        row(home, "Mail").performClick();
        idle(400);
        assertTrue(waitFor(() -> latest.getDrawable() != null));
        click(home, R.id.start);
        idle(400);
        action(home, "Maps", 3);
        typePin("1234");
        assertTrue(waitFor(() -> listed(home, "Maps").isLocked));
        // After Maps is locked, opening Notes must still put Notes first in recents and leave a
        // drawable on the first thumbnail.
        row(home, "Notes").performClick();
        assertEquals("Notes", recents().get(0));
        assertTrue(waitFor(() -> latest.getDrawable() != null));
    }

    @Test
    public void longPressOnPowerLocksTheScreenOnceTheLauncherIsADeviceAdmin() throws Exception {
        MainActivity home = launcher();
        // The start menu is opened first so that the end of the test can check that locking the
        // screen closes it.
        click(home, R.id.start);
        idle(400);
        home.findViewById(R.id.iv_power).performLongClick();
        // While the launcher is not a device admin, the long press asks for admin rights with
        // request code 23, naming the launcher's own receiver, which must be enabled.
        IntentForResult ask = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(23, ask.requestCode);
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.intent.getAction());
        ComponentName admin = ask.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
        assertTrue(app().getPackageManager().getReceiverInfo(admin, 0).enabled);
        // A refusal shows a toast and leaves the keyguard unlocked.
        shadowOf(home).receiveResult(ask.intent, MainActivity.RESULT_CANCELED, null);
        assertEquals("Permission required to lock screen", ShadowToast.getTextOfLatestToast());
        KeyguardManager keyguard = app().getSystemService(KeyguardManager.class);
        assertFalse(keyguard.isKeyguardLocked());

        shadowOf(app().getSystemService(DevicePolicyManager.class)).setActiveAdmin(admin); // granted
        // Once the shadow reports the admin as active, a RESULT_OK reply locks the keyguard at
        // once.
        shadowOf(home).receiveResult(ask.intent, MainActivity.RESULT_OK, null);
        assertTrue(keyguard.isKeyguardLocked());
        // The keyguard is unlocked again by hand so that the next long press can be seen to lock
        // it again.
        shadowOf(keyguard).setKeyguardLocked(false);
        click(home, R.id.start);
        idle(400);
        home.findViewById(R.id.iv_power).performLongClick(); // an admin already: at once
        assertTrue(keyguard.isKeyguardLocked());
        // No second admin request is started, and the idle that follows gives the start menu time
        // to close.
        assertEquals(null, shadowOf(home).getNextStartedActivityForResult());
        idle(400);
        assertEquals(View.GONE, home.findViewById(R.id.startMenu).getVisibility());
    }
}
