/*
 * Stateless static helpers for the launcher UI, except for the files/folders counters that dirInfo
 * accumulates. Status icons and action-center tiles go through setThemeIcon and setNotiMenuIcon.
 * These look up the applied theme's drawable by key, from the theme package stored in
 * LauncherPrefs and the ThemeInfo rows, and fall back to built-in resources. Methods that call
 * themeInfo(context) cast the context to MainActivity and need one. Weather is kept as raw prefs
 * with a DATE_PATTERN stamp that calculateTimeDifference reads back.
 */
package com.pc2021.launcher.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.WallpaperManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;
import com.pc2021.launcher.ads.AdCallback;
import com.pc2021.launcher.activity.MainActivity;
import com.pc2021.launcher.services.NotificationService;
import com.pc2021.launcher.db.ThemeInfo;
import com.pc2021.launcher.model.AppInfo;
import com.pc2021.launcher.model.ContactInfo;
import com.pc2021.launcher.model.FileEntry;
import com.pc2021.launcher.model.WeatherInfo;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import desktop.model.DesktopItem;

/**
 * Static helpers of the launcher: system toggles and device state, settings screens, files and
 * folders, icons and wallpaper, theme icons, contacts, the stored weather and small UI helpers.
 */
public class LauncherUtils {

    /** Counters of the last dirInfo walk; the caller zeroes them first. */
    public static int files = 0;
    /**
     * dirInfo only ever adds to these, so a walk that does not start from zero reports the sum of
     * both walks.
     */
    public static int folders = 0;

