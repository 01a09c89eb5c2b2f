/*
 * Robolectric tests of theme handling. A theme package installed through PanelsTestSupport is
 * handed to the running launcher by SplashActivity, and the tests check what the launcher takes
 * from it: the stored package name, the ThemeInfo rows, colours, icon mask and wallpaper, plus the
 * ThemesActivity screens. applyThemeFromSplash starts the launcher, keeps its controller in the
 * launcher field and delivers the splash's intent to it through newIntent, so the theme checks
 * must run after it. Dialogs are found by how their message begins, searched across every shown
 * dialog, because several can be open at once.
 */
package com.pc2021.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextClock;

import com.pc2021.launcher.LauncherTestSupport;
import com.pc2021.launcher.WallpaperManagerShadow;
import com.pc2021.launcher.db.ThemeInfo;
import com.pc2021.launcher.db.ThemeInfoDao;
import com.pc2021.launcher.model.AppAttributes;
import com.pc2021.launcher.model.AppInfo;
import com.pc2021.launcher.util.LauncherPrefs;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Phaser;
import java.util.concurrent.TimeUnit;

import desktop.db.AdItem;

/**
 * Themes (J15.x). The theme package is src/test/theme, built by aapt.sh into target/theme.ap_: Robolectric's
 * package manager hands its resources to the launcher. Native graphics, so installed apps keep their labels.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ThemesActivityTest {

    /**
     * Package name of the test theme, shared with PanelsTestSupport so that installing and
     * asserting use the same value.
     */
    private static final String THEME = PanelsTestSupport.THEME;

    /**
     * Controller of the launcher started by applyThemeFromSplash, kept so that the splash's intent
     * can be delivered with newIntent.
     */
    private ActivityController<MainActivity> launcher;

    /** Installs the theme package with its resources, and two apps. */
    private static void installTheme() {
        // The theme gives Mail an icon but not Alpha, so themeRows lists only Mail and the PC
        // entry.
        LauncherTestSupport.installApp("com.example.mail", "Mail");
        LauncherTestSupport.installApp("com.example.alpha", "Alpha");
        PanelsTestSupport.installTheme();
    }

    /** The theme app opens the launcher's splash (its package is the referrer); the splash hands it to the running launcher. */
    private MainActivity applyThemeFromSplash() {
        launcher = LauncherTestSupport.startLauncher();
        Intent fromTheme = new Intent(LauncherTestSupport.app(), SplashActivity.class)
                .putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://" + THEME));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, fromTheme).setup().get();
        // 4000 ms of idle lets the splash's delayed work start the launcher intent, which is read
        // just below.
        LauncherTestSupport.idle(4000);
        Intent toLauncher = shadowOf(splash).getNextStartedActivity();
        assertEquals(THEME, toLauncher.getStringExtra("pkgeName"));
        launcher.newIntent(toLauncher);
        // Applying the theme runs asynchronously, and 3000 ms of idle lets it finish before the
        // test reads state.
        LauncherTestSupport.idle(3000);
        return launcher.get();
    }

    /**
     * Returns the first showing AlertDialog whose message starts with the given text, or null if
     * none does. String.valueOf turns a missing message into "null" instead of throwing.
     */
    private static AlertDialog dialogSaying(String start) {
        for (Dialog dialog : ShadowAlertDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && String.valueOf(shadowOf((AlertDialog) dialog).getMessage()).startsWith(start)) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    /**
     * Each stored theme icon as pkgName=iconName, in the order the DAO returns them.
     */
    private static List<String> themeRows() {
        List<String> rows = new ArrayList<>();
        for (ThemeInfo info : new ThemeInfoDao().getAll()) {
            rows.add(info.pkgName + "=" + info.iconName);
        }
        return rows;
    }

    @Test
    public void themePackageFromTheSplashIsApplied() throws Exception {
        installTheme();
        MainActivity main = applyThemeFromSplash();

        assertEquals(THEME, LauncherPrefs.getPkgName(main));
        assertEquals(List.of("com.example.mail=mail_icon", "computer.this.pc=pc_icon"), themeRows());
        // Both colours come from the theme package's resources, not from the launcher's own.
        assertEquals(0xFF336699, ((ColorDrawable) main.findViewById(R.id.bottom_layer).getBackground()).getColor());
        assertEquals(0xFFCC0000, ((TextClock) main.findViewById(R.id.date)).getCurrentTextColor());
        // The launcher params of the appfilter give the desktop icons their mask and front panel.
        assertTrue(LauncherPrefs.getLauncherParamsJson(main).contains("\"icon_mask\":\"mask\""));
        assertNotNull(ReflectionHelpers.getField(main.desktopView, "icon_mask"));
        assertNotNull(ReflectionHelpers.getField(main.desktopView, "front_panel"));

        // The theme's wallpaper and its blur are asked for first.
        AlertDialog wallpaper = dialogSaying("Do you want to set this theme's wallpaper?");
        wallpaper.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(LauncherTestSupport.waitFor(() -> WallpaperManagerShadow.wallpaper != null));

        // The blur question follows the wallpaper one. Confirming it first requests a permission,
        // so blur stays off until DesktopTestSupport.grant answers request 44.
        AlertDialog blur = dialogSaying("This theme uses a blurred wallpaper");
        blur.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LauncherTestSupport.idle(0);
        assertFalse(LauncherPrefs.getBlurEnabled(main));
        assertEquals(44, DesktopTestSupport.grant(main));
        assertTrue(LauncherPrefs.getBlurEnabled(main));

        // An app whose themed icon is the theme's first row gets it in a folder too (jobs.md (b)15).
        AppInfo mail = new AppInfo();
        mail.label = "Mail";
        mail.pkg = "com.example.mail";
        mail.activityInfoName = "com.example.mail.Main";
        ArrayList<AppInfo> selected = new ArrayList<>(List.of(mail));
        // A folder result is fed in directly with request code 43, naming the folder Work and
        // selecting Mail. The stored AdItem must carry Mail's themed icon name and the theme
        // package.
        main.onActivityResult(43, Activity.RESULT_OK, new Intent().putExtra("folderName", "Work").putParcelableArrayListExtra("selectedApps", selected));
        AdItem stored = AdItem.getItemByLabel("Mail", "Work").get(0);
        assertEquals("mail_icon", stored.themeResIdName);
        assertEquals(THEME, stored.themePackage);
    }

    @Test
    public void themeWallpaperIsSetWhenTheUiThreadRecyclesTheOldOneMeanwhile() throws Exception {
        installTheme();
        MainActivity main = applyThemeFromSplash();
        // Clearing the captured wallpaper and creating a two-party Phaser lets the test hold the
        // worker inside setBitmap.
        WallpaperManagerShadow.wallpaper = null;
        Phaser hold = WallpaperManagerShadow.hold = new Phaser(2);
        // what the wallpaper dialog's Yes calls, with the theme's wallpaper
        main.setWallpaper(main.resources.getIdentifier("wallpaper3", "drawable", THEME));
        // the worker holds its new bitmap at setBitmap while the UI thread runs what it was handed
        hold.awaitAdvanceInterruptibly(hold.arrive(), 10, TimeUnit.SECONDS);
        // idle(0) runs the UI thread's queued work, which recycles the old wallpaper while the
        // worker is still held; the second arrive then releases the worker, and the new wallpaper
        // must still be set.
        LauncherTestSupport.idle(0);
        hold.arrive();
        assertTrue(LauncherTestSupport.waitFor(() -> WallpaperManagerShadow.wallpaper != null));
    }

    @Test
    public void themesScreenShowsTheThemeIconsAndRestoresTheDefault() {
        installTheme();
        MainActivity main = applyThemeFromSplash();
        // Clicking the Theme system icon on the desktop starts ThemesActivity for result with code
        // 20, and the test builds that activity from the same intent.
        main.onItemClickListener(new AppAttributes("Theme", "SystemIcon", ""), "desktop");
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(20, request.requestCode);
        ThemesActivity themes = Robolectric.buildActivity(ThemesActivity.class, request.intent).setup().get();
        assertEquals(View.VISIBLE, themes.findViewById(R.id.ll_themes).getVisibility());
        assertEquals(View.GONE, themes.findViewById(R.id.ll_lock_screen).getVisibility());
        GridView icons = themes.findViewById(R.id.gv_theme_icons);
        // The two grid entries match the two ThemeInfo rows stored from the theme.
        assertEquals(2, icons.getAdapter().getCount());
        assertEquals(View.GONE, themes.findViewById(R.id.tv_no_theme).getVisibility());

        themes.findViewById(R.id.tv_default_theme).performClick();
        assertTrue(themes.isFinishing());
        // The result of the themes screen is fed back by hand. Restoring the default clears the
        // stored package and rows and turns the clock text black again.
        shadowOf(main).receiveResult(request.intent, shadowOf(themes).getResultCode(), shadowOf(themes).getResultIntent());
        assertNull(LauncherPrefs.getPkgName(main));
        assertTrue(themeRows().isEmpty());
        assertEquals(Color.BLACK, ((TextClock) main.findViewById(R.id.date)).getCurrentTextColor());
    }

    @Test
    public void lockScreenTabLocksTheLauncherOnlyWithAPin() {
        MainActivity main = LauncherTestSupport.startLauncher().get();
        // A push message asked for the lock-screen screen; the launcher opens it when it comes to the front.
        LauncherPrefs.setScreen(main, "lock_screen");
        // An empty intent is enough here: the stored screen preference decides that ThemesActivity
        // opens, on its lock-screen tab.
        main.onNewIntent(new Intent());
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ThemesActivity.class.getName(), opened.getComponent().getClassName());
        ThemesActivity themes = Robolectric.buildActivity(ThemesActivity.class, opened).setup().get();
        assertEquals(View.VISIBLE, themes.findViewById(R.id.ll_lock_screen).getVisibility());
        assertEquals(View.GONE, themes.findViewById(R.id.ll_themes).getVisibility());

        CheckBox lock = themes.findViewById(R.id.cb_lock_launcher);
        // Without a PIN the box does not stay checked, the lock preference stays false, and the
        // set_pin screen is opened instead.
        lock.performClick();
        assertFalse(lock.isChecked());
        assertFalse(LauncherPrefs.getLockLauncher(themes));
        assertEquals("set_pin", shadowOf(themes).getNextStartedActivity().getStringExtra("screen"));

        // With a PIN stored, the same click checks the box and turns the preference on, and the
        // PIN link now opens change_pin instead of set_pin.
        LauncherPrefs.setAppPin(themes, "1357");
        lock.performClick();
        assertTrue(LauncherPrefs.getLockLauncher(themes));
        themes.findViewById(R.id.tv_set_pin).performClick();
        assertEquals("change_pin", shadowOf(themes).getNextStartedActivity().getStringExtra("screen"));

        // Switching to the more-apps tab hides the lock-screen panel and shows the more-apps text.
        themes.findViewById(R.id.tv_tab_more_apps).performClick();
        assertEquals(View.VISIBLE, themes.findViewById(R.id.tv_more_apps).getVisibility());
        assertEquals(View.GONE, themes.findViewById(R.id.ll_lock_screen).getVisibility());
    }
}
