package com.pc2021.launcher.activity;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.mmin18.widget.RealtimeBlurView;
import com.pc2021.launcher.PrefsBean;
import com.pc2021.launcher.adapter.ContactListAdapter;
import com.pc2021.launcher.adapter.NotificationAdapter;
import com.pc2021.launcher.adapter.SectionedAppListAdapter;
import com.pc2021.launcher.apps.AppListItem;
import com.pc2021.launcher.base.BaseActivity;
import com.pc2021.launcher.data.AppAttributes;
import com.pc2021.launcher.data.AppInfo;
import com.pc2021.launcher.data.ContactInfo;
import com.pc2021.launcher.data.FileEntry;
import com.pc2021.launcher.data.LifeAtGlanceItem;
import com.pc2021.launcher.data.NotificationInfo;
import com.pc2021.launcher.data.ParsedXmlInfo;
import com.pc2021.launcher.data.theme.AppTheme;
import com.pc2021.launcher.db.AppEntry;
import com.pc2021.launcher.db.HiddenApp;
import com.pc2021.launcher.db.HiddenAppDao;
import com.pc2021.launcher.db.LockedApp;
import com.pc2021.launcher.db.LockedAppDao;
import com.pc2021.launcher.db.RecentAppDao;
import com.pc2021.launcher.db.RecentAppInfo;
import com.pc2021.launcher.db.StartMenuDao;
import com.pc2021.launcher.db.TaskBarDao;
import com.pc2021.launcher.db.TaskBarItem;
import com.pc2021.launcher.db.ThemeAppIcon;
import com.pc2021.launcher.db.ThemeAppIconsDao;
import com.pc2021.launcher.db.ThemeInfo;
import com.pc2021.launcher.db.ThemeInfoDao;
import com.pc2021.launcher.icon.UserProfile;
import com.pc2021.launcher.model.weather.GPSTracker;
import com.pc2021.launcher.util.LauncherPrefs;
import com.pc2021.launcher.util.LauncherUtils;
import com.pc2021.launcher.util.ServerController;
import com.pc2021.launcher.util.SettingsContentObserver;
import com.pc2021.launcher.util.iab.AppChangeReceiver;
import com.pc2021.launcher.util.iab.IabHelper;
import com.pc2021.launcher.util.iab.IabResult;
import com.pc2021.launcher.util.iab.IconHelper;
import com.pc2021.launcher.util.iab.Inventory;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import desktop.CustomViews.AppWidgetHost2;
import desktop.CustomViews.DesktopView;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import pub.devrel.easypermissions.EasyPermissions;
import ui.items.DesktopItem;
import ui.listeners.ItemClickListener;
import ui.widgets.BatteryWidget;
import ui.widgets.ClockWidget;
import ui.widgets.MusicWidget;
import ui.widgets.RamWidget;
import ui.widgets.SearchWidget;
import ui.widgets.StorageWidget;
import ui.widgets.WeatherWidget;

