package com.pc2021.launcher.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.content.res.ResourcesCompat;
import com.pc2021.launcher.adapter.NotificationAdapter;
import com.pc2021.launcher.adapter.SectionedAppListAdapter;
import com.pc2021.launcher.base.BaseActivity;
import com.pc2021.launcher.db.ThemeAppIcon;
import com.pc2021.launcher.db.ThemeAppIconsDao;
import com.pc2021.launcher.db.ThemeInfo;
import com.pc2021.launcher.db.ThemeInfoDao;
import com.pc2021.launcher.dialog.ConfirmationDialog;
import com.pc2021.launcher.items.AppListItem;
import com.pc2021.launcher.model.AppInfo;
import com.pc2021.launcher.model.ParsedXmlInfo;
import com.pc2021.launcher.util.LauncherPrefs;
import com.pc2021.launcher.util.LauncherUtils;
import com.pc2021.launcher.util.receiver.AppChangeReceiver;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import data.icons.BitmapUtils;
import desktop.CustomViews.DesktopView;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity implements
        View.OnClickListener, SurfaceHolder.Callback, AppChangeReceiver.ThemeChangeListener, EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks
{

    int bg_id;
    public String pkgeName;
    public DesktopView desktopView;
    SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;
    private TextView tv_wifi;
    private TextView tv_noNotification, tv_enable_noti;
    private Boolean isFlashOn = false;
    Activity mContext;
    private ImageView iv_volume;
    ArrayList<AppListItem> appList = new ArrayList<>();

    public List<ThemeAppIcon> themeAppIcons;
    public List<ThemeInfo> themeInfo;
    private ThemeInfoDao themeInfoDao;
    private ThemeAppIconsDao themeAppIconsDAO;
    ArrayList<ParsedXmlInfo> parsedXMLInfo = new ArrayList<>();
    SectionedRecyclerViewAdapter sectionAdapter;

    private SectionedAppListAdapter sectionedAppListStartMenuAdapter;
    private NotificationAdapter notificationAdapter;

    // Applies the parsed theme entries: stores icons and settings, then refreshes colors, icons and controls.
    private void getIdsArray() {
        // The in-memory lists are cleared together with the tables so that no entry from the
        // previous theme survives. A null list is left as it is.
        if (themeInfo != null) themeInfo.clear();
        if (themeAppIcons != null) themeAppIcons.clear();

        // Both tables are emptied before the theme package is looked up. If that lookup fails
        // below, they stay empty and nothing is reapplied.
        themeInfoDao.deleteAll();
        themeAppIconsDAO.deleteAll();

        Resources resources = null;
        PackageManager packageManager = getPackageManager();
        try {
            // NameNotFoundException leaves resources null, and the whole apply step below is then
            // skipped.
            resources = packageManager.getResourcesForApplication(LauncherPrefs.getPkgName(this));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (resources != null) {
            String recycle_bin, this_pc, user, network, theme;

            // Positions 1 and 2 are read directly, so the parsed list must hold at least three
            // entries or get() throws IndexOutOfBoundsException. Entry 1 counts as launcher params
            // only if it mentions "icon_size_factor".
            if (null != parsedXMLInfo.get(1).pkgName && !parsedXMLInfo.get(1).pkgName.isEmpty() && parsedXMLInfo.get(1).pkgName.contains("icon_size_factor")) {
                LauncherPrefs.setLauncherParamsJson(this, parsedXMLInfo.get(1).pkgName);
            }
            // Entry 2 is taken as a comma list with its braces stripped. For example, "{a,b,c}" is
            // stored as "a,b,c". A value with no comma is ignored and the previous setting stays.
            if (null != parsedXMLInfo.get(2).pkgName && !parsedXMLInfo.get(2).pkgName.isEmpty() && parsedXMLInfo.get(2).pkgName.contains(",")) {
                LauncherPrefs.setLauncherThemeIcons(mContext, parsedXMLInfo.get(2).pkgName.replace("{", "").replace("}", ""));
            }
            getThemeIconBgAndMask();
            // -1 means no background drawable was found. It is checked with "> 0" below, so a 0
            // from getIdentifier counts the same.
            int taskbarDrawableId = -1;
            boolean shouldCheckBlurEnable = false;
            for (int i = 0; i < parsedXMLInfo.size(); i++) {
                for (int j = 0; j < appList.size(); j++) {
                    if (!appList.get(j).isSection()) {
                        // An app matches when the entry contains "pkg/activity". For example,
                        // "com.x/com.x.Main" matches the app with pkg "com.x" and activity
                        // "com.x.Main". Several apps can match one entry.
                        if (parsedXMLInfo.get(i).pkgName.contains(((AppInfo) appList.get(j)).pkg + "/" + ((AppInfo) appList.get(j)).activityInfoName)) {
                            // Every row saved in this pass carries the same bg_id.
                            saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, ((AppInfo) appList.get(j)).pkg, ((AppInfo) appList.get(j)).activityInfoName, bg_id);
                            // A new icon row is saved only when none exists for this label. The
                            // bitmap update below runs in either case.
                            if (themeAppIconsDAO.getItem(((AppInfo) appList.get(j)).label).size() == 0) {
                                themeAppIconsDAO.save(pkgeName, parsedXMLInfo.get(i).iconName, ((AppInfo) appList.get(j)).label, "AppIcon");
                            }
                            BitmapUtils.updateItem(pkgeName, parsedXMLInfo.get(i).iconName, ((AppInfo) appList.get(j)).label, "AppIcon");
                        }
                    }
                }
                // Keys are matched with contains(), not equals(), and only the first matching
                // branch runs. A new key that is a substring of a later one must go after it. An
                // entry that already matched an app above still falls through to this chain as
                // well.
                if (parsedXMLInfo.get(i).pkgName.contains("computer.user")) {
                    // System icons are saved under a fixed key with an empty activity. The bitmap
                    // is looked up by the localized label, so it follows the current locale
                    // string.
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "computer.user", "", bg_id);

                    user = getString(R.string.user);
                    BitmapUtils.updateItem(pkgeName, parsedXMLInfo.get(i).iconName, user, "SystemIcon");
                } else if (parsedXMLInfo.get(i).pkgName.contains("computer.this.pc")) {
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "computer.this.pc", "", bg_id);

                    this_pc = getString(R.string.this_pc);
                    BitmapUtils.updateItem(pkgeName, parsedXMLInfo.get(i).iconName, this_pc, "SystemIcon");
                } else if (parsedXMLInfo.get(i).pkgName.contains("computer.recycle.bin")) {
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "computer.recycle.bin", "", bg_id);

                    recycle_bin = getString(R.string.recycle_bin);

                    BitmapUtils.updateItem(pkgeName, parsedXMLInfo.get(i).iconName, recycle_bin, "SystemIcon");
                } else if (parsedXMLInfo.get(i).pkgName.contains("computer.network")) {
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "computer.network", "", bg_id);

                    network = getString(R.string.network);

                    BitmapUtils.updateItem(pkgeName, parsedXMLInfo.get(i).iconName, network, "SystemIcon");
                } else if (parsedXMLInfo.get(i).pkgName.contains("computer.theme")) {
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "computer.theme", "", bg_id);

                    theme = getString(R.string.theme1);

                    BitmapUtils.updateItem(pkgeName, parsedXMLInfo.get(i).iconName, theme, "SystemIcon");
                } else if (parsedXMLInfo.get(i).pkgName.contains("launcher_control_back_panels")) {
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "launcher_control_back_panels", "", bg_id);
                } else if (parsedXMLInfo.get(i).pkgName.contains("launcher_control_control_airplane_mode")) {
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "launcher_control_control_airplane_mode", "", bg_id);
                } else if (parsedXMLInfo.get(i).pkgName.contains("launcher_control_auto_brightness")) {
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "launcher_control_auto_brightness", "", bg_id);
                } else if (parsedXMLInfo.get(i).pkgName.contains("launcher_control_auto_rotate")) {
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "launcher_control_auto_rotate", "", bg_id);
                } else if (parsedXMLInfo.get(i).pkgName.contains("launcher_control_bluetooth")) {
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "launcher_control_bluetooth", "", bg_id);
                } else if (parsedXMLInfo.get(i).pkgName.contains("launcher_control_bright")) {
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "launcher_control_bright", "", bg_id);
                } else if (parsedXMLInfo.get(i).pkgName.contains("launcher_control_data")) {
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "launcher_control_data", "", bg_id);
                } else if (parsedXMLInfo.get(i).pkgName.contains("launcher_control_hotspot")) {
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "launcher_control_hotspot", "", bg_id);
                } else if (parsedXMLInfo.get(i).pkgName.contains("launcher_control_location")) {
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "launcher_control_location", "", bg_id);
                } else if (parsedXMLInfo.get(i).pkgName.contains("launcher_control_n_ringtone")) {
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "launcher_control_n_ringtone", "", bg_id);
                } else if (parsedXMLInfo.get(i).pkgName.contains("launcher_control_torch")) {
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "launcher_control_torch", "", bg_id);
                } else if (parsedXMLInfo.get(i).pkgName.contains("launcher_control_vibrate")) {
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "launcher_control_vibrate", "", bg_id);
                } else if (parsedXMLInfo.get(i).pkgName.contains("launcher_control_wifi")) {
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "launcher_control_wifi", "", bg_id);
                } else if (parsedXMLInfo.get(i).pkgName.contains("launcher_control_n_back_panels")) {
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "launcher_control_n_back_panels", "", bg_id);
                } else if (parsedXMLInfo.get(i).pkgName.contains("launcher_control_n_airplane_mode")) {
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "launcher_control_n_airplane_mode", "", bg_id);
                } else if (parsedXMLInfo.get(i).pkgName.contains("launcher_control_n_auto_brightness")) {
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "launcher_control_n_auto_brightness", "", bg_id);
                } else if (parsedXMLInfo.get(i).pkgName.contains("launcher_control_n_auto_rotate")) {
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "launcher_control_n_auto_rotate", "", bg_id);
                } else if (parsedXMLInfo.get(i).pkgName.contains("launcher_control_n_bluetooth")) {
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "launcher_control_n_bluetooth", "", bg_id);
                } else if (parsedXMLInfo.get(i).pkgName.contains("launcher_control_n_bright")) {
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "launcher_control_n_bright", "", bg_id);
                } else if (parsedXMLInfo.get(i).pkgName.contains("launcher_control_n_data")) {
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "launcher_control_n_data", "", bg_id);
                } else if (parsedXMLInfo.get(i).pkgName.contains("launcher_control_n_hotspot")) {
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "launcher_control_n_hotspot", "", bg_id);
                } else if (parsedXMLInfo.get(i).pkgName.contains("launcher_control_n_location")) {
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "launcher_control_n_location", "", bg_id);
                } else if (parsedXMLInfo.get(i).pkgName.contains("launcher_control_ringtone")) {
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "launcher_control_ringtone", "", bg_id);
                } else if (parsedXMLInfo.get(i).pkgName.contains("launcher_control_n_torch")) {
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "launcher_control_n_torch", "", bg_id);
                } else if (parsedXMLInfo.get(i).pkgName.contains("launcher_control_n_vibrate")) {
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "launcher_control_n_vibrate", "", bg_id);
                } else if (parsedXMLInfo.get(i).pkgName.contains("launcher_control_n_wifi")) {
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "launcher_control_n_wifi", "", bg_id);
                } else if (parsedXMLInfo.get(i).pkgName.contains("launcher_control_n_backgrounds")) {
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "launcher_control_n_backgrounds", "", bg_id);
                }

                else if (parsedXMLInfo.get(i).pkgName.contains("computer.taskbar.file_explorer_white")) {
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "computer.taskbar.file_explorer_white", "", bg_id);
                }
                else if (parsedXMLInfo.get(i).pkgName.contains("computer.taskbar.power_white")) {
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "computer.taskbar.power_white", "", bg_id);
                }
                else if (parsedXMLInfo.get(i).pkgName.contains("computer.taskbar.remove_ads_white")) {
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "computer.taskbar.remove_ads_white", "", bg_id);
                }
                else if(parsedXMLInfo.get(i).pkgName.contains("computer.taskbar.settings_bottom_white")){
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "computer.taskbar.settings_bottom_white", "", bg_id);

                }
                else if(parsedXMLInfo.get(i).pkgName.contains("computer.taskbar.user_pic_white")){
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "computer.taskbar.user_pic_white", "", bg_id);
                }
                else if(parsedXMLInfo.get(i).pkgName.contains("wifi1_white")){
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "wifi1_white", "", bg_id);
                }
                else if(parsedXMLInfo.get(i).pkgName.contains("wifi2_white")){
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "wifi2_white", "", bg_id);
                }
                else if(parsedXMLInfo.get(i).pkgName.contains("wifi3_white")){
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "wifi3_white", "", bg_id);
                }
                else if(parsedXMLInfo.get(i).pkgName.contains("wifi_full_white")){
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "wifi_full_white", "", bg_id);
                }
                else if(parsedXMLInfo.get(i).pkgName.contains("wifi_off_white")){
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "wifi_off_white", "", bg_id);
                }
                else if(parsedXMLInfo.get(i).pkgName.contains("wifi_disc_white")){
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName,"wifi_disc_white", "", bg_id);
                }
                else if(parsedXMLInfo.get(i).pkgName.contains("signal_0_white")){
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "signal_0_white", "", bg_id);
                }
                else if(parsedXMLInfo.get(i).pkgName.contains("signal_1_white")){
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "signal_1_white", "", bg_id);
                }
                else if(parsedXMLInfo.get(i).pkgName.contains("signal_2_white")){
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "signal_2_white", "", bg_id);
                }
                else if(parsedXMLInfo.get(i).pkgName.contains("signal_3_white")){
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "signal_3_white", "", bg_id);
                }
                else if(parsedXMLInfo.get(i).pkgName.contains("signal_4_white")){
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "signal_4_white", "", bg_id);
                }
                else if(parsedXMLInfo.get(i).pkgName.contains("signal_full_white")){
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "signal_full_white", "", bg_id);
                }
                else if(parsedXMLInfo.get(i).pkgName.contains("normal_01_white")){
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "normal_01_white", "", bg_id);
                }
                else if(parsedXMLInfo.get(i).pkgName.contains("normal_02_white")){
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "normal_02_white", "", bg_id);
                }
                else if(parsedXMLInfo.get(i).pkgName.contains("normal_03_white")){
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "normal_03_white", "", bg_id);
                }
                else if(parsedXMLInfo.get(i).pkgName.contains("normal_04_white")){
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "normal_04_white", "", bg_id);
                }
                else if(parsedXMLInfo.get(i).pkgName.contains("charging_white")){
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "charging_white", "", bg_id);
                }
                else if(parsedXMLInfo.get(i).pkgName.contains("full_white")){
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "full_white", "", bg_id);
                }
                else if(parsedXMLInfo.get(i).pkgName.contains("sound_white_01")){
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "sound_white_01", "", bg_id);
                }
                else if(parsedXMLInfo.get(i).pkgName.contains("sound_white_02")){
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "sound_white_02", "", bg_id);
                }
                else if(parsedXMLInfo.get(i).pkgName.contains("sound_white_03")){
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "sound_white_03", "", bg_id);
                }
                else if(parsedXMLInfo.get(i).pkgName.contains("sound_white_04")){
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "sound_white_04", "", bg_id);
                }
                else if(parsedXMLInfo.get(i).pkgName.contains("bluetooth_white")){
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "bluetooth_white", "", bg_id);
                }


                else if(parsedXMLInfo.get(i).pkgName.contains("computer.normal.startmenu")){
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "computer.normal.startmenu", "", bg_id);
                }
                else if(parsedXMLInfo.get(i).pkgName.contains("computer.selected.startmenu")){
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "computer.selected.startmenu", "", bg_id);
                }
                else if(parsedXMLInfo.get(i).pkgName.contains("computer.taskbar.arrow")){
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "computer.taskbar.arrow", "", bg_id);
                }
                else if(parsedXMLInfo.get(i).pkgName.contains("computer.taskbar.people")){
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "computer.taskbar.people", "", bg_id);
                }
                else if(parsedXMLInfo.get(i).pkgName.contains("computer.taskbar.cortana")){
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "computer.taskbar.cortana", "", bg_id);
                }
                else if(parsedXMLInfo.get(i).pkgName.contains("computer.notification")){
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "computer.notification", "", bg_id);
                }
                else if(parsedXMLInfo.get(i).pkgName.contains("computer.new.notification")){
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "computer.new.notification", "", bg_id);
                }
                else if(parsedXMLInfo.get(i).pkgName.contains("computer.recent.apps.icon")){
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "computer.recent.apps.icon", "", bg_id);
                }


                else if (parsedXMLInfo.get(i).pkgName.contains("computer.desktop.newfolder")) {
                    // The folder icon name is also kept in prefs, in addition to the table row and
                    // the bitmap update.
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "computer.desktop.newfolder", "", bg_id);
                    BitmapUtils.updateFolderIcon(pkgeName, parsedXMLInfo.get(i).iconName, "AppFolderIcon");
                    LauncherPrefs.setThemeFolderName(this, parsedXMLInfo.get(i).iconName);



                } else if (parsedXMLInfo.get(i).pkgName.contains("computer.taskbar.height")) {
                    // apply() updates the in-memory values at once and writes to disk in the
                    // background.
                    editor.putString("taskbar_height", parsedXMLInfo.get(i).iconName);
                    editor.apply();
                } else if (parsedXMLInfo.get(i).pkgName.contains("computer.taskbar.background")) {
                    // getIdentifier returns 0 when the drawable is missing, and "0" is then
                    // stored. If the theme lists this key more than once, the last entry wins.
                    taskbarDrawableId = resources.getIdentifier(parsedXMLInfo.get(i).iconName, "drawable", LauncherPrefs.getPkgName(this));

                    editor.putString("taskbar_drawable_id", String.valueOf(taskbarDrawableId));
                    editor.apply();
                    saveThemeInfoToDB(parsedXMLInfo.get(i).iconName, "computer.taskbar.background", "", bg_id);
                } else if (parsedXMLInfo.get(i).pkgName.contains("computer.taskbar.color")) {
                    editor.putString("taskbar_color", parsedXMLInfo.get(i).iconName);
                    editor.apply();
                } else if (parsedXMLInfo.get(i).pkgName.contains("computer.menu.color")) {
                    editor.putString("startmenu_color", parsedXMLInfo.get(i).iconName);
                    editor.apply();
                } else if (parsedXMLInfo.get(i).pkgName.contains("computer.desktop.apps.color")) {
                    // This is the only color parsed inside the loop. A malformed value throws
                    // IllegalArgumentException and aborts the rest of the apply. The other colors
                    // are stored as strings and parsed later.
                    LauncherPrefs.setDesktopAppColor(this, Color.parseColor(parsedXMLInfo.get(i).iconName));
                    desktopView.setShadowPaintColor();
                } else if (parsedXMLInfo.get(i).pkgName.contains("computer.time.color")) {
                    LauncherPrefs.setTimeColor(this, parsedXMLInfo.get(i).iconName);
                } else if (parsedXMLInfo.get(i).pkgName.contains("computer.menu.apps.color")) {
                    LauncherPrefs.setStartMenuTextColor(this, parsedXMLInfo.get(i).iconName);
                } else if (parsedXMLInfo.get(i).pkgName.contains("computer.action.center.button.color")) {
                    LauncherPrefs.setActionCenterButtonColor(this, parsedXMLInfo.get(i).iconName);
                } else if (parsedXMLInfo.get(i).pkgName.contains("computer.blur.radius")) {
                    LauncherPrefs.setBlurRadius(this, parsedXMLInfo.get(i).iconName);
                } else if (parsedXMLInfo.get(i).pkgName.contains("computer.blur.downsample")) {
                    LauncherPrefs.setDownSample(this, parsedXMLInfo.get(i).iconName);
                } else if (parsedXMLInfo.get(i).pkgName.contains("computer.scale.fit")) {
                    LauncherPrefs.setScaleType(this, parsedXMLInfo.get(i).iconName);
                } else if (parsedXMLInfo.get(i).pkgName.contains("computer.blur.enable")
                        && parsedXMLInfo.get(i).iconName.equals("true")) {
                    shouldCheckBlurEnable = true;
                }
            }
            // This runs after the loop so that a "taskbar_height" stored above is already in
            // place.
            setTaskbarHeight();
            // If the theme asks for blur and blur is not already on, a confirmation dialog is
            // shown and setOpacity is not called here. Before Lollipop, the request is ignored and
            // opacity is applied directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    && !LauncherPrefs.getBlurEnabled(this)
                    && shouldCheckBlurEnable) {
                new ConfirmationDialog(MainActivity.this, "blur_confirmation", 0).showDialog();
            } else {
                setOpacity();
            }

            int wallpaperId = -1;
            // A dimension of 1920 or less picks "wallpaper3", larger picks "wallpaper2". For
            // example, a value of 1920 uses wallpaper3 and 2560 uses wallpaper2.
            if (LauncherUtils.getHeightOrWidth(mContext, true) <= 1920) {
                wallpaperId = resources.getIdentifier("wallpaper3", "drawable", LauncherPrefs.getPkgName(this));
            } else {
                wallpaperId = resources.getIdentifier("wallpaper2", "drawable", LauncherPrefs.getPkgName(this));
            }
            // getIdentifier returns 0 for a missing drawable, so "> 0" means the theme ships it.
            // "funbg" is tried when that drawable is absent, and also before JELLY_BEAN_MR2 even
            // if it is present.
            if (wallpaperId > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                new ConfirmationDialog(MainActivity.this, "wallpaper_confirmation", wallpaperId).showDialog();
            } else {
                int funBgId = resources.getIdentifier("funbg" , "drawable", LauncherPrefs.getPkgName(MainActivity.this));
                if (funBgId > 0) {
                    new ConfirmationDialog(MainActivity.this, "wallpaper_confirmation" ,funBgId).showDialog();
                }
            }

            // The lists are refilled from the tables only after every save above. themeInfo must
            // be current before the icon and Wi-Fi calls below read it.
            themeInfo.addAll(themeInfoDao.getAll());
            themeAppIcons.addAll(themeAppIconsDAO.getAll());

            // This is the id from the last "computer.taskbar.background" entry, or -1 if there was
            // none. Without it, the taskbar gets a color but no drawable.
            if (taskbarDrawableId > 0) {
                // "#EDEDED" is used when the theme stored no taskbar color.
                changeTaskBarAndStartMenuColor(Color.parseColor(sharedPreferences.getString("taskbar_color", "#EDEDED")),
                        Color.parseColor(getStartMenuColor()),
                        ResourcesCompat.getDrawable(resources, taskbarDrawableId, null));
            } else {
                changeTaskBarAndStartMenuColor(Color.parseColor(sharedPreferences.getString("taskbar_color", "#EDEDED")),
                        Color.parseColor(getStartMenuColor()), null);
            }

            changeTaskBarIcons();
            isAirplaneModeOn();
            isBluetoothOn();
            isFlashOn();
            LauncherUtils.isWifiOn(mContext, themeInfo, tv_wifi);
            changeNotiAndStartMenuIcon();
            changeDateAndTimeColor();

            // The stored color position is reset to -1 after each theme apply.
            editor.putInt("color_pos" , -1);
            editor.apply();

            LauncherUtils.setSoundLevel(this, iv_volume);
            String file_name = "bluetooth_white";
            // The Bluetooth icon is looked up under the "bluetooth_white" key saved above, with
            // R.drawable.bluetooth_black passed alongside.
            LauncherUtils.setThemeIcon(mContext, themeInfo, file_name, findViewById(R.id.iv_bluetooth), R.drawable.bluetooth_black);

            // The start-menu text color is parsed here. A malformed stored value throws at this
            // point.
            tv_enable_noti.setTextColor(Color.parseColor(LauncherPrefs.getStartMenuTextColor(mContext)));
            tv_noNotification.setTextColor(Color.parseColor(LauncherPrefs.getStartMenuTextColor(mContext)));
            ((TextView) findViewById(R.id.tv_battery_hidden_layout)).setTextColor(Color.parseColor(LauncherPrefs.getStartMenuTextColor(mContext)));

            // Adapters are refreshed last so they redraw from the reloaded lists. Any adapter not
            // yet created is skipped.
            if (sectionAdapter != null) sectionAdapter.notifyDataSetChanged();
            if (sectionedAppListStartMenuAdapter != null) sectionedAppListStartMenuAdapter.notifyDataSetChanged();
            if (notificationAdapter != null) notificationAdapter.notifyDataSetChanged();
        }
    }
}