    /** The path the callers name for the device storage, which is Environment's external storage. */
    private static final String SDCARD = "/sdcard";
    /**
     * Used to write and to parse the weather stamp, in the default locale and time zone, so a
     * stored stamp always parses back.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    // ---------------------------------------------------------------- system toggles and state

    /** Third-party apps cannot switch airplane mode, so its settings screen is opened. */
    public static void airplaneMode(Activity activity) {
        try {
            activity.startActivity(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** The tile follows BluetoothAdapter.ACTION_STATE_CHANGED. Where the app may not switch it, the Bluetooth settings open. */
    public static void bluetoothOnOff(Activity activity) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Null on devices without Bluetooth, and nothing happens then.
        if (adapter == null) {
            return;
        }
        boolean switched;
        try {
            // enable and disable return false when the request is refused, and a missing Bluetooth
            // permission throws SecurityException. Both cases lead to the settings screen.
            switched = adapter.isEnabled() ? adapter.disable() : adapter.enable();
        } catch (SecurityException e) {
            switched = false;
        }
        if (!switched) {
            try {
                activity.startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Switches Wi-Fi (callers do so below API 29) and shows the new state at once on the clicked
     * view: the action-center tile when fromTile, else the taskbar icon, which reads "not
     * connected" until NETWORK_STATE_CHANGED brings the connection.
     */
    public static void wifiOnOff(Activity activity, View view, boolean fromTile) {
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return;
        }
        // The target state is the opposite of the current one, read before the request.
        boolean on = !wifiManager.isWifiEnabled();
        // setWifiEnabled returns false when refused, and for apps targeting API 29 or later it
        // always does; the views are then left as they were.
        if (!wifiManager.setWifiEnabled(on)) {
            return;
        }
        if (fromTile) {
            showWifiTile(activity, themeInfo(activity), (TextView) view, on);
        } else {
            // view must be an ImageView here and a TextView when fromTile is set, or the cast
            // throws ClassCastException.
            setThemeIcon(activity, themeInfo(activity), on ? "wifi_disc_white" : "wifi_off_white", (ImageView) view,
                    on ? R.drawable.wifi_disc_black : R.drawable.wifi_off_black);
        }
    }

    /** From a NETWORK_STATE_CHANGED broadcast: the taskbar icon and the tile. */
    public static void isWifiOn(Intent intent, Activity activity, List<ThemeInfo> themeInfo, ImageView iv_wifi, TextView tv_wifi) {
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A missing WifiManager counts as Wi-Fi off.
        boolean enabled = wifiManager != null && wifiManager.isWifiEnabled();
        // The broadcast may carry no NetworkInfo, which shows as the disconnected icon.
        NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        if (!enabled) {
            setThemeIcon(activity, themeInfo, "wifi_off_white", iv_wifi, R.drawable.wifi_off_black);
        } else if (networkInfo == null || !networkInfo.isConnected()) {
            setThemeIcon(activity, themeInfo, "wifi_disc_white", iv_wifi, R.drawable.wifi_disc_black);
        } else {
            showWifiLevel(activity, themeInfo, wifiManager, iv_wifi);
        }
        // The tile reflects only whether Wi-Fi is enabled, not whether it is connected.
        showWifiTile(activity, themeInfo, tv_wifi, enabled);
    }

    /** The tile alone, from the current Wi-Fi state. */
    public static void isWifiOn(Activity activity, List<ThemeInfo> themeInfo, TextView tv_wifi) {
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        showWifiTile(activity, themeInfo, tv_wifi, wifiManager != null && wifiManager.isWifiEnabled());
    }

    /** From an RSSI_CHANGED broadcast: the taskbar icon shows the signal strength. */
    public static void wifiLevel(Activity activity, ImageView iv_wifi) {
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            showWifiLevel(activity, themeInfo(activity), wifiManager, iv_wifi);
        }
    }

    private static void showWifiLevel(Context context, List<ThemeInfo> themeInfo, WifiManager wifiManager, ImageView iv_wifi) {
        // calculateSignalLevel with 4 levels gives 0 to 3, and level 3 takes the default branch,
        // the full icon.
        switch (WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(), 4)) {
            case 0:
                setThemeIcon(context, themeInfo, "wifi1_white", iv_wifi, R.drawable.wifi1_black);
                break;
            case 1:
                setThemeIcon(context, themeInfo, "wifi2_white", iv_wifi, R.drawable.wifi2_black);
                break;
            case 2:
                setThemeIcon(context, themeInfo, "wifi3_white", iv_wifi, R.drawable.wifi3_black);
                break;
            default:
                setThemeIcon(context, themeInfo, "wifi_full_white", iv_wifi, R.drawable.wifi_full_black);
        }
    }

    private static void showWifiTile(Context context, List<ThemeInfo> themeInfo, TextView tv_wifi, boolean on) {
        if (on) {
            // An on tile gets the tinted background and white text, an off tile the plain white
            // background and black text.
            setNotiMenuIcon(context, themeInfo, "launcher_control_wifi", tv_wifi, R.drawable.wifi_white, getActionCenterButtonDrawable(context));
            tv_wifi.setTextColor(Color.WHITE);
        } else {
            setNotiMenuIcon(context, themeInfo, "launcher_control_n_wifi", tv_wifi, R.drawable.wifi_black, ContextCompat.getDrawable(context, R.drawable.white_rounded_bg_action_center));
            tv_wifi.setTextColor(Color.BLACK);
        }
    }

    public static boolean isDataOn(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // isDataEnabled exists from API 26 and throws SecurityException without phone-state
        // permission; both cases fall back to the global "mobile_data" setting below.
        if (telephonyManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                return telephonyManager.isDataEnabled();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        // 1 means on; a missing setting reads as 0, off.
        return Settings.Global.getInt(context.getContentResolver(), "mobile_data", 0) == 1;
    }

    /** WifiManager keeps the hotspot state behind a hidden method; false when it cannot be read. */
    public static boolean isHotspotOn(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Any failure, such as a missing method, a null manager or a refused call, lands in
            // the catch and gives false.
            return (Boolean) wifiManager.getClass().getMethod("isWifiApEnabled").invoke(wifiManager);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isRotationOn(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    public static void setAutoOrientationEnabled(Context context, boolean enabled) {
        // Needs the write-settings grant that checkSystemWritePermission tests; without it
        // Settings.System throws SecurityException.
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, enabled ? 1 : 0);
    }

    /**
     * cycle is false: the tile shows the current ringer mode. cycle is true: the mode moves on,
     * normal to vibrate to silent and back to normal, then shows.
     */
    public static void changeSoundMode(Activity activity, List<ThemeInfo> themeInfo, TextView tv_sound, boolean cycle) {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int mode = audioManager.getRingerMode();
        if (cycle) {
            // E.g. vibrate moves to silent; any mode other than normal or vibrate moves to normal.
            mode = mode == AudioManager.RINGER_MODE_NORMAL ? AudioManager.RINGER_MODE_VIBRATE
                    : mode == AudioManager.RINGER_MODE_VIBRATE ? AudioManager.RINGER_MODE_SILENT
                    : AudioManager.RINGER_MODE_NORMAL;
            // From API 24, a change that toggles Do Not Disturb needs notification-policy access,
            // or setRingerMode throws SecurityException.
            audioManager.setRingerMode(mode);
        }
        // Shows the mode after any change.
        switch (mode) {
            case AudioManager.RINGER_MODE_NORMAL:
                setNotiMenuIcon(activity, themeInfo, "launcher_control_ringtone", tv_sound, R.drawable.ringtone_white, getActionCenterButtonDrawable(activity));
                tv_sound.setText("Sound");
                tv_sound.setTextColor(Color.WHITE);
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                setNotiMenuIcon(activity, themeInfo, "launcher_control_vibrate", tv_sound, R.drawable.vibrate_white, getActionCenterButtonDrawable(activity));
                tv_sound.setText("Vibrate");
                tv_sound.setTextColor(Color.WHITE);
                break;
            default:
                setNotiMenuIcon(activity, themeInfo, "launcher_control_n_ringtone", tv_sound, R.drawable.ringtone_black, ContextCompat.getDrawable(activity, R.drawable.white_rounded_bg_action_center));
                tv_sound.setText("Silent");
                tv_sound.setTextColor(Color.BLACK);
        }
    }

    /** The taskbar volume icon, in four steps of the media volume (the first is mute). */
    public static void setSoundLevel(Context context, ImageView iv_volume) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        List<ThemeInfo> themeInfo = themeInfo(context);
        // Integer comparisons, with no division. With max 15: 0 is mute, 1 to 5 the second icon
        // (5×3 ≤ 15), 6 to 10 the third (10×3 ≤ 30) and 11 to 15 the full icon.
        if (volume <= 0 || max <= 0) {
            setThemeIcon(context, themeInfo, "sound_white_01", iv_volume, R.drawable.sound_black_01);
        } else if (volume * 3 <= max) {
            setThemeIcon(context, themeInfo, "sound_white_02", iv_volume, R.drawable.sound_black_02);
        } else if (volume * 3 <= max * 2) {
            setThemeIcon(context, themeInfo, "sound_white_03", iv_volume, R.drawable.sound_black_03);
        } else {
            setThemeIcon(context, themeInfo, "sound_white_04", iv_volume, R.drawable.sound_black_04);
        }
    }

    /** The battery icon from an ACTION_BATTERY_CHANGED intent, while not charging. */
    public static void levels(Context context, Intent batteryIntent, ImageView iv_battery) {
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // E.g. level 37 of scale 50 gives 74 percent, the normal_04 icon. A missing scale counts
        // as 100, and a non-positive scale takes level as the percent.
        int percent = scale > 0 ? level * 100 / scale : level;
        List<ThemeInfo> themeInfo = themeInfo(context);
        if (percent >= 95) {
            setThemeIcon(context, themeInfo, "full_white", iv_battery, R.drawable.full_black);
        } else if (percent >= 70) {
            setThemeIcon(context, themeInfo, "normal_04_white", iv_battery, R.drawable.normal_04_black);
        } else if (percent >= 45) {
            setThemeIcon(context, themeInfo, "normal_03_white", iv_battery, R.drawable.normal_03_black);
        } else if (percent >= 20) {
            setThemeIcon(context, themeInfo, "normal_02_white", iv_battery, R.drawable.normal_02_black);
        } else {
            setThemeIcon(context, themeInfo, "normal_01_white", iv_battery, R.drawable.normal_01_black);
        }
    }

    public static boolean isTelephonyEnabled(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /** Whether notification-listener access is granted to this app. */
    public static boolean checkNotificationEnabled(Context context) {
        // Read from the system's list of enabled listener packages, so it changes only when the
        // user grants or revokes access in settings.
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    /** Asks NotificationService to cancel the notification with this key. */
    public static void clearSystemNotification(Context context, String key) {
        // Only a running NotificationService has its receiver registered; with none running, the
        // broadcast is dropped.
        LocalBroadcastManager.getInstance(context.getApplicationContext())
                .sendBroadcast(new Intent(NotificationService.ACTION_CLEAR_NOTIFICATION).putExtra("id", key));
    }

    public static boolean isAccessibilityServiceEnabled(Context context, Class<?> service) {
        // A colon-separated list of flattened component names, null when no service is enabled.
        String enabled = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (enabled == null) {
            return false;
        }
        ComponentName expected = new ComponentName(context, service);
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(enabled);
        for (String name : splitter) {
            // unflattenFromString expands the short "pkg/.Cls" form, so both forms match the full
            // ComponentName.
            if (expected.equals(ComponentName.unflattenFromString(name))) {
                return true;
            }
        }
        return false;
    }

    /** The booster: ends the background processes of the other apps and says how much memory that freed. */
    public static String freeMemory(Activity activity) {
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo before = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(before);
        for (ApplicationInfo app : activity.getPackageManager().getInstalledApplications(0)) {
            if (!app.packageName.equals(activity.getPackageName())) {
                // The launcher's own package is skipped so its own processes are not killed.
                // killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission.
                activityManager.killBackgroundProcesses(app.packageName);
            }
        }
        ActivityManager.MemoryInfo after = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(after);
        // Other apps can use memory meanwhile, so the difference can be zero or negative, which
        // gives the "already optimized" message.
        long freed = after.availMem - before.availMem;
        if (freed <= 0) {
            return "Memory already optimized";
        }
        return Formatter.formatShortFileSize(activity, freed) + " of memory freed";
    }

    /** The battery's full capacity in mAh, worked out from its charge and level; 0 when unknown. */
    public static double batteryCapacity(Context context) {
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        if (batteryManager == null) {
            return 0;
        }
        int chargeMicroAh = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
        int percent = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        if (chargeMicroAh <= 0 || percent <= 0) {
            return 0;
        }
        // E.g. 2,500,000 µAh at 50%: 2500 mAh × 100 / 50 = 5000 mAh.
        return chargeMicroAh / 1000.0 * 100 / percent;
    }

    /** The screen diagonal in inches. */
    public static double screenSize(Context context) {
        DisplayMetrics dm = realMetrics(context);
        if (dm.xdpi <= 0 || dm.ydpi <= 0) {
            return 0;
        }
        // Inches per axis are pixels over dpi, e.g. 1080×2340 at 400 dpi gives 2.7 and 5.85, for a
        // diagonal of about 6.44 in.
        double width = dm.widthPixels / dm.xdpi;
        double height = dm.heightPixels / dm.ydpi;
        return Math.sqrt(width * width + height * height);
    }

    /** The screen height (true) or width (false) in pixels. */
    public static int getHeightOrWidth(Context context, boolean height) {
        DisplayMetrics dm = realMetrics(context);
        return height ? dm.heightPixels : dm.widthPixels;
    }

    private static DisplayMetrics realMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            // Real metrics cover the whole display, including system bars; the resources fallback
            // covers only the app area and can be smaller.
            windowManager.getDefaultDisplay().getRealMetrics(dm);
        } else {
            dm.setTo(context.getResources().getDisplayMetrics());
        }
        return dm;
    }

    /** Keeps the current orientation; the caller sets it back to USER later. */
    public static void lockOrientation(Activity activity) {
        // SCREEN_ORIENTATION_LOCKED keeps whatever orientation is current at the time of the call.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }

    // ---------------------------------------------------------------- permissions and settings

    public static boolean hasPermissions(Context context, String... permissions) {
        // Stops at the first missing permission; an empty list gives true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean checkSystemWritePermission(Context context) {
        // Below API 23 the write-settings permission is granted at install, and canWrite exists
        // only from API 23.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context);
    }

    /** The "modify system settings" screen for this app; its result comes back with requestCode. */
    public static void openAndroidPermissionsMenu(Activity activity, int requestCode) {
        // The "package:" Uri opens this app's own entry instead of the list of all apps.
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    // ---------------------------------------------------------------- files and folders

    public static File getDocumentsFolder() {
        // These folders are built from the root of shared external storage, not the app's own
        // files folder.
        return new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOCUMENTS);
    }

    public static File getPicturesFolder() {
        return new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
    }

    public static File getDownloadsFolder() {
        return new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
    }

    public static File getMusicFolder() {
        return new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_MUSIC);
    }

    public static File getDcimFolder() {
        return new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM);
    }

    /** The visible bin of earlier versions, renamed to the hidden one at start. */
    public static File getRecycleBin() {
        return new File(Environment.getExternalStorageDirectory(), "Recycle Bin");
    }

    public static File getHiddenRecycleBin() {
        return new File(Environment.getExternalStorageDirectory(), ".Recycle Bin");
    }

    public static boolean mkDir(Context context, String parent, String name) {
        // Only the exact "/sdcard" is mapped, so "/sdcard/x" is used as given. mkdirs returns
        // false when the folder exists or cannot be made; e.g. ("/sdcard", "New") creates "New" at
        // the storage root.
        return new File(parent.equals(SDCARD) ? Environment.getExternalStorageDirectory().getPath() : parent, name).mkdirs();
    }

    /** Media-scans a folder and the files directly in it. */
    public static void scanFolder(Context context, File dir) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(dir.getAbsolutePath());
        // Not recursive: subfolders are scanned as entries, not their contents. listFiles is null
        // for an unreadable folder, and only the folder itself is scanned then.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                paths.add(child.getAbsolutePath());
            }
        }
        MediaScannerConnection.scanFile(context, paths.toArray(new String[0]), null, null);
    }

    /** Media-scans one file; for a deleted file this drops it from the media store. */
    public static void scanFiles(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    /** Counts, into files and folders, everything below dir, e.g. "3 Files, 1 Folders". */
    public static String dirInfo(File dir) {
        // Recursive; the inner calls' strings are discarded, and the outermost call's string
        // carries the totals. An unreadable folder is counted but adds nothing below it.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    folders++;
                    dirInfo(child);
                } else {
                    files++;
                }
            }
        }
        return files + " Files, " + folders + " Folders";
    }

    /** Bytes of everything below dir. */
    public static long dirSize(File dir) {
        long size = 0;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // An unreadable folder adds 0 to the total.
                size += child.isDirectory() ? dirSize(child) : child.length();
            }
        }
        return size;
    }

    public static boolean isPicture(File file) {
        // isFile comes first, so a folder named "x.jpg" is not a picture.
        return file.isFile() && hasExtension(file, "jpg", "jpeg", "png", "gif", "bmp", "webp");
    }

    public static boolean isVideo(Activity activity, File file) {
        return file.isFile() && hasExtension(file, "mp4", "3gp", "mkv", "webm", "avi", "mov");
    }

    public static boolean hasExtension(File file, String... extensions) {
        // Lower-cased with Locale.ROOT, so "PHOTO.JPG" matches "jpg" in any default locale.
        String name = file.getName().toLowerCase(Locale.ROOT);
        for (String extension : extensions) {
            // The dot is required: a file named just "jpg" does not match.
            if (name.endsWith("." + extension)) {
                return true;
            }
        }
        return false;
    }

    /** The explorer's icon for a folder, an audio file or any other file. */
    public static Drawable getIcon(Activity activity, File file) {
        if (file.isDirectory()) {
            return ContextCompat.getDrawable(activity, R.drawable.dir_icon);
        }
        // Only audio gets its own icon; pictures, videos and other files share the generic file
        // icon.
        if (hasExtension(file, "mp3", "wav", "ogg", "m4a", "aac", "flac", "amr")) {
            return ContextCompat.getDrawable(activity, R.drawable.filetype_audio);
        }
        return ContextCompat.getDrawable(activity, R.drawable.filetype_file);
    }

    /** The explorer row's second line: item count or size, then the date modified. */
    public static String prepareMeta(FileEntry fileEntry, Activity activity) {
        File file = fileEntry.getPath();
        // The date comes from the File on disk, not from the entry's stored values.
        String date = DateFormat.getDateFormat(activity).format(new Date(file.lastModified()));
        if (file.isDirectory()) {
            String[] children = file.list();
            int count = children != null ? children.length : 0;
            // E.g. 1 gives "1 item | " and 3 gives "3 items | "; hidden entries count too, since
            // list returns every name.
            return count + (count == 1 ? " item | " : " items | ") + date;
        }
        return Formatter.formatShortFileSize(activity, file.length()) + " | " + date;
    }

    /**
     * The file behind a picture Uri: a file Uri, a Uri of CameraRequest, or a media store Uri;
     * null when it has no file.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // This authority is the one CameraRequest uses; the Uri's last segment is taken as the
        // file name in the same pictures folder it writes to.
        if ((context.getPackageName() + ".fileprovider").equals(uri.getAuthority())) {
            return new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), uri.getLastPathSegment()).getAbsolutePath();
        }
        String path = null;
        // The DATA column holds the file path. A null or empty cursor, or a query that throws,
        // gives null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /** A Uri for the camera to write a new JPEG into (read back by getPathFromUri). */
    public static Uri CameraRequest(Activity activity) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Named to the second, with Locale.US so the digits are ASCII; two calls in the same
        // second give the same name.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(dir, name));
    }

    public static void openGallery(Activity activity, int requestCode) {
        try {
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    // ---------------------------------------------------------------- icons, bitmaps, wallpaper

    /**
     * The drawable drawn into a bitmap of launcher icon size, 48 dp for the start menu tiles
     * (large) and 32 dp for the taskbar and start buttons.
     */
    public static Drawable drawableToBitmap(Context context, Drawable drawable, boolean large) {
        if (drawable == null) {
            return null;
        }
        // E.g. at density 2.75, 48 dp is 132 px and 32 dp is 88 px.
        int size = (int) convertDpToPixel(large ? 48 : 32, context);
        // A new bitmap on each call, and the source drawable keeps its bounds since toBitmap
        // restores them.
        return new BitmapDrawable(context.getResources(), toBitmap(drawable, size, size));
    }

    /** A new bitmap of the drawable, sizeDp square, or at its own size for -1; null when it cannot be made. */
    public static Bitmap drawableToBmp(Activity activity, Drawable drawable, int sizeDp) {
        if (drawable == null) {
            return null;
        }
        int width, height;
        if (sizeDp == -1) {
            // Drawables without an intrinsic size, such as ColorDrawable with -1, take the
            // screen's width or height.
            width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getHeightOrWidth(activity, false);
            height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeightOrWidth(activity, true);
        } else {
            width = height = (int) convertDpToPixel(sizeDp, activity);
        }
        try {
            return toBitmap(drawable, width, height);
        } catch (OutOfMemoryError | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap toBitmap(Drawable drawable, int width, int height) {
        // createBitmap throws for a zero width or height, so each side is at least 1 px.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        // The bounds are saved and set back after drawing, so a drawable shared with a view keeps
        // its layout.
        Rect bounds = drawable.copyBounds();
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        drawable.setBounds(bounds);
        return bitmap;
    }

    /** The icon of a desktop app as a bitmap (for its badge colour). */
    public static Bitmap getAppsBitmap(Context context, DesktopItem item) {
        PackageManager pm = context.getPackageManager();
        Drawable icon = null;
        // Lookup order: the activity's own icon, then the app icon, then the system default icon.
        ActivityInfo activityInfo = getActivityInfo(context, item.pkg, item.infoName);
        if (activityInfo != null) {
            icon = activityInfo.loadIcon(pm);
        } else {
            try {
                icon = pm.getApplicationIcon(item.pkg);
            } catch (Exception e) {
                icon = pm.getDefaultActivityIcon();
            }
        }
        int size = (int) convertDpToPixel(48, context);
        return toBitmap(icon, size, size);
    }

    public static ActivityInfo getActivityInfo(Context context, String pkg, String activityName) {
        // Null for a missing name or an unknown component, letting callers fall back to the app
        // icon.
        if (pkg == null || activityName == null || activityName.isEmpty()) {
            return null;
        }
        try {
            return context.getPackageManager().getActivityInfo(new ComponentName(pkg, activityName), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static Drawable getShortcutIcon(Context context, LauncherApps launcherApps, ShortcutInfo shortcutInfo) {
        try {
            // Asks at the display's density for a sharp icon. The shortcut APIs throw unless this
            // app is allowed to act as launcher, and that case gives null.
            return launcherApps.getShortcutIconDrawable(shortcutInfo, context.getResources().getDisplayMetrics().densityDpi);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void startShortcut(LauncherApps launcherApps, ShortcutInfo shortcutInfo) {
        try {
            // Failures, e.g. a removed shortcut or a missing launcher grant, are only logged.
            launcherApps.startShortcut(shortcutInfo, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The system wallpaper, null when it cannot be read. */
    public static Drawable getWallpaper(Context context) {
        try {
            // Any exception, such as a refused read of the wallpaper, gives null.
            return WallpaperManager.getInstance(context).getDrawable();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void setMobWallpaper(Context context, Bitmap bitmap) {
        try {
            // Only IOException is caught here.
            WallpaperManager.getInstance(context).setBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The picture at path, turned upright by its EXIF orientation and, unless fullSize, decoded
     * no larger than needed to cover the screen; null when it cannot be decoded.
     */
    public static Bitmap ifRotationRequired(String path, boolean fullSize, Activity activity) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (!fullSize) {
            // The first decode only fills outWidth and outHeight, without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // The screen's longer side is the size to cover.
            int screen = Math.max(getHeightOrWidth(activity, true), getHeightOrWidth(activity, false));
            int sample = 1;
            // Doubling while the shorter side still covers the screen after halving. E.g.
            // 8000×6000 with screen 2340: 6000/2 = 3000 ≥ 2340 gives 2, 6000/4 = 1500 stops, so
            // 4000×3000 is decoded. An unreadable file has -1 sizes and keeps 1.
            while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= screen) {
                sample *= 2;
            }
            // New options, so inJustDecodeBounds is off for the real decode.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int degrees = 0;
        try {
            // One of 0, 90, 180 or 270; an unreadable EXIF block leaves 0, and the bitmap is
            // returned as decoded.
            degrees = new ExifInterface(path).getRotationDegrees();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap can return the same bitmap for an identity transform, so the source is
        // recycled only when a new one was made.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    public static float convertDpToPixel(float dp, Context context) {
        // E.g. at density 3, 16 dp is 48 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Returns the apps sorted by label, ignoring case, and empties the given list: callers add the
     * result back into it.
     */
    public static ArrayList<AppInfo> sortAppsAlphabetically(ArrayList<AppInfo> apps) {
        ArrayList<AppInfo> sorted = new ArrayList<>(apps);
        // The copy keeps the same AppInfo objects; only the caller's list is emptied.
        apps.clear();
        // Collections.sort is stable, so equal labels keep their order; a null label sorts as ""
        // and so comes first.
        Collections.sort(sorted, new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo a, AppInfo b) {
                String labelA = a.label != null ? a.label : "";
                String labelB = b.label != null ? b.label : "";
                return labelA.compareToIgnoreCase(labelB);
            }
        });
        return sorted;
    }

    // ---------------------------------------------------------------- theme

    /** The applied theme's drawable for key, from the theme package; null without one. */
    private static Drawable getThemeDrawable(Context context, List<ThemeInfo> themeInfo, String key) {
        // The theme package from LauncherPrefs and the rows must both be there; otherwise built-in
        // icons are used.
        String themePkg = LauncherPrefs.getPkgName(context);
        if (themePkg == null || themeInfo == null) {
            return null;
        }
        for (ThemeInfo info : themeInfo) {
            // The first row whose pkgName equals the key wins, and its drawableID is looked up in
            // the theme package's resources.
            if (key.equals(info.pkgName)) {
                try {
                    return context.getPackageManager().getResourcesForApplication(themePkg).getDrawable(info.drawableID);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /** The theme rows MainActivity holds (it reloads them with each theme), for the icons whose callers pass none. */
    private static List<ThemeInfo> themeInfo(Context context) {
        // Throws ClassCastException for any other context, so wifiOnOff, wifiLevel, setSoundLevel
        // and levels need a MainActivity even where they take a Context.
        return ((MainActivity) context).themeInfo;
    }

    public static void setThemeIcon(Context context, List<ThemeInfo> themeInfo, String key, ImageView imageView, int defaultResId) {
        Drawable drawable = getThemeDrawable(context, themeInfo, key);
        if (drawable != null) {
            imageView.setImageDrawable(drawable);
        } else {
            imageView.setImageResource(defaultResId);
        }
    }

    /** An action-center tile: the icon above the text, and the tile's background. */
    public static void setNotiMenuIcon(Context context, List<ThemeInfo> themeInfo, String key, TextView tile, int defaultResId, Drawable background) {
        Drawable drawable = getThemeDrawable(context, themeInfo, key);
        if (drawable == null) {
            drawable = ContextCompat.getDrawable(context, defaultResId);
        }
        // Top drawable at its intrinsic size, above the tile's text.
        tile.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        tile.setBackground(background);
    }

    /** The background of a tile that is on, in the stored action-center colour. */
    public static Drawable getActionCenterButtonDrawable(Context context) {
        // mutate gives this drawable its own state, so the tint does not spread to the off tiles
        // that load the same resource untinted.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.white_rounded_bg_action_center).mutate());
        // Color.parseColor throws IllegalArgumentException if the stored colour is not in
        // "#RRGGBB" or "#AARRGGBB" form.
        DrawableCompat.setTint(drawable, Color.parseColor(LauncherPrefs.getActionCenterButtonColor(context)));
        return drawable;
    }

    /** Whether the theme's time colour is dark, so dark calendar text goes with it. */
    public static boolean isBlackColor(Activity activity) {
        // E.g. "#000000" has luminance 0 and is dark, "#FFFFFF" has 1 and is not.
        return ColorUtils.calculateLuminance(Color.parseColor(LauncherPrefs.getTimeColor(activity))) < 0.5;
    }

    /**
     * Purchase check of the applied theme. No store is reachable here, so only a purchase already
     * stored counts.
     */
    public static void checkIfThemePurchased(Context context, String themePkg) {
        // The flag stays true only when it already was and a theme package is given; a null
        // package clears it.
        LauncherPrefs.setIsAppliedThemePurchased(context, themePkg != null && LauncherPrefs.getIsAppliedThemePurchased(context));
    }

    // ---------------------------------------------------------------- contacts

    /** Every contact with a phone number, once, by name. */
    public static ArrayList<ContactInfo> getAllContacts(Context context) {
        ArrayList<ContactInfo> contacts = new ArrayList<>();
        HashSet<String> seen = new HashSet<>();
        String[] projection = {ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.PHOTO_URI};
        // The Phone table has one row per number, sorted by name, so the same contact can appear
        // in several rows.
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                String id = cursor.getString(0);
                // add returns false for a contact already seen, so each contact keeps the number
                // from its first row in name order.
                if (seen.add(id)) {
                    ContactInfo contact = new ContactInfo();
                    contact.id = id;
                    contact.name = cursor.getString(1);
                    contact.mobile_number = cursor.getString(2);
                    contact.photoURI = cursor.getString(3);
                    contacts.add(contact);
                }
            }
        } catch (Exception e) {
            // A refused query, e.g. without contacts permission, leaves an empty or partial list.
            e.printStackTrace();
        }
        return contacts;
    }

    // ---------------------------------------------------------------- weather

    /**
     * Stores the weather of an OpenWeatherMap response for RetriveWeatherInfo, and the time of it
     * as "weather_date".
     */
    public static void saveWeatherInfo(Context context, String response) {
        try {
            JSONObject json = new JSONObject(response);
            // Only the first "weather" entry is used. A missing field throws JSONException before
            // apply, so nothing is stored and the old values stay.
            JSONObject weather = json.getJSONArray("weather").getJSONObject(0);
            LauncherPrefs.prefs(context).edit()
                    .putString("weather_location", json.getString("name"))
                    .putString("weather_temp", json.getJSONObject("main").getString("temp"))
                    .putString("weather_condition", weather.getString("main"))
                    .putString("weather_icon", weather.getString("icon"))
                    .putString("weather_date", new SimpleDateFormat(DATE_PATTERN).format(Calendar.getInstance().getTime()))
                    .apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The weather stored by saveWeatherInfo; null before the first one. */
    public static WeatherInfo RetriveWeatherInfo(Context context) {
        SharedPreferences prefs = LauncherPrefs.prefs(context);
        // Both the stamp and the icon must be present to count as stored weather.
        if (prefs.getString("weather_date", "").isEmpty() || prefs.getString("weather_icon", null) == null) {
            return null;
        }
        return new WeatherInfo(prefs.getString("weather_location", null), prefs.getString("weather_temp", null),
                prefs.getString("weather_condition", null), prefs.getString("weather_icon", null));
    }

    /** Time since a "yyyy-MM-dd HH:mm:ss" stamp, in minutes or else seconds; Long.MAX_VALUE for a stamp it cannot read. */
    public static long calculateTimeDifference(String stamp, boolean inMinutes) {
        try {
            Date then = new SimpleDateFormat(DATE_PATTERN).parse(stamp);
            long millis = System.currentTimeMillis() - then.getTime();
            // Integer division truncates, e.g. 90 s ago gives 1 minute or 90 seconds. An
            // unreadable stamp gives Long.MAX_VALUE, so any "older than N" test is true for it.
            return inMinutes ? millis / 60000 : millis / 1000;
        } catch (Exception e) {
            return Long.MAX_VALUE;
        }
    }

    // ---------------------------------------------------------------- network and ads

    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        // getActiveNetworkInfo is null with no default network, which counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static RetryPolicy getRequestRetryPolicy() {
        // 20 s timeout and one retry; Volley adds timeout × backoff multiplier per retry, so with
        // the default multiplier of 1 the retry waits 40 s.
        return new DefaultRetryPolicy(20000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    }

    /** Ads consent: ads are a service that is not here. */
    public static void updateConsentForm(Context context, AdCallback callback) {
    }

    // ---------------------------------------------------------------- keyboard

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, a new View is used, one that is attached to no window.
            view = new View(activity);
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftKeyboard(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window of the given field, so it works even when another view has focus.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
