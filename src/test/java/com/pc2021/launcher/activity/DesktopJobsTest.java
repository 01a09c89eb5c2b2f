/*
 * Exercises the launcher's desktop end to end: each test starts MainActivity under Robolectric on
 * a fixed 360x640 dp screen and drives DesktopView through the DesktopTestSupport helpers, which
 * tap items, open long-press menus, drag and answer dialogs and permission requests. Assertions
 * then read three places: the live items in desktop.mViews, the stored AdItem rows for the
 * desktop, folders and widgets, and the default shared preferences that flag built-in shortcuts.
 * Activity results are fed back with receiveResult so MainActivity's onActivityResult handlers run
 * as they would after a picker, gallery or widget chooser. A shadow of AppWidgetHost records the
 * widget ids freed on a cancelled pick.
 */
package com.pc2021.launcher.activity;

import static com.pc2021.launcher.LauncherTestSupport.app;
import static com.pc2021.launcher.LauncherTestSupport.idle;
import static com.pc2021.launcher.LauncherTestSupport.installApp;
import static com.pc2021.launcher.LauncherTestSupport.startLauncher;
import static com.pc2021.launcher.LauncherTestSupport.waitFor;
import static com.pc2021.launcher.activity.DesktopTestSupport.cell;
import static com.pc2021.launcher.activity.DesktopTestSupport.centre;
import static com.pc2021.launcher.activity.DesktopTestSupport.covered;
import static com.pc2021.launcher.activity.DesktopTestSupport.desktop;
import static com.pc2021.launcher.activity.DesktopTestSupport.dialog;
import static com.pc2021.launcher.activity.DesktopTestSupport.freeCell;
import static com.pc2021.launcher.activity.DesktopTestSupport.grant;
import static com.pc2021.launcher.activity.DesktopTestSupport.item;
import static com.pc2021.launcher.activity.DesktopTestSupport.labels;
import static com.pc2021.launcher.activity.DesktopTestSupport.launched;
import static com.pc2021.launcher.activity.DesktopTestSupport.menu;
import static com.pc2021.launcher.activity.DesktopTestSupport.tap;
import static com.pc2021.launcher.activity.DesktopTestSupport.text;
import static com.pc2021.launcher.activity.DesktopTestSupport.touch;
import static com.pc2021.launcher.activity.DesktopTestSupport.typePin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.SearchManager;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import com.pc2021.launcher.WallpaperManagerShadow;
import com.pc2021.launcher.model.AppInfo;
import com.pc2021.launcher.util.LauncherPrefs;
import com.pc2021.launcher.util.LauncherUtils;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAppWidgetHost;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import desktop.CustomViews.AppWidgetView;
import desktop.CustomViews.DesktopView;
import desktop.db.AdItem;
import desktop.model.DesktopItem;
import desktop.utils.BitmapUtils;

