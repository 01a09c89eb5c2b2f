/*
 * Robolectric tests of MainActivity's start menu on a phone-sized screen with native graphics.
 * They cover launching, search, the letter grid, the long-press app popup, hiding and locking apps
 * behind a PIN, life-at-a-glance tiles, voice search and the user picture. Static helpers install
 * apps and open the menu, then find rows by their text and click popup options by index, idling
 * the looper so that views are laid out before they are read. Results of started activities are
 * fed back with receiveResult, and the DAOs and AdItem queries check what each action stored.
 * SlowLauncherApps can make the full app-list query fail once or block, so that reloads can be
 * raced against the UI.
 */
package com.pc2021.launcher.activity;

import static com.pc2021.launcher.LauncherTestSupport.app;
import static com.pc2021.launcher.LauncherTestSupport.idle;
import static com.pc2021.launcher.LauncherTestSupport.installApp;
import static com.pc2021.launcher.LauncherTestSupport.startLauncher;
import static com.pc2021.launcher.LauncherTestSupport.uninstallApp;
import static com.pc2021.launcher.LauncherTestSupport.waitFor;
import static com.pc2021.launcher.activity.DesktopTestSupport.typePin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.net.Uri;
import android.os.UserHandle;
import android.os.UserManager;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pc2021.launcher.db.HiddenAppDao;
import com.pc2021.launcher.db.LockedAppDao;
import com.pc2021.launcher.db.RecentAppDao;
import com.pc2021.launcher.db.StartMenuDao;
import com.pc2021.launcher.db.TaskBarDao;
import com.pc2021.launcher.model.AppInfo;
import com.pc2021.launcher.model.AppListItem;
import com.pc2021.launcher.model.LifeAtGlanceItem;
import com.pc2021.launcher.util.LauncherPrefs;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLauncherApps;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import desktop.db.AdItem;

