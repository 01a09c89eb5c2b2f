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

import android.app.ActivityManager;
import android.app.SearchManager;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.ViewGroup;
import android.widget.TextView;
import android.content.Intent;
import android.view.MotionEvent;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetHost;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Arrays;

import desktop.CustomViews.AppWidgetView;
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
        tap(desktop, "WhatsApp"); // not installed
        assertNull(shadow.getNextStartedActivity());
        assertEquals(home.getString(R.string.app_error_msg), shadowOf(dialog()).getMessage());
        dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); // remove the dead shortcut
        idle(300);
        assertTrue(AdItem.getItemByLabel("WhatsApp", "Desktop").isEmpty());
        assertEquals(-1, labels(desktop).indexOf("WhatsApp"));
        tap(desktop, "Theme");
        ShadowActivity.IntentForResult themes = shadow.getNextStartedActivityForResult();
        assertEquals(20, themes.requestCode);
        assertEquals(ThemesActivity.class.getName(), themes.intent.getComponent().getClassName());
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
        int rows = ReflectionHelpers.getField(desktop, "rows");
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

    private static void addWidget(MainActivity home, String name) {
        DesktopView desktop = desktop(home);
        longPress(desktop, freeCell(desktop));
        choose(home.getString(R.string.desktop_widgets));
        choose(name);
    }

    private static String text(android.view.View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void theBuiltInWidgetsShowTheirFigures() {
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 300, 250);
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("weather_location", "Lyon").putString("weather_temp", "293.15")
                .putString("weather_condition", "Clear").putString("weather_icon", "01d").putString("weather_date", "2026-12-17 05:00:00").commit();
        MainActivity home = startLauncher().get();
        DesktopView desktop = desktop(home);
        // the first start places the search, clock and weather widgets
        assertEquals(Arrays.asList(desktop, desktop, desktop), Arrays.asList(home.searchWidget.getParent(), home.clockWidget.getParent(), home.weatherWidget.getParent()));
        assertEquals(Arrays.asList("20\u00B0C", "Lyon", "Clear"), Arrays.asList(text(home.weatherWidget, R.id.tv_widget_temp),
                text(home.weatherWidget, R.id.tv_widget_location), text(home.weatherWidget, R.id.tv_widget_condition)));
        home.weatherWidget.findViewById(R.id.iv_widget_refresh).performClick();
        assertEquals(30, shadowOf(home).getLastRequestedPermission().requestCode); // location, then the weather
        ((EditText) home.searchWidget.findViewById(R.id.et_widget_search)).setText("rain in lyon");
        home.searchWidget.findViewById(R.id.iv_widget_search).performClick();
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(Arrays.asList(Intent.ACTION_WEB_SEARCH, "rain in lyon"), Arrays.asList(search.getAction(), search.getStringExtra(SearchManager.QUERY)));

        addWidget(home, "Battery");
        assertEquals("80% - Not charging", text(home.batteryWidget, R.id.tv_widget_value));
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 40)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        idle(100);
        assertEquals("40% - Charging", text(home.batteryWidget, R.id.tv_widget_value));

        addWidget(home, "Storage");
        assertEquals(home.getString(R.string.desktop_free_of, Formatter.formatFileSize(home, 250L * 4096), Formatter.formatFileSize(home, 1000L * 4096)),
                text(home.storageWidget, R.id.tv_widget_value));

        addWidget(home, "RAM");
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4_000_000_000L;
        memory.availMem = 1_500_000_000L;
        shadowOf((ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        longPress(desktop, freeCell(desktop));
        choose(home.getString(R.string.desktop_add_shortcut));
        choose("Booster");
        tap(desktop, "Booster");
        assertEquals(home.getString(R.string.desktop_free_of, Formatter.formatFileSize(home, memory.availMem), Formatter.formatFileSize(home, memory.totalMem)),
                text(home.ramWidget, R.id.tv_widget_value));

        addWidget(home, "Clock"); // already there
        assertEquals(home.getString(R.string.desktop_widget_present), ShadowToast.getTextOfLatestToast());
        assertEquals(6, BitmapUtils.getWidgetsData().size());
    }

    @Test
    public void theMusicWidgetAsksForStorageAndPlaysTheMusicFolder() throws Exception {
        MainActivity home = startLauncher().get();
        addWidget(home, "Music");
        home.mMusicWidget.findViewById(R.id.iv_widget_music_play).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(38, asked.requestCode);

        File song = new File(LauncherUtils.getMusicFolder(), "Blue Song.mp3");
        song.getParentFile().mkdirs();
        new FileOutputStream(song).close();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(app()).grantPermissions(asked.requestedPermissions);
        home.onRequestPermissionsResult(38, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("Blue Song", text(home.mMusicWidget, R.id.tv_widget_music_title));
        home.mMusicWidget.findViewById(R.id.iv_widget_music_play).performClick();
        MediaPlayer player = ReflectionHelpers.getField(home.mMusicWidget, "mediaPlayer");
        assertTrue(player.isPlaying());
    }

    @Test
    @Config(shadows = DesktopJobsTest.WidgetHostShadow.class)
    public void anAndroidWidgetIsPickedAndHostedAndACancelledPickFreesItsId() {
        MainActivity home = startLauncher().get();
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName("com.example.notes", "com.example.notes.NoteWidget");
        info.label = "Note";
        shadowOf(AppWidgetManager.getInstance(home)).addBoundWidget(7, info);
        AppWidgetHost host = ReflectionHelpers.getField(home, "mAppWidgetHost");
        shadowOf(host).setAppWidgetIdToAllocate(7);

        addWidget(home, home.getString(R.string.desktop_android_widgets));
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Arrays.asList(16, AppWidgetManager.ACTION_APPWIDGET_PICK, 7),
                Arrays.asList(pick.requestCode, pick.intent.getAction(), pick.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1)));
        shadowOf(home).receiveResult(pick.intent, MainActivity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7));
        idle(300);
        DesktopItem stored = BitmapUtils.getWidgetsData().get(3);
        assertEquals(Arrays.asList(7, true), Arrays.asList(stored.widgetId, stored.isSystemWidget));
        AppWidgetView hosted = null;
        for (int i = 0; i < desktop(home).getChildCount(); i++) {
            android.view.View child = desktop(home).getChildAt(i);
            if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 0 && ((ViewGroup) child).getChildAt(0) instanceof AppWidgetView) {
                hosted = (AppWidgetView) ((ViewGroup) child).getChildAt(0);
            }
        }
        assertEquals(7, hosted.getAppWidgetId());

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
        installApp("com.example.notes", "Notes");
        MainActivity home = startLauncher().get();
        DesktopView desktop = desktop(home);
        home.addShortcut(notes(false));
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("Msg").putExtra("id", "n1")
                .putExtra("package", "com.example.notes").putExtra("title", "Shopping").putExtra("text", "Milk"));
        assertTrue(waitFor(() -> item(desktop, "Notes").noti_count == 1));
        assertEquals(1, AdItem.getItemByLabel("Notes", "Desktop").get(0).noti_count);

        tap(desktop, "Notes");
        assertEquals("com.example.notes", shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
        assertEquals(Arrays.asList(0, 0), Arrays.asList(item(desktop, "Notes").noti_count, AdItem.getItemByLabel("Notes", "Desktop").get(0).noti_count));
    }

    @Test
    public void aGalleryPictureBecomesTheWallpaper() throws Exception {
        MainActivity home = startLauncher().get();
        DesktopView desktop = desktop(home);
        longPress(desktop, freeCell(desktop));
        choose(home.getString(R.string.desktop_gallery_wallpaper));
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(41, asked.requestCode);
        shadowOf(app()).grantPermissions(asked.requestedPermissions);
        home.onRequestPermissionsResult(41, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult gallery = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Arrays.asList(200, Intent.ACTION_PICK), Arrays.asList(gallery.requestCode, gallery.intent.getAction()));

        File picture = new File(app().getCacheDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        WallpaperManagerShadow.wallpaper = null;
        shadowOf(home).receiveResult(gallery.intent, MainActivity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(WallpaperManagerShadow.wallpaper != null);
    }

    private static int position(MainActivity home, String pkg) {
        for (int i = 0; i < home.appList.size(); i++) {
            if (home.appList.get(i) instanceof AppInfo && pkg.equals(((AppInfo) home.appList.get(i)).pkg)) return i;
        }
        return -1;
    }

    private static List<String> labels(DesktopView desktop) {
        List<String> labels = new ArrayList<>();
        for (DesktopItem item : desktop.mViews) {
            if (!"AppEmpty".equals(item.type)) labels.add(item.label);
        }
        return labels;
    }

    private static List<String> labels(List<DesktopItem> items) {
        List<String> labels = new ArrayList<>();
        for (DesktopItem item : items) labels.add(item.label);
        return labels;
    }
}
