package com.pc2021.launcher.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatSeekBar;
import com.pc2021.launcher.adapter.NotificationAdapter;
import com.pc2021.launcher.background.BackgroundSelection;
import com.pc2021.launcher.base.BaseActivity;
import com.pc2021.launcher.data.NotificationInfo;
import com.pc2021.launcher.dialog.BrightnessDialog;
import com.pc2021.launcher.dialog.RecentAppsDialog;
import com.pc2021.launcher.model.RecentAppInfo;
import com.pc2021.launcher.model.ThemeInfo;
import com.pc2021.launcher.icon.UserProfile;
import com.pc2021.launcher.util.LauncherPrefs;
import com.pc2021.launcher.util.LauncherUtils;
import com.pc2021.launcher.util.receiver.AppChangeReceiver;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Home-screen activity. It handles taskbar, start menu, action center and explorer clicks, closes
 * overlays on back, and reacts to theme changes and permission results.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback, AppChangeReceiver.ThemeChangeListener, EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    private NotificationAdapter notificationAdapter;
    /**
     * Backing list for notificationAdapter. It is edited in place, so the adapter must be notified
     * after every change.
     */
    private final ArrayList<NotificationInfo> notificationList = new ArrayList<>();

    public HashMap<String, UserProfile> userManagerHashMap = new HashMap<>();
    ExplorerFragment myFragOne, myFragTwo;
    public List<ThemeInfo> themeInfo;

    private boolean charging;
    /**
     * Digits typed on the start-menu keypad, starting empty. Only the first four digits are shown
     * as dots.
     */
    private String passcode = "";
    public AppCompatSeekBar sb_brightness;
    public Button folder_opened;

    Activity mContext;
    RelativeLayout fragment_layout, grid_layout;

    private TextView tv_sound;
    private List<RecentAppInfo> recentAppInfo = new ArrayList<>();
    /**
     * Set when Cortana opens. While set, pressing Cortana closes all menus instead of opening
     * another.
     */
    private boolean isAnyMenuOpen = false;
    private LinearLayout ll_action_center, ll_hidden_calendar, startMenu, ll_hidden_icons;


    /**
     * Each press closes only the topmost open layer, in this order: start menu, calendar, action
     * center, hidden icons over the grid, then the explorer.
     */
    @Override
    public void onBackPressed() {
        //handle back button on Start Menu - Calendar - Actions Center - Hidden Icons - Explorer
        if (startMenu.getVisibility() == View.VISIBLE) {
            hideStartMenu();
        } else if (ll_hidden_calendar.getVisibility() == View.VISIBLE) {
            hideCalendar();
        } else if (ll_action_center.getVisibility() == View.VISIBLE) {
            hideActionCenterMenu();
        } else if (grid_layout.getVisibility() == View.VISIBLE && ll_hidden_icons.getVisibility() == View.VISIBLE) {
            hideHiddenIcons();
        } else if (fragment_layout != null && fragment_layout.getVisibility() == View.VISIBLE) {
            // In the explorer, leaving multi-select comes first. It restores the normal toolbar
            // and unselects every file.
            if (myFragOne != null && myFragOne.adapter != null && myFragOne.adapter.isSelectable) {
                // The chained assignment turns off both selection mode and select-all.
                myFragOne.adapter.isSelectable = myFragOne.adapter.selectAll = false;
                findViewById(R.id.toolbar_disabled).setVisibility(View.VISIBLE);
                findViewById(R.id.toolbar_enabled).setVisibility(View.GONE);
                for (int i = 0; i < myFragOne.adapter.files.size(); i++) {
                    myFragOne.adapter.files.get(i).setIsSelected(false);
                }
                myFragOne.adapter.notifyDataSetChanged();
                if (startMenu.getVisibility() == View.VISIBLE) {
                    hideStartMenu();
                }
            } else if (ll_hidden_icons.getVisibility() == View.VISIBLE) {
                hideHiddenIcons();
            } else if (myFragOne != null && myFragOne.folderpath != null && !myFragOne.folderpath.getText().toString().equals(getString(R.string.this_pc))) {
                myFragOne.goToPreviousDirectory();
            } else {
                // At the root, the explorer closes and the icon grid is shown again.
                grid_layout.setVisibility(View.VISIBLE);
                fragment_layout.setVisibility(View.GONE);
                // With recent apps off, the taskbar folder button is hidden and its icon reset.
                // With recent apps on, the explorer entry is removed from the recent list instead.
                if (!LauncherPrefs.getRecentAppsEnabled(this)) {
                    folder_opened.setVisibility(View.GONE);
                    folder_opened.setBackgroundResource(R.drawable.folder_minimize);
                } else {
                    removeFragmentFromRecentApps();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        final int sdk = Build.VERSION.SDK_INT;
        switch (view.getId()) {
            // Every digit key always appends to passcode, even past four digits. Dots are
            // refreshed only while the length is at most four, so a fifth key press changes no
            // dots.
            case R.id.iv_num_one:
                passcode += "1";
                if (passcode.length() <= 4)
                    FeelDot(passcode.trim());
                break;
            case R.id.iv_num_two:
                passcode += "2";
                if (passcode.length() <= 4)
                    FeelDot(passcode.trim());
                break;

            case R.id.iv_num_three:
                passcode += "3";
                if (passcode.length() <= 4)
                    FeelDot(passcode.trim());
                break;
            case R.id.iv_num_four:
                passcode += "4";
                if (passcode.length() <= 4)
                    FeelDot(passcode.trim());
                break;
            case R.id.iv_num_five:
                passcode += "5";
                if (passcode.length() <= 4)
                    FeelDot(passcode.trim());
                break;
            case R.id.iv_num_six:
                passcode += "6";
                if (passcode.length() <= 4)
                    FeelDot(passcode.trim());
                break;
            case R.id.iv_num_seven:
                passcode += "7";
                if (passcode.length() <= 4)
                    FeelDot(passcode.trim());
                break;
            case R.id.iv_num_eight:
                passcode += "8";
                if (passcode.length() <= 4)
                    FeelDot(passcode.trim());
                break;
            case R.id.iv_num_nine:
                passcode += "9";
                if (passcode.length() <= 4)
                    FeelDot(passcode.trim());
                break;
            case R.id.iv_num_zero:
                passcode += "0";
                if (passcode.length() <= 4)
                    FeelDot(passcode.trim());
                break;
            // Backspace removes one character and always refreshes the dots.
            case R.id.iv_delete_text:
                passcode = removeLastChar(passcode);
                FeelDot(passcode);
                break;
            case R.id.iv_voice_search_start_menu:
                voiceSearch();
                break;
            case R.id.rl_recent_thumbs:
                new RecentAppsDialog(mContext, myFragOne, myFragTwo, recentAppInfo, userManagerHashMap).showDialog();
                break;
            case R.id.iv_hidden_icons:
                if (ll_hidden_icons.getVisibility() == View.GONE) {
                    showHiddenIcons();
                } else {
                    hideHiddenIcons();
                }
                break;
            // Below Android 10, the data-usage screen is opened by explicit component. If that
            // fails, roaming settings are tried, then a toast is shown. From Android 10 on, the
            // internet connectivity panel is used; Settings.Panel only exists from API 29.
            case R.id.tv_data:
                if (sdk < Build.VERSION_CODES.Q)
                    try {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
                        startActivityForResult(intent, 35);
                    } catch (Exception e) {
                        try {
                            startActivityForResult(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS), 35);
                        } catch (Exception e2) {
                            Toast.makeText(this, getString(R.string.mobile_doesnt_allow), Toast.LENGTH_LONG).show();
                        }
                    }
                else {
                    startActivity(new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY));
                }
                break;
            case R.id.tv_sound:
                try {
                    // From Android 6, the sound mode is changed only after notification policy (Do
                    // Not Disturb) access has been granted. Without it, the user is sent to grant
                    // it. Any exception falls back to a toast.
                    NotificationManager nManager = (NotificationManager) this.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    if (sdk >= Build.VERSION_CODES.M) {
                        if (nManager != null && !nManager.isNotificationPolicyAccessGranted()) {
                            startActivity(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
                        } else {
                            if (nManager != null) {
                                LauncherUtils.changeSoundMode(this, themeInfo, tv_sound, true);
                            }
                        }
                    } else {
                        //if device is lower than API level 23 own method for changing mode
                        LauncherUtils.changeSoundMode(this, themeInfo, tv_sound, true);
                    }
                } catch (Exception e) {
                    Toast.makeText(this, getString(R.string.mobile_doesnt_allow), Toast.LENGTH_LONG).show();
                }
                break;
            // Request codes 22 and 32 to 36 tell onActivityResult which screen returned.
            case R.id.tv_location:
                try {
                    startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 34);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_background:
                startActivityForResult(new Intent(this, BackgroundSelection.class), 22);
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
                requestNewInterstitial(false);
                break;
            // Rotation is changed only with system-write permission. Otherwise the permission
            // screen opens with request code 32.
            case R.id.tv_rotate:
                // Check if we have write permission
                if (LauncherUtils.checkSystemWritePermission(mContext)) {
                    isAutoRotateOn();
                } else {
                    LauncherUtils.openAndroidPermissionsMenu(mContext, 32);
                }
                break;
            case R.id.tv_bluetooth:
                LauncherUtils.bluetoothOnOff(mContext);
                break;

            case R.id.tv_airplane:
                if (sdk < Build.VERSION_CODES.Q) {
                    LauncherUtils.airplaneMode(mContext);
                } else {
                    startActivity(new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY));
                }
                break;
            // A max brightness of -1 means none is stored yet, so the dialog asks for one first.
            // After toggling, the slider is enabled when the mode reads 0; it is not disabled here
            // in any other case.
            case R.id.tv_brightness:
                // Check if we have write permission
                if (LauncherUtils.checkSystemWritePermission(mContext)) {
                    if (LauncherPrefs.getMaxBrightness(mContext) == -1) {
                        new BrightnessDialog(mContext).showDialog();
                    } else {
                        toggleBrightnessMode();
                        if (getBrightMode() == 0) {
                            sb_brightness.setEnabled(true);
                        }
                    }
                } else {
                    LauncherUtils.openAndroidPermissionsMenu(mContext, 33);
                }
                break;
            case R.id.tv_wifi:
                // 29 is Android 10. Below it, Wi-Fi is toggled directly. From it on, only the
                // Wi-Fi panel can be opened.
                if (sdk < 29) {
                    LauncherUtils.wifiOnOff(mContext,view,true);
                } else {
                    startActivity(new Intent(Settings.Panel.ACTION_WIFI));
                }
                break;
            // The tethering screen is reached by an explicit component. Any failure shows a toast.
            case R.id.tv_hotspot:
                try {
                    Intent intent = new Intent("android.intent.action.MAIN", null);
                    intent.addCategory("android.intent.category.LAUNCHER");
                    intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.TetherSettings"));
                    startActivityForResult(intent, 36);
                } catch (Exception e) {
                    Toast.makeText(this, getString(R.string.mobile_doesnt_allow), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tv_system_settings:
                try {
                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(this,"Settings not found",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.BatteryInfo:
                try {
                    startActivity(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_wifi:
                if (sdk < 29) {
                    LauncherUtils.wifiOnOff(mContext, view, false);
                } else {
                    startActivity(new Intent(Settings.Panel.ACTION_WIFI));
                }
                break;

            case R.id.iv_bluetooth:
                try {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, R.string.settings_not_found, Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.iv_gsmSignalInfo:
                try {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setClassName("com.android.phone", "com.android.phone.NetworkSetting");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, R.string.settings_not_found, Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.iv_volume:
                // ADJUST_SAME with FLAG_SHOW_UI shows the system volume panel for media without
                // changing the level.
                AudioManager audioManagerVol = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                if (audioManagerVol != null) {
                    audioManagerVol.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
                }
                break;

            case R.id.iv_quick_settings:
                expandCollapseQuickSettings();
                break;

            case R.id.ib_cortana:
                // A tap on Cortana closes it when expanded. Otherwise it opens only if no other
                // menu is open; if another menu is open, it closes all menus instead.
                if (((ExpandableLayout) findViewById(R.id.expandable_layout_cortana)).isExpanded()) {
                    hideCortana();
                } else {
                    if (!isAnyMenuOpen) {
                        ((ExpandableLayout) findViewById(R.id.expandable_layout_cortana)).expand();
                        isAnyMenuOpen = true;
                        // Outline clipping needs API 21. The blur view is clipped to its
                        // background shape so the blur does not spill past rounded corners.
                        if (sdk >= Build.VERSION_CODES.LOLLIPOP && LauncherPrefs.getBlurEnabled(mContext)) {
                            findViewById(R.id.blurView_cortana).setVisibility(View.VISIBLE);
                            findViewById(R.id.blurView_cortana).setOutlineProvider(ViewOutlineProvider.BACKGROUND);
                            findViewById(R.id.blurView_cortana).setClipToOutline(true);
                        }
                    } else {
                        hideAllMenus();
                    }
                }
                break;

            case R.id.ll_hidden_calendar:
                hideCalendar();
                break;

            case R.id.ib_people:
                getContactsPermission();
                break;

            case R.id.tv_enable_noti:
                try {
                    Intent i = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                    startActivity(i);
                } catch (Exception e) {
                    Toast.makeText(mContext, "Settings not found", Toast.LENGTH_SHORT).show();
                }
                // The action center is hidden whether or not the listener settings screen opened.
                if (ll_action_center.getVisibility() == View.VISIBLE) {
                    hideActionCenterMenu();
                }
                break;

            case R.id.tv_flash:
                getCameraPermission(true);
                break;

            case R.id.tv_clearAll:
                // When charging, only entries whose package is not "android", systemui or settings
                // are removed. Each outer pass removes the first such entry, so there are at most
                // size passes. Example: [systemui, a, b] gives three passes; a and b are removed
                // and the third pass removes nothing.
                if (charging) {
                    int size = notificationList.size();
                    for (int i = 0; i < size; i++) {
                        for (int j = 0; j < notificationList.size(); j++) {
                            if (!notificationList.get(j).pack.equals("android")
                                    && !notificationList.get(j).pack.equals("com.android.systemui")
                                    && !notificationList.get(j).pack.equals("com.android.settings")) {
                                notificationList.remove(j);
                                break;
                            }
                        }
                    }
                } else {
                    notificationList.clear();
                }
                // The adapter and the notification and start-menu icons are refreshed after either
                // branch.
                notificationAdapter.notifyDataSetChanged();
                changeNotiAndStartMenuIcon();
                break;
        }
    }

}