/**
 * Issue 8: the start menu's jobs through MainActivity (J4.1-J4.10, J2.2, J2.10, J19.3). Native
 * graphics: under the legacy ones LauncherActivityInfo.getLabel finds no glyph and gives the package.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
@RunWith(RobolectricTestRunner.class)
public class StartMenuJobsTest {

    /** The launcher with Mail, Maps, Notes and the given more apps (package, label, ...) listed. */
    static MainActivity launcher(String... more) throws Exception {
        installApp("com.example.mail", "Mail");
        installApp("com.example.maps", "Maps");
        installApp("com.example.notes", "Notes");
        // The extra arguments are read as package and label pairs, so an odd count makes more[i +
        // 1] run past the end of the array.
        for (int i = 0; i < more.length; i += 2) installApp(more[i], more[i + 1]);
        MainActivity home = startLauncher().get();
        // Waits until no load is running and the list holds the three base apps plus one per pair;
        // two pairs, for example, give 3 + 4 / 2 = 5.
        assertTrue(waitFor(() -> !home.isThreadWorking && labels(home).size() == 3 + more.length / 2));
        return home;
    }

    /** The same with the start menu open. */
    static MainActivity openStartMenu(String... more) throws Exception {
        MainActivity home = launcher(more);
        // The start button opens the menu, and the 500 ms idle lets it settle before any view is
        // read.
        home.findViewById(R.id.start).performClick();
        idle(500);
        return home;
    }

    static List<String> labels(MainActivity home) {
        List<String> labels = new ArrayList<>();
        for (AppListItem item : home.appList) {
            if (item instanceof AppInfo) labels.add(((AppInfo) item).label);
        }
        return labels;
    }

    static AppInfo listed(MainActivity home, String label) {
        for (AppListItem item : home.appList) {
            // Returns the first AppInfo with exactly this label, or null, which the tests use to
            // check that an app left the list.
            if (item instanceof AppInfo && label.equals(((AppInfo) item).label)) return (AppInfo) item;
        }
        return null;
    }

    /** The start-menu row that shows this text (an app label or a letter). */
    static View row(MainActivity home, String text) {
        RecyclerView list = home.findViewById(R.id.rv_apps_list);
        idle(100);
        // Only children the RecyclerView has laid out are searched, so a row that is off screen
        // yields null.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView label = child.findViewById(R.id.tv_start_menu_app_name);
            // Letter rows carry their text in a different view, and a child with neither view
            // would throw on the next line.
            if (label == null) label = child.findViewById(R.id.tv_start_menu_header);
            if (text.equals(label.getText().toString())) return child;
        }
        return null;
    }

    /** Long-presses the app's row and picks an action of its popup (0 uninstall ... 5 add to taskbar). */
    static void action(MainActivity home, String label, int option) {
        // Popup option indices as the tests use them: 0 uninstall, 1 add to desktop, 2 hide or
        // unhide, 3 lock or unlock, 4 app info.
        row(home, label).performLongClick();
        idle(100);
        // Reads the most recently shown popup, so this relies on the long press having opened a
        // new one.
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        RecyclerView options = popup.getContentView().findViewById(R.id.rv_app_options);
        options.getChildAt(option).performClick();
        idle(100);
    }

    static String nextStarted(MainActivity home) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Gives the class name for an explicit intent, otherwise the action and data joined by a
        // space, and null when nothing was started; each call consumes one started intent from the
        // queue.
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getData();
    }

    /** A second launcher over the same three apps and database, its start menu open. */
    static MainActivity openStartMenuAgain() throws Exception {
        // A new MainActivity in the same test shares the earlier one's database and preferences,
        // and it waits for exactly the three base apps.
        MainActivity home = startLauncher().get();
        assertTrue(waitFor(() -> !home.isThreadWorking && labels(home).size() == 3));
        home.findViewById(R.id.start).performClick();
        idle(500);
        return home;
    }

    static List<String> tiles(MainActivity home) {
        List<String> names = new ArrayList<>();
        for (LifeAtGlanceItem tile : home.lifeAtGlanceList) names.add(tile.name);
        return names;
    }

    /** The life-at-a-glance view at this adapter position (0 is the header, 1 the Weather tile). */
    static View tile(MainActivity home, int position) {
        idle(100);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, which
        // makes this throw.
        return ((RecyclerView) home.findViewById(R.id.rv_sectioned)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Long-presses a tile and picks an option of its popup (0 open, 1 change, 2 remove). */
    static void tileOption(MainActivity home, int position, int option) {
        tile(home, position).performLongClick();
        idle(100);
        // Tile popups list their options in a different RecyclerView from app popups.
        RecyclerView options = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_more_popup);
        options.getChildAt(option).performClick();
        idle(100);
    }

    /** What the app picker hands back for one of the installed apps. */
    static Intent picked(String label) {
        // For example, "Notes" gives package com.example.notes and activity
        // com.example.notes.Main, the same component the launch asserts expect; the work-profile
        // test replaces the final segment of userId with a profile serial.
        String pkg = "com.example." + label.toLowerCase();
        return new Intent().putExtra("name", label).putExtra("pkg", pkg).putExtra("activity_info", pkg + ".Main")
                .putExtra("userId", "(none)://" + pkg + "/" + pkg + ".Main/0");
    }

    @Test
    public void tapOnAnAppLaunchesItAndClosesTheMenu() throws Exception {
        MainActivity home = openStartMenu();
        assertEquals(View.VISIBLE, home.findViewById(R.id.startMenu).getVisibility());
        ImageView icon = row(home, "Notes").findViewById(R.id.iv_start_menu_app_icon);
        // Waits for the row's icon to load before the tap.
        assertTrue(waitFor(() -> icon.getDrawable() != null));
        row(home, "Notes").performClick();
        assertEquals("com.example.notes.Main", nextStarted(home));
        // The launch is recorded at once, while the menu becomes GONE only after 400 ms of looper
        // time.
        idle(400);
        assertEquals(View.GONE, home.findViewById(R.id.startMenu).getVisibility());
    }

    @Test
    public void searchKeepsTheMatchingApps() throws Exception {
        MainActivity home = openStartMenu();
        EditText search = home.findViewById(R.id.search_field);
        // Filtering takes effect synchronously, and the lowercase query "ma" matches the
        // capitalised labels Mail and Maps.
        search.setText("ma");
        assertEquals(List.of("Mail", "Maps"), labels(home));
        assertNull(row(home, "Notes"));
        search.setText("");
        assertEquals(List.of("Mail", "Maps", "Notes"), labels(home));
    }

    /** LauncherApps whose list of all apps (what an app reload asks for) fails once, or waits until released. */
    @Implements(LauncherApps.class)
    public static class SlowLauncherApps extends ShadowLauncherApps {
        /**
         * Volatile, because the launcher's load thread reads fields that the test thread writes;
         * failure is cleared as it is thrown, so it affects a single query.
         */
        static volatile RuntimeException failure;
        static volatile CountDownLatch reached, released;

        @Implementation
        protected List<LauncherActivityInfo> getActivityList(String packageName, UserHandle user) {
            // Only the full-list query, whose package is null, is affected, and per-package
            // lookups pass straight through.
            if (packageName == null && failure != null) {
                RuntimeException thrown = failure;
                failure = null;
                throw thrown;
            }
            // Counts down reached so the test knows the load is inside the query, then blocks
            // until released opens or 10 seconds pass, after which it goes on with the normal
            // result.
            if (packageName == null && released != null) {
                reached.countDown();
                try {
                    released.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
            return super.getActivityList(packageName, user);
        }
    }

    @Test
    @Config(shadows = SlowLauncherApps.class)
    public void clearingTheSearchWhileTheAppsReloadListsThemAll() throws Exception {
        MainActivity home = openStartMenu();
        // The latches are set after the menu has opened, so the initial load is not held.
        SlowLauncherApps.reached = new CountDownLatch(1);
        SlowLauncherApps.released = new CountDownLatch(1);
        try {
            app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.maps")));
            // idle(0) runs the broadcast receiver, which begins a reload that then blocks in the
            // query.
            idle(0);
            assertTrue(SlowLauncherApps.reached.await(10, TimeUnit.SECONDS));
            EditText search = home.findViewById(R.id.search_field);
            // Typing and clearing while the reload is blocked must still show all three apps from
            // the earlier load.
            search.setText("ma");
            search.setText("");
            assertEquals(List.of("Mail", "Maps", "Notes"), labels(home));
        } finally {
            // Released in finally, so the load thread is not left waiting for 10 seconds when an
            // assert fails, and set to null so that later full-list queries pass through.
            SlowLauncherApps.released.countDown();
            SlowLauncherApps.released = null;
        }
        // Once the held reload finishes, the list must still hold all three apps.
        assertTrue(waitFor(() -> !home.isThreadWorking));
        assertEquals(List.of("Mail", "Maps", "Notes"), labels(home));
    }

    @Test
    @Config(shadows = SlowLauncherApps.class)
    public void aReloadThatFailsLetsTheNextOneRun() throws Exception {
        MainActivity home = launcher();
        // The removal broadcast's reload makes the next full-list query, which throws this
        // exception once.
        SlowLauncherApps.failure = new SecurityException("profile removed");
        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.zoom")));
        idle(0);
        // The failed reload must still clear isThreadWorking, otherwise the add broadcast below
        // would not get a reload that lists Zoom.
        assertTrue(waitFor(() -> !home.isThreadWorking));
        installApp("com.example.zoom", "Zoom");
        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.zoom")));
        assertTrue(waitFor(() -> labels(home).contains("Zoom")));
    }

    @Test
    public void letterGridJumpsToTheLetter() throws Exception {
        // Twelve pairs labelled App0, Bpp1 … Lpp11, one per letter A to L, which together with
        // Mail, Maps and Notes push the N section off screen.
        String[] more = new String[24];
        for (int i = 0; i < 12; i++) {
            more[2 * i] = "com.example.app" + i;
            more[2 * i + 1] = (char) ('A' + i) + "pp" + i;
        }
        MainActivity home = openStartMenu(more);
        assertNull(row(home, "N"));
        // Tapping a letter header opens the letter grid instead of launching anything.
        row(home, "A").performClick();
        GridView grid = home.findViewById(R.id.start_menu_grid);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(14, grid.getAdapter().getCount()); // A-L, M, N
        // getView builds position 13, the last of the 14 letters, straight from the adapter,
        // because the grid itself may not have laid it out.
        View n = grid.getAdapter().getView(13, null, grid);
        assertEquals("N", ((TextView) n.findViewById(R.id.tv_alphabet_letter)).getText().toString());
        // Picking a letter closes the grid and scrolls the list so that the N row is laid out.
        n.performClick();
        assertEquals(View.GONE, grid.getVisibility());
        assertTrue(row(home, "N") != null);
    }

    @Test
    public void uninstallTakesTheAppsDesktopTaskbarAndRecentEntries() throws Exception {
        MainActivity home = openStartMenu("com.example.messaging", "Messages");
        // The taskbar's first stored entry is already this package before any action is taken.
        assertEquals("com.example.messaging", new TaskBarDao().getAll().get(0).pkg);
        // Adds a desktop shortcut and then launches the app, so the later uninstall has desktop,
        // recent and taskbar entries to remove.
        action(home, "Messages", 1);
        row(home, "Messages").performClick();
        idle(400);
        assertEquals(1, AdItem.getItemByLabel("Messages", "Desktop").size());
        assertTrue(new RecentAppDao().getItem("com.example.messaging", true) != null);

        home.findViewById(R.id.start).performClick();
        idle(500);
        // Clears the launch from earlier, so the next recorded request is the uninstall.
        shadowOf(home).clearNextStartedActivities();
        action(home, "Messages", 0);
        IntentForResult uninstall = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(1243, uninstall.requestCode);
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE + " package:com.example.messaging", uninstall.intent.getAction() + " " + uninstall.intent.getData());
        // Only this RESULT_OK triggers the removal of the desktop, recent and taskbar entries.
        shadowOf(home).receiveResult(uninstall.intent, MainActivity.RESULT_OK, null);
        assertEquals(0, AdItem.getItemByLabel("Messages", "Desktop").size());
        assertNull(new RecentAppDao().getItem("com.example.messaging", true));
        assertTrue(new TaskBarDao().getItem("com.example.messaging", true).isEmpty());
    }

    @Test
    public void addToDesktopOnceThenSaysItIsThere() throws Exception {
        MainActivity home = openStartMenu();
        action(home, "Maps", 1);
        // The first add stores one desktop row with the app's package and shows the created toast.
        assertEquals(home.getString(R.string.shortcut_created), ShadowToast.getTextOfLatestToast());
        assertEquals("com.example.maps", AdItem.getItemByLabel("Maps", "Desktop").get(0).pkg);
        home.findViewById(R.id.start).performClick();
        idle(500);
        // A second add, after reopening the menu, only shows the already-present toast, and the
        // row count stays at 1.
        action(home, "Maps", 1);
        assertEquals(home.getString(R.string.Shortcut_already_present), ShadowToast.getTextOfLatestToast());
        assertEquals(1, AdItem.getItemByLabel("Maps", "Desktop").size());
    }

    @Test
    public void appInfoAndTheAppsShortcuts() throws Exception {
        MainActivity home = openStartMenu();
        LauncherApps apps = app().getSystemService(LauncherApps.class);
        // With the shortcut host permission granted, the shadow hands back the dynamic shortcut
        // added below.
        shadowOf(apps).setHasShortcutHostPermission(true);
        shadowOf(apps).addDynamicShortcut(new ShortcutInfo.Builder(app().createPackageContext("com.example.mail", 0), "compose")
                .setShortLabel("New mail").setActivity(new ComponentName("com.example.mail", "com.example.mail.Main"))
                .setIntent(new Intent(Intent.ACTION_SEND)).build());
        // Option 4 opens the system details screen for the app's package.
        action(home, "Mail", 4);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS + " package:com.example.mail", nextStarted(home));
        row(home, "Mail").performLongClick();
        idle(100);
        RecyclerView shortcuts = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_app_shortcuts);
        // A long press on an app with shortcuts also shows them in the popup, labelled with their
        // short label.
        assertEquals(View.VISIBLE, shortcuts.getVisibility());
        assertEquals("New mail", ((TextView) shortcuts.getChildAt(0).findViewById(R.id.tvLabel)).getText().toString());
    }

    @Test
    public void hideAnAppAfterThePinIsSetAndUnhideIt() throws Exception {
        MainActivity home = openStartMenu();
        // With no PIN set, the hide option opens HideAppSetPin on its set_pin screen and does not
        // hide the app.
        action(home, "Notes", 2);
        Intent setPin = shadowOf(home).getNextStartedActivity();
        assertEquals(HideAppSetPin.class.getName(), setPin.getComponent().getClassName());
        assertEquals("set_pin", setPin.getStringExtra("screen"));

        LauncherPrefs.setAppPin(app(), "1234");
        home.findViewById(R.id.start).performClick();
        idle(500);
        action(home, "Notes", 2);
        // Once a PIN is stored, the same option hides the app directly: it leaves the list and is
        // stored as hidden.
        assertTrue(waitFor(() -> !home.isThreadWorking && listed(home, "Notes") == null));
        assertEquals("com.example.notes", new HiddenAppDao().getAll().get(0).pkg);

        // With show-hidden on, a fresh launcher lists the app again but flags it as hidden.
        LauncherPrefs.setShowHiddenApps(app(), true);
        MainActivity again = openStartMenuAgain();
        assertTrue(listed(again, "Notes").isHidden);
        row(again, "Notes").performLongClick();
        idle(100);
        RecyclerView options = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_app_options);
        // The same popup slot now reads unhide, and choosing it clears the flag and empties the
        // hidden table.
        assertEquals(again.getString(R.string.unhide_app), ((TextView) options.getChildAt(2).findViewById(R.id.tvLabel)).getText().toString());
        options.getChildAt(2).performClick();
        assertTrue(waitFor(() -> !again.isThreadWorking && !listed(again, "Notes").isHidden));
        assertTrue(new HiddenAppDao().getAll().isEmpty());
    }

    @Test
    public void lockAnAppAndOpenItWithThePin() throws Exception {
        LauncherPrefs.setAppPin(app(), "1234");
        MainActivity home = openStartMenu();
        // Adds a desktop shortcut first, so the end of the test can show that unlocking keeps it.
        action(home, "Mail", 1);
        action(home, "Mail", 3);
        // Locking asks for the PIN in a dialog whose message names the app.
        assertEquals("Security pin required to lock \"Mail\"", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        typePin("1234");
        assertTrue(waitFor(() -> listed(home, "Mail").isLocked));
        assertEquals("com.example.mail", new LockedAppDao().getAll().get(0).pkg);
        // Locking stores the package in the locked table and adds the app to the Locked Apps
        // folder.
        assertEquals(1, AdItem.getItemByLabel("Mail", "Locked Apps").size());

        row(home, "Mail").performClick();
        // A wrong PIN shows the incorrect toast and starts nothing, while the right one launches
        // the app.
        typePin("1111");
        assertEquals("Security pin is incorrect", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(home));
        row(home, "Mail").performClick();
        typePin("1234");
        assertEquals("com.example.mail.Main", nextStarted(home));
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.start).performClick();
        idle(500);
        action(home, "Mail", 0); // uninstall asks too
        typePin("1234");
        assertEquals(1243, shadowOf(home).getNextStartedActivityForResult().requestCode);

        home.findViewById(R.id.start).performClick();
        idle(500);
        // Unlocking also asks for the PIN before it clears the flag and the locked table.
        action(home, "Mail", 3);
        typePin("1234");
        assertTrue(waitFor(() -> !listed(home, "Mail").isLocked));
        assertTrue(new LockedAppDao().getAll().isEmpty());
        // only the Locked Apps folder's entry goes, the desktop shortcut stays
        assertTrue(AdItem.getItemByLabel("Mail", "Locked Apps").isEmpty());
        assertEquals(1, AdItem.getItemByLabel("Mail", "Desktop").size());
    }

    @Test
    public void lifeAtAGlanceTilesOpenTheirApps() throws Exception {
        MainActivity home = openStartMenu("com.google.android.gm", "Gmail", "com.example.camera", "Camera");
        // The seeded tiles come in this fixed order; only two of the apps behind them are
        // installed in this test.
        assertEquals(List.of("Weather", "Calendar", "Gmail", "Store", "Camera", "Skype", "Photos", "Maps", "Facebook", "Whatsapp"), tiles(home));
        // Adapter positions run one ahead of list indices because position 0 is the header, so
        // position 3 is list index 2.
        tile(home, 3).performClick();
        assertEquals("com.google.android.gm.Main", nextStarted(home));
        // The Calendar tile opens a view of the calendar content URI rather than an app component.
        tile(home, 2).performClick();
        assertEquals(Intent.ACTION_VIEW + " content://com.android.calendar/time", nextStarted(home));
        // Option 0 of a tile's popup behaves like a tap on the tile.
        tileOption(home, 2, 0);
        assertEquals(Intent.ACTION_VIEW + " content://com.android.calendar/time", nextStarted(home));
        tileOption(home, 5, 0);
        assertEquals("com.example.camera.Main", nextStarted(home));
        // A tile whose app is not installed shows the error dialog and starts nothing.
        tile(home, 6).performClick(); // Skype is not installed
        assertEquals(home.getString(R.string.app_error_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(nextStarted(home));
    }

    @Test
    public void lifeAtAGlanceTilesAreReplacedRemovedAndAdded() throws Exception {
        MainActivity home = openStartMenu();
        // Position 4 is list index 3, which the change request carries as its position extra along
        // with request code 12.
        tileOption(home, 4, 1);
        IntentForResult change = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(12, change.requestCode);
        assertEquals(3, change.intent.getIntExtra("position", -1));
        // The returned pick replaces list index 3 both on screen and in the stored start menu
        // rows.
        shadowOf(home).receiveResult(change.intent, MainActivity.RESULT_OK, picked("Notes").putExtra("position", 3).putExtra("isTaskBar", false));
        assertEquals("Notes", tiles(home).get(3));
        assertEquals("com.example.notes", new StartMenuDao().getAll().get(3).pkg);
        // Option 2 removes the tile at position 6 from the list.
        tileOption(home, 6, 2);
        assertFalse(tiles(home).contains("Skype"));

        // The add button sits in the header at position 0, and the picked app is appended, which
        // makes it position 10, list index 9.
        tile(home, 0).findViewById(R.id.iv_add_apps).performClick();
        IntentForResult add = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(49, add.requestCode);
        shadowOf(home).receiveResult(add.intent, MainActivity.RESULT_OK, picked("Mail"));
        assertEquals(List.of("Weather", "Calendar", "Gmail", "Notes", "Camera", "Photos", "Maps", "Facebook", "Whatsapp", "Mail"), tiles(home));
        tile(home, 10).performClick();
        assertEquals("com.example.mail.Main", nextStarted(home));
        // A second launcher shows the same tiles, so the defaults are not seeded again over the
        // stored rows.
        assertEquals(tiles(home), tiles(startLauncher().get())); // seeded only once
    }

    @Test
    public void aTileOfAnAppGoneFromTheWorkProfileIsStillShown() throws Exception {
        UserHandle work = UserHandle.of(10);
        // The serial returned for the work profile is what the userId extra must end with for that
        // profile.
        long serial = shadowOf(app().getSystemService(UserManager.class)).addUserProfile(work);
        installApp("com.example.notes", "Notes", work);
        MainActivity home = startLauncher().get();
        assertTrue(waitFor(() -> !home.isThreadWorking && labels(home).size() == 1));
        home.findViewById(R.id.start).performClick();
        tileOption(home, 4, 1);
        // The app is removed before the result comes back, so the tile's name must come from the
        // result itself.
        uninstallApp("com.example.notes"); // before the launcher lists its apps again
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, MainActivity.RESULT_OK, picked("Notes")
                .putExtra("position", 3).putExtra("isCurrentUser", false).putExtra("userId", "(none)://com.example.notes/com.example.notes.Main/" + serial));
        assertEquals("Notes", ((TextView) tile(home, 4).findViewById(R.id.tv_app_name)).getText().toString());
    }

    @Test
    public void voiceSearchOpensTheSpokenQuery() throws Exception {
        MainActivity home = openStartMenu();
        // Without activity checking, the first tap simply records an explicit voice search
        // activity.
        home.findViewById(R.id.iv_voice_search_start_menu).performClick();
        assertEquals("com.google.android.googlequicksearchbox.VoiceSearchActivity", nextStarted(home));
        shadowOf(home).clearNextStartedActivities();

        // With checkActivities on, starting an activity that nothing resolves fails, so the tap
        // falls back to the not-supported toast.
        shadowOf(app()).checkActivities(true);
        home.findViewById(R.id.iv_voice_search_start_menu).performClick();
        assertEquals("Feature not supported on this device", ShadowToast.getTextOfLatestToast());
        installApp("com.example.voice", "Voice");
        IntentFilter speechFilter = new IntentFilter(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        speechFilter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(new ComponentName("com.example.voice", "com.example.voice.Main"), speechFilter);
        // Once an activity handles the speech-recognition action, the tap asks for a result with
        // request code 48.
        home.findViewById(R.id.iv_voice_search_start_menu).performClick();
        IntentForResult speech = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(48, speech.requestCode);
        shadowOf(app()).checkActivities(false);
        shadowOf(home).receiveResult(speech.intent, MainActivity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of("cheap flights"))));
        // The first recognised phrase becomes a search URL, with its space encoded as a plus:
        // "cheap flights" becomes "cheap+flights".
        assertEquals(Intent.ACTION_VIEW + " http://www.google.com/#q=cheap+flights", nextStarted(home));
    }

    @Test
    public void userPictureIsPickedFromTheGallery() throws Exception {
        MainActivity home = openStartMenu();
        home.findViewById(R.id.iv_userName).performClick();
        // Without storage permission, the first tap only requests it, with code 42.
        assertEquals(42, shadowOf(home).getLastRequestedPermission().requestCode);

        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.findViewById(R.id.iv_userName).performClick();
        // With both permissions granted, the tap starts a gallery pick with request code 300.
        IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(300, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = new File(app().getFilesDir(), "me.png");
        shadowOf(home).receiveResult(pick.intent, MainActivity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // A file URI's path is stored as the user picture path.
        assertEquals(picture.getPath(), LauncherPrefs.getUserPicPath(app()));

        // A content URI that cannot be opened shows the error toast and keeps the path stored
        // before.
        shadowOf(home).receiveResult(pick.intent, MainActivity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals(home.getString(R.string.unable_open_image), ShadowToast.getTextOfLatestToast());
        assertEquals(picture.getPath(), LauncherPrefs.getUserPicPath(app()));
    }
}
