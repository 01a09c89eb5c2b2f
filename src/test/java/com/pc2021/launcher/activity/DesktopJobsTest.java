package com.pc2021.launcher.activity;

import static com.pc2021.launcher.LauncherTestSupport.app;
import static com.pc2021.launcher.LauncherTestSupport.idle;
import static com.pc2021.launcher.LauncherTestSupport.installApp;
import static com.pc2021.launcher.LauncherTestSupport.startLauncher;
import static com.pc2021.launcher.LauncherTestSupport.waitFor;
import static com.pc2021.launcher.activity.DesktopTestSupport.cell;
import static com.pc2021.launcher.activity.DesktopTestSupport.centre;
import static com.pc2021.launcher.activity.DesktopTestSupport.choose;
import static com.pc2021.launcher.activity.DesktopTestSupport.desktop;
import static com.pc2021.launcher.activity.DesktopTestSupport.dialog;
import static com.pc2021.launcher.activity.DesktopTestSupport.freeCell;
import static com.pc2021.launcher.activity.DesktopTestSupport.item;
import static com.pc2021.launcher.activity.DesktopTestSupport.longPress;
import static com.pc2021.launcher.activity.DesktopTestSupport.tap;
import static com.pc2021.launcher.activity.DesktopTestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;

import androidx.preference.PreferenceManager;

import com.pc2021.launcher.model.AppInfo;
import com.pc2021.launcher.util.LauncherPrefs;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import desktop.CustomViews.DesktopView;
import desktop.db.AdItem;
import desktop.model.DesktopItem;
import desktop.utils.BitmapUtils;

