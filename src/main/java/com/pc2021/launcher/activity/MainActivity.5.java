package com.pc2021.launcher.activity;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.provider.Telephony;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.pc2021.launcher.adapter.ContactListAdapter;
import com.pc2021.launcher.base.BaseActivity;
import com.pc2021.launcher.callback.DeviceNameCallback;
import com.pc2021.launcher.db.AppEntry;
import com.pc2021.launcher.db.TaskBarDao;
import com.pc2021.launcher.db.TaskBarItem;
import com.pc2021.launcher.db.HiddenApp;
import com.pc2021.launcher.db.RecentAppDao;
import com.pc2021.launcher.db.RecentAppInfo;
import com.pc2021.launcher.db.StartMenuDao;
import com.pc2021.launcher.db.ThemeInfo;
import com.pc2021.launcher.dialog.AccessibilityDialog;
import com.pc2021.launcher.dialog.DeviceNameDialog;
import com.pc2021.launcher.dialog.PinPromptDialog;
import com.pc2021.launcher.model.AppInfo;
import com.pc2021.launcher.model.AppAttributes;
import com.pc2021.launcher.model.ContactInfo;
import com.pc2021.launcher.model.LauncherParams;
import com.pc2021.launcher.services.PowerMenuService;
import com.pc2021.launcher.util.LauncherUtils;
import com.pc2021.launcher.util.LauncherPrefs;
import com.pc2021.launcher.util.receiver.AppChangeReceiver;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import desktop.CustomViews.DesktopView;
import desktop.data.AdItem;
import desktop.model.DesktopItem;
import desktop.utils.BitmapUtils;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback, AppChangeReceiver.ThemeChangeListener, EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks{


    public ArrayList<DesktopItem> desktopItems = new ArrayList<>();
    public DesktopView desktopView;
    SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;
    public RelativeLayout rl_main;
    public String pkgeName;
    public List<ThemeInfo> themeInfo;
    Activity mContext;
    Resources resources;
    Target target;
    SectionedRecyclerViewAdapter sectionAdapter;
    private LinearLayout ll_action_center, ll_hidden_icons, ll_hidden_calendar;
    private LinearLayout startMenu;
    private ImageButton start;
    private SubsamplingScaleImageView launcherBackground;
    private List<TaskBarItem> taskBar_list;
    private TextView tv_bluetooth, tv_flash;
    private Boolean isFlashOn = false;
    private TaskBarDao taskBarDao;
    private StartMenuDao startMenuDAO;
    private RecentAppDao recentAppPackageDAO;
    private List<RecentAppInfo> recentAppInfo = new ArrayList<>();
    public ArrayList<ContactInfo> contactList=new ArrayList<>();
    private List<HiddenApp> hiddenApps;
    private boolean isAnyMenuOpen = false;
    private ContactListAdapter contactListAdapter;


    /**
     * Scans every supported picture size and keeps the one with the strictly smallest area, so on
     * a tie the earlier entry wins. For example, 320x240 (76800) replaces 640x480 (307200).
     * Returns null when the camera reports no sizes.
     */
    private Camera.Size getSmallestPictureSize(Camera.Parameters parameters) {
        Camera.Size result = null;
        for (Camera.Size size : parameters.getSupportedPictureSizes()) {
            if (result != null) {
                int resultArea = result.width * result.height;
                int newArea = size.width * size.height;

                if (newArea >= resultArea) {
                    continue;
                }
            }

            result = size;
        }
        return result;
    }

    private Camera.Size getSmallestPreviewSize(Camera.Parameters parameters) {
        Camera.Size result = null;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes.size() > 0) {
            // Takes the last supported preview size and does not compare areas. Returns null when
            // the list is empty.
            result = sizes.get(sizes.size() - 1);
        }

        return result;
    }


    private String getStartMenuColor() {
        String color;
        if (LauncherPrefs.getBlurEnabled(this)) {
            // The stored colour is in "#AARRGGBB" form. substring(3) drops the "#" and the two
            // alpha digits, and a new alpha is put in front. For example, "#CCEDEDED" becomes
            // "#DDEDEDED". With blur on, the blur opacity string supplies the alpha digits, so it
            // must be two hex characters. A stored value shorter than three characters makes
            // substring throw.
            color = "#" + LauncherPrefs.getBlurOpacity(this) + sharedPreferences.getString("startmenu_color", "#CCEDEDED").substring(3);
        } else if (rl_main.getVisibility() == View.GONE) {
            color = "#DD" + sharedPreferences.getString("startmenu_color", "#CCEDEDED").substring(3);
        } else {
            color = "#DD" + sharedPreferences.getString("startmenu_color", "#CCEDEDED").substring(3);
        }
        return color;
    }

    int bg_id;

    private void getThemeIconBgAndMask() {
        // getIdentifier returns 0 when the theme package has no drawable called "blank".
        bg_id = resources.getIdentifier("blank", "drawable", pkgeName);
        int icon_mask_id;
        int front_panel_id;
        desktopView.setIconBg(BitmapUtils.drawableToBitmap(mContext, BitmapUtils.getBitmapFromPKG(mContext, pkgeName, bg_id), true));

        // launcher params are never set, so the mask and front panel are not applied
        LauncherParams launcherParams = null;
        if (LauncherPrefs.getLauncherParamsJson(mContext) == null || LauncherPrefs.getLauncherParamsJson(mContext).isEmpty() || launcherParams == null) {
            return;
        }
        desktopView.setLauncherParam(launcherParams);

        icon_mask_id = resources.getIdentifier(launcherParams.icon_mask, "drawable", pkgeName);
        front_panel_id = resources.getIdentifier(launcherParams.front_panel, "drawable", pkgeName);

        desktopView.setIcon_mask(BitmapUtils.drawableToBitmap(mContext, BitmapUtils.getBitmapFromPKG(mContext, pkgeName, icon_mask_id), true));
        desktopView.setFront_panel(BitmapUtils.drawableToBitmap(mContext, BitmapUtils.getBitmapFromPKG(mContext, pkgeName, front_panel_id), true));
    }

    /**
     * The action centre, calendar and start menu close only when visible. The other three hide
     * calls run every time.
     */
    private void hideAllMenus() {
        if (ll_action_center.getVisibility() == View.VISIBLE) {
            hideActionCenterMenu();
        }
        if (ll_hidden_calendar.getVisibility() == View.VISIBLE) {
            hideCalendar();
        }
        hideHiddenIcons();
        hideCortana();
        hideContacts();

        if (startMenu.getVisibility() == View.VISIBLE) {
            hideStartMenu();
        }
    }

    private void hideDesktopShortcuts() {
        for (int i = 0; i < hiddenApps.size(); i++) {
            for (int j = 0; j < desktopView.mViews.size(); j++)
                if (hiddenApps.get(i).name.equals(desktopView.mViews.get(j).label) && hiddenApps.get(i).isCurrentUser == desktopView.mViews.get(j).isCurrentUser) {
                    AdItem.deleteItem(desktopView.mViews.get(j));
                    break;
                }
            // The start menu and recents are pruned by package and user, not by label.
            startMenuDAO.deleteItem(hiddenApps.get(i).pkg, hiddenApps.get(i).isCurrentUser);
            recentAppPackageDAO.deleteItem(hiddenApps.get(i).pkg, hiddenApps.get(i).isCurrentUser);
        }
        // The lists and adapters are rebuilt only after all removals, so each refresh runs once
        // rather than once per hidden app.
        getLifeAtGlanceList();
        sectionAdapter.notifyDataSetChanged();
        displayRecentAppsThumbs();
        replaceTaskBarApp();
    }

    private void hideHiddenIcons() {
        // The open-menu flag is cleared even when the panel was already hidden.
        isAnyMenuOpen = false;
        if (ll_hidden_icons.getVisibility() == View.VISIBLE) {
            ll_hidden_icons.setVisibility(View.GONE);
            if (findViewById(R.id.blurView_hidden_icons).getVisibility() == View.VISIBLE) {
                findViewById(R.id.blurView_hidden_icons).setVisibility(View.GONE);
            }
        }
    }

    private void hideLauncherLock() {
        // When blur is enabled, the background view is left visible.
        if (!LauncherPrefs.getBlurEnabled(this)) {
            launcherBackground.setVisibility(View.GONE);
            launcherBackground.setBackground(null);
        }
        LinearLayout parentLayout = findViewById(R.id.ll_launcher_password);
        parentLayout.setVisibility(View.GONE);
        // The lock views are removed as well as hidden, so the next lock screen starts from an
        // empty layout.
        parentLayout.removeAllViews();
        rl_main.setVisibility(View.VISIBLE);
    }

    private void initializeInterstitial() {

    }

    private void isBluetoothOn() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter() returns null on devices without Bluetooth, which is treated the same
        // as Bluetooth being off.
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            LauncherUtils.setNotiMenuIcon(this, themeInfo, "launcher_control_bluetooth", tv_bluetooth, R.drawable.bluetooth_white, LauncherUtils.getActionCenterButtonDrawable(mContext));
            tv_bluetooth.setTextColor(Color.WHITE);
        } else {
            LauncherUtils.setNotiMenuIcon(this, themeInfo, "launcher_control_n_bluetooth", tv_bluetooth, R.drawable.bluetooth_black, ContextCompat.getDrawable(mContext, R.drawable.white_rounded_bg_action_center));
            tv_bluetooth.setTextColor(Color.BLACK);
        }


    }

    private void isFlashOn() {
        // Reflects only the isFlashOn field; the camera is not queried.
        if (isFlashOn) {
            LauncherUtils.setNotiMenuIcon(this, themeInfo, "launcher_control_torch", tv_flash, R.drawable.flash_white, LauncherUtils.getActionCenterButtonDrawable(mContext));
            tv_flash.setTextColor(Color.WHITE);
        } else {
            LauncherUtils.setNotiMenuIcon(this, themeInfo, "launcher_control_n_torch", tv_flash, R.drawable.flash_black, ContextCompat.getDrawable(mContext, R.drawable.white_rounded_bg_action_center));
            tv_flash.setTextColor(Color.BLACK);
        }

    }

    /**
     * Loads the taskbar list on first use. Returns the index of the first item whose name matches,
     * or -1. The user flag is not compared.
     */
    private int isTaskBarItemExist(String name) {
        if (taskBar_list == null) {
            taskBar_list = taskBarDao.getAll();
        }
        if (taskBar_list != null && taskBar_list.size() > 0) {
            for (int i = 0; i < taskBar_list.size(); i++) {
                if (taskBar_list.get(i).name.equals(name)) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void loadAdImage(String url) {
        target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap adsBitmap, Picasso.LoadedFrom from) {
                try {
                    if (adsBitmap != null && adsBitmap.getWidth() > 0 && adsBitmap.getHeight() > 0) {
                        desktopView.adsBitmap = adsBitmap;
                        for (int i = 0; i < desktopView.mViews.size(); i++) {
                            // Only the first "AppAdIcon" view gets the bitmap. The whole desktop
                            // is redrawn afterwards.
                            if (desktopView.mViews.get(i).type.equals("AppAdIcon")) {
                                desktopView.setBitmapAndText(desktopView.mViews.get(i));
                                break;
                            }
                        }
                        desktopView.invalidate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        if (url != null) {
            Picasso.get().load(url).into(target);
        }
    }

    private void lockUnlockRecentItem(AppInfo appInfo, boolean isLocked) {
        RecentAppInfo recentAppEntry = recentAppPackageDAO.getItem(appInfo.pkg, appInfo.isCurrentUser);
        if (recentAppEntry != null) {
            recentAppEntry.isLocked = isLocked;
            recentAppEntry.save();
        }
        recentAppInfo.clear();
        // The cached recent list is replaced by a fresh read, so it includes the lock state just
        // saved.
        recentAppInfo = recentAppPackageDAO.getAll();
    }

    private void lockUnlockStartMenuApp(final AppInfo appInfo, boolean isLocked) {

        List<AppEntry> startMenuAppEntries = startMenuDAO.getItem(appInfo.pkg, appInfo.isCurrentUser);
        for (int i = 0; i < startMenuAppEntries.size(); i++) {
            if (startMenuAppEntries.get(i) != null) {
                startMenuAppEntries.get(i).isLocked = isLocked;
                startMenuAppEntries.get(i).save();
            }
        }
        // The start menu list is rebuilt so the new lock state shows at once.
        getLifeAtGlanceList();
    }

    private void lockUnlockTaskbarItem(AppInfo appInfo, boolean isLocked) {
        List<TaskBarItem> taskBarItemList = taskBarDao.getItem(appInfo.pkg, appInfo.isCurrentUser);
        for (int i = 0; i < taskBarItemList.size(); i++) {
            if (taskBarItemList.get(i) != null) {
                taskBarItemList.get(i).isLocked = isLocked;
                taskBarItemList.get(i).save();
            }
        }
        // taskBar_list must already be loaded here. If it is null, clear() throws before the list
        // is reread from the DAO.
        taskBar_list.clear();
        taskBar_list = taskBarDao.getAll();
    }

    private void makeDesktopAppsList() {
        desktopItems.clear();
        // Each system shortcut defaults to present. Writing true back keeps the first-run default
        // stored. The network shortcut defaults to absent. commit() writes synchronously on the
        // calling thread.
        if (sharedPreferences.getBoolean("isUserShortcutPresent", true)) {
            desktopItems.add(new DesktopItem(getString(R.string.user), "SystemIcon", "user", "computer.user"));
            editor.putBoolean("isUserShortcutPresent", true);
            editor.commit();
        }
        if (sharedPreferences.getBoolean("isThisPcShortcutPresent", true)) {
            desktopItems.add(new DesktopItem(getString(R.string.this_pc), "SystemIcon", "this_pc", "computer.this.pc"));
            editor.putBoolean("isThisPcShortcutPresent", true);
            editor.commit();
        }
        if (sharedPreferences.getBoolean("isRecycleBinShortcutPresent", true)) {
            // The recycle bin icon switches between empty and filled depending on checkIfEmpty().
            if (checkIfEmpty()) {
                desktopItems.add(new DesktopItem(getString(R.string.recycle_bin), "SystemIcon", "recycle_bin", "computer.recycle.bin"));
            } else {
                desktopItems.add(new DesktopItem(getString(R.string.recycle_bin), "SystemIcon", "recycle_bin_filled", "computer.recycle.bin"));
            }
            editor.putBoolean("isRecycleBinShortcutPresent", true);
            editor.commit();
        }
        if (sharedPreferences.getBoolean("isNetworkShortcutPresent", false)) {
            desktopItems.add(new DesktopItem(getString(R.string.network), "SystemIcon", "network_icon", "computer.network"));
            editor.putBoolean("isNetworkShortcutPresent", true);
            editor.commit();
        }
        if (sharedPreferences.getBoolean("isThemesShortcutPresent", true)) {
            desktopItems.add(new DesktopItem("Theme", "SystemIcon", "themes_desktop_icon", "computer.theme"));
            editor.putBoolean("isThemesShortcutPresent", true);
            editor.commit();
        }
        // App shortcuts are added only from their flags and nothing is written back to the
        // preferences.
        if (sharedPreferences.getBoolean("isWhatsAppShortcutPresent", true)) {
            desktopItems.add(new DesktopItem("WhatsApp", "AppIcon", "whatsapps", "com.whatsapp", 0));
        }
        if (sharedPreferences.getBoolean("isYouTubeShortcutPresent", true)) {
            desktopItems.add(new DesktopItem("YouTube", "AppIcon", "youtube_icon", "com.google.android.youtube", 0));
        }
        if (sharedPreferences.getBoolean("isGoogleShortcutPresent", true)) {
            desktopItems.add(new DesktopItem("Google", "AppIcon", "google_icon", "com.google.android.googlequicksearchbox", 0));
        }
    }

    private void openDesiredNotificationActivity() {
        String desired_activity = LauncherPrefs.getScreen(this);
        if (desired_activity != null && !desired_activity.isEmpty()) {
            switch (desired_activity) {
                case "theme":
                    // Request codes 20 and 24 bring a result back to this activity. The lock
                    // screen tab is started without one.
                    startActivityForResult(new Intent(mContext, ThemesActivity.class)
                            .putExtra("tab_pos", 0), 20);
                    overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
                    break;

                case "lock_screen":
                    startActivity(new Intent(mContext, ThemesActivity.class)
                            .putExtra("tab_pos", 1));
                    overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
                    break;

                case "more_app":
                    startActivityForResult(new Intent(mContext, ThemesActivity.class)
                            .putExtra("tab_pos", 2), 24);
                    overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
                    break;
            }
            // The stored screen is cleared even for an unknown value, so the same screen is not
            // reopened on a later call.
            LauncherPrefs.setScreen(mContext, "");
            requestNewInterstitial(false);
        }
    }

    private void openFileManager(final AppAttributes attributes) {
        // When the flag is set, the device name dialog comes first and the PIN check or opening
        // follows only on its success.
        if (sharedPreferences.getBoolean("showUsernameDialog", true)) {
            new DeviceNameDialog(this, new DeviceNameCallback() {
                @Override
                public void onSuccess() {
                    if (LauncherPrefs.getLockFileManager(mContext)) {
                        new PinPromptDialog(mContext, attributes, "file_manager_pin").showDialog();
                    } else {
                        fragmentTransaction(attributes.name, attributes.pkg);
                    }
                }
            }).showDialog();

        } else {
            if (LauncherPrefs.getLockFileManager(this)) {
                new PinPromptDialog(this, attributes, "file_manager_pin").showDialog();
            } else {
                fragmentTransaction(attributes.name, attributes.pkg);
            }
        }
    }

    private void openMSGApp() {




        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                String myPackage = Telephony.Sms.getDefaultSmsPackage(mContext);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // With no default SMS app the package stays unset, and any activity that handles a
                // text/plain send can receive the intent.
                if (myPackage != null)
                    intent.setPackage(myPackage);
                startActivity(intent);
            } else {
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setData(Uri.parse("sms:"));
                startActivity(sendIntent);
            }
        } catch (Exception e) {
            Toast.makeText(mContext, "Messaging app not found", Toast.LENGTH_SHORT).show();

        }
    }

    private void powerClick() {
        if (Build.VERSION.SDK_INT >= 21) {
            // The power dialog is opened through the accessibility service. If the service is off,
            // the user is sent to accessibility settings. The dialog is shown only if that
            // settings screen cannot be started.
            if (!LauncherUtils.isAccessibilityServiceEnabled(mContext, PowerMenuService.class)) {
                try {
                    startActivityForResult(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), 0);
                } catch (Exception e) {
                    new AccessibilityDialog(mContext).showDialog();
                }
            } else {
                ComponentName componentName = new ComponentName(getApplicationContext(), PowerMenuService.class);
                // enable
                getApplicationContext().getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                //open power menu
                Intent localIntent = new Intent("com.windows10.winlauncher.pclauncher.compuer.launcher.ACCESSIBILITY_ACTION");
                localIntent.putExtra("action", AccessibilityService.GLOBAL_ACTION_POWER_DIALOG);
                // LocalBroadcastManager delivers only to receivers registered in this process, so
                // the service must be listening for this action.
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(localIntent);
            }
        } else {
            // Below API 21 only the explanatory dialog is shown.
            new AccessibilityDialog(mContext).showDialog();
        }
    }

    private void refreshContactsAdapter() {
        findViewById(R.id.progressbar_contacts).setVisibility(View.VISIBLE);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Contacts are read off the UI thread. The local list shadows the field, so the
                // field is reached through MainActivity.this.
                final ArrayList<ContactInfo> contactList = LauncherUtils.getAllContacts(mContext);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter's list and the progress bar are changed only on the UI
                        // thread. New contacts are appended to what the field already holds.
                        MainActivity.this.contactList.addAll(contactList);
                        contactListAdapter.notifyDataSetChanged();
                        findViewById(R.id.progressbar_contacts).setVisibility(View.GONE);
                    }
                });

            }
        }).start();


    }

}
