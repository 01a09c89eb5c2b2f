/*
 * Typed getters and setters over the default SharedPreferences, one key constant per setting.
 * Getters give a fixed default when a key was never written, and setters write with apply. prefs
 * is package-private, so LauncherUtils reads and writes raw keys, e.g. the weather values, in the
 * same store. Most settings are stored as strings or booleans; the brightness and desktop app
 * colour are ints.
 */
package com.pc2021.launcher.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The launcher's settings, kept in the default SharedPreferences. Where other code reads or writes
 * a setting directly ("showUsernameDialog", "screen"), the same key is used here.
 */
public class LauncherPrefs {

    /**
     * The constants are the stored key names. Renaming one orphans values saved under the old
     * name, and each key must keep one value type, because SharedPreferences throws
     * ClassCastException when, say, getBoolean meets a stored String.
     */
    private static final String APP_PIN = "appPin";
    private static final String BLUR_ENABLED = "isBlurEnabled";
    private static final String BLUR_OPACITY = "blurOpacity";
    private static final String BLUR_RADIUS = "blurRadius";
    private static final String DOWN_SAMPLE = "downSample";
    private static final String DATE_FORMAT = "dateFormat";
    private static final String THEME_PURCHASED = "isAppliedThemePurchased";
    private static final String LIFE_AT_GLANCE_SAVED = "isLifeAtGlanceSaved";
    private static final String QUICK_SETTINGS_EXPANDED = "isQuickSettingsExpanded";
    private static final String SHOW_USER_DIALOG = "showUsernameDialog";
    private static final String LAUNCHER_PARAMS_JSON = "launcherParamsJson";
    /**
     * Stored with putInt, unlike the string-valued numbers above.
     */
    private static final String MAX_BRIGHTNESS = "maxBrightness";
    private static final String NAV_KEYS_SELECTION = "navKeysSelection";
    private static final String PKG_NAME = "pkgName";
    private static final String RECENT_APPS_ENABLED = "isRecentAppsEnabled";
    private static final String REFRESH_GRID = "refreshGrid";
    private static final String SCREEN = "screen";
    private static final String START_MENU_TEXT_COLOR = "startMenuTextColor";
    private static final String TIME_COLOR = "timeColor";
    private static final String USER_NAME = "userName";
    private static final String USER_PIC_PATH = "userPicPath";
    private static final String CONTACTS_ENABLED = "isContactsEnabled";
    private static final String CORTANA_ENABLED = "isCortanaEnabled";
    private static final String LIST_VIEW = "isListView";
    private static final String LOCK_FILE_MANAGER = "lockFileManager";
    private static final String LOCK_LAUNCHER = "lockLauncher";
    private static final String SHOW_HIDDEN_APPS = "showHiddenApps";
    private static final String TRANSPARENT_TASKBAR = "isTransparentTaskbar";
    private static final String ACTION_CENTER_BUTTON_COLOR = "actionCenterButtonColor";
    /**
     * Stored with putInt as a packed ARGB colour, unlike the string colours above.
     */
    private static final String DESKTOP_APP_COLOR = "desktopAppColor";
    private static final String SCALE_TYPE = "scaleType";
    private static final String LAUNCHER_THEME_ICONS = "launcherThemeIcons";
    private static final String THEME_FOLDER_NAME = "themeFolderName";
    private static final String THEME_COUNT = "themeCount";
    private static final String LAND_FIRST_TIME = "isLandFirstTime";
    private static final String PORT_FIRST_TIME = "isPortFirstTime";
    private static final String FLASH_SHORTCUT = "isFlashShortcutPresent";
    private static final String BOOSTER_SHORTCUT = "isBoosterShortcutPresent";
    private static final String SETTING_SHORTCUT = "isSettingShortcutPresent";
    private static final String WALLPAPER_SHORTCUT = "isWallpaperShortcutPresent";
    private static final String LOCKED_APPS_SHORTCUT = "isLockedAppsShortcutPresent";
    private static final String WIDGET_SHORTCUT = "isWidgetShortcutPresent";

    /**
     * Android caches the default SharedPreferences per process, so calling this on every access
     * does not reread the file.
     */
    static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static void putString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a getter right
        // after sees the new value, but no disk error is reported.
        prefs(context).edit().putString(key, value).apply();
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getAppPin(Context context) {
        // The empty default is what callers get before any PIN was saved.
        return prefs(context).getString(APP_PIN, "");
    }

    public static void setAppPin(Context context, String pin) {
        putString(context, APP_PIN, pin);
    }

    public static boolean getBlurEnabled(Context context) {
        return prefs(context).getBoolean(BLUR_ENABLED, false);
    }

    public static void setBlurEnabled(Context context, boolean enabled) {
        putBoolean(context, BLUR_ENABLED, enabled);
    }

    /** Two hex digits, the alpha put before a colour's RGB. */
    public static String getBlurOpacity(Context context) {
        // With the default "77", the alpha is 0x77 = 119 of 255, about 47% opacity.
        return prefs(context).getString(BLUR_OPACITY, "77");
    }

    public static void setBlurOpacity(Context context, String opacity) {
        putString(context, BLUR_OPACITY, opacity);
    }

