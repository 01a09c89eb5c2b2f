package com.pc2021.launcher.activity;

import CustomTextClock.TextClock;
import android.app.Activity;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.DigitalClock;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.pc2021.launcher.adapter.NotificationAdapter;
import com.pc2021.launcher.adapter.SectionedAppListAdapter;
import com.pc2021.launcher.base.BaseActivity;
import com.pc2021.launcher.db.HiddenApp;
import com.pc2021.launcher.db.LockedApp;
import com.pc2021.launcher.db.StartMenuDao;
import com.pc2021.launcher.db.TaskBarDao;
import com.pc2021.launcher.db.TaskBarItem;
import com.pc2021.launcher.db.ThemeAppIconsDao;
import com.pc2021.launcher.db.ThemeInfo;
import com.pc2021.launcher.db.ThemeInfoDao;
import com.pc2021.launcher.model.AppInfo;
import com.pc2021.launcher.model.NotificationInfo;
import com.pc2021.launcher.model.ParsedXmlInfo;
import com.pc2021.launcher.util.LauncherPrefs;
import com.pc2021.launcher.util.LauncherUtils;
import com.pc2021.launcher.util.receiver.AppChangeReceiver;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import desktop.CustomViews.DesktopView;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import pub.devrel.easypermissions.EasyPermissions;
import theme.icons.AdItem;

public class MainActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback, AppChangeReceiver.ThemeChangeListener, EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {


    public RelativeLayout bottom_layer;
    private TextView tv_noNotification;

    public ArrayList<AppInfo> apps;
    public ArrayList<AppInfo> allApps;
    private List<HiddenApp> hiddenApps;
    public List<LockedApp> lockedApps;


    private boolean isAppLoadingFirstTime;


    public String pkgeName;
    public String[] colors;
    public SharedPreferences.Editor editor;

    public DesktopView desktopView;


    private ImageButton start, chrome, call, msgs;

    private TextView tv_enable_noti;
    private final ArrayList<NotificationInfo> notificationList = new ArrayList<>();
    private NotificationAdapter notificationAdapter;
    public List<ThemeInfo> themeInfo;

    public Uri imageUri;
    public boolean isShowHiddenApp = false;

    private Boolean isFlashOn = false;

    private TaskBarDao taskBarDao;
    private ThemeAppIconsDao themeAppIconsDAO;
    private StartMenuDao startMenuDAO;
    private List<TaskBarItem> taskBar_list;
    SectionedRecyclerViewAdapter sectionAdapter;
    private SectionedAppListAdapter sectionedAppListStartMenuAdapter;
    Resources resources;
    ArrayList<ParsedXmlInfo> parsedXMLInfo = new ArrayList<>();
    private ThemeInfoDao themeInfoDao;

    Activity mContext;
    SharedPreferences sharedPreferences;
    private ImageView iv_volume;
    private ImageView iv_action_center;

