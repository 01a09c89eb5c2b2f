package com.pc2021.launcher.activity;

import static com.pc2021.launcher.LauncherTestSupport.app;
import static com.pc2021.launcher.LauncherTestSupport.idle;
import static com.pc2021.launcher.LauncherTestSupport.installApp;
import static com.pc2021.launcher.LauncherTestSupport.startLauncher;
import static com.pc2021.launcher.LauncherTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pc2021.launcher.model.AppInfo;
import com.pc2021.launcher.model.AppListItem;
import com.pc2021.launcher.util.LauncherPrefs;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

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
        for (int i = 0; i < more.length; i += 2) installApp(more[i], more[i + 1]);
        MainActivity home = startLauncher().get();
        assertTrue(waitFor(() -> !home.isThreadWorking && labels(home).size() == 3 + more.length / 2));
        return home;
    }

    static MainActivity openStartMenu(String... more) throws Exception {
        MainActivity home = launcher(more);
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
            if (item instanceof AppInfo && label.equals(((AppInfo) item).label)) return (AppInfo) item;
        }
        return null;
    }

    /** The start-menu row that shows this text (an app label or a letter). */
    static View row(MainActivity home, String text) {
        RecyclerView list = home.findViewById(R.id.rv_apps_list);
        idle(100);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView label = child.findViewById(R.id.tv_start_menu_app_name);
            if (label == null) label = child.findViewById(R.id.tv_start_menu_header);
            if (text.equals(label.getText().toString())) return child;
        }
        return null;
    }

    /** Long-presses the app's row and picks an action of its popup (0 uninstall ... 5 add to taskbar). */
    static void action(MainActivity home, String label, int option) {
        row(home, label).performLongClick();
        idle(100);
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        RecyclerView options = popup.getContentView().findViewById(R.id.rv_app_options);
        options.getChildAt(option).performClick();
        idle(100);
    }

    /** Types the PIN into the open prompt and presses Done. */
    static void pin(String pin) {
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) prompt.findViewById(R.id.et_userName)).setText(pin);
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    static String nextStarted(MainActivity home) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getData();
    }

    @Test
    public void tapOnAnAppLaunchesItAndClosesTheMenu() throws Exception {
        MainActivity home = openStartMenu();
        assertEquals(View.VISIBLE, home.findViewById(R.id.startMenu).getVisibility());
        ImageView icon = row(home, "Notes").findViewById(R.id.iv_start_menu_app_icon);
        assertTrue(waitFor(() -> icon.getDrawable() != null));
        row(home, "Notes").performClick();
        assertEquals("com.example.notes.Main", nextStarted(home));
        idle(400);
        assertEquals(View.GONE, home.findViewById(R.id.startMenu).getVisibility());
    }

    @Test
    public void searchKeepsTheMatchingApps() throws Exception {
        MainActivity home = openStartMenu();
        EditText search = home.findViewById(R.id.search_field);
        search.setText("ma");
        assertEquals(List.of("Mail", "Maps"), labels(home));
        assertNull(row(home, "Notes"));
        search.setText("");
        assertEquals(List.of("Mail", "Maps", "Notes"), labels(home));
    }

    @Test
    public void letterGridJumpsToTheLetter() throws Exception {
        String[] more = new String[24];
        for (int i = 0; i < 12; i++) {
            more[2 * i] = "com.example.app" + i;
            more[2 * i + 1] = (char) ('A' + i) + "pp" + i;
        }
        MainActivity home = openStartMenu(more);
        assertNull(row(home, "N"));
        row(home, "A").performClick();
        android.widget.GridView grid = home.findViewById(R.id.start_menu_grid);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(14, grid.getAdapter().getCount()); // A-L, M, N
        View n = grid.getAdapter().getView(13, null, grid);
        assertEquals("N", ((TextView) n.findViewById(R.id.tv_alphabet_letter)).getText().toString());
        n.performClick();
        assertEquals(View.GONE, grid.getVisibility());
        assertTrue(row(home, "N") != null);
    }

    @Test
    public void uninstallTakesTheAppsDesktopTaskbarAndRecentEntries() throws Exception {
        MainActivity home = openStartMenu("com.example.messaging", "Messages");
        assertEquals("com.example.messaging", new com.pc2021.launcher.db.TaskBarDao().getAll().get(0).pkg);
        action(home, "Messages", 1);
        row(home, "Messages").performClick();
        idle(400);
        assertEquals(1, desktop.db.AdItem.getItemByLabel("Messages", "Desktop").size());
        assertTrue(new com.pc2021.launcher.db.RecentAppDao().getItem("com.example.messaging", true) != null);

        home.findViewById(R.id.start).performClick();
        idle(500);
        shadowOf(home).clearNextStartedActivities();
        action(home, "Messages", 0);
        org.robolectric.shadows.ShadowActivity.IntentForResult uninstall = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(1243, uninstall.requestCode);
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE + " package:com.example.messaging", uninstall.intent.getAction() + " " + uninstall.intent.getData());
        shadowOf(home).receiveResult(uninstall.intent, MainActivity.RESULT_OK, null);
        assertEquals(0, desktop.db.AdItem.getItemByLabel("Messages", "Desktop").size());
        assertNull(new com.pc2021.launcher.db.RecentAppDao().getItem("com.example.messaging", true));
        assertTrue(new com.pc2021.launcher.db.TaskBarDao().getItem("com.example.messaging", true).isEmpty());
    }

    @Test
    public void addToDesktopOnceThenSaysItIsThere() throws Exception {
        MainActivity home = openStartMenu();
        action(home, "Maps", 1);
        assertEquals(home.getString(R.string.shortcut_created), ShadowToast.getTextOfLatestToast());
        assertEquals("com.example.maps", desktop.db.AdItem.getItemByLabel("Maps", "Desktop").get(0).pkg);
        home.findViewById(R.id.start).performClick();
        idle(500);
        action(home, "Maps", 1);
        assertEquals(home.getString(R.string.Shortcut_already_present), ShadowToast.getTextOfLatestToast());
        assertEquals(1, desktop.db.AdItem.getItemByLabel("Maps", "Desktop").size());
    }

    @Test
    public void appInfoAndTheAppsShortcuts() throws Exception {
        MainActivity home = openStartMenu();
        android.content.pm.LauncherApps apps = app().getSystemService(android.content.pm.LauncherApps.class);
        shadowOf(apps).setHasShortcutHostPermission(true);
        shadowOf(apps).addDynamicShortcut(new android.content.pm.ShortcutInfo.Builder(app().createPackageContext("com.example.mail", 0), "compose")
                .setShortLabel("New mail").setActivity(new android.content.ComponentName("com.example.mail", "com.example.mail.Main"))
                .setIntent(new Intent(Intent.ACTION_SEND)).build());
        action(home, "Mail", 4);
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS + " package:com.example.mail", nextStarted(home));
        row(home, "Mail").performLongClick();
        idle(100);
        RecyclerView shortcuts = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_app_shortcuts);
        assertEquals(View.VISIBLE, shortcuts.getVisibility());
        assertEquals("New mail", ((TextView) shortcuts.getChildAt(0).findViewById(R.id.tvLabel)).getText().toString());
    }

    @Test
    public void hideAnAppAfterThePinIsSetAndUnhideIt() throws Exception {
        MainActivity home = openStartMenu();
        action(home, "Notes", 2);
        Intent setPin = shadowOf(home).getNextStartedActivity();
        assertEquals(HideAppSetPin.class.getName(), setPin.getComponent().getClassName());
        assertEquals("set_pin", setPin.getStringExtra("screen"));

        LauncherPrefs.setAppPin(app(), "1234");
        home.findViewById(R.id.start).performClick();
        idle(500);
        action(home, "Notes", 2);
        assertTrue(waitFor(() -> !home.isThreadWorking && listed(home, "Notes") == null));
        assertEquals("com.example.notes", new com.pc2021.launcher.db.HiddenAppDao().getAll().get(0).pkg);

        LauncherPrefs.setShowHiddenApps(app(), true);
        MainActivity again = openStartMenuAgain();
        assertTrue(listed(again, "Notes").isHidden);
        row(again, "Notes").performLongClick();
        idle(100);
        RecyclerView options = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_app_options);
        assertEquals(again.getString(R.string.unhide_app), ((TextView) options.getChildAt(2).findViewById(R.id.tvLabel)).getText().toString());
        options.getChildAt(2).performClick();
        assertTrue(waitFor(() -> !again.isThreadWorking && !listed(again, "Notes").isHidden));
        assertTrue(new com.pc2021.launcher.db.HiddenAppDao().getAll().isEmpty());
    }

    static MainActivity openStartMenuAgain() throws Exception {
        MainActivity home = startLauncher().get();
        assertTrue(waitFor(() -> !home.isThreadWorking && labels(home).size() == 3));
        home.findViewById(R.id.start).performClick();
        idle(500);
        return home;
    }

    @Test
    public void lockAnAppAndOpenItWithThePin() throws Exception {
        LauncherPrefs.setAppPin(app(), "1234");
        MainActivity home = openStartMenu();
        action(home, "Mail", 3);
        assertEquals("Security pin required to lock \"Mail\"", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        pin("1234");
        assertTrue(waitFor(() -> listed(home, "Mail").isLocked));
        assertEquals("com.example.mail", new com.pc2021.launcher.db.LockedAppDao().getAll().get(0).pkg);
        assertEquals(1, desktop.db.AdItem.getItemByLabel("Mail", "Locked Apps").size());

        row(home, "Mail").performClick();
        pin("1111");
        assertEquals("Security pin is incorrect", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(home));
        row(home, "Mail").performClick();
        pin("1234");
        assertEquals("com.example.mail.Main", nextStarted(home));

        home.findViewById(R.id.start).performClick();
        idle(500);
        action(home, "Mail", 3);
        pin("1234");
        assertTrue(waitFor(() -> !listed(home, "Mail").isLocked));
        assertTrue(new com.pc2021.launcher.db.LockedAppDao().getAll().isEmpty());
    }
}
