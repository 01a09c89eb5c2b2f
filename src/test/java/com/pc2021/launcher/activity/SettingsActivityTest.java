/*
 * Robolectric tests open SettingsActivity the way the launcher does and hand its result back,
 * checking that each setting changes the launcher or the stored preferences. openFromLauncher
 * starts the launcher, clicks the action center's gear, checks that SettingsActivity was started
 * for request 13, and builds it from that same intent. leave clicks the back arrow and delivers
 * the result code and intent to the launcher through receiveResult. A test must call
 * openFromLauncher before leave or listsApp, because those read the main and request fields it
 * sets. The @After method resets a static flag on MainActivity so it cannot carry over to the next
 * test.
 */
package com.pc2021.launcher.activity;

import static com.pc2021.launcher.activity.DesktopTestSupport.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pc2021.launcher.LauncherTestSupport;
import com.pc2021.launcher.db.HiddenAppDao;
import com.pc2021.launcher.model.AppInfo;
import com.pc2021.launcher.model.AppListItem;
import com.pc2021.launcher.util.LauncherPrefs;
import com.pc2021.launcher.util.LauncherUtils;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import desktop.utils.BitmapUtils;

/**
 * Launcher settings (J12.x, J13.x): opened from the launcher for request 13, its result handed back to
 * the launcher. Native graphics, so installed apps keep their labels.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Set by openFromLauncher; read by leave and listsApp.
     */
    private MainActivity main;
    private ShadowActivity.IntentForResult request;

    @After
    public void clearStatic() {
        // Static state survives from one test to the next in the same run, so it is reset after
        // each.
        MainActivity.isReloadAppsAgain = false;
    }

    /** The action center's gear, as a person taps it. */
    private SettingsActivity openFromLauncher() {
        main = LauncherTestSupport.startLauncher().get();
        main.findViewById(R.id.iv_settings).performClick();
        request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(13, request.requestCode);
        // Built from the exact intent the launcher sent, so its extras match the real path.
        return Robolectric.buildActivity(SettingsActivity.class, request.intent).setup().get();
    }

    /** Leaves settings by its back arrow and hands the result to the launcher. */
    private void leave(SettingsActivity settings) {
        settings.findViewById(R.id.iv_back).performClick();
        assertTrue(settings.isFinishing());
        // Robolectric does not pass a finished activity's result back on its own; receiveResult
        // feeds it to the launcher's onActivityResult.
        shadowOf(main).receiveResult(request.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        // Gives the launcher a second of looper time to finish the work it starts on the result.
        LauncherTestSupport.idle(1000);
    }

    private boolean listsApp(String pkg) throws InterruptedException {
        // Polls up to 200 times, each with 100 ms of looper time and 20 ms of real sleep, skipping
        // section headers in appList. It returns true as soon as the package is listed, so a false
        // result always takes the full wait.
        for (int i = 0; i < 200; i++) {
            LauncherTestSupport.idle(100);
            for (AppListItem item : main.appList) {
                if (!item.isSection() && ((AppInfo) item).pkg.equals(pkg)) {
                    return true;
                }
            }
            Thread.sleep(20);
        }
        return false;
    }

    @Test
    public void changedSettingsAreAppliedByTheLauncher() throws Exception {
        LauncherTestSupport.installApp("com.example.mail", "Mail");
        LauncherTestSupport.installApp("com.example.secret", "Secret");
        // Stored as hidden, so before the change the launcher must not list it.
        new HiddenAppDao().save("Secret", "com.example.secret", true);
        SettingsActivity settings = openFromLauncher();
        assertFalse(listsApp("com.example.secret"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ib_people).getVisibility());

        ((CheckBox) settings.findViewById(R.id.cb_show_hidden_apps)).performClick();
        ((CheckBox) settings.findViewById(R.id.cb_contacts)).performClick();
        settings.findViewById(R.id.tv_date_format).performClick();
        shadowOf(dialog()).clickOnItem(5);
        settings.findViewById(R.id.tv_time_color).performClick();
        shadowOf(dialog()).clickOnItem(1);
        leave(settings);

        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        // INVISIBLE rather than GONE is what the launcher sets when contacts are switched off.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.ib_people).getVisibility());
        assertEquals("yyyy-MM-dd", ((TextClock) main.findViewById(R.id.date)).getFormat24Hour().toString());
        assertEquals(Color.WHITE, ((TextClock) main.findViewById(R.id.date)).getCurrentTextColor());
        assertTrue(listsApp("com.example.secret"));
        assertFalse(MainActivity.isReloadAppsAgain);
    }

    @Test
    public void fahrenheitShowsInTheWeatherWidgetAndTileOnReturn() {
        // The saved reading's temperature field is 283.15, which the launcher shows as 10°C.
        LauncherUtils.saveWeatherInfo(LauncherTestSupport.app(), "{\"name\":\"Oslo\",\"main\":{\"temp\":\"283.15\"},\"weather\":[{\"main\":\"Rain\",\"icon\":\"10d\"}]}");
        SettingsActivity settings = openFromLauncher();
        // Opening start builds the sectioned list whose position 1 holds the weather tile.
        main.findViewById(R.id.start).performClick();
        LauncherTestSupport.idle(500);
        RecyclerView glance = main.findViewById(R.id.rv_sectioned);
        assertEquals("10\u00B0C", DesktopTestSupport.text(main.weatherWidget, R.id.tv_widget_temp));
        assertEquals("10\u00B0C", DesktopTestSupport.text(glance.findViewHolderForAdapterPosition(1).itemView, R.id.tv_temp));

        ((CheckBox) settings.findViewById(R.id.cb_fahrenheit)).performClick();
        leave(settings);
        // The widget and the already-built tile both switch to 51°F on return, without reopening
        // start.
        assertEquals("51\u00B0F", DesktopTestSupport.text(main.weatherWidget, R.id.tv_widget_temp));
        assertEquals("51\u00B0F", DesktopTestSupport.text(glance.findViewHolderForAdapterPosition(1).itemView, R.id.tv_temp));
    }

    @Test
    public void navigationKeysChoiceRebuildsTheDesktop() {
        SettingsActivity settings = openFromLauncher();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) main.findViewById(R.id.desktopView).getLayoutParams();
        // Before the change, the desktop sits 40 dp below its top.
        assertEquals((int) LauncherUtils.convertDpToPixel(40, main), params.topMargin);
        assertFalse(BitmapUtils.getWidgetsData().isEmpty());
        settings.findViewById(R.id.tv_nav_keys).performClick();
        // Choice 1 asks for confirmation before anything is stored.
        shadowOf(dialog()).clickOnItem(1);
        AlertDialog confirm = dialog();
        assertEquals(settings.getString(R.string.do_you_want_to_enable_nav_keys), String.valueOf(shadowOf(confirm).getMessage()));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LauncherTestSupport.idle(0);
        assertEquals("Show Navigation Keys", LauncherPrefs.getNavKeysSelection(settings));
        // Confirming also empties the widget data BitmapUtils holds, so the desktop is built
        // again.
        assertTrue(BitmapUtils.getWidgetsData().isEmpty());
        leave(settings);

        assertEquals(0, params.topMargin);
        // Five seconds of looper time let the grid refresh finish and clear its flag.
        LauncherTestSupport.idle(5000);
        assertFalse(LauncherPrefs.getRefreshGrid(main));
    }

    @Test
    public void brightnessIsCalibratedOnlyWithTheBoxTicked() {
        Settings.System.putInt(LauncherTestSupport.app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 180);
        SettingsActivity settings = openFromLauncher();
        settings.findViewById(R.id.tv_calibrate_brightness).performClick();
        AlertDialog dialog = dialog();
        // Without the box ticked the confirmation is refused with a toast, the dialog stays open
        // and the maximum stays -1.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(settings.getString(R.string.brightness_alert_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(-1, LauncherPrefs.getMaxBrightness(settings));

        ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        // With the box ticked, the brightness set above, 180, becomes the maximum, and on return
        // the launcher's slider uses it as its range.
        assertEquals(180, LauncherPrefs.getMaxBrightness(settings));
        leave(settings);
        assertEquals(180, ((SeekBar) main.findViewById(R.id.sb_brightness)).getMax());
    }

    @Test
    public void rateAppRefusesNoStarsAndOpensTheStoreForFive() {
        SettingsActivity settings = openFromLauncher();
        settings.findViewById(R.id.tv_rate_app).performClick();
        AlertDialog dialog = dialog();
        // With no stars the dialog refuses and stays open; five stars thanks the user, closes the
        // dialog and opens the store page for this package.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Please rate 5 star.!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((RatingBar) dialog.findViewById(R.id.dialog_rating_rating_bar)).setRating(5f);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LauncherTestSupport.idle(0);
        assertEquals("Thank you for feedback.!", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals("http://play.google.com/store/apps/details?id=" + settings.getPackageName(), store.getDataString());
    }

    @Test
    public void defaultThemeHomeAppPinAndColoursEntries() {
        SettingsActivity settings = openFromLauncher();
        settings.findViewById(R.id.tv_default_launcher).performClick();
        Intent home = shadowOf(settings).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // Choosing a home app starts a home-category intent and leaves FakeLauncher disabled.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, settings.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(settings, FakeLauncher.class)));

        LauncherPrefs.setAppPin(settings, "1234");
        settings.findViewById(R.id.tv_change_pin).performClick();
        // With a PIN set, the change entry opens a screen chosen by the change_pin extra.
        assertEquals("change_pin", shadowOf(settings).getNextStartedActivity().getStringExtra("screen"));

        settings.findViewById(R.id.tv_colors).performClick();
        ShadowActivity.IntentForResult colors = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(ColorsActivity.class.getName(), colors.intent.getComponent().getClassName());

        settings.findViewById(R.id.tv_desktop_text_color).performClick();
        shadowOf(dialog()).clickOnItem(0);
        // Text colour choice 0 is stored as black under desktopAppColor.
        assertEquals(Color.BLACK, PreferenceManager.getDefaultSharedPreferences(settings).getInt("desktopAppColor", 0));

        settings.findViewById(R.id.tv_default_theme).performClick();
        assertTrue(settings.isFinishing());
        Intent result = shadowOf(settings).getResultIntent();
        assertTrue(result.getBooleanExtra("isApplyDefaultTheme", false));
        // The desktop colour changed earlier in this test is why the result also reports a text
        // colour change.
        assertTrue(result.getBooleanExtra("isDesktopTextColorChanged", false));
    }
}