    /**
     * Hidden and locked apps are matched on label, package and isCurrentUser together, so the same
     * package under another user or label is treated as a different entry. hiddenApps must be
     * non-null here, but lockedApps may be null.
     */
    private void addAppsToList(AppInfo item) {
        boolean isContain = false;
        // When hidden apps are not being shown, a hidden app is left out of apps but still goes
        // into allApps. When they are shown, it goes into both and is flagged isHidden instead.
        if (!isShowHiddenApp) {
            for (int i = 0; i < hiddenApps.size(); i++) {
                if (hiddenApps.get(i).name.equals(item.label) && hiddenApps.get(i).pkg.equals(item.pkg) && hiddenApps.get(i).isCurrentUser == item.isCurrentUser) {
                    isContain = true;
                    break;
                }
            }

        } else {
            for (int i = 0; i < hiddenApps.size(); i++) {
                if (hiddenApps.get(i).name.equals(item.label) && hiddenApps.get(i).pkg.equals(item.pkg) && hiddenApps.get(i).isCurrentUser == item.isCurrentUser) {
                    item.isHidden = true;
                    break;
                }
            }
        }

        if (lockedApps != null && lockedApps.size() > 0) {
            for (int i = 0; i < lockedApps.size(); i++) {
                if (lockedApps.get(i).name.equals(item.label) && lockedApps.get(i).pkg.equals(item.pkg) && lockedApps.get(i).isCurrentUser == item.isCurrentUser) {
                    item.isLocked = true;
                    break;
                }
            }
        }
        if (isContain == false) {
            apps.add(item);
        }
        allApps.add(item);

        // Taskbar slots are seeded from installed apps only during the first load.
        if (isAppLoadingFirstTime) {
            addTaskbarAppsToDB(item);
        }


        // The emptiness check means the first messaging-like package seen is kept. The camera and
        // phone keys below have no such check, so the last match overwrites them.
        if ((item.pkg.contains("mms") || item.pkg.contains("messaging")) && sharedPreferences.getString("msg_pkg", "").isEmpty()) {
            editor.putString("msg_pkg", item.pkg);
            editor.apply();
        }

        if (item.label.toLowerCase().equals("camera")) {
            editor.putString("camera_pkg", item.pkg);
            editor.apply();
        }

        if (item.label.toLowerCase().equals("phone") || item.activityInfoName.toLowerCase().equals("dialler")) {
            editor.putString("phone_pkg", item.pkg);
            editor.putString("phone_info", item.activityInfoName);
            editor.apply();
        }

    }

    private void addLifeAtGlanceItemsToDB() {
        startMenuDAO.save("", "Weather", "", "", false, true, "0099cc", "transparent");
        startMenuDAO.save("", "Calendar", "", "", false, true, "0078d7", "transparent");
        startMenuDAO.save("", "Gmail", "com.google.android.gm", "", false, true, "0078d7", "gmail_icon");
        startMenuDAO.save("", "Store", "com.android.vending", "", false, true, "0078d7", "play_store");
        startMenuDAO.save("", "Camera", "", "", false, true, "0078d7", "camera_icon");
        startMenuDAO.save("", "Skype", "com.skype.raider", "", false, true, "0078d7", "skype");
        startMenuDAO.save("", "Photos", "com.google.android.apps.photos", "", false, true, "0078d7", "gallery_icon");
        startMenuDAO.save("", "Maps", "com.google.android.apps.maps", "", false, true, "0078d7", "maps_icon");
        startMenuDAO.save("", "Facebook", "com.facebook.katana", "", false, true, "3B5998", "facebook");
        startMenuDAO.save("", "Whatsapp", "com.whatsapp", "", false, true, "36bd49", "whatsapps");

    }

    /**
     * Each slot ("chrome", "message", "call") is deleted before it is saved, so there is at most
     * one row per slot and a later matching app replaces an earlier one.
     */
    private void addTaskbarAppsToDB(AppInfo item) {
        if (item.pkg.equals("com.android.chrome")) {
            taskBarDao.deleteItem("chrome");
            taskBarDao.save(item.userId, "chrome", item.pkg, item.activityInfoName, item.isLocked, item.isCurrentUser);
        } else if (item.pkg.contains("mms") || item.pkg.contains("messaging")) {
            taskBarDao.deleteItem("message");
            taskBarDao.save(item.userId, "message", item.pkg, item.activityInfoName, item.isLocked, item.isCurrentUser);
        } else if (item.label.toLowerCase().equals("phone") || item.activityInfoName.toLowerCase().equals("dialler")) {
            taskBarDao.deleteItem("call");
            taskBarDao.save(item.userId, "call", item.pkg, item.activityInfoName, item.isLocked, item.isCurrentUser);
        }
    }