/** Issue 7: the desktop's jobs, from taps and long-presses on DesktopView. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DesktopJobsTest {

    private static DesktopItem notes(boolean locked) {
        return new DesktopItem("", "Notes", "AppIcon", "com.example.notes", "com.example.notes.Main", false, locked, 0, true);
    }

    private static void typePin(String pin) {
        ((EditText) dialog().findViewById(R.id.et_userName)).setText(pin);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(300);
    }

    @Test
    public void aTapOpensAppsContactsShortcutsAndSystemFolders() {
        installApp("com.example.notes", "Notes");
        MainActivity home = startLauncher().get();
        DesktopView desktop = desktop(home);
        home.addShortcut(notes(false));
        home.addShortcut(new DesktopItem("Mum", "ContactIcon", "contacts_icon", "5551234"));
        ShadowActivity shadow = shadowOf(home);

        tap(desktop, "Notes");
        assertEquals("com.example.notes", shadow.getNextStartedActivity().getComponent().getPackageName());
        tap(desktop, "Mum");
        Intent dial = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5551234", dial.getDataString());
        tap(desktop, "Theme");
        ShadowActivity.IntentForResult themes = shadow.getNextStartedActivityForResult();
        assertEquals(20, themes.requestCode);
        assertEquals(ThemesActivity.class.getName(), themes.intent.getComponent().getClassName());
        tap(desktop, "WhatsApp"); // not installed
        assertNull(shadow.getNextStartedActivity());
        assertEquals(home.getString(R.string.app_error_msg), shadowOf(dialog()).getMessage());
        dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); // remove the dead shortcut
        idle(300);
        assertTrue(AdItem.getItemByLabel("WhatsApp", "Desktop").isEmpty());
        assertEquals(-1, labels(desktop).indexOf("WhatsApp"));
        tap(desktop, "This PC"); // no storage access yet: asked for, and opened when granted
        assertEquals(37, shadow.getLastRequestedPermission().requestCode);
    }

    @Test
    public void aLockedAppOpensOnlyWithTheRightPin() {
        installApp("com.example.notes", "Notes");
        LauncherPrefs.setAppPin(app(), "1234");
        MainActivity home = startLauncher().get();
        home.addShortcut(notes(true));

        tap(desktop(home), "Notes");
        assertEquals("Security pin required to open \"Notes\"", shadowOf(dialog()).getMessage());
        typePin("9999");
        assertEquals("Security pin is incorrect", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        tap(desktop(home), "Notes");
        typePin("1234");
        assertEquals("com.example.notes", shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void aDraggedItemKeepsItsNewCellAfterARestart() {
        ActivityController<MainActivity> controller = startLauncher();
        DesktopView desktop = desktop(controller.get());
        int from = cell(desktop, "Theme"), to = freeCell(desktop);
        float[] a = centre(desktop, from), b = centre(desktop, to);
        touch(desktop, MotionEvent.ACTION_DOWN, a[0], a[1]);
        idle(800); // long-press: the item's menu shows, and moving drags the item
        touch(desktop, MotionEvent.ACTION_MOVE, (a[0] + b[0]) / 2, (a[1] + b[1]) / 2);
        touch(desktop, MotionEvent.ACTION_MOVE, b[0], b[1]);
        touch(desktop, MotionEvent.ACTION_UP, b[0], b[1]);
        assertFalse(dialog().isShowing());
        assertEquals(to, cell(desktop, "Theme"));
        AdItem row = AdItem.getItemByLabel("Theme", "Desktop").get(0);
        assertEquals(Arrays.asList(to, -1, -1), Arrays.asList(cellIndex(desktop, row.xP, row.yP), row.xL, row.yL)); // portrait only

        controller.pause().stop().destroy();
        assertEquals(to, cell(desktop(startLauncher().get()), "Theme"));
    }

    private static int cellIndex(DesktopView desktop, int x, int y) {
        int rows = org.robolectric.util.ReflectionHelpers.getField(desktop, "rows");
        return x * rows + y;
    }

    @Test
    public void aBuiltInShortcutIsRemovedAndAddedBack() {
        MainActivity home = startLauncher().get();
        DesktopView desktop = desktop(home);
        longPress(desktop, cell(desktop, "Theme"));
        choose(home.getString(R.string.desktop_remove));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("isThemesShortcutPresent", true));
        assertTrue(AdItem.getItemByLabel("Theme", "Desktop").isEmpty());
        assertEquals(-1, labels(desktop).indexOf("Theme"));

        longPress(desktop, freeCell(desktop));
        choose(home.getString(R.string.desktop_add_shortcut));
        choose("Theme");
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("isThemesShortcutPresent", false));
        tap(desktop, "Theme");
        assertEquals(20, shadowOf(home).getNextStartedActivityForResult().requestCode);

        // jobs.md (b)14: the Widgets shortcut clears its flag as well
        longPress(desktop, freeCell(desktop));
        choose(home.getString(R.string.desktop_add_shortcut));
        choose("Widgets");
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("isWidgetShortcutPresent", false));
        longPress(desktop, cell(desktop, "Widgets"));
        choose(home.getString(R.string.desktop_remove));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("isWidgetShortcutPresent", true));
        assertTrue(AdItem.getItemByLabel("Widgets", "Desktop").isEmpty());
    }

    @Test
    public void aFolderTakesANewIcon() {
        MainActivity home = startLauncher().get();
        DesktopView desktop = desktop(home);
        longPress(desktop, freeCell(desktop));
        choose(home.getString(R.string.desktop_new_folder));
        assertEquals("folder", AdItem.getItemByLabel("New folder", "Desktop").get(0).resIdName);

        longPress(desktop, cell(desktop, "New folder"));
        choose(home.getString(R.string.desktop_change_icon));
        GridView icons = (GridView) shadowOf(dialog()).getView();
        assertEquals(6, icons.getAdapter().getCount());
        icons.performItemClick(null, 2, 0);
        idle(300);
        AdItem folder = AdItem.getItemByLabel("New folder", "Desktop").get(0);
        assertEquals(Arrays.asList("folder_blue", 2), Arrays.asList(folder.resIdName, folder.folderIconIndex));
        assertEquals("folder_blue", item(desktop, "New folder").resIdName);
    }

    @Test
    public void appsPickedForAFolderAreAddedOnceAndOpenFromIt() {
        installApp("com.example.notes", "Notes");
        MainActivity home = startLauncher().get();
        DesktopView desktop = desktop(home);
        longPress(desktop, freeCell(desktop));
        choose(home.getString(R.string.desktop_new_folder));
        longPress(desktop, cell(desktop, "New folder"));
        choose(home.getString(R.string.desktop_add_apps));
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(43, pick.requestCode);
        assertEquals("New folder", pick.intent.getStringExtra("folderName"));
        assertTrue(pick.intent.getBooleanExtra("isAddApps", false));

        ArrayList<AppInfo> picked = new ArrayList<>();
        picked.add(new AppInfo("com.example.notes", "Notes", "com.example.notes.Main", "", true, false, ""));
        Intent result = new Intent().putExtra("folderName", "New folder").putParcelableArrayListExtra("selectedApps", picked);
        shadowOf(home).receiveResult(pick.intent, MainActivity.RESULT_OK, result);
        shadowOf(home).receiveResult(pick.intent, MainActivity.RESULT_OK, result); // the same app again: kept once
        assertEquals(Arrays.asList("Notes"), labels(BitmapUtils.getData("New folder", "ASC")));

        tap(desktop, "New folder");
        GridView apps = (GridView) shadowOf(dialog()).getView();
        assertEquals(1, apps.getAdapter().getCount());
        apps.performItemClick(null, 0, 0);
        assertEquals("com.example.notes", shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void theLockedAppsFolderUnlocksAllAppsWithThePin() throws Exception {
        installApp("com.example.notes", "Notes");
        LauncherPrefs.setAppPin(app(), "1234");
        MainActivity home = startLauncher().get();
        DesktopView desktop = desktop(home);
        assertTrue(waitFor(() -> position(home, "com.example.notes") >= 0));
        int position = position(home, "com.example.notes");
        home.lockApp((AppInfo) home.appList.get(position), position);
        assertTrue(waitFor(() -> BitmapUtils.getData("Locked Apps", "ASC").size() == 1));

        longPress(desktop, freeCell(desktop));
        choose(home.getString(R.string.desktop_add_shortcut));
        choose("Locked Apps");
        tap(desktop, "Locked Apps");
        assertEquals(1, ((GridView) shadowOf(dialog()).getView()).getAdapter().getCount());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // unlock all apps
        idle(300);
        assertEquals("Security pin required to unlock all locked apps", shadowOf(dialog()).getMessage());
        typePin("1234");
        assertTrue(waitFor(() -> BitmapUtils.getData("Locked Apps", "ASC").isEmpty() && home.lockedApps.isEmpty()));
    }

    private static int position(MainActivity home, String pkg) {
        for (int i = 0; i < home.appList.size(); i++) {
            if (home.appList.get(i) instanceof AppInfo && pkg.equals(((AppInfo) home.appList.get(i)).pkg)) return i;
        }
        return -1;
    }

    private static java.util.List<String> labels(DesktopView desktop) {
        java.util.List<String> labels = new ArrayList<>();
        for (DesktopItem item : desktop.mViews) {
            if (!"AppEmpty".equals(item.type)) labels.add(item.label);
        }
        return labels;
    }

    private static java.util.List<String> labels(java.util.List<DesktopItem> items) {
        java.util.List<String> labels = new ArrayList<>();
        for (DesktopItem item : items) labels.add(item.label);
        return labels;
    }
}