    public static String getBlurRadius(Context context) {
        // Kept as a string, so callers parse it; the default is "20".
        return prefs(context).getString(BLUR_RADIUS, "20");
    }

    public static void setBlurRadius(Context context, String radius) {
        putString(context, BLUR_RADIUS, radius);
    }

    public static String getDownSample(Context context) {
        // Also a string to be parsed, default "4".
        return prefs(context).getString(DOWN_SAMPLE, "4");
    }

    public static void setDownSample(Context context, String downSample) {
        putString(context, DOWN_SAMPLE, downSample);
    }

    /** A TextClock pattern, one of R.array.date_formats. */
    public static String getDateFormat(Context context) {
        // The default is day/month/year with slashes.
        return prefs(context).getString(DATE_FORMAT, "dd/MM/yyyy");
    }

    public static void setDateFormat(Context context, String format) {
        putString(context, DATE_FORMAT, format);
    }

    public static boolean getIsAppliedThemePurchased(Context context) {
        return prefs(context).getBoolean(THEME_PURCHASED, false);
    }

    public static void setIsAppliedThemePurchased(Context context, boolean purchased) {
        putBoolean(context, THEME_PURCHASED, purchased);
    }

    public static boolean getIsLifeAtGlanceSaved(Context context) {
        return prefs(context).getBoolean(LIFE_AT_GLANCE_SAVED, false);
    }

    public static void setIsLifeAtGlanceSaved(Context context, boolean saved) {
        putBoolean(context, LIFE_AT_GLANCE_SAVED, saved);
    }

    public static boolean getIsQuickSettingsExpanded(Context context) {
        return prefs(context).getBoolean(QUICK_SETTINGS_EXPANDED, false);
    }

    public static void setIsQuickSettingsExpanded(Context context, boolean expanded) {
        putBoolean(context, QUICK_SETTINGS_EXPANDED, expanded);
    }

    public static boolean getIsShowUserDialog(Context context) {
        // Defaults to true, so the dialog keeps showing until something stores false.
        return prefs(context).getBoolean(SHOW_USER_DIALOG, true);
    }

    public static void setIsShowUserDialog(Context context, boolean show) {
        putBoolean(context, SHOW_USER_DIALOG, show);
    }

    public static String getLauncherParamsJson(Context context) {
        // The empty default is not valid JSON, so a reader must test for it before parsing.
        return prefs(context).getString(LAUNCHER_PARAMS_JSON, "");
    }

    public static void setLauncherParamsJson(Context context, String json) {
        putString(context, LAUNCHER_PARAMS_JSON, json);
    }

    /** -1 while the brightness has not been calibrated. */
    public static int getMaxBrightness(Context context) {
        return prefs(context).getInt(MAX_BRIGHTNESS, -1);
    }

    public static void setMaxBrightness(Context context, int maxBrightness) {
        // Written directly with putInt, since the helpers only take strings and booleans.
        prefs(context).edit().putInt(MAX_BRIGHTNESS, maxBrightness).apply();
    }

    /** One of the NavKeysDialog labels. */
    public static String getNavKeysSelection(Context context) {
        // The stored value is compared as label text, so it must match a label exactly.
        return prefs(context).getString(NAV_KEYS_SELECTION, "Show Status Bar");
    }

    public static void setNavKeysSelection(Context context, String selection) {
        putString(context, NAV_KEYS_SELECTION, selection);
    }

    /** The applied theme's package, null when no theme is applied. */
    public static String getPkgName(Context context) {
        return prefs(context).getString(PKG_NAME, null);
    }

    public static void setPkgName(Context context, String pkgName) {
        // Editor.putString with null removes the key, so setPkgName(null) brings getPkgName back
        // to its null default.
        putString(context, PKG_NAME, pkgName);
    }

    public static boolean getRecentAppsEnabled(Context context) {
        // Recent apps are on until turned off.
        return prefs(context).getBoolean(RECENT_APPS_ENABLED, true);
    }

    public static void setRecentAppsEnabled(Context context, boolean enabled) {
        putBoolean(context, RECENT_APPS_ENABLED, enabled);
    }

    public static boolean getRefreshGrid(Context context) {
        return prefs(context).getBoolean(REFRESH_GRID, false);
    }

    public static void setRefreshGrid(Context context, boolean refresh) {
        putBoolean(context, REFRESH_GRID, refresh);
    }

    public static String getScreen(Context context) {
        // An empty string when no screen was stored.
        return prefs(context).getString(SCREEN, "");
    }

    public static void setScreen(Context context, String screen) {
        putString(context, SCREEN, screen);
    }

    public static String getStartMenuTextColor(Context context) {
        // A "#RRGGBB" string; Color.parseColor reads these colours later and throws
        // IllegalArgumentException for text in another form.
        return prefs(context).getString(START_MENU_TEXT_COLOR, "#000000");
    }

    public static void setStartMenuTextColor(Context context, String color) {
        putString(context, START_MENU_TEXT_COLOR, color);
    }

