package com.pc2021.launcher.activity;
import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.pc2021.launcher.LauncherStub;
import com.pc2021.launcher.adapter.SectionedAppListAdapter;
import com.pc2021.launcher.background.BackgroundSelection;
import com.pc2021.launcher.base.BaseActivity;
import com.pc2021.launcher.callback.DeviceNameCallback;
import com.pc2021.launcher.database.TaskBarItem;
import com.pc2021.launcher.dialog.AppErrorDialog;
import com.pc2021.launcher.dialog.DeviceNameDialog;
import com.pc2021.launcher.dialog.PinPromptDialog;
import com.pc2021.launcher.model.AppAttributes;
import com.pc2021.launcher.model.ContactInfo;
import com.pc2021.launcher.observer.ContactsObserver;
import com.pc2021.launcher.prefs.PrefsHelper;
import com.pc2021.launcher.util.LauncherPrefs;
import com.pc2021.launcher.util.LauncherUtils;
import com.pc2021.launcher.util.SettingsContentObserver;
import com.pc2021.launcher.util.billing.AppChangeReceiver;
import com.pc2021.launcher.util.billing.IabHelper;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;
import java.util.ArrayList;
import java.util.List;

import desktop.CustomViews.AppWidgetHost2;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import widgets.desktop.MusicWidget;
import widgets.desktop.RamWidget;

/**
 * Main launcher screen. It routes clicks on desktop items and taskbar shortcuts, and resumes
 * actions that waited on EasyPermissions through numbered request codes.
 */