    private void addWidget(AppWidgetProviderInfo appWidgetInfo, int appWidgetId) {

        // An id of -1 means no widget was allocated, so nothing is added.
        if (appWidgetId != -1) {
            try {
                if (appWidgetInfo != null) {
                    // These vendor and widget combinations are refused up front with a toast
                    // rather than being placed on the desktop.
                    if (appWidgetInfo.provider.getPackageName().contains("com.huawei.android.totemweather") && Build.MANUFACTURER.toLowerCase().equals("huawei")) {
                        Toast.makeText(mContext, "Permission denied for this widget", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (appWidgetInfo.label.toLowerCase().contains("calendar") && (Build.MANUFACTURER.toLowerCase().equals("infinix") || Build.MANUFACTURER.toLowerCase().equals("tecno"))) {
                        Toast.makeText(mContext, "Permission denied for this widget", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                addWidgetViews(130, appWidgetId, true);
                desktopView.refreshWidgets(false);
            } catch (Exception ex) {
                Toast.makeText(mContext, R.string.widget_permission_toast, Toast.LENGTH_LONG).show();
            }

        }
    }

    private void applyColor() {
        // color_pos indexes into colors, whose entries are hex without '#'. For example "0078d7"
        // gives "#0078d7" for the bar and "#770078d7" (alpha 0x77) for the blur tint.
        if (sharedPreferences.getInt("color_pos", -1) != -1) {
            int cus_pos = sharedPreferences.getInt("color_pos", -1);
            LauncherPrefs.setActionCenterButtonColor(this, "#" + colors[cus_pos]);
            changeTaskBarAndStartMenuColor(Color.parseColor("#" + colors[cus_pos]), Color.parseColor("#77" + colors[cus_pos]), null);
            // Putting null removes the key, so a chosen palette color overrides any stored taskbar
            // drawable.
            editor.putString("taskbar_drawable_id",null);
            editor.apply();
        } else if (sharedPreferences.getString("taskbar_drawable_id", "").isEmpty() || sharedPreferences.getString("taskbar_drawable_id", "").equals("0")) {
            changeTaskBarAndStartMenuColor(Color.parseColor(sharedPreferences.getString("taskbar_color", "#EDEDED")), Color.parseColor(getStartMenuColor()), null);
        }
    }

    private void applyDefaultTheme() {
        // Theme rows and the in-memory themeInfo are cleared first, so the icon refreshes below
        // find no themed entries and fall back to the built-in drawables.
        themeInfoDao.deleteAll();
        themeAppIconsDAO.deleteAll();
        themeInfo.clear();
        changeTaskBarIcons();
        changeNotiAndStartMenuIcon();
        isAirplaneModeOn();
        isBluetoothOn();
        isFlashOn();
        LauncherPrefs.setTimeColor(this, "#000000");
        LauncherPrefs.setStartMenuTextColor(this, "#000000");
        LauncherPrefs.setActionCenterButtonColor(this, "#0078d7");
        LauncherPrefs.setLauncherParamsJson(this, "");

        changeTaskBarAndStartMenuColor(Color.parseColor(sharedPreferences.getString("taskbar_color", "#EDEDED")), Color.parseColor(getStartMenuColor()), null);
        start.setPadding(0, 0, 0, 0);
        start.setImageResource(R.drawable.window_selector);
        ((ImageView) findViewById(R.id.iv_recent_apps_mask)).setImageResource(R.drawable.mask);
        ((ImageView) findViewById(R.id.iv_hidden_icons)).setImageResource(R.drawable.up_arrow);
        ((ImageButton) findViewById(R.id.ib_people)).setImageResource(R.drawable.people);
        ((ImageButton) findViewById(R.id.ib_cortana)).setImageResource(R.drawable.cortana_icon);
        checkIfNotiPresent(null);
        setTaskbarHeight();
        AdItem.setDefaultIcons();
        LauncherPrefs.setThemeFolderName(this, null);
        LauncherPrefs.setPkgName(this, null);
        LauncherPrefs.setIsAppliedThemePurchased(this, false);
        changeDateAndTimeColor();
        // The package name is cleared in the prefs and in the field, so applyTheme and the icon
        // code treat the launcher as unthemed.
        pkgeName = null;
        desktopView.refreshAppGrid();
        if (sectionAdapter != null)
            sectionAdapter.notifyDataSetChanged();
        if (sectionedAppListStartMenuAdapter != null)
            sectionedAppListStartMenuAdapter.notifyDataSetChanged();
        if (notificationAdapter != null)
            notificationAdapter.notifyDataSetChanged();
        tv_enable_noti.setTextColor(Color.BLACK);
        tv_noNotification.setTextColor(Color.BLACK);
        ((TextView) findViewById(R.id.tv_battery_hidden_layout)).setTextColor(Color.BLACK);
        LauncherUtils.setSoundLevel(this, iv_volume);
        editor.putString("taskbar_drawable_id", null);
        editor.apply();
    }

    private void applyTheme() {
        // Styling from any previous theme is cleared before the new theme package is read, so
        // nothing from the old theme lingers if parsing fails.
        desktopView.setIconBg(null);
        LauncherPrefs.setLauncherParamsJson(this, "");
        desktopView.setLauncherParam(null);
        desktopView.setFront_panel(null);
        desktopView.setIcon_mask(null);

        if (parsedXMLInfo.size() != 0) {
            parsedXMLInfo.clear();
        }
        pkgeName = LauncherPrefs.getPkgName(mContext);
        if (pkgeName != null) {
            editor.putString("taskbar_drawable_id", null);
            editor.apply();
            PackageManager packageManager = getPackageManager();
            try {
                resources = packageManager.getResourcesForApplication(pkgeName);//pkgeName is the package name of the theme apk
                // If the theme has no appfilter xml, getIdentifier returns 0 and getXml throws.
                // The catch below then leaves parsedXMLInfo empty or partly filled.
                int resourceIdAppFilter = resources.getIdentifier("appfilter", "xml", pkgeName);
                XmlResourceParser xmlr = resources.getXml(resourceIdAppFilter);
                // These two calls step past the opening events, so parsing starts after the root
                // element's start.
                xmlr.next();
                xmlr.next();

                // This loops until END_DOCUMENT. Text events have no name and are skipped.
                while (xmlr.next() > XmlPullParser.END_DOCUMENT) {
                    if (xmlr.getName() != null) {
                        // Attributes are read by position, not by name: the first is taken as the
                        // name and the second as the package, so attribute order in the theme file
                        // matters. End tags report no attributes and add nothing.
                        if (xmlr.getAttributeCount() > 1) {
                            String name = xmlr.getAttributeValue(0);
                            String pkg = xmlr.getAttributeValue(1);
                            parsedXMLInfo.add(new ParsedXmlInfo(name, pkg));
                        } else if (xmlr.getAttributeCount() == 1) {
                            String name = xmlr.getAttributeValue(0);
                            parsedXMLInfo.add(new ParsedXmlInfo(name));
                        }
                        // This extra step skips the event that follows each tag.
                        xmlr.next();
                    }
                }

                if (parsedXMLInfo != null) {
                    // On a first load the icon mapping is deferred by 2000 ms, presumably so the
                    // app list has been filled. Otherwise it runs at once.
                    if (sharedPreferences.getBoolean("isAppLoadingFirstTime", true)) {
                        desktopView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getIdsArray();
                                AdItem.setMaskForIcons();
                                desktopView.refreshAppGrid();
                            }
                        }, 2000);


                    } else {
                        getIdsArray();
                        AdItem.setMaskForIcons();
                        desktopView.refreshAppGrid();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void captureImage() {

        try {
            imageUri = LauncherUtils.CameraRequest(this);

            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // Request code 100 identifies this capture when the result comes back. Orientation is
            // locked only after the camera has been launched.
            startActivityForResult(cameraIntent, 100);

            LauncherUtils.lockOrientation(this);

        } catch (Exception ex) {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }

    private void changeDateAndTimeColor() {
        try {
            ((DigitalClock) findViewById(R.id.clock)).setTextColor(Color.parseColor(LauncherPrefs.getTimeColor(mContext)));
            ((TextClock) findViewById(R.id.date)).setTextColor(Color.parseColor(LauncherPrefs.getTimeColor(mContext)));
        } catch (Exception e) {
            // fall back to black when the stored color can't be applied
            LauncherPrefs.setTimeColor(mContext, "#000000");
            changeDateAndTimeColor();
        }
    }

    private void changeNotiAndStartMenuIcon() {
        PackageManager pm = getPackageManager();
        String pckgName = LauncherPrefs.getPkgName(this);
        // Themed icons are applied only when both a theme package and its themeInfo rows exist.
        // Otherwise only the default notification icon is set.
        if (pckgName != null) {
            if (themeInfo != null && themeInfo.size() > 0) {
                try {
                    Drawable normal_start_menu_icon = null;
                    Drawable selected_start_menu_icon = null;
                    boolean isCortanaThemed = false;
                    boolean isPeopleThemed = false;
                    Resources resources = pm.getResourcesForApplication(LauncherPrefs.getPkgName(this));
                    // Entries are keyed by their pkgName string, and drawableID is resolved
                    // against the theme package's resources, not the launcher's.
                    for (int i = 0; i < themeInfo.size(); i++) {
                        switch (themeInfo.get(i).pkgName) {
                            case "computer.normal.startmenu":
                                normal_start_menu_icon = LauncherUtils.drawableToBitmap(mContext, resources.getDrawable(themeInfo.get(i).drawableID), false);
                                break;
                            case "computer.selected.startmenu":
                                selected_start_menu_icon = LauncherUtils.drawableToBitmap(mContext, resources.getDrawable(themeInfo.get(i).drawableID), false);
                                break;
                            case "computer.recent.apps.icon":
                                ((ImageView) findViewById(R.id.iv_recent_apps_mask)).setImageDrawable(LauncherUtils.drawableToBitmap(mContext, resources.getDrawable(themeInfo.get(i).drawableID), false));
                                break;
                            case "computer.taskbar.arrow":
                                ((ImageView) findViewById(R.id.iv_hidden_icons)).setImageDrawable(resources.getDrawable(themeInfo.get(i).drawableID));
                                break;
                            case "computer.taskbar.people":
                                ((ImageButton) findViewById(R.id.ib_people)).setImageDrawable(resources.getDrawable(themeInfo.get(i).drawableID));
                                isPeopleThemed = true;
                                break;
                            case "computer.taskbar.cortana":
                                ((ImageButton) findViewById(R.id.ib_cortana)).setImageDrawable(resources.getDrawable(themeInfo.get(i).drawableID));
                                isCortanaThemed = true;
                                break;
                            // The idle and the new-notification icons are each applied only when
                            // the notification list is in the matching state.
                            case "computer.notification":
                                if (notificationList.size() == 0) {
                                    try {
                                        checkIfNotiPresent(LauncherUtils.drawableToBitmap(mContext, resources.getDrawable(themeInfo.get(i).drawableID), false));
                                    } catch (Exception e) {
                                        checkIfNotiPresent(null);
                                    }
                                }
                                break;
                            case "computer.new.notification":
                                if (notificationList.size() > 0) {
                                    try {
                                        checkIfNotiPresent(LauncherUtils.drawableToBitmap(mContext, resources.getDrawable(themeInfo.get(i).drawableID), false));
                                    } catch (Exception e) {
                                        checkIfNotiPresent(null);
                                    }
                                }
                                break;
                        }
                    }

                    // Cortana and People fall back to the built-in icons when the theme does not
                    // supply them, so icons from an earlier theme do not remain.
                    if (!isCortanaThemed) {
                        ((ImageButton) findViewById(R.id.ib_cortana)).setImageResource(R.drawable.cortana_icon);
                    }
                    if (!isPeopleThemed) {
                        ((ImageButton) findViewById(R.id.ib_people)).setImageResource(R.drawable.people);
                    }



                    // The start button selector is built only when the theme provides both states.
                    if(selected_start_menu_icon !=null && normal_start_menu_icon !=null) {
                        createStartMenuButtonSelector(
                                LauncherUtils.drawableToBitmap(MainActivity.this, selected_start_menu_icon, false),
                                LauncherUtils.drawableToBitmap(MainActivity.this, normal_start_menu_icon, false));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
        checkIfNotiPresent(null);
    }

    private void changeTaskBarAndStartMenuColor(int color, int color_blur, Drawable drawable) {

        // A drawable takes precedence over the color, and the color argument is then unused.
        if (drawable != null) {
            bottom_layer.setBackground(drawable);
        } else {
            setTaskBarTransparency(color);
        }
        int cus_pos = sharedPreferences.getInt("color_pos", -1);
        if (cus_pos != -1) {
            setWidgetBg(createWidgetBg(colors[cus_pos]));
        } else {
            // taskbar_color is expected to start with '#': "#EDEDED" becomes "EDEDED" for the
            // widget background.
            setWidgetBg(createWidgetBg(sharedPreferences.getString("taskbar_color", "#EDEDED").substring(1)));
        }
        setBlurRadius(color_blur);
    }

    private void changeTaskBarIcons() {
        int i = isTaskBarItemExist("chrome");
        if (i != -1) {
            setTaskBarIcon(taskBar_list.get(i).userId, taskBar_list.get(i).pkg, taskBar_list.get(i).infoName,
                    chrome, taskBar_list.get(i).isCurrentUser);
        } else {
            // With no stored slot, placeholder identifiers are passed instead of a real entry.
            setTaskBarIcon("", "com.android.chrome", "", chrome, true);
        }

        i = isTaskBarItemExist("call");
        if (i != -1) {
            setTaskBarIcon(taskBar_list.get(i).userId, taskBar_list.get(i).pkg, taskBar_list.get(i).infoName,
                    call, taskBar_list.get(i).isCurrentUser);
        } else {
            setTaskBarIcon("", "phone", "", call, true);
        }

        i = isTaskBarItemExist("message");
        if (i != -1) {
            setTaskBarIcon(taskBar_list.get(i).userId, taskBar_list.get(i).pkg, taskBar_list.get(i).infoName,
                    msgs, taskBar_list.get(i).isCurrentUser);
        } else {
            setTaskBarIcon("", "sms", "", msgs, true);
        }
    }

    /**
     * This returns false, and hides the call and People buttons, only when telephony is off and
     * the phone type is NONE. A null telephony service counts as available.
     */
    private boolean checkAndHideCallBtn() {
        if (!(getSystemService(TELEPHONY_SERVICE) == null) && !LauncherUtils.isTelephonyEnabled(mContext) && ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
            call.setVisibility(View.GONE);
            findViewById(R.id.ib_people).setVisibility(View.GONE);
            return false;
        }
        return true;
    }

    private void checkIfNotiPresent(Drawable customNotiDrawable) {
        // A custom drawable is used in either state, so callers must pass the icon that fits the
        // current list state, or null for the built-ins.
        if (notificationList.size() > 0) {
            if (customNotiDrawable != null) {
                iv_action_center.setImageDrawable(customNotiDrawable);
            } else {
                iv_action_center.setImageResource(R.drawable.noti_fill);
            }
            tv_noNotification.setVisibility(View.GONE);
        } else {
            if (customNotiDrawable != null) {
                iv_action_center.setImageDrawable(customNotiDrawable);
            } else {
                iv_action_center.setImageResource(R.drawable.noti_normal);
            }

            // The "no notifications" text is shown only when notification access is enabled.
            if (LauncherUtils.checkNotificationEnabled(mContext))
                tv_noNotification.setVisibility(View.VISIBLE);
        }
    }

    private void checkIfRecycleBinExist() {
        // An existing visible recycle bin is renamed to the dot-prefixed ".Recycle Bin". Both
        // paths are rescanned so the media index reflects the move.
        if (LauncherUtils.getRecycleBin().exists()) {
            LauncherUtils.getRecycleBin().renameTo(new File("/sdcard", ".Recycle Bin"));
            LauncherUtils.scanFolder(this, LauncherUtils.getRecycleBin());
            LauncherUtils.scanFolder(this, LauncherUtils.getHiddenRecycleBin());
        } else if (!LauncherUtils.getHiddenRecycleBin().exists()) {
            LauncherUtils.mkDir(this, "/sdcard", ".Recycle Bin");
            LauncherUtils.scanFolder(this, LauncherUtils.getHiddenRecycleBin());
        }
    }

}