public class MainActivity extends BaseActivity implements View.OnClickListener,
        SurfaceHolder.Callback, AppChangeReceiver.ThemeChangeListener, EasyPermissions.PermissionCallbacks,
        EasyPermissions.RationaleCallbacks {
    SurfaceHolder mHolder;
    public AppInfo appToBeDeleted;
    public String pkgeName;
    AppAttributes attributes;
    private Bitmap scaledImage;
    int bg_id;
    public SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    private boolean isAppLoadingFirstTime;

    /**
     * Static, so the flag is shared by every instance in the process.
     */
    public static boolean isReloadAppsAgain = false;
    Bitmap bmp = null;

    public static final String DIALOG_TAG = "dialogs";
    /**
     * Request codes in this activity must stay distinct so results can be told apart.
     */
    private static final int RC_REQUEST = 10001;

    // The helper object
    private IabHelper mHelper;
    private AppChangeReceiver mBroadcastReceiver;

    public static final int UNINSTALL_REQUEST_CODE = 1243;

    // SKU of the ad removal purchase
    public static final String SKU_GAS = "no_ads";

    private static final String[] CAMERA_PERMISSION =
            new String[]{Manifest.permission.CAMERA};

    private static final String[] LOCATION_PERMISSION =
            new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private static final String[] READ_CONTACTS_PERMISSION =
            new String[]{Manifest.permission.READ_CONTACTS};

    public static String[] STORAGE_PERMISSION = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public RelativeLayout bottom_layer;
    public DesktopView desktopView;
    public FileEntry fileListEntry;
    public Button folder_opened;

    public ArrayList<AppInfo> allApps;
    public ArrayList<AppInfo> apps;
    public ArrayList<FileEntry> selectedFileEntries;
    public MusicWidget mMusicWidget;
    ExplorerFragment myFragOne;
    ExplorerFragment myFragTwo;
    public LinearLayout fragment_two_layout, fragment_one_layout;
    Target target;
    private Picasso mPicasso;
    public Intent batteryIntent = null;
    private Picasso.Builder builder;
    public boolean isMarginAddedFragOne = false, isMarginAddedFragTwo = false;
    Activity mContext;
    Resources resources;
    public int count = 0;
    RelativeLayout grid_layout, fragment_layout;
    ArrayList<ParsedXmlInfo> parsedXMLInfo = new ArrayList<>();
    public long network_ip = 0, network_start = 0, network_end = 0;
    public int currentNetwork = 0, maxBrightness;
    public AppCompatSeekBar sb_brightness;
    public ArrayList<DesktopItem> desktopItems = new ArrayList<>();
    ArrayList<DesktopItem> desktopApps = new ArrayList<>();
    private RecentAppDao recentAppPackageDAO;
    private List<RecentAppInfo> recentAppInfo = new ArrayList<>();
    private AppWidgetHost2 mAppWidgetHost;
    private AppWidgetManager mAppWidgetManager;
    private LinearLayout ll_action_center, ll_hidden_calendar, ll_hidden_icons;
    SectionedRecyclerViewAdapter sectionAdapter;
    private SectionedAppListAdapter sectionedAppListStartMenuAdapter;
    private ImageButton msgs, call, chrome, start;
    private ImageView BatteryInfo, iv_action_center, iv_quick_settings, iv_wifi, iv_volume, iv_file_explorer,
            iv_gsmSignalInfo, iv_recent_thumb_one, iv_recent_thumb_two, iv_recent_thumb_three,
            iv_recent_thumb_four;
    private Boolean isFlashOn = false;
    private boolean charging;
    private ItemClickListener onViewItemClickListener;
    private boolean isShowCallBtn;
    private TextView tv_wifi, tv_hotspot, tv_sound, tv_airplane, tv_data, tv_rotate, tv_brightness, tv_flash,
            tv_bluetooth, tv_enable_noti, tv_noNotification, tv_location;
    private GridView alphabets_grid;
    private LinearLayout startMenu;
    private ContactListAdapter contactListAdapter;
    private final ArrayList<NotificationInfo> notificationList = new ArrayList<>();
    private NotificationAdapter notificationAdapter;
    private int brightness = 3;
    private HiddenAppDao hiddenAppDAO;
    private List<HiddenApp> hiddenApps;
    public List<LockedApp> lockedApps;
    private List<TaskBarItem> taskBar_list;
    private List<AppEntry> startMenu_list;
    private TaskBarDao taskBarDao;
    private StartMenuDao startMenuDAO;
    private ThemeInfoDao themeInfoDao;
    private ThemeAppIconsDao themeAppIconsDAO;
    private RecyclerView rv_apps_list;
    public boolean isShowHiddenApp = false;
    public BatteryWidget batteryWidget = null;
    public WeatherWidget weatherWidget = null;
    public SearchWidget searchWidget = null;
    public RamWidget ramWidget = null;
    public StorageWidget storageWidget = null;
    public ClockWidget clockWidget = null;
    public ArrayList<ContactInfo> contactList = new ArrayList<>();
    private EditText searchBar;
    private GPSTracker gps;
    private final List<String> cortanaList = new ArrayList<>();
    private ArrayAdapter cortana_adapter;
    private Camera cam;
    private Camera.Parameters params;
    private RelativeLayout rl_recent_thumbs;
    public RelativeLayout rl_main;
    /**
     * Digits entered on the lock screen so far; it is cleared after every four-digit check.
     */
    private String passcode = "";
    private boolean isAnyMenuOpen = false;
    private boolean isDialogDisplayed = false;
    private ServerController serversRunning;
    private ProgressDialog pd_progressDialog;
    public String promotionAppPkg;

    public HashMap<String, UserProfile> userManagerHashMap = new HashMap<>();

    private SignalListener mPhoneStatelistener;
    private TelephonyManager mTelephonyManager;
    private SettingsContentObserver mSettingsContentObserver;

    /**
     * Static, so the ad-removed state outlives this activity instance while the process lives. It
     * is set only by the purchase listeners here.
     */
    public static boolean isAdRemoved = false;

    public static boolean setWallpaper = true;

    private SubsamplingScaleImageView launcherBackground;

    static String FTP_PORT = "9997";
    public static final String PRIVATEKEY_FILENAME = "pftpd-priv.pk8";
    public static final String PUBLICKEY_FILENAME = "pftpd-pub.bin";
    public String[] colors;
    public File file;
    public Uri imageUri;

    ArrayList<LifeAtGlanceItem> lifeAtGlanceList = new ArrayList<>();
    boolean isThreadWorking = false;

    public List<ThemeInfo> themeInfo;
    public List<ThemeAppIcon> themeAppIcons;
    ArrayList<AppListItem> appList=new ArrayList<>();
    AppTheme appThemeObj;

    private boolean keyPresent = false;
    String displayText = null;


    /**
     * Fills one dot per entered PIN digit; with four digits the PIN is checked and the
     * lock screen is either hidden or shaken and cleared.
     */
    private void FeelDot(String text) {

        ImageView iv1 = findViewById(R.id.iv_pass_one);
        ImageView iv2 = findViewById(R.id.iv_pass_two);
        ImageView iv3 = findViewById(R.id.iv_pass_three);
        ImageView iv4 = findViewById(R.id.iv_pass_four);

        if (text.length() == 0) {
            iv1.setImageBitmap(null);
            iv2.setImageBitmap(null);
            iv3.setImageBitmap(null);
            iv4.setImageBitmap(null);
        } else if (text.length() == 1) {
            iv1.setImageResource(R.drawable.black_dot);
            iv2.setImageBitmap(null);
            iv3.setImageBitmap(null);
            iv4.setImageBitmap(null);
        } else if (text.length() == 2) {
            iv1.setImageResource(R.drawable.black_dot);
            iv2.setImageResource(R.drawable.black_dot);
            iv3.setImageBitmap(null);
            iv4.setImageBitmap(null);

        } else if (text.length() == 3) {
            iv1.setImageResource(R.drawable.black_dot);
            iv2.setImageResource(R.drawable.black_dot);
            iv3.setImageResource(R.drawable.black_dot);
            iv4.setImageBitmap(null);
        } else if (text.length() == 4) {
            iv1.setImageResource(R.drawable.black_dot);
            iv2.setImageResource(R.drawable.black_dot);
            iv3.setImageResource(R.drawable.black_dot);
            iv4.setImageResource(R.drawable.black_dot);
            // The PIN is compared only when the fourth digit arrives. passcode is reset on both
            // outcomes, so the next attempt starts from zero digits.
            String appPin = LauncherPrefs.getAppPin(MainActivity.this);

            if (appPin.equals(text)) {
                hideLauncherLock();
                passcode = "";
            } else {
                findViewById(R.id.shakelayout)
                        .startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_shake));
                passcode = "";
                // Redraws the dots as empty after a wrong PIN. The empty string takes the first
                // branch, so this cannot recurse again.
                FeelDot("");
            }
        }
    }

    private RealtimeBlurView blurView_calendar;
    public LockedAppDao lockedAppDAO;

    /**
     * Opens the camera once and configures it with the smallest preview and picture sizes.
     */
    private void acquireCamera(SurfaceHolder holder) {
        // Opens the camera only on the first call; later calls reuse the same instance and its
        // parameters.
        if (cam == null) {
            try {
                // Camera.open() returns null when there is no back-facing camera. The next line
                // then throws, and the catch shows the toast because cam is still null.
                cam = Camera.open();
                params = cam.getParameters();
                Camera.Size previewSize = getSmallestPreviewSize(params);
                Camera.Size pictureSize = getSmallestPictureSize(params);
                // If either size is missing, the camera keeps its default sizes and picture
                // format.
                if (previewSize != null && pictureSize != null) {
                    params.setPreviewSize(previewSize.width, previewSize.height);
                    params.setPictureSize(pictureSize.width, pictureSize.height);
                    params.setPictureFormat(ImageFormat.JPEG);
                }
                cam.setPreviewDisplay(holder);
            } catch (Exception e) {
                // A null cam means opening failed. Otherwise the camera was opened but setup
                // failed, so it is released and cleared to let the next call try again from the
                // start.
                if (cam == null) {
                    Toast.makeText(mContext, "Phone restart required for this feature.!", Toast.LENGTH_SHORT).show();
                } else {
                    cam.release();
                    cam = null;
                }
            }
        }
    }

    /**
     * Builds the desktop item for an app placed in a folder, using the theme icon when a theme is set.
     */
    private DesktopItem addAppsToFolder(AppInfo appInfo) {
        DesktopItem item;
        if (pkgeName != null) {
            int themeIconIndex = getThemeIconIndex(appInfo);
            // An index of 0 or below takes the second constructor, which passes no theme icon
            // name.
            item = themeIconIndex > 0
                    ? new DesktopItem(appInfo.userId, appInfo.label, "AppIcon", appInfo.pkg, appInfo.activityInfoName,
                    appInfo.isHidden, appInfo.isLocked, 0, true, false, pkgeName,
                    themeInfo.get(themeIconIndex).iconName, appInfo.isCurrentUser)
                    : new DesktopItem(appInfo.userId, appInfo.label, "AppIcon", appInfo.pkg, appInfo.activityInfoName,
                    appInfo.isHidden, appInfo.isLocked, 0, true, true, pkgeName, null, appInfo.isCurrentUser);
        } else {
            item = new DesktopItem(appInfo.userId, appInfo.label, "AppIcon", appInfo.pkg, appInfo.activityInfoName,
                    appInfo.isHidden, appInfo.isLocked, 0, appInfo.isCurrentUser);
        }
        return item;
    }

    BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent i) {
            // The last battery intent is kept in batteryIntent after this activity's own display
            // is updated. The widget is refreshed only if one exists.
            if (i.getAction().matches(Intent.ACTION_BATTERY_CHANGED)) {
                batteryInfo(i);
                batteryIntent = i;


                if (batteryWidget != null) {
                    batteryWidget.batteryInfo(i);
                }

            }

            if (i.getAction().matches(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                LauncherUtils.isWifiOn(i, mContext, themeInfo, iv_wifi, tv_wifi);
            }
            if (i.getAction().matches(WifiManager.RSSI_CHANGED_ACTION)) {
                LauncherUtils.wifiLevel(mContext, iv_wifi);
            }
            if (i.getAction().matches(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                isBluetoothOn();
            }
            if (i.getAction().matches(Intent.ACTION_AIRPLANE_MODE_CHANGED)) {
                isAirplaneModeOn();
            }
            // Turning the screen off shows the lock, so the PIN must be entered again on return.
            if (i.getAction().matches(Intent.ACTION_SCREEN_OFF)) {
                showLauncherLock();
            }
        }
    };

    BroadcastReceiver appInstallUninstallBr = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent i) {
            // Both additions and removals reload the app list; only the flag passed differs.
            if (i.getAction().matches(Intent.ACTION_PACKAGE_ADDED)) {
                loadApps(true);
            }
            if (i.getAction().matches(Intent.ACTION_PACKAGE_REMOVED)) {
                loadApps(false);
            }
        }
    };

    /**
     * Previous notification used for the one-second repeat check; when it is null, every
     * notification counts as new.
     */
    NotificationInfo tempNoti = null;

    /**
     * Receives posted notifications, refreshes the desktop badges and keeps the notification
     * list free of duplicates.
     */
    private final BroadcastReceiver onNotice = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Calendar calendar = Calendar.getInstance();
            // These extras come from the sender; postTime falls back to the current time when it
            // is absent.
            String id = intent.getStringExtra("id");
            String pack = intent.getStringExtra("package");
            String title = intent.getStringExtra("title");
            String text = intent.getStringExtra("text");
            long postTime = intent.getLongExtra("postTime", calendar.getTime().getTime());
            Bitmap icon = (Bitmap) intent.getParcelableExtra("icon");
            PendingIntent pendingIntent = (PendingIntent) intent.getParcelableExtra("pendingIntent");
            NotificationInfo notification = new NotificationInfo(id, icon, title, text, 1, pack, postTime,
                    pendingIntent);
            // index is used by the title/text scan below, which starts at 0.
            int index = 0;
            if (Build.VERSION.SDK_INT >= 20) {
                // counts as new unless it repeats the last notification within a second
                boolean isNew = tempNoti == null || !tempNoti.id.equals(notification.id)
                        || TimeUnit.MILLISECONDS.toSeconds(notification.postTime - tempNoti.postTime) >= 1L;
                // The desktop item list is cleared before the badges are rebuilt for this
                // notification.
                desktopItems.clear();
                updateDesktopAppIcons(isNew, notification);
            }
            // First pass: find an existing entry with the same id, skipping system "android"
            // entries. The last match wins, and only that one is removed.
            int foundIndex = -1;
            for (int i = 0; i < notificationList.size(); i++) {
                if (notificationList.get(i).id.equals(id) && !notificationList.get(i).pack.equals("android")) {
                    foundIndex = i;
                }
            }
            if (foundIndex != -1) {
                notificationList.remove(foundIndex);
                // Reset so the second pass cannot reuse the index from the first.
                foundIndex = -1;
            }
            // Second pass runs only when package, title and text are all present. It removes one
            // entry with the same package, title and text, so a repost with a new id replaces the
            // old one.
            if (notification.pack != null && notification.tv_title != null && notification.tv_text != null) {
                for (; index < notificationList.size(); index++) {
                    NotificationInfo item = notificationList.get(index);
                    if (item.pack != null && item.tv_title != null && item.tv_text != null
                            && item.pack.equals(notification.pack)
                            && item.tv_title.equals(notification.tv_title)
                            && item.tv_text.equals(notification.tv_text)) {
                        foundIndex = index;
                    }
                }
                if (foundIndex != -1) {
                    notificationList.remove(foundIndex);
                }
            }
            // The newest notification is always appended at the end after at most two removals.
            notificationList.add(notification);
            notificationAdapter.notifyDataSetChanged();
            changeNotiAndStartMenuIcon();
        }
    };

    public BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on any broadcast this receiver gets, regardless of action.
            showAddresses();
        }
    };

    private final SharedPreferences.OnSharedPreferenceChangeListener prefsChangeListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
                }
            };

    /**
     * Listener that's called when we finish querying the items we own
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            // A cleared helper means the result is ignored and no UI is touched.
            if (mHelper == null) {
                return;
            }
            // On failure the wait screen is left as it is and loadData() is not called.
            if (result.isFailure()) {
                complain("Failed to query inventory: " + result);
                return;
            }
            // This literal must stay equal to SKU_GAS.
            IconHelper purchase = inventory.getPurchase("no_ads");
            if (purchase != null && verifyDeveloperPayload(purchase)) {
                isAdRemoved = true;
                saveData();
            }
            // Runs whether or not the purchase was found, so saved data loads on every successful
            // query.
            loadData();
            setWaitScreen(false);
        }
    };

    /**
     * Callback for when a purchase is finished
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, IconHelper purchase) {
            // A cleared helper means the result is ignored.
            if (mHelper == null) {
                return;
            }
            // A failed or cancelled purchase only clears the wait screen; isAdRemoved is
            // unchanged.
            if (result.isFailure()) {
                setWaitScreen(false);
                return;
            }
            if (!verifyDeveloperPayload(purchase)) {
                complain("Error purchasing. Authenticity verification failed.");
                setWaitScreen(false);
                return;
            }
            // This literal must stay equal to SKU_GAS. Any other SKU leaves ad state unchanged.
            if (purchase.getSku().equals("no_ads")) {
                isAdRemoved = true;
                saveData();
                removeAds();
            }
        }
    };

    private PrefsBean prefsBean;

    public ProgressDialog keysProgressDialog;
}