/** Issue 7: the desktop's jobs, from taps and long-presses on DesktopView through MainActivity's handlers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DesktopJobsTest {

    /**
     * Builds the desktop item for the installed Notes app; the lock flag is the only argument that
     * differs between callers, so one helper serves the plain and the locked test.
     */
    private static DesktopItem notes(boolean locked) {
        return new DesktopItem("", "Notes", "AppIcon", "com.example.notes", "com.example.notes.Main", false, locked, 0, true);
    }

    /**
     * The same default preferences MainActivity writes its isThemesShortcutPresent and
     * isWidgetShortcutPresent flags to, as the asserts below read them there.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    /**
     * Installs Notes before the launcher starts, so its app list already holds the package the
     * Notes shortcut opens.
     */
    private static MainActivity launcherWithNotes() {
        installApp("com.example.notes", "Notes");
        return startLauncher().get();
    }

    @Test
    public void aTapOpensAppsContactsShortcutsAndSystemFolders() {
        MainActivity home = launcherWithNotes();
        DesktopView desktop = desktop(home);
        home.addShortcut(notes(false));
        // A contact item carries the phone number, so tapping it should dial rather than launch an
        // app.
        home.addShortcut(new DesktopItem("Mum", "ContactIcon", "contacts_icon", "5551234"));

        tap(desktop, "Notes");
        assertEquals("com.example.notes", launched(home));
        tap(desktop, "Mum");
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Arrays.asList(Intent.ACTION_DIAL, "tel:5551234"), Arrays.asList(dial.getAction(), dial.getDataString()));
        // This test never adds the WhatsApp item and its package is not installed, so the tap
        // shows an error dialog and starts nothing.
        tap(desktop, "WhatsApp"); // not installed
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(home.getString(R.string.app_error_msg), shadowOf(dialog()).getMessage());
        // The neutral button deletes the dead shortcut; the idle lets the posted removal reach
        // both the database and the view list.
        dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); // remove the dead shortcut
        idle(300);
        assertTrue(AdItem.getItemByLabel("WhatsApp", "Desktop").isEmpty());
        assertFalse(labels(desktop.mViews).contains("WhatsApp"));
        // The built-in Theme item opens ThemesActivity for a result with request code 20.
        tap(desktop, "Theme");
        IntentForResult themes = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Arrays.asList(20, ThemesActivity.class.getName()), Arrays.asList(themes.requestCode, themes.intent.getComponent().getClassName()));
        tap(desktop, "This PC"); // no storage access yet: asked for, opened once granted
        // The tap asks for storage access with request code 37.
        assertEquals(37, shadowOf(home).getLastRequestedPermission().requestCode);
    }

    @Test
    public void aLockedAppOpensOnlyWithTheRightPin() {
        // The pin is stored before the launcher starts, so the locked shortcut is checked against
        // 1234.
        LauncherPrefs.setAppPin(app(), "1234");
        MainActivity home = launcherWithNotes();
        home.addShortcut(notes(true));

        tap(desktop(home), "Notes");
        assertEquals("Security pin required to open \"Notes\"", shadowOf(dialog()).getMessage());
        typePin("9999");
        assertEquals("Security pin is incorrect", ShadowToast.getTextOfLatestToast());
        // A wrong pin shows the toast and launches nothing; the second tap opens the pin dialog
        // afresh.
        assertNull(shadowOf(home).getNextStartedActivity());
        tap(desktop(home), "Notes");
        typePin("1234");
        assertEquals("com.example.notes", launched(home));
    }

    @Test
    public void aDraggedItemKeepsItsNewCellPerOrientationAfterARestart() {
        ActivityController<MainActivity> controller = startLauncher();
        DesktopView desktop = desktop(controller.get());
        // The target is an empty cell no widget covers; cell numbers are the same indexes that
        // covered() and desktop.mViews use.
        int to = freeCell(desktop);
        float[] a = centre(desktop, cell(desktop, "Theme")), b = centre(desktop, to);
        touch(desktop, MotionEvent.ACTION_DOWN, a[0], a[1]);
        idle(800); // long-press: the menu shows, and moving the finger drags the item
        // Two moves, the first through the midpoint, then the release on the target's centre;
        // moving after the long-press must leave no menu showing at release.
        touch(desktop, MotionEvent.ACTION_MOVE, (a[0] + b[0]) / 2, (a[1] + b[1]) / 2);
        touch(desktop, MotionEvent.ACTION_MOVE, b[0], b[1]);
        touch(desktop, MotionEvent.ACTION_UP, b[0], b[1]);
        assertFalse(dialog().isShowing());
        assertEquals(to, cell(desktop, "Theme"));
        // rows is DesktopView's private row count, read by reflection to turn the cell index into
        // stored coordinates: xP is index / rows and yP is index % rows, so with 5 rows cell 12 is
        // column 2, row 2. Landscape coordinates stay -1 until a landscape layout places the item.
        int rows = ReflectionHelpers.getField(desktop, "rows");
        AdItem row = AdItem.getItemByLabel("Theme", "Desktop").get(0);
        assertEquals(Arrays.asList(to / rows, to % rows, -1, -1), Arrays.asList(row.xP, row.yP, row.xL, row.yL));

        controller.pause().stop().destroy();
        assertEquals(to, cell(desktop(startLauncher().get()), "Theme"));
        // The portrait coordinates must survive the landscape start unchanged, while xL and yL
        // become non-negative.
        RuntimeEnvironment.setQualifiers("+land");
        startLauncher(); // landscape places the item in a cell of its own
        row = AdItem.getItemByLabel("Theme", "Desktop").get(0);
        assertEquals(Arrays.asList(to / rows, to % rows, true), Arrays.asList(row.xP, row.yP, row.xL >= 0 && row.yL >= 0));
    }

    @Test
    public void aBuiltInShortcutIsRemovedAndAddedBack() {
        MainActivity home = startLauncher().get();
        DesktopView desktop = desktop(home);
        String remove = home.getString(R.string.desktop_remove), add = home.getString(R.string.desktop_add_shortcut);
        // Removing Theme clears its preference flag, its stored row and its view.
        menu(desktop, cell(desktop, "Theme"), remove);
        assertFalse(prefs().getBoolean("isThemesShortcutPresent", true));
        assertTrue(AdItem.getItemByLabel("Theme", "Desktop").isEmpty());
        assertFalse(labels(desktop.mViews).contains("Theme"));

        // Adding it back through the add-shortcut menu on an empty cell sets the flag again.
        menu(desktop, freeCell(desktop), add, "Theme");
        assertTrue(prefs().getBoolean("isThemesShortcutPresent", false));
        assertTrue(labels(desktop.mViews).contains("Theme"));

        // jobs.md (b)14: the Widgets shortcut clears its flag as well
        menu(desktop, freeCell(desktop), add, "Widgets");
        assertTrue(prefs().getBoolean("isWidgetShortcutPresent", false));
        menu(desktop, cell(desktop, "Widgets"), remove);
        assertFalse(prefs().getBoolean("isWidgetShortcutPresent", true));
        assertTrue(AdItem.getItemByLabel("Widgets", "Desktop").isEmpty());
    }

    @Test
    public void newShortcutsShowInCellsNoWidgetCoversUntilTheDesktopIsFull() {
        MainActivity home = launcherWithNotes();
        DesktopView desktop = desktop(home);
        // Counts the cells a new item can take: empty ones that no widget covers.
        int free = 0;
        for (int i = 0; i < desktop.mViews.size(); i++) {
            if ("AppEmpty".equals(desktop.mViews.get(i).type) && !covered(desktop, i)) free++;
        }
        // Fills every free cell with a folder; the first is named 'New folder' and later ones
        // carry their number, so the third is 'New folder (3)'. Each must land in an uncovered
        // cell.
        for (int n = 1; n <= free; n++) {
            menu(desktop, freeCell(desktop), home.getString(R.string.desktop_new_folder));
            String label = n == 1 ? "New folder" : "New folder (" + n + ")";
            assertFalse(label, covered(desktop, cell(desktop, label)));
        }
        // Row count before the refused add, to show the refusal stores nothing.
        int stored = AdItem.getAll("Desktop", "ASC").size();
        assertFalse(home.addShortcut(notes(false))); // the start menu's "Add to desktop"
        assertEquals(home.getString(R.string.shortcut_limit_reached), ShadowToast.getTextOfLatestToast());
        assertEquals(stored, AdItem.getAll("Desktop", "ASC").size());
        // a built-in shortcut that finds no cell is not marked present
        assertFalse(home.addShortcut(new DesktopItem("Widgets", "SystemIcon", "window_normal", "computer.widgets")));
        assertFalse(prefs().getBoolean("isWidgetShortcutPresent", false));
    }

    /**
     * Creates a folder on an empty cell through the long-press menu and checks it starts with the
     * plain folder icon; the tests that use it rely on its label being 'New folder'.
     */
    private static DesktopView newFolder(MainActivity home) {
        DesktopView desktop = desktop(home);
        menu(desktop, freeCell(desktop), home.getString(R.string.desktop_new_folder));
        assertEquals("folder", AdItem.getItemByLabel("New folder", "Desktop").get(0).resIdName);
        return desktop;
    }

    @Test
    public void aFolderTakesANewIcon() {
        MainActivity home = startLauncher().get();
        DesktopView desktop = newFolder(home);
        menu(desktop, cell(desktop, "New folder"), home.getString(R.string.desktop_change_icon));
        GridView icons = (GridView) shadowOf(dialog()).getView();
        // The change-icon dialog offers 6 icons; item 2 is stored as resource folder_blue with
        // folderIconIndex 2, in the stored row and in the live item alike.
        assertEquals(6, icons.getAdapter().getCount());
        icons.performItemClick(null, 2, 0);
        AdItem folder = AdItem.getItemByLabel("New folder", "Desktop").get(0);
        assertEquals(Arrays.asList("folder_blue", 2), Arrays.asList(folder.resIdName, folder.folderIconIndex));
        assertEquals("folder_blue", item(desktop, "New folder").resIdName);
    }

    @Test
    public void appsPickedForAFolderAreAddedOnceAndOpenFromIt() {
        MainActivity home = launcherWithNotes();
        DesktopView desktop = newFolder(home);
        menu(desktop, cell(desktop, "New folder"), home.getString(R.string.desktop_add_apps));
        IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        // Add apps opens the picker with request 43, passing the folder's name and isAddApps as
        // AppsListActivityTest uses them.
        assertEquals(Arrays.asList(43, "New folder", true),
                Arrays.asList(pick.requestCode, pick.intent.getStringExtra("folderName"), pick.intent.getBooleanExtra("isAddApps", false)));

        ArrayList<AppInfo> picked = new ArrayList<>();
        picked.add(new AppInfo("com.example.notes", "Notes", "com.example.notes.Main", "", true, false, ""));
        Intent result = new Intent().putExtra("folderName", "New folder").putParcelableArrayListExtra("selectedApps", picked);
        // The same result arrives twice and the handler skips an app the folder already holds, so
        // Notes is stored once.
        shadowOf(home).receiveResult(pick.intent, MainActivity.RESULT_OK, result);
        shadowOf(home).receiveResult(pick.intent, MainActivity.RESULT_OK, result); // the same app again: kept once
        assertEquals(Arrays.asList("Notes"), labels(BitmapUtils.getData("New folder", "ASC")));

        // A tap on the folder opens a dialog whose grid lists the folder's apps; clicking its
        // single entry launches Notes.
        tap(desktop, "New folder");
        GridView apps = (GridView) shadowOf(dialog()).getView();
        assertEquals(1, apps.getAdapter().getCount());
        apps.performItemClick(null, 0, 0);
        assertEquals("com.example.notes", launched(home));
    }

    @Test
    public void theLockedAppsFolderUnlocksAllAppsWithThePin() throws Exception {
        LauncherPrefs.setAppPin(app(), "1234");
        MainActivity home = launcherWithNotes();
        DesktopView desktop = desktop(home);
        // appList is filled after start, so the test polls until Notes appears before locking it.
        assertTrue(waitFor(() -> position(home, "com.example.notes") >= 0));
        int position = position(home, "com.example.notes");
        home.lockApp((AppInfo) home.appList.get(position), position);
        // lockApp does its work on another thread; the list size is polled, then a sleep and an
        // idle let its posted desktop refresh run.
        assertTrue(waitFor(() -> home.lockedApps.size() == 1));
        Thread.sleep(100); // lockApp's thread posts its desktop refresh right after
        idle(300);

        // Adds the built-in Locked Apps shortcut, whose dialog then lists the one locked app.
        menu(desktop, freeCell(desktop), home.getString(R.string.desktop_add_shortcut), "Locked Apps");
        tap(desktop, "Locked Apps");
        assertEquals(1, ((GridView) shadowOf(dialog()).getView()).getAdapter().getCount());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // unlock all apps
        idle(300);
        // Unlock-all asks for the pin first; after it the folder rows and lockedApps empty off the
        // main thread, hence the poll.
        assertEquals("Security pin required to unlock all locked apps", shadowOf(dialog()).getMessage());
        typePin("1234");
        assertTrue(waitFor(() -> BitmapUtils.getData("Locked Apps", "ASC").isEmpty() && home.lockedApps.isEmpty()));
    }

    /**
     * appList can hold entries other than AppInfo, so each is type-checked; returns -1 when no app
     * has the package.
     */
    private static int position(MainActivity home, String pkg) {
        for (int i = 0; i < home.appList.size(); i++) {
            if (home.appList.get(i) instanceof AppInfo && pkg.equals(((AppInfo) home.appList.get(i)).pkg)) return i;
        }
        return -1;
    }

    /**
     * Adds a widget by name through the widgets entry of the long-press menu on an empty cell.
     */
    private static void addWidget(MainActivity home, String name) {
        menu(desktop(home), freeCell(desktop(home)), home.getString(R.string.desktop_widgets), name);
    }

    @Test
    public void theBuiltInWidgetsShowTheirFigures() {
        // The battery broadcast is sticky, so a battery widget added later reads level 80 of 100
        // at once; with no status extra it reads as not charging.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // Storage of 1000 blocks with 250 available; the shadow's blocks are 4096 bytes, so the
        // widget shows 1,024,000 bytes free of 4,096,000.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 300, 250);
        // Cached weather the widget shows at start; the temperature 293.15 is expected as 20°C,
        // that is 293.15 minus 273.15.
        prefs().edit().putString("weather_location", "Lyon").putString("weather_temp", "293.15").putString("weather_condition", "Clear")
                .putString("weather_icon", "01d").putString("weather_date", "2026-12-17 05:00:00").commit();
        MainActivity home = startLauncher().get();
        DesktopView desktop = desktop(home);
        // the first start places the search, clock and weather widgets
        assertEquals(Arrays.asList(desktop, desktop, desktop), Arrays.asList(home.searchWidget.getParent(), home.clockWidget.getParent(), home.weatherWidget.getParent()));
        assertEquals(Arrays.asList("20\u00B0C", "Lyon", "Clear"), Arrays.asList(text(home.weatherWidget, R.id.tv_widget_temp),
                text(home.weatherWidget, R.id.tv_widget_location), text(home.weatherWidget, R.id.tv_widget_condition)));
        home.weatherWidget.findViewById(R.id.iv_widget_refresh).performClick();
        assertEquals(30, shadowOf(home).getLastRequestedPermission().requestCode); // location, then the weather
        ((EditText) home.searchWidget.findViewById(R.id.et_widget_search)).setText("rain in lyon");
        // The search button starts a web search with the typed text as its query.
        home.searchWidget.findViewById(R.id.iv_widget_search).performClick();
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(Arrays.asList(Intent.ACTION_WEB_SEARCH, "rain in lyon"), Arrays.asList(search.getAction(), search.getStringExtra(SearchManager.QUERY)));

        addWidget(home, "Battery");
        assertEquals("80% - Not charging", text(home.batteryWidget, R.id.tv_widget_value));
        // A new sticky broadcast with level 40 and charging status; after the idle the widget's
        // receiver has redrawn its text.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 40)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        idle(100);
        assertEquals("40% - Charging", text(home.batteryWidget, R.id.tv_widget_value));

        addWidget(home, "Storage");
        // The expected text is built from the available and total byte counts, formatted with the
        // same Formatter the locale uses.
        assertEquals(home.getString(R.string.desktop_free_of, Formatter.formatFileSize(home, 250L * 4096), Formatter.formatFileSize(home, 1000L * 4096)),
                text(home.storageWidget, R.id.tv_widget_value));

        addWidget(home, "RAM");
        // The memory figures are set before Booster is tapped, so the RAM widget's text after the
        // tap must come from these values.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4_000_000_000L;
        memory.availMem = 1_500_000_000L; // after the booster
        shadowOf(home.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        menu(desktop, freeCell(desktop), home.getString(R.string.desktop_add_shortcut), "Booster");
        tap(desktop, "Booster");
        assertEquals(home.getString(R.string.desktop_free_of, Formatter.formatFileSize(home, memory.availMem), Formatter.formatFileSize(home, memory.totalMem)),
                text(home.ramWidget, R.id.tv_widget_value));

        addWidget(home, "Clock"); // already there
        assertEquals(home.getString(R.string.desktop_widget_present), ShadowToast.getTextOfLatestToast());
        // Six stored widgets: search, clock and weather from the first start, then battery,
        // storage and RAM; the second clock was refused.
        assertEquals(6, BitmapUtils.getWidgetsData().size());
    }

    @Test
    public void theMusicWidgetAsksForStorageAndPlaysTheMusicFolder() throws Exception {
        MainActivity home = startLauncher().get();
        // The widget is added before the song exists, so it finds the file only when play is
        // pressed.
        addWidget(home, "Music");
        File song = new File(LauncherUtils.getMusicFolder(), "Blue Song.mp3");
        song.getParentFile().mkdirs();
        new FileOutputStream(song).close();
        // An empty file is enough: the media player shadow is given a 1000 ms duration and no
        // preparation delay for this path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));

        // The first press asks for storage access, request 38, and once granted shows the file
        // name without its extension; the second press starts playback.
        home.mMusicWidget.findViewById(R.id.iv_widget_music_play).performClick();
        assertEquals(38, grant(home));
        assertEquals("Blue Song", text(home.mMusicWidget, R.id.tv_widget_music_title));
        home.mMusicWidget.findViewById(R.id.iv_widget_music_play).performClick();
        // mediaPlayer is the widget's private player, read by reflection.
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(home.mMusicWidget, "mediaPlayer")).isPlaying());
    }

    @Test
    @Config(shadows = DesktopJobsTest.WidgetHostShadow.class)
    public void anAndroidWidgetIsPickedAndHostedAndACancelledPickFreesItsId() {
        MainActivity home = startLauncher().get();
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName("com.example.notes", "com.example.notes.NoteWidget");
        info.label = "Note";
        // Registers widget id 7 as bound to the Note provider and makes the host hand out 7 as its
        // next id.
        shadowOf(AppWidgetManager.getInstance(home)).addBoundWidget(7, info);
        AppWidgetHost host = ReflectionHelpers.getField(home, "mAppWidgetHost");
        shadowOf(host).setAppWidgetIdToAllocate(7);

        addWidget(home, home.getString(R.string.desktop_android_widgets));
        IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Arrays.asList(16, AppWidgetManager.ACTION_APPWIDGET_PICK, 7),
                Arrays.asList(pick.requestCode, pick.intent.getAction(), pick.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1)));
        // An OK result stores the widget as a system widget at index 3, after the three built-in
        // widgets of the first start, and the desktop's child 3 wraps its AppWidgetView.
        shadowOf(home).receiveResult(pick.intent, MainActivity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7));
        DesktopItem stored = BitmapUtils.getWidgetsData().get(3);
        assertEquals(Arrays.asList(7, true), Arrays.asList(stored.widgetId, stored.isSystemWidget));
        assertEquals(7, ((AppWidgetView) ((ViewGroup) desktop(home).getChildAt(3)).getChildAt(0)).getAppWidgetId()); // after the 3 built-in ones

        // A second pick, for id 8, is cancelled: the launcher must give id 8 back to the host and
        // store nothing, leaving 4 widgets.
        shadowOf(host).setAppWidgetIdToAllocate(8);
        addWidget(home, home.getString(R.string.desktop_android_widgets));
        pick = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).receiveResult(pick.intent, MainActivity.RESULT_CANCELED, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 8));
        assertEquals(Arrays.asList(8), WidgetHostShadow.deleted);
        assertEquals(4, BitmapUtils.getWidgetsData().size());
    }

    /** Robolectric's widget host keeps no record of the ids it frees; this one does. */
    @Implements(AppWidgetHost.class)
    public static class WidgetHostShadow extends ShadowAppWidgetHost {
        /**
         * Ids passed to deleteAppWidgetId, in call order; being static, it keeps its entries
         * across tests run in the same JVM.
         */
        static final List<Integer> deleted = new ArrayList<>();

        @Implementation
        protected void deleteAppWidgetId(int appWidgetId) {
            deleted.add(appWidgetId);
        }
    }

    @Test
    public void aNotificationBadgesTheAppsIconUntilTheAppIsOpened() throws Exception {
        // the launchers of earlier tests stay registered with the one LocalBroadcastManager: a fresh one
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        MainActivity home = launcherWithNotes();
        DesktopView desktop = desktop(home);
        home.addShortcut(notes(false));
        // A 'Msg' local broadcast carrying the Notes package badges its item; the count is polled
        // rather than read at once.
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("Msg").putExtra("id", "n1")
                .putExtra("package", "com.example.notes").putExtra("title", "Shopping").putExtra("text", "Milk"));
        assertTrue(waitFor(() -> item(desktop, "Notes").noti_count == 1));

        // Launching Notes from the desktop clears the badge in the live item and in the stored
        // row.
        tap(desktop, "Notes");
        assertEquals("com.example.notes", launched(home));
        assertEquals(Arrays.asList(0, 0), Arrays.asList(item(desktop, "Notes").noti_count, AdItem.getItemByLabel("Notes", "Desktop").get(0).noti_count));
    }

    @Test
    public void aGalleryPictureBecomesTheWallpaper() throws Exception {
        MainActivity home = startLauncher().get();
        // Gallery wallpaper asks for storage access, request 41, and once granted opens an
        // ACTION_PICK chooser with request 200.
        menu(desktop(home), freeCell(desktop(home)), home.getString(R.string.desktop_gallery_wallpaper));
        assertEquals(41, grant(home));
        IntentForResult gallery = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Arrays.asList(200, Intent.ACTION_PICK), Arrays.asList(gallery.requestCode, gallery.intent.getAction()));

        // A real 60x40 PNG, so the result handler reads an actual image file.
        File picture = new File(app().getCacheDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Cleared first, so the non-null check proves this result set the wallpaper.
        WallpaperManagerShadow.wallpaper = null;
        shadowOf(home).receiveResult(gallery.intent, MainActivity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertNotNull(WallpaperManagerShadow.wallpaper);
    }
}
