/*
 * Robolectric tests that drive the launcher from its splash screen through a first start, a
 * PIN-locked start and live package changes, checking desktop database rows, widget data,
 * preferences and views. Activities are built through Robolectric or the startLauncher helper. The
 * main looper is advanced with idle, or results are polled with waitFor, because desktop seeding
 * and app listing finish on later looper turns or on background work. The first test also starts a
 * second launcher over the same stored data to check that the defaults are written only once.
 */
package com.pc2021.launcher.activity;

import static com.pc2021.launcher.LauncherTestSupport.app;
import static com.pc2021.launcher.LauncherTestSupport.idle;
import static com.pc2021.launcher.LauncherTestSupport.installApp;
import static com.pc2021.launcher.LauncherTestSupport.startLauncher;
import static com.pc2021.launcher.LauncherTestSupport.uninstallApp;
import static com.pc2021.launcher.LauncherTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pc2021.launcher.model.AppInfo;
import com.pc2021.launcher.model.AppListItem;
import com.pc2021.launcher.util.LauncherPrefs;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import desktop.CustomViews.DesktopView;
import desktop.db.AdItem;
import desktop.model.DesktopItem;
import desktop.utils.BitmapUtils;

/** Issue 6: start the launcher (J0.1), unlock it with the PIN (J1.1), keep the app list current (J0.2). */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * Keeps the rows in the order the query returned them, so an equals assert on the result also
     * checks their order.
     */
    private static List<String> labels(List<AdItem> rows) {
        List<String> labels = new ArrayList<>();
        for (AdItem row : rows) {
            labels.add(row.label);
        }
        return labels;
    }

    /**
     * Despite the local name, this gathers package names, and it skips every appList entry that is
     * not an AppInfo.
     */
    private static List<String> startMenuPackages(MainActivity home) {
        List<String> labels = new ArrayList<>();
        for (AppListItem item : home.appList) {
            if (item instanceof AppInfo) {
                labels.add(((AppInfo) item).pkg);
            }
        }
        return labels;
    }

    /**
     * A dot counts as filled when its ImageView holds a drawable that is not a BitmapDrawable
     * without a bitmap, so an empty dot may be either no drawable or an empty BitmapDrawable.
     */
    private static boolean filled(MainActivity home, int id) {
        Drawable drawable = ((ImageView) home.findViewById(id)).getDrawable();
        return drawable != null && !(drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() == null);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void splashHandsOverAndTheFirstStartFillsTheDesktopOnce() throws Exception {
        installApp("com.example.mail", "Mail");
        installApp("com.example.notes", "Notes");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app(), SplashActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // After 3000 ms of looper time nothing has been started yet, and 600 ms later MainActivity
        // has been, so the hand-off delay lies between 3000 and 3600 ms.
        idle(3000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(600);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The intent the splash started is reused, so MainActivity receives exactly what the
        // splash handed it.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class, next).setup();
        idle(6000);
        List<String> defaults = Arrays.asList("User", "This PC", "Recycle Bin", "Theme", "WhatsApp", "YouTube", "Google");
        assertEquals(defaults, labels(AdItem.getAll("Desktop", "ASC")));
        List<Integer> widgets = new ArrayList<>();
        for (DesktopItem widget : BitmapUtils.getWidgetsData()) {
            widgets.add(widget.widgetId);
        }
        // The widget ids are compared as an ordered list, so a change in their stored order fails
        // here too.
        assertEquals(Arrays.asList(10006, 10001, 10004), widgets);
        // The fallback is true, so a missing key fails this assert just as an unset flag would.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("isAppLoadingFirstTime", true));
        List<String> drawn = new ArrayList<>();
        for (DesktopItem cell : ((DesktopView) first.get().findViewById(R.id.desktopView)).mViews) {
            // Empty cells are skipped, and every other cell must carry an icon, with its label as
            // the failure message; the drawn labels must equal the stored defaults in the same
            // order.
            if (!"AppEmpty".equals(cell.type)) {
                assertNotNull(cell.label, cell.icon);
                drawn.add(cell.label);
            }
        }
        assertEquals(defaults, drawn);
        // the lock is off by default: no lock screen
        assertEquals(0, ((ViewGroup) first.get().findViewById(R.id.ll_launcher_password)).getChildCount());
        assertEquals(View.VISIBLE, first.get().findViewById(R.id.rl_main_activity).getVisibility());
        // Polled, because the installed apps reach the start menu list after onCreate has
        // returned.
        assertTrue(waitFor(() -> startMenuPackages(first.get()).containsAll(Arrays.asList("com.example.mail", "com.example.notes"))));

        // Destroying the first instance and starting a fresh one over the same database checks
        // that a second start writes neither the seven defaults nor the three widgets again.
        first.pause().stop().destroy();
        startLauncher();
        assertEquals(defaults, labels(AdItem.getAll("Desktop", "ASC")));
        assertEquals(3, BitmapUtils.getWidgetsData().size());
    }

    @Test
    public void splashKeepsTheScreenOfARedeliveredIntent() {
        // The first intent carries only a theme package, while the redelivered one carries the
        // screen extra that must end up in the stored preference.
        Intent withTheme = new Intent(app(), SplashActivity.class).putExtra("pkgeName", "com.example.theme");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, withTheme).setup();
        splash.newIntent(new Intent(app(), SplashActivity.class).putExtra("screen", "lock_screen"));
        assertEquals("lock_screen", LauncherPrefs.getScreen(app()));
    }

    @Test
    public void thePinUnlocksTheLauncher() {
        // Both the lock flag and a PIN must be stored before the activity starts, so that it opens
        // on the password screen.
        LauncherPrefs.setLockLauncher(app(), true);
        LauncherPrefs.setAppPin(app(), "1234");
        MainActivity home = startLauncher().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_launcher_password).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rl_main_activity).getVisibility());
        int[] dots = {R.id.iv_pass_one, R.id.iv_pass_two, R.id.iv_pass_three, R.id.iv_pass_four};

        // Delete on an empty entry must leave the entry empty without failing.
        home.findViewById(R.id.iv_delete_text).performClick(); // nothing typed: stays empty
        for (int key : new int[]{R.id.iv_num_one, R.id.iv_num_two, R.id.iv_num_three}) {
            home.findViewById(key).performClick();
        }
        // After three digits the third dot is filled; delete removes only the last digit, so the
        // next two presses complete a four-digit entry.
        assertTrue(filled(home, dots[2]));
        home.findViewById(R.id.iv_delete_text).performClick();
        assertFalse(filled(home, dots[2]));
        home.findViewById(R.id.iv_num_five).performClick();
        home.findViewById(R.id.iv_num_six).performClick(); // 1256: wrong
        // A wrong four-digit entry starts the shake animation, empties all four dots and keeps the
        // home content hidden.
        assertNotNull(home.findViewById(R.id.shakelayout).getAnimation());
        for (int dot : dots) {
            assertFalse(filled(home, dot));
        }
        assertEquals(View.GONE, home.findViewById(R.id.rl_main_activity).getVisibility());

        for (int key : new int[]{R.id.iv_num_one, R.id.iv_num_two, R.id.iv_num_three, R.id.iv_num_four}) {
            home.findViewById(key).performClick();
        }
        // The correct PIN swaps the visibility of the two containers at the fourth digit, with no
        // confirm key.
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_main_activity).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_launcher_password).getVisibility());
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.ll_launcher_password)).getChildCount());
    }

    @Test
    public void installingAndRemovingAnAppUpdatesTheStartMenu() throws Exception {
        installApp("com.example.mail", "Mail");
        installApp("com.example.notes", "Notes");
        MainActivity home = startLauncher().get();
        // The current package list is the failure message, and the wait ends only once no load is
        // running and Notes is listed.
        assertTrue(startMenuPackages(home).toString(), waitFor(() -> !home.isThreadWorking && startMenuPackages(home).contains("com.example.notes")));

        installApp("com.example.zoom", "Zoom");
        // The package-added broadcast is sent by hand after the install, carrying a package: URI
        // for the new app.
        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.zoom")));
        assertTrue(startMenuPackages(home).toString(), waitFor(() -> startMenuPackages(home).contains("com.example.zoom")));

        uninstallApp("com.example.notes");
        // The removal broadcast is sent only once no load is running, so it starts a load of its
        // own.
        assertTrue(waitFor(() -> !home.isThreadWorking));
        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.notes")));
        assertTrue(waitFor(() -> !startMenuPackages(home).contains("com.example.notes")));
        // An exact list, so nothing else may be present and Mail must come before Zoom.
        assertEquals(Arrays.asList("com.example.mail", "com.example.zoom"), startMenuPackages(home));
    }
}
