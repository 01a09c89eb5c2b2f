/*
 * Exercises the action center the way a user would. Each test sets device state through
 * Robolectric shadows and settings, starts the launcher via PanelsTestSupport, taps views by id,
 * and asserts the icons, texts and started intents that result. Tile icons are checked as drawable
 * ids read from the views, and started screens are taken from the shadow activity one at a time,
 * so the order of taps and reads matters. Results from settings screens are fed back with
 * receiveResult to check that tiles refresh once the user returns.
 */
package com.pc2021.launcher.activity;

import static com.pc2021.launcher.LauncherTestSupport.app;
import static com.pc2021.launcher.LauncherTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.database.DataSetObserver;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pc2021.launcher.LauncherTestSupport;
import com.pc2021.launcher.background.BackgroundSelection;
import com.pc2021.launcher.services.NotificationService;
import com.pc2021.launcher.util.LauncherPrefs;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiManager;

/** Action center (J5.1-J5.14) and the taskbar volume icon, from the taskbar buttons through MainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ActionCenterJobsTest {

    /** Robolectric's WifiManager with the hotspot state, which its own shadow lacks. */
    @Implements(WifiManager.class)
    public static class HotspotShadow extends ShadowWifiManager {
        /**
         * Static so the test sets it directly and the shadow instance reads it at each query.
         */
        static boolean on;

        @Implementation
        protected boolean isWifiApEnabled() {
            return on;
        }
    }

    /**
     * The launcher under test, assigned by start() in each test.
     */
    private MainActivity main;

    private void start() {
        main = PanelsTestSupport.start();
    }

    /**
     * Clicks the view, then runs main-looper work that is already due, so updates posted by the
     * click are visible to the next assertion; longer animations need an explicit idle.
     */
    private void tap(int id) {
        main.findViewById(id).performClick();
        idle(0);
    }

    /**
     * The drawable resource id that PanelsTestSupport reports for the view, compared against
     * R.drawable values.
     */
    private int icon(int id) {
        return PanelsTestSupport.icon(main.findViewById(id));
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return main.findViewById(id).getVisibility();
    }

    /**
     * Takes the next recorded started intent and returns its action. Each call consumes one
     * intent, so calls must follow the order in which the screens were started.
     */
    private String nextStarted() {
        return shadowOf(main).getNextStartedActivity().getAction();
    }

    @Test
    public void actionCenterOpensWithTheDeviceStateAndCloses() {
        // Settings are written before start so the launcher reads them while building its panels;
        // the empty listener list means no notification access.
        ContentResolver resolver = app().getContentResolver();
        Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 1);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
        Settings.Secure.putString(resolver, "enabled_notification_listeners", "");
        start();
        // Location and ringer are changed after start but before the panel opens, so the tiles
        // show state read when the panel opens.
        shadowOf(main.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        main.getSystemService(AudioManager.class).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        tap(R.id.iv_action_center);
        assertEquals(View.VISIBLE, visibility(R.id.ll_action_center));
        assertEquals(R.drawable.rorate_white, icon(R.id.tv_rotate));
        assertEquals(R.drawable.location_white, icon(R.id.tv_location));
        assertEquals(R.drawable.bluetooth_black, icon(R.id.tv_bluetooth));
        assertEquals("Auto", text(R.id.tv_brightness));
        assertEquals("Vibrate", text(R.id.tv_sound));
        tap(R.id.iv_action_center);
        // The panel closes with a delay, so 300 ms of looper time pass before GONE is checked.
        idle(300);
        assertEquals(View.GONE, visibility(R.id.ll_action_center));

        // Another open panel is closed instead of opening the action center.
        tap(R.id.ib_cortana);
        tap(R.id.iv_action_center);
        idle(300);
        assertEquals(View.GONE, visibility(R.id.ll_action_center));
        assertFalse(((net.cachapa.expandablelayout.ExpandableLayout) main.findViewById(R.id.expandable_layout_cortana)).isExpanded());

        // Without notification access the action center offers the listener settings.
        tap(R.id.iv_action_center);
        // Shown because the listener setting written above is empty.
        assertEquals(View.VISIBLE, visibility(R.id.tv_enable_noti));
        tap(R.id.tv_enable_noti);
        idle(300);
        // The settings screen opens and the action center closes in the same step.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", nextStarted());
        assertEquals(View.GONE, visibility(R.id.ll_action_center));
    }

    @Test
    public void wifiBluetoothAndAirplaneTilesFollowTheDevice() {
        start();
        tap(R.id.iv_action_center);
        WifiManager wifi = app().getSystemService(WifiManager.class);
        // The tile refreshes from the network-state broadcast, which is sent after Wi-Fi is
        // enabled.
        wifi.setWifiEnabled(true);
        app().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        idle(0);
        assertEquals(R.drawable.wifi_white, icon(R.id.tv_wifi));
        tap(R.id.tv_wifi);
        // The Wi-Fi tile opens the system Wi-Fi panel instead of toggling the radio.
        assertEquals(Settings.Panel.ACTION_WIFI, nextStarted());

        tap(R.id.tv_bluetooth);
        // Bluetooth, unlike Wi-Fi, is toggled by the tile itself; its icon changes only after the
        // state broadcast.
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        idle(0);
        assertEquals(R.drawable.bluetooth_white, icon(R.id.tv_bluetooth));

        // The airplane tile opens the connectivity panel; its icon follows the mode only once the
        // airplane broadcast arrives.
        tap(R.id.tv_airplane);
        assertEquals(Settings.Panel.ACTION_INTERNET_CONNECTIVITY, nextStarted());
        ShadowSettings.setAirplaneMode(true);
        app().sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        idle(0);
        assertEquals(R.drawable.airplane_white, icon(R.id.tv_airplane));
    }

    @Test
    public void torchAsksForTheCameraThenTurnsOnAndOff() {
        start();
        tap(R.id.iv_action_center);
        tap(R.id.tv_flash);
        // The first tap only asks for the camera permission and leaves the torch off.
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(R.drawable.flash_black, icon(R.id.tv_flash));
        // Granting through DesktopTestSupport must report 29, and the torch then turns on without
        // another tap.
        assertEquals(29, DesktopTestSupport.grant(main));
        assertEquals(R.drawable.flash_white, icon(R.id.tv_flash));
        tap(R.id.tv_flash);
        assertEquals(R.drawable.flash_black, icon(R.id.tv_flash));
    }

    @Test
    @Config(shadows = HotspotShadow.class)
    public void themedDataAndHotspotTilesAndSideButtons() {
        PanelsTestSupport.Theme theme = PanelsTestSupport.installTheme();
        LauncherPrefs.setPkgName(app(), PanelsTestSupport.THEME);
        // Pairs of a drawable and a resource name set up in the theme package: data on and off,
        // hotspot on and off, and the power, remove-ads and settings buttons.
        theme.rows(theme.pc, "launcher_control_data", theme.mail, "launcher_control_n_data",
                theme.front, "launcher_control_hotspot", theme.mask, "launcher_control_n_hotspot", theme.pc, "computer.taskbar.power_white",
                theme.mail, "computer.taskbar.remove_ads_white", theme.front, "computer.taskbar.settings_bottom_white");
        start();
        TelephonyManager phone = main.getSystemService(TelephonyManager.class);
        // A ready SIM with data enabled, plus the hotspot flag turned on, make both tiles open
        // with their on icons.
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(phone).setDataEnabled(true);
        HotspotShadow.on = true;
        tap(R.id.iv_action_center);
        // jobs.md (b)1: each side button gets its own themed icon.
        assertEquals(theme.pc, icon(R.id.iv_power));
        assertEquals(theme.mail, icon(R.id.iv_remove_ads));
        assertEquals(theme.front, icon(R.id.iv_settings));
        // jobs.md (b)2: X is the "on" icon, n_X the "off" one.
        assertEquals(theme.pc, icon(R.id.tv_data));
        assertEquals(theme.front, icon(R.id.tv_hotspot));

        tap(R.id.tv_data);
        assertEquals(Settings.Panel.ACTION_INTERNET_CONNECTIVITY, nextStarted());
        tap(R.id.tv_hotspot);
        // The hotspot tile starts the system tether screen for a result, with request code 36.
        IntentForResult tether = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(36, tether.requestCode);
        assertEquals("com.android.settings.TetherSettings", tether.intent.getComponent().getClassName());
        // The state changes while that screen is open; the result handler must re-read it, which
        // the off icons show after the 1 s idle.
        shadowOf(phone).setDataEnabled(false);
        HotspotShadow.on = false;
        shadowOf(main).receiveResult(tether.intent, 0, null);
        idle(1000);
        assertEquals(theme.mail, icon(R.id.tv_data));
        assertEquals(theme.mask, icon(R.id.tv_hotspot));
    }

    @Test
    public void autoRotateAsksToWriteSettingsThenToggles() {
        start();
        // Without permission to write system settings, the rotation tap asks for that permission
        // with request code 32 instead of toggling.
        PanelsTestSupport.allowWriteSettings(false);
        tap(R.id.iv_action_center);
        tap(R.id.tv_rotate);
        IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.intent.getAction());
        assertEquals(32, asked.requestCode);
        PanelsTestSupport.allowWriteSettings(true);
        // Returning with the permission granted completes the pending toggle, so rotation turns on
        // without another tap.
        shadowOf(main).receiveResult(asked.intent, 0, null);
        assertEquals(1, Settings.System.getInt(main.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));
        assertEquals(R.drawable.rorate_white, icon(R.id.tv_rotate));
        tap(R.id.tv_rotate);
        // With the permission held, a tap writes the flipped value at once.
        assertEquals(0, Settings.System.getInt(main.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));
        assertEquals(R.drawable.rotate_black, icon(R.id.tv_rotate));
    }

    @Test
    public void soundTileAsksForDoNotDisturbAccessThenCyclesTheRingerMode() {
        start();
        tap(R.id.iv_action_center);
        assertEquals("Sound", text(R.id.tv_sound));
        tap(R.id.tv_sound);
        // Without Do Not Disturb access, the first tap only opens the policy access settings.
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, nextStarted());
        shadowOf(app().getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
        AudioManager audio = main.getSystemService(AudioManager.class);
        // With access, each tap moves one step: Sound to Vibrate, Vibrate to Silent, and Silent
        // back to Sound.
        tap(R.id.tv_sound);
        assertEquals("Vibrate", text(R.id.tv_sound));
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        tap(R.id.tv_sound);
        assertEquals("Silent", text(R.id.tv_sound));
        assertEquals(R.drawable.ringtone_black, icon(R.id.tv_sound));
        tap(R.id.tv_sound);
        assertEquals("Sound", text(R.id.tv_sound));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }

    @Test
    public void brightnessIsCalibratedThenSwitchesModeAndTakesTheSliderOfTheExpandedQuickSettings() {
        // 180 is the current brightness at start and becomes the calibrated maximum.
        Settings.System.putInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 180);
        start();
        tap(R.id.iv_action_center);
        assertEquals("Manual", text(R.id.tv_brightness));
        tap(R.id.tv_brightness);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // OK without the box ticked keeps the dialog up.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(main.getString(R.string.brightness_alert_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        // Confirming stores the current brightness, 180, as the maximum, and the slider's range
        // follows it.
        assertEquals(180, LauncherPrefs.getMaxBrightness(main));
        SeekBar slider = main.findViewById(R.id.sb_brightness);
        assertEquals(180, slider.getMax());

        tap(R.id.tv_brightness);
        assertEquals("Auto", text(R.id.tv_brightness));
        // Auto mode disables the slider; back in Manual it is enabled again.
        assertFalse(slider.isEnabled());
        tap(R.id.tv_brightness);
        assertEquals("Manual", text(R.id.tv_brightness));
        assertTrue(slider.isEnabled());
        // The slider is on the last quick-settings row, shown by the expand button (J5.12).
        assertEquals(View.GONE, visibility(R.id.ll_quick_settings_four));
        tap(R.id.iv_quick_settings);
        assertEquals(View.VISIBLE, visibility(R.id.ll_quick_settings_four));
        assertTrue(LauncherPrefs.getIsQuickSettingsExpanded(main));
        // Half of the slider's range of 180 gives about 90, inside the 60 to 120 window, and the
        // written setting must equal the slider's progress.
        PanelsTestSupport.drag(slider, 0.5f);
        int set = Settings.System.getInt(main.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
        assertEquals(slider.getProgress(), set);
        assertTrue(set > 60 && set < 120);
    }

    @Test
    public void locationSettingsAndWallpaperTilesOpenTheirScreens() {
        start();
        LocationManager locations = main.getSystemService(LocationManager.class);
        // With both providers off, the tile shows the black location icon.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        tap(R.id.iv_action_center);
        assertEquals(R.drawable.location_black, icon(R.id.tv_location));
        tap(R.id.tv_location);
        IntentForResult location = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, location.intent.getAction());
        // Only the network provider is turned on before the result, and that alone is enough for
        // the white icon.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(main).receiveResult(location.intent, 0, null);
        assertEquals(R.drawable.location_white, icon(R.id.tv_location));

        tap(R.id.tv_system_settings);
        assertEquals(Settings.ACTION_SETTINGS, nextStarted());
        tap(R.id.tv_background);
        IntentForResult wallpapers = shadowOf(main).getNextStartedActivityForResult();
        // The wallpaper tile opens BackgroundSelection for a result, with request code 22.
        assertEquals(22, wallpapers.requestCode);
        assertEquals(BackgroundSelection.class.getName(), wallpapers.intent.getComponent().getClassName());
    }

    @Test
    public void volumeIconFollowsTheMediaVolume() {
        start();
        AudioManager audio = main.getSystemService(AudioManager.class);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Both ends of the range are checked: 0 for the muted icon, and the stream maximum for the
        // full one.
        for (int volume : new int[]{0, max}) {
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            // The system writes the level to its settings, which the observer watches.
            Settings.System.putInt(main.getContentResolver(), "volume_music_speaker", volume);
            // notifyChange on that settings URI is what reaches the launcher's content observer;
            // setting the stream volume alone is not relied on.
            main.getContentResolver().notifyChange(Settings.System.getUriFor("volume_music_speaker"), null);
            idle(0);
            assertEquals(volume == 0 ? R.drawable.sound_black_01 : R.drawable.sound_black_04, icon(R.id.iv_volume));
        }
    }

    @Test
    public void aNotificationIsHandledOnceAfterTheLauncherWasPausedAndResumed() {
        start();
        // Two pause and resume cycles happen before the notification arrives. A single data-set
        // change afterwards shows it is handled once, not once per resume.
        PanelsTestSupport.launcher.pause().resume().pause().resume();
        int[] changes = {0};
        ((ListView) main.findViewById(R.id.lv_notifications)).getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // The service is built and connected by hand; onListenerConnected makes it read the active
        // notification added to its shadow.
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        shadowOf(service).addActiveNotification("com.example.chat", 2, PanelsTestSupport.notification("Ben", "Hi", null));
        service.onListenerConnected();
        idle(0);
        assertEquals(1, changes[0]);
    }

    @Test
    public void notificationsAreListedRepeatedOpenedSwipedAndCleared() {
        LauncherTestSupport.installApp("com.example.mail", "Mail");
        // The listener the system binds is the one declared, and access to it is granted.
        ServiceInfo declared = app().getPackageManager().resolveService(new Intent(NotificationListenerService.SERVICE_INTERFACE)
                .setPackage(app().getPackageName()), 0).serviceInfo;
        // The manifest must guard the listener with the bind permission, or the system would not
        // bind it.
        assertEquals(Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE, declared.permission);
        // Access is granted the way the system records it: the flattened component name in the
        // secure setting.
        Settings.Secure.putString(app().getContentResolver(), "enabled_notification_listeners",
                new ComponentName(declared.packageName, declared.name).flattenToString());
        start();
        assertEquals(NotificationService.class.getName(), declared.name);
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        Intent mailScreen = new Intent().setClassName("com.example.mail", "com.example.mail.Main");
        // The returned key identifies this notification for the repost below.
        String mail = shadowOf(service).addActiveNotification("com.example.mail", 1, PanelsTestSupport.notification("Anna", "Lunch?", mailScreen));
        shadowOf(service).addActiveNotification("com.example.chat", 2, PanelsTestSupport.notification("Ben", "Hi", null));
        shadowOf(service).addActiveNotification("android", 3, PanelsTestSupport.notification("USB debugging", "connected", null));
        service.onListenerConnected();
        idle(0);
        tap(R.id.iv_action_center);
        ListView list = main.findViewById(R.id.lv_notifications);
        // All three active notifications are listed, the action center icon turns filled, and the
        // empty message is hidden.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(R.drawable.noti_fill, icon(R.id.iv_action_center));
        assertEquals(View.GONE, visibility(R.id.tv_noNotification));

        // A repost of the mail notification replaces its entry.
        service.onNotificationPosted(PanelsTestSupport.active(service, mail, "Lunch at one?"));
        idle(0);
        assertEquals(3, list.getAdapter().getCount());
        // The mail entry stays at position 2 with the new text, so the repost replaced it instead
        // of adding a new entry.
        assertEquals("Lunch at one?", PanelsTestSupport.text(list, 2, R.id.tv_notification_text));

        // Tapping it opens its screen and clears it, here and in the system.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        idle(0);
        // The mail screen is started from the application, and the entry leaves both the list and
        // the service's active set.
        assertEquals(mailScreen.getComponent(), shadowOf(app()).getNextStartedActivity().getComponent());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(2, service.getActiveNotifications().length);

        PanelsTestSupport.swipeRight(list, 0);
        // Swiping away the chat entry at position 0 leaves only the system's notification.
        assertEquals("USB debugging", PanelsTestSupport.text(list, 0, R.id.tv_notification_title));
        assertEquals(1, list.getAdapter().getCount());

        // While charging, "clear all" keeps the system's own; unplugged, they go too.
        app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        idle(0);
        tap(R.id.tv_clearAll);
        // Clear all while charging removes nothing here, since only the system's entry remains.
        assertEquals(1, list.getAdapter().getCount());
        app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        idle(0);
        // No second tap is needed: the discharging broadcast alone empties the list, and the icon
        // and the empty message return.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(R.drawable.noti_normal, icon(R.id.iv_action_center));
        assertEquals(View.VISIBLE, visibility(R.id.tv_noNotification));
    }
}