    public static String getTimeColor(Context context) {
        // Default black, which LauncherUtils.isBlackColor counts as dark (luminance 0).
        return prefs(context).getString(TIME_COLOR, "#000000");
    }

    public static void setTimeColor(Context context, String color) {
        putString(context, TIME_COLOR, color);
    }

    public static String getUserName(Context context) {
        return prefs(context).getString(USER_NAME, "");
    }

    public static void setUserName(Context context, String userName) {
        putString(context, USER_NAME, userName);
    }

    public static String getUserPicPath(Context context) {
        return prefs(context).getString(USER_PIC_PATH, "");
    }

    public static void setUserPicPath(Context context, String path) {
        putString(context, USER_PIC_PATH, path);
    }

    public static boolean getContactsEnabled(Context context) {
        // Contacts and the assistant both default to on; the other flags below default to off.
        return prefs(context).getBoolean(CONTACTS_ENABLED, true);
    }

    public static boolean getCortanaEnabled(Context context) {
        return prefs(context).getBoolean(CORTANA_ENABLED, true);
    }

    public static boolean getIsListView(Context context) {
        return prefs(context).getBoolean(LIST_VIEW, false);
    }

    public static boolean getLockFileManager(Context context) {
        return prefs(context).getBoolean(LOCK_FILE_MANAGER, false);
    }

    public static boolean getLockLauncher(Context context) {
        return prefs(context).getBoolean(LOCK_LAUNCHER, false);
    }

    public static boolean getShowHiddenApps(Context context) {
        return prefs(context).getBoolean(SHOW_HIDDEN_APPS, false);
    }

    public static boolean getTransparentTaskbar(Context context) {
        return prefs(context).getBoolean(TRANSPARENT_TASKBAR, false);
    }

    public static void setContactsEnabled(Context context, boolean enabled) {
        putBoolean(context, CONTACTS_ENABLED, enabled);
    }

    public static void setCortanaEnabled(Context context, boolean enabled) {
        putBoolean(context, CORTANA_ENABLED, enabled);
    }

    public static void setLockFileManager(Context context, boolean enabled) {
        putBoolean(context, LOCK_FILE_MANAGER, enabled);
    }

    public static void setLockLauncher(Context context, boolean enabled) {
        putBoolean(context, LOCK_LAUNCHER, enabled);
    }

    public static void setShowHiddenApps(Context context, boolean enabled) {
        putBoolean(context, SHOW_HIDDEN_APPS, enabled);
    }

    public static void setTransparentTaskbar(Context context, boolean enabled) {
        putBoolean(context, TRANSPARENT_TASKBAR, enabled);
    }

    /** For LauncherUtils.getActionCenterButtonDrawable. */
    static String getActionCenterButtonColor(Context context) {
        // Default "#0078d7"; any stored value must be something Color.parseColor accepts, since
        // the tint is parsed on each call.
        return prefs(context).getString(ACTION_CENTER_BUTTON_COLOR, "#0078d7");
    }

    public static void setActionCenterButtonColor(Context context, String color) {
        putString(context, ACTION_CENTER_BUTTON_COLOR, color);
    }

    public static void setDesktopAppColor(Context context, int color) {
        // Stored as an int, not a colour string like the other colours.
        prefs(context).edit().putInt(DESKTOP_APP_COLOR, color).apply();
    }

    public static void setScaleType(Context context, String scaleType) {
        putString(context, SCALE_TYPE, scaleType);
    }

    public static void setLauncherThemeIcons(Context context, String icons) {
        putString(context, LAUNCHER_THEME_ICONS, icons);
    }

    public static void setThemeFolderName(Context context, String folderName) {
        putString(context, THEME_FOLDER_NAME, folderName);
    }

    /**
     * The count is stored as a string, like the numeric blur settings.
     */
    public static void setThemeCount(Context context, String count) {
        putString(context, THEME_COUNT, count);
    }

    /**
     * Separate first-time flags for landscape and portrait.
     */
    public static void setLandFirstTime(Context context, boolean firstTime) {
        putBoolean(context, LAND_FIRST_TIME, firstTime);
    }

    public static void setPortFirstTime(Context context, boolean firstTime) {
        putBoolean(context, PORT_FIRST_TIME, firstTime);
    }

    /**
     * One flag per special desktop shortcut, each a plain boolean.
     */
    public static void setIsFlashShortcutPresent(Context context, boolean present) {
        putBoolean(context, FLASH_SHORTCUT, present);
    }

    public static void setIsBoosterShortcutPresent(Context context, boolean present) {
        putBoolean(context, BOOSTER_SHORTCUT, present);
    }

    public static void setIsSettingShortcutPresent(Context context, boolean present) {
        putBoolean(context, SETTING_SHORTCUT, present);
    }

    public static void setIsWallpaperShortcutPresent(Context context, boolean present) {
        putBoolean(context, WALLPAPER_SHORTCUT, present);
    }

    public static void setIsLockedAppsShortcutPresent(Context context, boolean present) {
        putBoolean(context, LOCKED_APPS_SHORTCUT, present);
    }

    public static void setIsWidgetShortcutPresent(Context context, boolean present) {
        putBoolean(context, WIDGET_SHORTCUT, present);
    }
}