public class MainActivity extends BaseActivity implements
        View.OnClickListener,
        SurfaceHolder.Callback,
        AppChangeReceiver.ThemeChangeListener,
        EasyPermissions.PermissionCallbacks,
        EasyPermissions.RationaleCallbacks {

    // screen elements
    public RelativeLayout rl_main;
    RelativeLayout grid_layout;
    /**
     * The activity.
     */
    Activity mContext;
    public Button folder_opened;
    public RamWidget ramWidget = null;
    SharedPreferences sharedPreferences;

    public MusicWidget mMusicWidget;
    /**
     * List of contact info
     */
    public ArrayList<ContactInfo> contactList = new ArrayList<>();
    /**
     * Static, so every instance shares it until the process ends; onRemoveAdButtonClicked returns
     * early when it is true.
     */
    public static boolean isAdRemoved = false;
    public ProgressDialog keysProgressDialog;
    private final static String[] CAMERA_PERMISSION = {Manifest.permission.CAMERA};
    private final static String[] LOCATION_PERMISSION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private final static String[] READ_CONTACTS_PERMISSION = {Manifest.permission.READ_CONTACTS};
    /**
     * Requested with code 37 from onItemClickListener and with code 40 after a camera grant; both
     * codes are handled in onPermissionsGranted.
     */
    public static String[] STORAGE_PERMISSION = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private AppChangeReceiver mBroadcastReceiver;
    private SectionedAppListAdapter contactListAdapter;
    /**
     * Host for app widgets
     */
    private AppWidgetHost2 mAppWidgetHost;
    /**
     * In-Apps purchases utility
     */
    private IabHelper mHelper;
    private SettingsContentObserver mSettingsContentObserver;

    /**
     * Whether a menu is open; decides if contacts are shown or hidden
     */
    private boolean isAnyMenuOpen = false;
    // Skips the new version check while a dialog is displayed, see {@code checkNewAppVersionState}
    private boolean isDialogDisplayed = false;
    /**
     * The item whose opening waits on the storage grant. It is set just before request 37 and
     * cleared in case 37 once it is used, so a later grant does not reopen it.
     */
    AppAttributes attributes;
    private List<TaskBarItem> taskBar_list;

    /**
     * Registered in onResume and unregistered in onPause, so it only receives while the activity
     * is in the foreground.
     */
    public BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showAddresses();
        }
    };

    /**
     * Each unregister has its own try, because a receiver that was never registered (or was
     * already removed in onPause) throws, and that must not stop the rest of the teardown.
     */
    @Override
    public void onDestroy() {
        try {
            unregisterReceiver(networkStateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            unregisterReceiver(br);
            unregisterReceiver(appInstallUninstallBr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(onNotice);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        PrefsHelper.getPrefs(getBaseContext()).unregisterOnSharedPreferenceChangeListener(prefsChangeListener);
        EventBus.getDefault().unregister(this);

        if (keysProgressDialog != null && keysProgressDialog.isShowing()) {
            keysProgressDialog.dismiss();
        }
        handleStop();
        // Nulled after release so later code that checks for null skips the released player.
        if (mMusicWidget != null) {
            mMusicWidget.releaseMediaPlayer();
            mMusicWidget = null;
        }

        // Stop the widget host and remove the settings content observer
        try {
            // Stops widget updates from reaching a destroyed host.
            mAppWidgetHost.stopListening();
            getApplicationContext().getContentResolver().unregisterContentObserver(mSettingsContentObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Handles a click on any desktop item. Special names are handled first, then the item's type
     * and pkg decide whether it opens in the file manager, dials or launches. item.pkg must not be
     * null, because it is read after the switch.
     */
    public void onItemClickListener(AppAttributes item, String clickFrom) {
        switch (item.name) {
            case "Theme":
                startActivityForResult(new Intent(MainActivity.this, ThemesActivity.class).putExtra("tab_pos", 0), 20);
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
                requestNewInterstitial(false);
                break;
            case "Wallpapers":
                startActivityForResult(new Intent(MainActivity.this, BackgroundSelection.class), 22);
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
                requestNewInterstitial(false);
                break;
            case "Launcher Settings":
                openLauncherSettings();
                break;
            case "Flash":
                getCameraPermission(true);
                break;
            case "This PC":
            case "User":
            case "Network":
            case "Recycle Bin":
                // Without storage access, the item is stored and request 37 is made. The break
                // skips opening here, and case 37 in onPermissionsGranted finishes the job once
                // access is granted.
                if (!LauncherUtils.hasPermissions(MainActivity.this, STORAGE_PERMISSION)) {
                    // Do not have permissions, request them now
                    EasyPermissions.requestPermissions(this, getString(R.string.rationale_storage), 37, STORAGE_PERMISSION);
                    //store the attribute to wait for callback
                    attributes = item;
                    break;
                }
                // With recent apps off, only the folder view is shown. With it on, the item is
                // added to recents unless the file manager is locked or the item already has a
                // time.
                if (!LauncherPrefs.getRecentAppsEnabled(MainActivity.this)) {
                    folder_opened.setVisibility(View.VISIBLE);
                } else if (!LauncherPrefs.getLockFileManager(MainActivity.this) && item.time == null && !item.name.equals("Theme") && LauncherPrefs.getRecentAppsEnabled(MainActivity.this)) {
                    addRecentApp(item);
                }
                openFileManager(item);
                break;
            case "Booster":
                String msg = LauncherUtils.freeMemory(MainActivity.this);
                if (msg != null)
                    Toast.makeText(MainActivity.this, msg, Toast.LENGTH_LONG).show();
                if (ramWidget != null)
                    ramWidget.memoryInfo(MainActivity.this);
                break;
            default:
                // Only items with no time go into recents: any item with an infoName, or any typed
                // item except a contact icon.
                if (item.time == null) {
                    if (item.infoName != null) {
                        if (LauncherPrefs.getRecentAppsEnabled(MainActivity.this))
                            addRecentApp(item);
                    } else {
                        if (item.type != null) {
                            if (!item.type.equals("ContactIcon")) {
                                if (LauncherPrefs.getRecentAppsEnabled(MainActivity.this)) {
                                    addRecentApp(item);
                                }
                            }
                        }
                    }
                }
        }

        if (item.type != null && item.type.equals("FileFolderIcon")) {
            openFileManager(item);
        } else {
            // A pkg containing "/" is treated as a path and opened in the file manager, not
            // launched.
            if (item.pkg.contains("/")) {
                openFileManager(item);
            }
        }

        // A non-app item with no time does something here only if it is a contact, which is
        // dialled. Apps, and any item with a time, go to the launch branch.
        if (item.type != null && !item.type.equals("AppIcon") && !item.type.equals("AppAdIcon") && item.time == null) {
            if (item.type.equals("ContactIcon")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // For contacts, pkg holds the number. ACTION_DIAL only fills in the dialer and
                    // places no call, so it needs no call permission.
                    intent.setData(Uri.parse("tel:" + item.pkg));
                    startActivity(intent);
                } catch (Exception ex) {
                    Toast.makeText(MainActivity.this, "Dialer app not found", Toast.LENGTH_LONG).show();
                }
                increaseCount();
            }
        } else {
            // The four computer.* ids and paths are virtual items handled above, so they are never
            // launched as packages.
            if (!item.pkg.equals("computer.user") &&
                    !item.pkg.equals("computer.this.pc")
                    && !item.pkg.equals("computer.recycle.bin") &&
                    !item.pkg.equals("computer.network") &&
                    !item.pkg.contains("/")) {
                try {
                    // Locked items need the PIN first; the dialog takes over the launch.
                    if (item.isLocked)
                        new PinPromptDialog(MainActivity.this, item, "app_pin_desktop").showDialog();
                    else {
                        // These names start by explicit component when an infoName is known;
                        // otherwise they go through launchApp like any other app.
                        if (item.name.equals("Contacts") || item.name.equals("Dialler") || item.name.equals("Phone") || item.name.equals("Voice Search") || item.name.equals("Google")) {
                            if (item.infoName != null && !item.infoName.isEmpty()) {
                                Intent intent = new Intent();
                                intent.setComponent(new ComponentName(item.pkg, item.infoName));
                                startActivity(intent);
                            } else {
                                launchApp(item.pkg, item.infoName, item.userId, item.isCurrentUser);
                                clearNoti(item);
                            }
                        } else {
                            launchApp(item.pkg, item.infoName, item.userId, item.isCurrentUser);
                            clearNoti(item);
                        }
                    }
                } catch (Exception ex) {
                    new AppErrorDialog(this, item.pkg, "transparent", clickFrom, true).showDialog();
                }
                // Counted after every launch attempt, including one that failed and showed the
                // error dialog.
                increaseCount();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openDesiredNotificationActivity();

        // Re-apply the theme if the stored call time is less than 10 apart
        String lastTimeRequested = sharedPreferences.getString("onNewIntentCallTime", "");
        if (lastTimeRequested != null && !lastTimeRequested.isEmpty()) {
            if (LauncherUtils.calculateTimeDifference(lastTimeRequested, false) < 10)
                applyTheme();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // unregisterReceiver throws IllegalArgumentException if the receiver is not
            // registered, for example when registration failed in onResume.
            unregisterReceiver(networkStateReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Once a permission is permanently denied, the system prompt no longer appears, so the
        // user is sent to the app settings screen instead.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setThemeResId(R.style.AlertDialogCustom).build().show();
        } else {
            Toast.makeText(mContext, "Required permission is not granted.!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Continues the action that asked for the granted permissions
        switch (requestCode) {
            case 31:
                boolean hasPerms = LauncherUtils.hasPermissions(mContext, READ_CONTACTS_PERMISSION);
                if (hasPerms) {
                    // Each grant of code 31 registers a new ContactsObserver on the contacts URI,
                    // including its subtree.
                    getApplication().getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI,
                            true, new ContactsObserver(contactList, contactListAdapter, new Handler(), MainActivity.this));
                    // The list is emptied before the refresh so contacts are not listed twice.
                    if (!contactList.isEmpty()) {
                        contactList.clear();
                    }
                    refreshContactsAdapter();
                    // Contacts stay hidden while a menu is open.
                    if (!isAnyMenuOpen) {
                        showContacts();
                    } else {
                        hideContacts();
                    }
                }
                break;
            case 29:
                boolean camPerms = LauncherUtils.hasPermissions(mContext, CAMERA_PERMISSION);
                if (camPerms)
                    turnFlashOnOff();
                break;
            // The camera grant alone is not enough: storage is then asked for with code 40, and
            // case 40 takes the picture.
            case 28:
                camPerms = LauncherUtils.hasPermissions(mContext, CAMERA_PERMISSION);
                if (camPerms) {
                    boolean storage_perms = LauncherUtils.hasPermissions(mContext, STORAGE_PERMISSION);
                    if (storage_perms)
                        captureImage();
                    else
                        EasyPermissions.requestPermissions(mContext, getString(R.string.rationale_camera_storage), 40, STORAGE_PERMISSION);
                }
                break;
            case 30:
                boolean locationPerms = LauncherUtils.hasPermissions(mContext, LOCATION_PERMISSION);
                if (locationPerms)
                    refreshWeather(true);
                break;
            case 39:
                changeRecycleBinIcon();
                if (sharedPreferences.getBoolean("showUsernameDialog", true)) {
                    new DeviceNameDialog(this, new DeviceNameCallback() {
                        @Override
                        public void onSuccess() {
                            fileExplorerClick();
                        }
                    }).showDialog();
                } else {
                    fileExplorerClick();
                }
                if (mMusicWidget != null)
                    mMusicWidget.prepareWidget();
                break;
            case 37:
                // Create the standard sdcard folders
                if (LauncherUtils.hasPermissions(mContext, STORAGE_PERMISSION)) {
                    checkIfRecycleBinExist();
                    changeRecycleBinIcon();
                    if (!LauncherUtils.getDocumentsFolder().exists())
                        LauncherUtils.mkDir(mContext, "/sdcard", LauncherUtils.getDocumentsFolder().getName());
                    if (!LauncherUtils.getPicturesFolder().exists())
                        LauncherUtils.mkDir(mContext, "/sdcard", Environment.DIRECTORY_PICTURES);
                    if (!LauncherUtils.getDownloadsFolder().exists())
                        LauncherUtils.mkDir(mContext, "/sdcard", Environment.DIRECTORY_DOWNLOADS);
                    if (!LauncherUtils.getMusicFolder().exists())
                        LauncherUtils.mkDir(mContext, "/sdcard", Environment.DIRECTORY_MUSIC);
                    if (mMusicWidget != null)
                        mMusicWidget.prepareWidget();

                    // With no stored item, the grant only creates the folders. In the name-dialog
                    // path, the item is cleared only when the dialog succeeds.
                    if (attributes != null && attributes.name != null) {
                        if (sharedPreferences.getBoolean("showUsernameDialog", true)) {
                            new DeviceNameDialog(this, new DeviceNameCallback() {
                                @Override
                                public void onSuccess() {
                                    if (attributes != null) {//Now launch the files dialog
                                        if (LauncherPrefs.getLockFileManager(mContext)) {
                                            new PinPromptDialog(mContext, attributes, "file_manager_pin").showDialog();
                                        } else {
                                            fragmentTransaction(attributes.name, attributes.pkg);
                                        }
                                        attributes = null;
                                    }
                                }
                            }).showDialog();
                        }else {
                            if (attributes != null) {//Now launch the files dialog
                                if (LauncherPrefs.getLockFileManager(this)) {
                                    new PinPromptDialog(this, attributes, "file_manager_pin").showDialog();
                                } else {
                                    fragmentTransaction(attributes.name, attributes.pkg);
                                }
                                attributes = null;
                            }
                        }
                    }
                }
                break;
            case 38:
                if (mMusicWidget != null)
                    mMusicWidget.prepareWidget();
                break;
            case 40:
                captureImage();
                if (mMusicWidget != null)
                    mMusicWidget.prepareWidget();
                break;
            case 41:
                LauncherUtils.openGallery(MainActivity.this, 200);
                if (mMusicWidget != null)
                    mMusicWidget.prepareWidget();
                break;
            case 42:
                LauncherUtils.openGallery(MainActivity.this, 300);
                if (mMusicWidget != null)
                    mMusicWidget.prepareWidget();
                break;
            case 44:
                LauncherPrefs.setBlurEnabled(MainActivity.this, true);
                setOpacity();
                enableDisableBlur();
                break;
        }
    }

    @Override
    public void onRationaleDenied(int requestCode) {
        // Runs for any request code; refreshes the weather only if location is already granted.
        boolean locationPerms = LauncherUtils.hasPermissions(mContext, LOCATION_PERMISSION);
        if (locationPerms)
            refreshWeather(true);
    }

    public void onRemoveAdButtonClicked(String from) {
        if (isAdRemoved) {
            complain(getString(R.string.ads_already_removed));
            return;
        }
        // The wait screen is turned off on every path, including right after the purchase flow
        // starts.
        setWaitScreen(true);
        try {
            // 10001 is the request code the purchase result comes back with; "no_ads" is the
            // product that is bought.
            mHelper.launchPurchaseFlow(this, "no_ads", 10001, mPurchaseFinishedListener, "");
            setWaitScreen(false);
        } catch (IabHelper.AsyncInProgressException e) {
            complain("Error launching purchase flow. Another async operation in progress.");
            setWaitScreen(false);
        } catch (Exception e) {
            complain("Error launching purchase flow.Please restart launcher and try again ");
            setWaitScreen(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so that EasyPermissions calls onPermissionsGranted or onPermissionsDenied with
        // the same request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        appInstallReceiver();
        if (!isDialogDisplayed) {
            checkNewAppVersionState();
        }
        // setFlags runs 200 ms later through grid_layout's message queue rather than inside
        // onResume.
        grid_layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                setFlags();
            }
        }, 200);
        try {
            // Paired with the unregister in onPause; a failure here is only logged.
            IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(networkStateReceiver, filter);
            if (Build.VERSION.SDK_INT >= 19) {
                LocalBroadcastManager.getInstance(this).registerReceiver(onNotice, new IntentFilter("Msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // True when rl_main is hidden, so the screen lock can be shown again after the activity is
        // recreated.
        outState.putBoolean("showScreenLock", rl_main.getVisibility() != View.VISIBLE);
    }

    @Override
    protected void onStart() {
        // Preferences are loaded before super.onStart.
        loadPrefs();
        super.onStart();
    }

    public void openCallApp() {

        // -1 means the taskbar has no such item; otherwise pos indexes taskBar_list.
        int pos = isTaskBarItemExist("call");

        if (pos != -1) {
            if (taskBar_list.get(pos).isLocked) {
                new PinPromptDialog(mContext, pos, "taskbar_call_app").showDialog();
            } else {
                launchTaskBarApp(pos);
            }
        } else {
            try {
                // Both values default to empty. Unless both are set, the bare dialer is opened
                // with an empty number.
                String package_name = sharedPreferences.getString("phone_pkg", "");
                String class_name = sharedPreferences.getString("phone_info", "");

                if (!package_name.isEmpty() && !class_name.isEmpty()) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(package_name, class_name));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:"));
                    startActivity(intent);
                }
            } catch (Exception ex) {
                Toast.makeText(mContext, "Telephone app not found", Toast.LENGTH_SHORT).show();
            }
        }

        increaseCount();
    }

    public void openChromeApp() {

        int pos = isTaskBarItemExist("chrome");

        if (pos != -1) {
            if (taskBar_list.get(pos).isLocked) {
                new PinPromptDialog(mContext, pos, "taskbar_chrome_app").showDialog();
            }else {
                launchTaskBarApp(pos);
            }
        } else {
            try {
                // A package that is not installed gives no launch intent, the start throws, and
                // the error dialog is shown.
                startActivity(new Intent(
                        getApplicationContext().getPackageManager()
                                .getLaunchIntentForPackage
                                        ("com.android.chrome")));
            } catch (Exception e) {
                new AppErrorDialog(this, "com.android.chrome", "chrome_icon", "", true).showDialog();
            }
        }
        increaseCount();
    }

    public void openMessageApp() {

        int pos = isTaskBarItemExist("message");
        if (pos != -1) {
            if (taskBar_list.get(pos).isLocked) {
                new PinPromptDialog(mContext, pos, "taskbar_msg_app").showDialog();
            } else {
                launchTaskBarApp(pos);
            }
        } else {
            try {
                // If the stored or default package has no launch intent, the start throws and
                // openMSGApp is tried instead.
                startActivity(
                        getApplicationContext().getPackageManager()
                                .getLaunchIntentForPackage(sharedPreferences.getString("msg_pkg", "com.google.android.apps.messaging"))
                );
            } catch (Exception e) {
                openMSGApp();
            }
        }
        increaseCount();
    }

    public void openLauncherSettings() {
        startActivityForResult(new Intent(mContext, SettingsActivity.class), 13);
        overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
        requestNewInterstitial(false);
    }

    @Override
    public void receivedBroadcast() {
        try {
            mHelper.queryInventoryAsync(mGotInventoryListener);
        } catch (IabHelper.AsyncInProgressException e) {
            complain("Error querying inventory. Another async operation in progress.");
        }
    }

    /**
     * Sticky, so the last posted LauncherStub is also delivered when this class registers, on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(LauncherStub stub) {
        displayServersState();
    }

    /**
     * Kept as a single field because unregistering in onDestroy needs the same instance that was
     * registered.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener prefsChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {

        }
    };



}
