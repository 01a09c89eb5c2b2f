package com.pc2021.launcher.activity;

import android.accessibilityservice.AccessibilityService;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.ImageFormat;
import android.graphics.PorterDuff;
import android.hardware.Camera;
import android.location.LocationManager;
import android.Manifest;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.UserHandle;
import android.os.UserManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.provider.Telephony;
import android.speech.RecognizerIntent;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DigitalClock;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.palette.graphics.Palette;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bumptech.glide.Glide;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.flurry.android.FlurryAgent;
import com.github.mmin18.widget.RealtimeBlurView;
import com.pc2021.launcher.adapter.AlphabetGridAdapter;
import com.pc2021.launcher.adapter.ContactListAdapter;
import com.pc2021.launcher.adapter.FolderImageAdapter;
import com.pc2021.launcher.adapter.LifeAtGlanceSection;
import com.pc2021.launcher.adapter.NotificationAdapter;
import com.pc2021.launcher.adapter.PopupOptionsAdapter;
import com.pc2021.launcher.adapter.SectionedAppListAdapter;
import com.pc2021.launcher.ads.AdCallback;
import com.pc2021.launcher.background.BackgroundSelection;
import com.pc2021.launcher.base.BaseActivity;
import com.pc2021.launcher.broadcasts.AlarmBroadcast;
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
import com.pc2021.launcher.decoration.SpacingItemDecoration;
import com.pc2021.launcher.dialog.AccessibilityDialog;
import com.pc2021.launcher.dialog.AppErrorDialog;
import com.pc2021.launcher.dialog.BrightnessDialog;
import com.pc2021.launcher.dialog.ConfirmationDialog;
import com.pc2021.launcher.dialog.DeviceNameDialog;
import com.pc2021.launcher.dialog.GridViewDialog;
import com.pc2021.launcher.dialog.PinPromptDialog;
import com.pc2021.launcher.dialog.RateAppDialog;
import com.pc2021.launcher.FileExplorerApp;
import com.pc2021.launcher.icon.AppInfoIconHandler;
import com.pc2021.launcher.icon.UserProfile;
import com.pc2021.launcher.LauncherStub;
import com.pc2021.launcher.listener.DeviceNameCallback;
import com.pc2021.launcher.model.AlphabetHeader;
import com.pc2021.launcher.model.AlphabetSection;
import com.pc2021.launcher.model.AppAttributes;
import com.pc2021.launcher.model.AppInfo;
import com.pc2021.launcher.model.AppListItem;
import com.pc2021.launcher.model.ContactInfo;
import com.pc2021.launcher.model.FileEntry;
import com.pc2021.launcher.model.LauncherParams;
import com.pc2021.launcher.model.LifeAtGlanceItem;
import com.pc2021.launcher.model.NotificationInfo;
import com.pc2021.launcher.model.ParsedXmlInfo;
import com.pc2021.launcher.model.theme.AppTheme;
import com.pc2021.launcher.model.weather.GPSTracker;
import com.pc2021.launcher.model.WeatherInfo;
import com.pc2021.launcher.network.NetUtils;
import com.pc2021.launcher.network.ServerUrl;
import com.pc2021.launcher.observer.ContactsObserver;
import com.pc2021.launcher.prefs.PrefsHelper;
import com.pc2021.launcher.PrefsBean;
import com.pc2021.launcher.services.PowerMenuService;
import com.pc2021.launcher.tasks.GenerateKeysTask;
import com.pc2021.launcher.util.billing.AppChangeReceiver;
import com.pc2021.launcher.util.billing.IabHelper;
import com.pc2021.launcher.util.billing.IabResult;
import com.pc2021.launcher.util.billing.IconHelper;
import com.pc2021.launcher.util.billing.Inventory;
import com.pc2021.launcher.util.IconPackUtils;
import com.pc2021.launcher.util.LauncherPrefs;
import com.pc2021.launcher.util.LauncherUtils;
import com.pc2021.launcher.util.ServerController;
import com.pc2021.launcher.util.ServerManager;
import com.pc2021.launcher.util.ServicesChecker;
import com.pc2021.launcher.util.SettingsApplier;
import com.pc2021.launcher.util.SettingsContentObserver;
import com.pc2021.launcher.util.SshKeyHelper;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;
import CustomTextClock.TextClock;
import de.hdodenhof.circleimageview.CircleImageView;
import desktop.CustomViews.AppWidgetHost2;
import desktop.CustomViews.AppWidgetView;
import desktop.CustomViews.DesktopView;
import desktop.db.AdItem;
import desktop.listener.ItemClickListener;
import desktop.model.DesktopItem;
import desktop.utils.BitmapUtils;
import desktop.widget.BatteryWidget;
import desktop.widget.ClockWidget;
import desktop.widget.MusicWidget;
import desktop.widget.RamWidget;
import desktop.widget.SearchWidget;
import desktop.widget.StorageWidget;
import desktop.widget.WeatherWidget;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import net.cachapa.expandablelayout.ExpandableLayout;
import org.apache.ftpserver.util.IoUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Launcher home screen. It lays out the desktop grid, taskbar, blur panels, calendar, status icons
 * and weather, and it reacts to theme and permission callbacks.
 *
 * Launcher home screen. It owns the taskbar, start and notification menus, launcher lock, torch
 * and search suggestions, and reacts to theme changes and permission results.
 *
 * Home-screen activity. It handles taskbar, start menu, action center and explorer clicks, closes
 * overlays on back, and reacts to theme changes and permission results.
 *
 * The launcher's home screen. It handles taskbar and panel clicks, the camera surface, theme
 * changes from AppChangeReceiver, and EasyPermissions results.
 *
 * Main launcher screen. It routes clicks on desktop items and taskbar shortcuts, and resumes
 * actions that waited on EasyPermissions through numbered request codes.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,
        SurfaceHolder.Callback, AppChangeReceiver.ThemeChangeListener, EasyPermissions.PermissionCallbacks,
        EasyPermissions.RationaleCallbacks {

    SurfaceHolder mHolder;
    public AppInfo appToBeDeleted;
    public String pkgeName;
    /**
     * The item whose opening waits on the storage grant. It is set just before request 37 and
     * cleared in case 37 once it is used, so a later grant does not reopen it.
     */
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
    /**
     * Kept as a field so the previous wallpaper bitmap can be recycled before a new one is
     * assigned.
     */
    Bitmap bmp = null;

    public static final String DIALOG_TAG = "dialogs";
    /**
     * Request codes in this activity must stay distinct so results can be told apart.
     */
    private static final int RC_REQUEST = 10001;

    // The helper object
    /**
     * In-Apps purchases utility
     */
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

    /**
     * Requested with code 37 from onItemClickListener and with code 40 after a camera grant; both
     * codes are handled in onPermissionsGranted.
     */
    public static String[] STORAGE_PERMISSION = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public RelativeLayout bottom_layer;
    public DesktopView desktopView;
    public FileEntry fileListEntry;
    public Button folder_opened;

    public ArrayList<AppInfo> allApps = new ArrayList<>();
    public ArrayList<AppInfo> apps = new ArrayList<>();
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
    /**
     * The activity.
     */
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
    /* for recent apps taskbar icon */
    private List<RecentAppInfo> recentAppInfo = new ArrayList<>();
    /**
     * Host for app widgets
     */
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
    /**
     * Backing list for notificationAdapter. It is edited in place, so the adapter must be notified
     * after every change.
     */
    private final ArrayList<NotificationInfo> notificationList = new ArrayList<>();
    private NotificationAdapter notificationAdapter;
    /**
     * This is only a starting value, replaced once getBrightness reads the system setting.
     *
     * This value is written to the system by setBrightness, on the 0 to 255 scale.
     *
     * Holds the slider value last applied by setBrightness.
     */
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
    /* widgets */
    public BatteryWidget batteryWidget = null;
    public WeatherWidget weatherWidget = null;
    public SearchWidget searchWidget = null;
    public RamWidget ramWidget = null;
    public StorageWidget storageWidget = null;
    public ClockWidget clockWidget = null;
    /**
     * List of contact info
     */
    public ArrayList<ContactInfo> contactList = new ArrayList<>();
    private EditText searchBar;
    private GPSTracker gps;
    private final List<String> cortanaList = new ArrayList<>();
    private ArrayAdapter cortana_adapter;
    private Camera cam;
    private Camera.Parameters params;
    private RelativeLayout rl_recent_thumbs;
    // screen elements
    public RelativeLayout rl_main;
    /**
     * Digits entered on the lock screen so far; it is cleared after every four-digit check.
     *
     * Digits typed on the start-menu keypad, starting empty. Only the first four digits are shown
     * as dots.
     */
    private String passcode = "";
    /**
     * One flag covers all pop-up menus. Opening a menu while it is set closes everything instead.
     *
     * Set when Cortana opens. While set, pressing Cortana closes all menus instead of opening
     * another.
     *
     * Whether a menu is open; decides if contacts are shown or hidden
     */
    private boolean isAnyMenuOpen = false;
    // Skips the new version check while a dialog is displayed, see {@code checkNewAppVersionState}
    private boolean isDialogDisplayed = false;
    private ServerController serversRunning;
    private ProgressDialog pd_progressDialog;
    public String promotionAppPkg;

    public HashMap<String, UserProfile> userManagerHashMap = new HashMap<>();

    private SignalListener mPhoneStatelistener;
    private TelephonyManager mTelephonyManager;
    private SettingsContentObserver mSettingsContentObserver;
    /** The one observer of the contacts, registered by watchContacts and unregistered in onDestroy. */
    private ContactsObserver contactsObserver;

    /**
     * Static, so the ad-removed state outlives this activity instance while the process lives. It
     * is set only by the purchase listeners here.
     *
     * Static, so every instance shares it until the process ends; onRemoveAdButtonClicked returns
     * early when it is true.
     */
    public static boolean isAdRemoved = false;

    /**
     * Static, so one reload request is shared by every instance. It is cleared after the wallpaper
     * is loaded.
     */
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
    private void fillDots(String text) {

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
                fillDots("");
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
            // -1 (no themed icon) takes the second constructor, which passes no theme icon name.
            item = themeIconIndex >= 0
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
                showBluetoothState();
            }
            if (i.getAction().matches(Intent.ACTION_AIRPLANE_MODE_CHANGED)) {
                showAirplaneModeState();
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
    NotificationInfo lastNotification = null;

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
            Bitmap icon = intent.getParcelableExtra("icon");
            PendingIntent pendingIntent = intent.getParcelableExtra("pendingIntent");
            NotificationInfo notification = new NotificationInfo(id, icon, title, text, 1, pack, postTime,
                    pendingIntent);
            // index is used by the title/text scan below, which starts at 0.
            int index = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                // counts as new unless it repeats the last notification within a second
                boolean isNew = lastNotification == null || !lastNotification.id.equals(notification.id)
                        || TimeUnit.MILLISECONDS.toSeconds(notification.postTime - lastNotification.postTime) >= 1L;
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
            if (notification.pack != null && notification.title != null && notification.text != null) {
                for (; index < notificationList.size(); index++) {
                    NotificationInfo item = notificationList.get(index);
                    if (item.pack != null && item.title != null && item.text != null
                            && item.pack.equals(notification.pack)
                            && item.title.equals(notification.title)
                            && item.text.equals(notification.text)) {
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

    /**
     * Registered in onResume and unregistered in onPause, so it only receives while the activity
     * is in the foreground.
     */
    public BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on any broadcast this receiver gets, regardless of action.
            showAddresses();
        }
    };

    /**
     * Kept in a final field because SharedPreferences holds change listeners only weakly; an
     * anonymous listener passed inline could be garbage-collected and silently stop receiving
     * changes.
     *
     * Kept as a single field because unregistering in onDestroy needs the same instance that was
     * registered.
     */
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

    /**
     * Hidden and locked apps are matched on label, package and isCurrentUser together, so the same
     * package under another user or label is treated as a different entry. hiddenApps must be
     * non-null here, but lockedApps may be null. The item goes into the given lists, which loadApps
     * hands over to the fields once they are complete.
     */
    private void addAppsToList(AppInfo item, ArrayList<AppInfo> apps, ArrayList<AppInfo> allApps) {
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
        showAirplaneModeState();
        showBluetoothState();
        showFlashState();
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
                xmlr.close();

                if (parsedXMLInfo != null) {
                    // On a first load the icon mapping is deferred by 2000 ms, presumably so the
                    // app list has been filled. Otherwise it runs at once.
                    if (sharedPreferences.getBoolean("isAppLoadingFirstTime", true)) {
                        desktopView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                applyThemeEntries();
                                AdItem.setMaskForIcons();
                                desktopView.refreshAppGrid();
                            }
                        }, 2000);


                    } else {
                        applyThemeEntries();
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
        applyWidgetBg();
        setBlurRadius(color_blur);
    }

    /** The widgets' background in the picked colour, else the taskbar's. */
    public void applyWidgetBg() {
        int cus_pos = sharedPreferences.getInt("color_pos", -1);
        if (cus_pos != -1) {
            setWidgetBg(createWidgetBg(colors[cus_pos]));
        } else {
            // taskbar_color is expected to start with '#': "#EDEDED" becomes "EDEDED" for the
            // widget background.
            setWidgetBg(createWidgetBg(sharedPreferences.getString("taskbar_color", "#EDEDED").substring(1)));
        }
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

    private void createStartMenuButtonSelector(Drawable pressed, Drawable normalIcon) {

        StateListDrawable states = new StateListDrawable();

        // StateListDrawable uses the first state that matches, and the empty state set matches
        // everything, so the pressed state must be added first.
        states.addState(new int[]{android.R.attr.state_pressed}, pressed);
        states.addState(new int[]{}, normalIcon);
        start.setImageDrawable(states);
        start.setPadding((int) LauncherUtils.convertDpToPixel(5, this), 0,
                (int) LauncherUtils.convertDpToPixel(5, this), 0);

    }

    private void displayRecentAppsThumbs() {
        // All four thumbs are cleared first, so slots beyond the current entry count do not keep
        // old icons.
        iv_recent_thumb_one.setImageResource(0);
        iv_recent_thumb_two.setImageResource(0);
        iv_recent_thumb_three.setImageResource(0);
        iv_recent_thumb_four.setImageResource(0);

        // The list is refilled in place rather than replaced, so it stays the same object that was
        // handed to AppInfoIconHandler when the builder was first made.
        if (recentAppInfo.size() > 0)
            recentAppInfo.clear();
        if (recentAppPackageDAO == null)
            recentAppPackageDAO = new RecentAppDao();
        recentAppInfo.addAll(recentAppPackageDAO.getAll());
        if (recentAppInfo.size() > 0 && LauncherPrefs.getRecentAppsEnabled(this)) {
            // The builder and its icon handler are made only once and then reused by every later
            // refresh.
            if (builder == null) {
                builder = new Picasso.Builder(this);
                builder.addRequestHandler(new AppInfoIconHandler(this, recentAppInfo, userManagerHashMap));
            }

            if (mPicasso == null) {
                mPicasso = builder.build();
            }
            if (rl_recent_thumbs.getVisibility() == View.GONE) {
                rl_recent_thumbs.setVisibility(View.VISIBLE);
            }
            // Built-in computer items and entries without app info get a fixed icon instead of a loaded one.
            for (int i = 0; i < recentAppInfo.size() && i < 4; i++) {
                switch (i) {
                    case 0:
                        if (recentAppInfo.get(i).pkg.equals("computer.user") ||
                                recentAppInfo.get(i).pkg.equals("computer.this.pc")
                                || recentAppInfo.get(i).pkg.equals("computer.recycle.bin") ||
                                recentAppInfo.get(i).pkg.equals("computer.network") ||
                                recentAppInfo.get(i).infoName == null) {

                            setThumbIcon(recentAppInfo.get(i), iv_recent_thumb_one);

                        } else {
                            // The icon key joins name, user id and package with no separator. For
                            // example, "Mail", 0 and "com.mail" give "Mail0com.mail".
                            mPicasso.load(AppInfoIconHandler.getUri(recentAppInfo.get(i).name + recentAppInfo.get(i).userId + recentAppInfo.get(i).pkg)).into(iv_recent_thumb_one);
                        }

                        break;
                    case 1:

                        if (recentAppInfo.get(i).pkg.equals("computer.user") ||
                                recentAppInfo.get(i).pkg.equals("computer.this.pc")
                                || recentAppInfo.get(i).pkg.equals("computer.recycle.bin") ||
                                recentAppInfo.get(i).pkg.equals("computer.network") ||
                                recentAppInfo.get(i).infoName == null) {

                            setThumbIcon(recentAppInfo.get(i), iv_recent_thumb_two);

                        } else {
                            mPicasso.load(AppInfoIconHandler.getUri(recentAppInfo.get(i).name + recentAppInfo.get(i).userId + recentAppInfo.get(i).pkg)).into(iv_recent_thumb_two);
                        }

                        break;
                    case 2:

                        if (recentAppInfo.get(i).pkg.equals("computer.user") ||
                                recentAppInfo.get(i).pkg.equals("computer.this.pc")
                                || recentAppInfo.get(i).pkg.equals("computer.recycle.bin") ||
                                recentAppInfo.get(i).pkg.equals("computer.network") ||
                                recentAppInfo.get(i).infoName == null) {

                            setThumbIcon(recentAppInfo.get(i), iv_recent_thumb_three);

                        } else {
                            mPicasso.load(AppInfoIconHandler.getUri(recentAppInfo.get(i).name + recentAppInfo.get(i).userId + recentAppInfo.get(i).pkg)).into(iv_recent_thumb_three);
                        }

                        break;
                    case 3:

                        if (recentAppInfo.get(i).pkg.equals("computer.user") ||
                                recentAppInfo.get(i).pkg.equals("computer.this.pc")
                                || recentAppInfo.get(i).pkg.equals("computer.recycle.bin") ||
                                recentAppInfo.get(i).pkg.equals("computer.network") ||
                                recentAppInfo.get(i).infoName == null) {

                            setThumbIcon(recentAppInfo.get(i), iv_recent_thumb_four);

                        } else {
                            mPicasso.load(AppInfoIconHandler.getUri(recentAppInfo.get(i).name + recentAppInfo.get(i).userId + recentAppInfo.get(i).pkg)).into(iv_recent_thumb_four);
                        }

                        break;
                    default:
                        break;

                }
            }
        } else rl_recent_thumbs.setVisibility(View.GONE);
        // More than six stored entries shrinks the list by one entry per call, so eight rows
        // become seven here. The table is cleared before the bulk insert, otherwise the kept rows
        // would be added again next to the old ones.
        if (recentAppInfo.size() > 6) {
            recentAppInfo.remove(recentAppInfo.size() - 1);
            recentAppPackageDAO.deleteAll();
            recentAppPackageDAO.bulkInsert(recentAppInfo);

        }
    }

    private void displayQuickSettings() {
        // This only applies the stored expanded state. expandCollapseQuickSettings flips and saves
        // it.
        if (LauncherPrefs.getIsQuickSettingsExpanded(mContext)) {
            findViewById(R.id.ll_quick_settings_two).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_quick_settings_three).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_quick_settings_four).setVisibility(View.VISIBLE);
            iv_quick_settings.setImageResource(R.drawable.down_arrow);
        } else {
            findViewById(R.id.ll_quick_settings_two).setVisibility(View.GONE);
            findViewById(R.id.ll_quick_settings_three).setVisibility(View.GONE);
            findViewById(R.id.ll_quick_settings_four).setVisibility(View.GONE);
            iv_quick_settings.setImageResource(R.drawable.up_arrow_action_center);
        }


    }

    private void displayBrightness() {
        // Mode 0 is shown as Manual, and every other value as Auto.
        if (getBrightMode() == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
            LauncherUtils.setNotiMenuIcon(this, themeInfo, "launcher_control_bright", tv_brightness,
                    R.drawable.brightness_black,
                    ContextCompat.getDrawable(mContext, R.drawable.white_rounded_bg_action_center));
            tv_brightness.setText("Manual");
        } else {
            LauncherUtils.setNotiMenuIcon(this, themeInfo, "launcher_control_auto_brightness", tv_brightness,
                    R.drawable.brightness_black,
                    ContextCompat.getDrawable(mContext, R.drawable.white_rounded_bg_action_center));
            tv_brightness.setText("Auto");
        }

    }

    /**
     * The stored flag and the three rows change together, so displayQuickSettings can show the
     * same state again later.
     */
    private void expandCollapseQuickSettings() {
        if (LauncherPrefs.getIsQuickSettingsExpanded(mContext)) {
            findViewById(R.id.ll_quick_settings_two).setVisibility(View.GONE);
            findViewById(R.id.ll_quick_settings_three).setVisibility(View.GONE);
            findViewById(R.id.ll_quick_settings_four).setVisibility(View.GONE);
            LauncherPrefs.setIsQuickSettingsExpanded(mContext, false);
            iv_quick_settings.setImageResource(R.drawable.up_arrow_action_center);
        } else {
            findViewById(R.id.ll_quick_settings_two).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_quick_settings_three).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_quick_settings_four).setVisibility(View.VISIBLE);
            LauncherPrefs.setIsQuickSettingsExpanded(mContext, true);
            iv_quick_settings.setImageResource(R.drawable.down_arrow);
        }


    }

    /**
     * Any failure, including a missing setting, is only logged; brightness keeps its previous
     * value and the seek bar is left unchanged.
     */
    private void getBrightness() {
        try {
            brightness = android.provider.Settings.System.getInt(getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS);
            sb_brightness.setProgress(brightness);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void fileExplorerClick() {
        increaseCount();
        hideAllMenus();
        // With the file manager lock on, a PIN prompt is shown instead of the explorer being
        // opened.
        if (LauncherPrefs.getLockFileManager(this)) {
            new PinPromptDialog(MainActivity.this, null, "file_manager_pin").showDialog();
        } else {
            fragmentTransaction("File Explorer", "");
        }
        // The opened-folder indicator is shown only when recent apps are turned off; with them on,
        // This PC goes into the recents as the desktop's does, unless the file manager is locked.
        if (!LauncherPrefs.getRecentAppsEnabled(MainActivity.this)) {
            folder_opened.setVisibility(View.VISIBLE);
        } else if (!LauncherPrefs.getLockFileManager(MainActivity.this)) {
            addRecentApp(new AppAttributes("This PC", "SystemIcon", "computer.this.pc"));
        }
    }

    private int getBlurColor(int i) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && LauncherPrefs.getBlurEnabled(this)) {
            if (i != -1) {
                // The alpha is put in front of the stored RGB hex; the parts must add up to eight
                // hex digits, or parseColor throws. For example, opacity "CC" and color "1E90FF"
                // give "#CC1E90FF".
                return LauncherPrefs.getBlurEnabled(this) ? Color.parseColor("#" + LauncherPrefs.getBlurOpacity(this) + colors[i]) : Color.parseColor("#DD" + colors[i]);
            } else {
                // Index -1 means "use the start menu color string as it is", so no alpha is added.
                return Color.parseColor(getStartMenuColor());
            }
        } else {
            if (i != -1) {
                return LauncherPrefs.getBlurEnabled(this) ? Color.parseColor("#" + LauncherPrefs.getBlurOpacity(this) + colors[i]) : Color.parseColor("#77" + colors[i]);
            } else {
                return Color.parseColor(getStartMenuColor());
            }
        }
    }

    private void getContactsPermission() {
        if (!LauncherUtils.hasPermissions(this, READ_CONTACTS_PERMISSION)) {
            // Request code 31 is what the EasyPermissions callbacks receive for this request.
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_contacts), 31,
                    READ_CONTACTS_PERMISSION);
        } else {
            // An empty contact list is taken to mean not loaded yet. Registering the observer (if
            // not yet registered) and the refresh happen only then.
            if (contactList.size() == 0) {
                watchContacts();
                refreshContactsAdapter();
            }
            ExpandableLayout expandableLayout = findViewById(R.id.expandable_layout_contacts);
            // This toggles the panel. If it is open it is closed. If another menu is open, all
            // menus are closed instead of opening contacts.
            if (expandableLayout.isExpanded()) {
                hideContacts();
            } else if (!isAnyMenuOpen) {
                showContacts();
            } else {
                hideAllMenus();
            }
        }
    }

    /**
     * The key is matched against upper-cased labels, so the caller must pass it in upper case. An
     * empty key matches every app, and entries or labels that are null are skipped.
     */
    private void getFilteredList(String key) {
        ArrayList<AppInfo> tempList = new ArrayList<>();
        for (int i = 0; i < apps.size(); i++) {
            if (apps.get(i) != null)
                if (apps.get(i).label != null)
                    if (apps.get(i).label.toUpperCase().startsWith(key)
                            || apps.get(i).label.toUpperCase().contains(key)) {
                        tempList.add(apps.get(i));
                    }

        }

        ArrayList<AppListItem> sortedList = sortAppsAlphabetically(tempList, true);
        appList.clear();
        appList.addAll(sortedList);
        sectionedAppListStartMenuAdapter.notifyDataSetChanged();

    }

    // Applies the parsed theme entries: stores icons and settings, then refreshes colors, icons and controls.
    private void applyThemeEntries() {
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
            showAirplaneModeState();
            showBluetoothState();
            showFlashState();
            LauncherUtils.isWifiOn(mContext, themeInfo, tv_wifi);
            changeNotiAndStartMenuIcon();
            changeDateAndTimeColor();

            // The stored color position is reset to -1 after each theme apply.
            editor.putInt("color_pos" , -1);
            editor.apply();

            LauncherUtils.setSoundLevel(this, iv_volume);
            // The Bluetooth icon is looked up under the "bluetooth_white" key saved above, with
            // R.drawable.bluetooth_black passed alongside.
            LauncherUtils.setThemeIcon(mContext, themeInfo, "bluetooth_white", findViewById(R.id.iv_bluetooth), R.drawable.bluetooth_black);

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
        for (Camera.Size size : sizes) {
            // The strictly smallest area wins, as for the picture size. Returns null when the list
            // is empty.
            if (result == null || size.width * size.height < result.width * result.height) {
                result = size;
            }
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

    private void getThemeIconBgAndMask() {
        // getIdentifier returns 0 when the theme package has no drawable called "blank".
        bg_id = resources.getIdentifier("blank", "drawable", pkgeName);
        int icon_mask_id;
        int front_panel_id;
        desktopView.setIconBg(BitmapUtils.drawableToBitmap(mContext, BitmapUtils.getBitmapFromPKG(mContext, pkgeName, bg_id), true));

        // The stored launcher params name the mask and front panel drawables. With none stored, or
        // json that does not parse, launcherParams stays null and neither is applied.
        LauncherParams launcherParams = null;
        try {
            JSONObject paramsJson = new JSONObject(LauncherPrefs.getLauncherParamsJson(mContext));
            launcherParams = new LauncherParams();
            launcherParams.icon_mask = paramsJson.optString("icon_mask");
            launcherParams.front_panel = paramsJson.optString("front_panel");
        } catch (Exception e) {
            // launcherParams stays null
        }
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

    private void showBluetoothState() {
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

    private void showFlashState() {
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
        // The cached recent list is refilled in place by a fresh read, so it includes the lock
        // state just saved and stays the list AppInfoIconHandler draws the thumbnails from.
        recentAppInfo.addAll(recentAppPackageDAO.getAll());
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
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
                        // thread. The contacts read replace what the field held.
                        MainActivity.this.contactList.clear();
                        MainActivity.this.contactList.addAll(contactList);
                        contactListAdapter.notifyDataSetChanged();
                        findViewById(R.id.progressbar_contacts).setVisibility(View.GONE);
                    }
                });

            }
        }).start();


    }

    /**
     * Rebuilds the desktop grid 1200 ms after the call, only while the refresh-grid preference is
     * set. The delay runs on the desktop view's queue, so the work happens on the UI thread.
     */
    private void refreshGridViewSize() {
        desktopView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (LauncherPrefs.getRefreshGrid(mContext)) {
                    // The saved shortcuts are read before they are deleted, so this list is the
                    // only source for the rebuild that follows.
                    List<AdItem> shortcutItems = AdItem.getAll("Desktop", "ASC");
                    BitmapUtils.setDefaultPositions("Desktop", "ASC");
                    LauncherPrefs.setPortFirstTime(mContext, true);
                    LauncherPrefs.setLandFirstTime(mContext, true);
                    // Everything on the desktop is wiped here and then re-added below. If the code
                    // fails between this point and addItems, the desktop stays empty until the
                    // next run.
                    AdItem.deleteAllDesktopItems();
                    desktopView.refreshAppGrid();
                    desktopItems.clear();
                    // Only the six icon types listed below are carried over, and every other type
                    // is dropped. No position fields are copied, so the re-added items do not keep
                    // their old places.
                    for (int i = 0; i < shortcutItems.size(); i++) {


                        if (shortcutItems.get(i).type.equals("AppIcon") || shortcutItems.get(i).type.equals("AppFolderIcon") || shortcutItems.get(i).type.equals("FileFolderIcon") || shortcutItems.get(i).type.equals("AppAdIcon") || shortcutItems.get(i).type.equals("LockedAppFolderIcon") || shortcutItems.get(i).type.equals("SystemIcon")) {

                            DesktopItem desktopItem = new DesktopItem();

                            desktopItem.userId = shortcutItems.get(i).userId;


                            desktopItem.pkg = shortcutItems.get(i).pkg;


                            desktopItem.label = shortcutItems.get(i).label;


                            desktopItem.type = shortcutItems.get(i).type;


                            desktopItem.useMask = shortcutItems.get(i).useMask;


                            desktopItem.widgetId = shortcutItems.get(i).widgetId;


                            desktopItem.widgetWidthDp = shortcutItems.get(i).widgetWidthDp;


                            desktopItem.widgetHeightDp = shortcutItems.get(i).widgetHeightDp;


                            desktopItem.parentFolder = shortcutItems.get(i).parentFolder;


                            desktopItem.useTheme = shortcutItems.get(i).useTheme;


                            desktopItem.notiColor = shortcutItems.get(i).notiColor;


                            desktopItem.themePackage = shortcutItems.get(i).themePackage;


                            desktopItem.themeResIdName = shortcutItems.get(i).themeResIdName;


                            desktopItem.url = shortcutItems.get(i).url;


                            desktopItem.resIdName = shortcutItems.get(i).resIdName;


                            desktopItem.time = shortcutItems.get(i).time;


                            desktopItem.infoName = shortcutItems.get(i).infoName;


                            desktopItem.noti_count = shortcutItems.get(i).noti_count;


                            desktopItem.folderIconIndex = shortcutItems.get(i).folderIconIndex;


                            desktopItem.isHidden = shortcutItems.get(i).isHidden;


                            desktopItem.isLocked = shortcutItems.get(i).isLocked;


                            desktopItem.isSystemWidget = shortcutItems.get(i).isSystemWidget;


                            desktopItem.isCurrentUser = shortcutItems.get(i).isCurrentUser;


                            desktopItems.add(desktopItem);


                        }
                    }
                    // These widget views are added after the icon loop and before addItems, so
                    // they go in together with the rebuilt icon list.
                    addWidgetViews(20, 10006, false);
                    addWidgetViews(60, 10001, false);
                    addWidgetViews(130, 10004, false);
                    BitmapUtils.addItems(desktopItems, "Desktop");
                    desktopView.refreshAppGrid();
                    // The flag is cleared last. If any earlier step throws, the rebuild runs again
                    // on the next call.
                    LauncherPrefs.setRefreshGrid(mContext, false);
                }
            }
        }, 1200);
    }

    /*
     *
     * Request weather info
     *
     * */
    private void refreshWeather(final boolean forceWeatherUpdate) {


        //location stuff
        if (gps == null)
            gps = new GPSTracker(MainActivity.this);
        else
            gps.getLocation();




        // Nothing is scheduled when no location can be obtained, and then the weather is not
        // refreshed at all.
        if (gps.canGetLocation()) {



            // Latitude and longitude are read when the runnable runs, 6000 ms later, not at the
            // time of the call.
            grid_layout.postDelayed(new Runnable() {
                @Override
                public void run(){

                    if (forceWeatherUpdate){
                        syncData(gps.getLatitude(), gps.getLongitude());
                    } else {


                        // An empty stored date means no earlier sync, which the else branch
                        // handles by syncing at once.
                        if (!sharedPreferences.getString("weather_date", "").equals("")){
                            long timeDiff = LauncherUtils.calculateTimeDifference(sharedPreferences.getString("weather_date", ""), true);


                            // Without a forced update, weather is fetched only when the stored
                            // date is more than 30 units old, as measured by
                            // calculateTimeDifference.
                            if (timeDiff > 30){
                                syncData(gps.getLatitude(), gps.getLongitude());
                            }



                        } else {
                            syncData(gps.getLatitude(), gps.getLongitude());


                        }


                    }



                }
            }, 6000);



        }


    }




    /*
     *
     * release camera
     *
     * */

    /**
     * Stops the preview, clears the callback, then releases the camera. Setting cam to null makes
     * a second call do nothing.
     */
    private void releaseCamera(){
        if (cam != null){
            cam.stopPreview();
            cam.setPreviewCallback(null);
            cam.release();
            cam = null;
        }
    }




    /**
     * INVISIBLE keeps the button's layout space, so the views around it do not shift.
     */
    private void removeAds(){

        findViewById(R.id.iv_remove_ads).setVisibility(View.INVISIBLE);

        if (sectionAdapter != null){
            // The list is rebuilt with the life-at-a-glance section alone, which drops every other
            // section.
            sectionAdapter.removeAllSections();

            sectionAdapter.addSection("life_at_a_glance",
                    new LifeAtGlanceSection(mContext, getString(R.string.life_at_a_glance), getLifeAtGlanceList()));

            sectionAdapter.notifyDataSetChanged();
        }


        //if the grid contains an ad icon remove it as well.

        List<AdItem> desktopItems = AdItem.getAdsItem("Desktop");
        // Only the first ad shortcut found is deleted, and any further ones stay on the desktop.
        // This local list shadows the desktopItems field.
        if (desktopItems.size() > 0){
            DesktopItem desktopItem = new DesktopItem();
            // mID and the position fields are copied so that deleteItem can match the stored row.
            desktopItem.mID = desktopItems.get(0).getId();
            desktopItem.xL = desktopItems.get(0).xL;
            desktopItem.yL = desktopItems.get(0).yL;
            desktopItem.xP = desktopItems.get(0).xP;
            desktopItem.yP = desktopItems.get(0).yP;
            desktopItem.pkg = desktopItems.get(0).pkg;
            desktopItem.label = desktopItems.get(0).label;
            desktopItem.type = desktopItems.get(0).type;
            desktopItem.useMask = desktopItems.get(0).useMask;
            desktopItem.widgetId = desktopItems.get(0).widgetId;
            desktopItem.parentFolder = desktopItems.get(0).parentFolder;
            desktopItem.useTheme = desktopItems.get(0).useTheme;
            desktopItem.themePackage = desktopItems.get(0).themePackage;
            desktopItem.themeResIdName = desktopItems.get(0).themeResIdName;
            desktopItem.url = desktopItems.get(0).url;
            desktopItem.resIdName = desktopItems.get(0).resIdName;
            desktopItem.time = desktopItems.get(0).time;
            desktopItem.infoName = desktopItems.get(0).infoName;
            desktopItem.noti_count = desktopItems.get(0).noti_count;
            desktopItem.folderIconIndex = desktopItems.get(0).folderIconIndex;
            desktopItem.isHidden = desktopItems.get(0).isHidden;
            desktopItem.isSystemWidget = desktopItems.get(0).isSystemWidget;
            AdItem.deleteItem(desktopItem);
            desktopView.refreshAppGrid();
        }

    }

    /**
     * The list is reloaded from the database before changeTaskBarIcons runs, so the icons reflect
     * the saved taskbar.
     */
    private void replaceTaskBarApp() {

        if (taskBarDao == null)
            taskBarDao = new TaskBarDao();

        taskBar_list = taskBarDao.getAll();
        changeTaskBarIcons();

    }

    private void saveThemeInfoToDB(String iconName, String pkgName, String info, int bgId) {

        // getIdentifier returns 0 when no drawable has that name, so unknown names are never
        // saved.
        int themeInfoResId = resources.getIdentifier(iconName, "drawable", LauncherPrefs.getPkgName(this));


        if (themeInfoResId > 0) {
            themeInfoDao.save(themeInfoResId, pkgName, info, bgId, iconName);
        }

    }

    /**
     * Blur is applied only on API 21 and above and when the user has it enabled. Otherwise each
     * panel gets a radius of 0, a transparent overlay and a rounded translucent background
     * instead.
     */
    private void setBlurRadius(int overlay) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && LauncherPrefs.getBlurEnabled(MainActivity.this)) {
            ((RealtimeBlurView)findViewById(R.id.blurView_hidden_icons)).setOverlayColor(overlay);
            // Float.parseFloat throws when the stored preference is not a number. The same radius
            // and downsample values are used for every panel.
            float BLUR_RADIUS = Float.parseFloat(LauncherPrefs.getBlurRadius(MainActivity.this));
            ((RealtimeBlurView)findViewById(R.id.blurView_hidden_icons)).setBlurRadius(BLUR_RADIUS);
            float DOWN_SAMPLE = Float.parseFloat(LauncherPrefs.getDownSample(MainActivity.this));
            ((RealtimeBlurView)findViewById(R.id.blurView_hidden_icons)).setDownsampleFactor(DOWN_SAMPLE);

            ((RealtimeBlurView)findViewById(R.id.blurView_action_center_top)).setOverlayColor(overlay);
            ((RealtimeBlurView)findViewById(R.id.blurView_action_center_top)).setBlurRadius(BLUR_RADIUS);
            ((RealtimeBlurView)findViewById(R.id.blurView_action_center_top)).setDownsampleFactor(DOWN_SAMPLE);

            ((RealtimeBlurView)findViewById(R.id.blurView_action_center_bottom)).setOverlayColor(overlay);
            ((RealtimeBlurView)findViewById(R.id.blurView_action_center_bottom)).setBlurRadius(BLUR_RADIUS);
            ((RealtimeBlurView)findViewById(R.id.blurView_action_center_bottom)).setDownsampleFactor(DOWN_SAMPLE);

            ((RealtimeBlurView)findViewById(R.id.blurView_start_menu)).setOverlayColor(overlay);
            ((RealtimeBlurView)findViewById(R.id.blurView_start_menu)).setBlurRadius(BLUR_RADIUS);
            ((RealtimeBlurView)findViewById(R.id.blurView_start_menu)).setDownsampleFactor(DOWN_SAMPLE);

            ((RealtimeBlurView)findViewById(R.id.blurView_contacts)).setOverlayColor(overlay);
            ((RealtimeBlurView)findViewById(R.id.blurView_contacts)).setBlurRadius(BLUR_RADIUS);
            ((RealtimeBlurView)findViewById(R.id.blurView_contacts)).setDownsampleFactor(DOWN_SAMPLE);


            ((RealtimeBlurView)findViewById(R.id.blurView_cortana)).setOverlayColor(overlay);
            ((RealtimeBlurView)findViewById(R.id.blurView_cortana)).setBlurRadius(BLUR_RADIUS);
            ((RealtimeBlurView)findViewById(R.id.blurView_cortana)).setDownsampleFactor(DOWN_SAMPLE);


            // Panel backgrounds are removed so the blur views behind them show through.
            findViewById(R.id.ll_main_hidden_icons).setBackground(null);

            findViewById(R.id.ll_action_center_top).setBackground(null);

            findViewById(R.id.ll_shortcuts).setBackground(null);

            findViewById(R.id.ll_start_menu_main).setBackground(null);


            findViewById(R.id.expandable_layout_contacts).setBackground(null);


            findViewById(R.id.expandable_layout_cortana).setBackground(null);


        } else{
            ((RealtimeBlurView)findViewById(R.id.blurView_hidden_icons)).setBlurRadius(0);
            ((RealtimeBlurView)findViewById(R.id.blurView_action_center_top)).setBlurRadius(0);
            ((RealtimeBlurView)findViewById(R.id.blurView_action_center_bottom)).setBlurRadius(0);
            ((RealtimeBlurView)findViewById(R.id.blurView_start_menu)).setBlurRadius(0);
            ((RealtimeBlurView)findViewById(R.id.blurView_contacts)).setBlurRadius(0);
            ((RealtimeBlurView)findViewById(R.id.blurView_cortana)).setBlurRadius(0);
            ((RealtimeBlurView)findViewById(R.id.blurView_hidden_icons)).setOverlayColor(android.graphics.Color.TRANSPARENT);
            ((RealtimeBlurView)findViewById(R.id.blurView_action_center_top)).setOverlayColor(android.graphics.Color.TRANSPARENT);
            ((RealtimeBlurView)findViewById(R.id.blurView_action_center_bottom)).setOverlayColor(android.graphics.Color.TRANSPARENT);
            ((RealtimeBlurView)findViewById(R.id.blurView_start_menu)).setOverlayColor(android.graphics.Color.TRANSPARENT);
            ((RealtimeBlurView)findViewById(R.id.blurView_contacts)).setOverlayColor(android.graphics.Color.TRANSPARENT);
            ((RealtimeBlurView)findViewById(R.id.blurView_cortana)).setOverlayColor(android.graphics.Color.TRANSPARENT);

            findViewById(R.id.ll_main_hidden_icons).setBackground(ContextCompat.getDrawable(mContext,R.drawable.trans_rounded_bg_action_center));

            findViewById(R.id.ll_action_center_top).setBackground(ContextCompat.getDrawable(mContext,R.drawable.trans_rounded_bg_action_center));

            findViewById(R.id.ll_shortcuts).setBackground(ContextCompat.getDrawable(mContext,R.drawable.trans_rounded_bg_action_center));

            findViewById(R.id.ll_start_menu_main).setBackground(ContextCompat.getDrawable(mContext ,R.drawable.trans_rounded_bg_action_center));

            findViewById(R.id.expandable_layout_contacts).setBackground(ContextCompat.getDrawable(mContext,R.drawable.trans_rounded_bg_action_center));

            findViewById(R.id.expandable_layout_cortana).setBackground(ContextCompat.getDrawable(mContext,R.drawable.trans_rounded_bg_action_center));

        }
    }

    /**
     * Writes the system-wide brightness, whose range is 0 to 255. On API 23 and above this needs
     * the write-settings permission, or putInt throws a SecurityException.
     */
    private void setBrightness() {
        Settings.System.putInt(
                getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS,
                brightness
        );
    }

    /**
     * Follows the same rule as setBlurRadius, for the calendar panel only.
     */
    private void setCalendarBlurRadius(int overlay) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && LauncherPrefs.getBlurEnabled(MainActivity.this)) {

            blurView_calendar.setOverlayColor(overlay);
            float BLUR_RADIUS = Float.parseFloat(LauncherPrefs.getBlurRadius(MainActivity.this));
            blurView_calendar.setBlurRadius(BLUR_RADIUS);
            float DOWN_SAMPLE = Float.parseFloat(LauncherPrefs.getDownSample(MainActivity.this));
            blurView_calendar.setDownsampleFactor(DOWN_SAMPLE);

            // The calendar container may be absent from the current layout, so it is checked for
            // null first.
            if (findViewById(R.id.ll_main_calendar) != null)
                findViewById(R.id.ll_main_calendar).setBackground(null);
        } else{
            blurView_calendar.setBlurRadius(0);
            blurView_calendar.setOverlayColor(android.graphics.Color.TRANSPARENT);

            if (findViewById(R.id.ll_main_calendar) != null)
                findViewById(R.id.ll_main_calendar).setBackground(ContextCompat.getDrawable(mContext, R.drawable.trans_rounded_bg_action_center));
        }

    }

    /*
     *
     * keep today selected in the calendar
     *
     * */
    private void setCalendarDate() {


        ((MaterialCalendarView) findViewById(R.id.calendarView)).setDateSelected(CalendarDay.today(), true);

        ((MaterialCalendarView) findViewById(R.id.calendarView)).setOnDateChangedListener(new OnDateSelectedListener() {
            // Any selection the user makes is answered by selecting today again, so today always
            // stays selected.
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {

                ((MaterialCalendarView) findViewById(R.id.calendarView)).setDateSelected(CalendarDay.today(), true);
            }
        });
    }

    private void setCommonFlags() {
        int skVer = Build.VERSION.SDK_INT;
        Window window=getWindow();
        // FLAG_LAYOUT_NO_LIMITS lets the window extend under the system bars.
        if (skVer >= Build.VERSION_CODES.KITKAT) {
            window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        if (skVer >= Build.VERSION_CODES.LOLLIPOP) {
            try{
                // This flag is required on Lollipop and above for setStatusBarColor to have any
                // effect.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
        if (skVer >= Build.VERSION_CODES.KITKAT) {
            try{
                // Translucent status is cleared because it would override the status bar color set
                // below.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }catch (Resources.NotFoundException e){
                e.printStackTrace();
            }
        }
        if (skVer >= Build.VERSION_CODES.LOLLIPOP) {
            try{
                window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
            }catch (Resources.NotFoundException e){
                e.printStackTrace();
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window1 = MainActivity.this.getWindow();
            window1.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        }
    }

    /**
     * Both formats are set so the date looks the same whether the device uses 12-hour or 24-hour
     * time.
     */
    private void setDateFormat(String format) {
        ((TextClock)findViewById(R.id.date)).setFormat12Hour(format);
        ((TextClock)findViewById(R.id.date)).setFormat24Hour(format);
    }

    private void setDesktopViewTopMargin(){
        // These casts require that each view's parent is a RelativeLayout; otherwise a
        // ClassCastException is thrown.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) desktopView.getLayoutParams();
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) startMenu.getLayoutParams();
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) ll_action_center.getLayoutParams();

        String showStatusBarType = LauncherPrefs.getNavKeysSelection(mContext);
        // The case strings must match the stored preference text exactly. Any other value leaves
        // all margins unchanged.
        switch (showStatusBarType) {
            case "Show Navigation Keys":
            case "Hide Nav Keys & Status Bar":
                findViewById(R.id.black_view_manager).setVisibility(View.GONE);
                params.setMargins(0, 0, 0, 0);
                params1.setMargins(0, 0, 0, 0);
                params2.setMargins(0, 0, 0, 0);
                break;
            case "Show Status Bar":
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    findViewById(R.id.black_view_manager).setVisibility(View.VISIBLE);
                }
                // A 40 dp top margin keeps content clear of the status bar. For example, at a
                // density of 2.0 it becomes 80 px, and the cast to int drops any fraction.
                params.setMargins(0, (int) LauncherUtils.convertDpToPixel(40, mContext), 0, 0);
                params1.setMargins(0, (int) LauncherUtils.convertDpToPixel(40, mContext), 0, 0);
                params2.setMargins(0, (int) LauncherUtils.convertDpToPixel(40, mContext), 0, 0);
                break;
        }
    }


    /**
     * Levels 0 to 4 each map to their own icon. Any other value, including negative ones, shows
     * the full-signal icon.
     */
    private void setGSMSignalLevel(int level) {

        // The icon view may not be bound yet, and in that case the call does nothing.
        if (iv_gsmSignalInfo != null) {
            switch (level) {
                case 0:
                    LauncherUtils.setThemeIcon(this,themeInfo,"signal_0_white",iv_gsmSignalInfo,R.drawable.signal_0_black);
                    break;
                case 1:
                    LauncherUtils.setThemeIcon(this,themeInfo,"signal_1_white",iv_gsmSignalInfo,R.drawable.signal_1_black);
                    break;
                case 2:
                    LauncherUtils.setThemeIcon(this,themeInfo,"signal_2_white",iv_gsmSignalInfo,R.drawable.signal_2_black);
                    break;
                case 3:
                    LauncherUtils.setThemeIcon(this,themeInfo,"signal_3_white",iv_gsmSignalInfo,R.drawable.signal_3_black);
                    break;
                case 4:
                    LauncherUtils.setThemeIcon(this,themeInfo,"signal_4_white",iv_gsmSignalInfo,R.drawable.signal_4_black);
                    break;
                default:
                    LauncherUtils.setThemeIcon(this,themeInfo,"signal_full_white",iv_gsmSignalInfo,R.drawable.signal_full_black);
                    break;
            }
        }
    }

    /**
     * Unlike setBlurRadius, this applies blur without checking the API level or the blur
     * preference.
     */
    private void setLauncherLockBlurRadius() {

        float BLUR_RADIUS = Float.parseFloat(LauncherPrefs.getBlurRadius(MainActivity.this));
        ((RealtimeBlurView)findViewById(R.id.blurView_launcher_password)).setBlurRadius(BLUR_RADIUS);
        float DOWN_SAMPLE = Float.parseFloat(LauncherPrefs.getDownSample(MainActivity.this));
        ((RealtimeBlurView)findViewById(R.id.blurView_launcher_password)).setDownsampleFactor(DOWN_SAMPLE);
    }

    private void setTaskBarIcon(String userId, String pkgName, String className, ImageButton btn, boolean forceLegacy) {
        if (themeInfo != null && themeInfo.size() > 0) {
            PackageManager mPackageManager = getPackageManager();
            Resources mResources;
            boolean isSpecialIcon = false;

            try {
                mResources = mPackageManager.getResourcesForApplication(LauncherPrefs.getPkgName(this));
                int index = 0;
                for (int i = 0; i < themeInfo.size(); i++) {
                    // The loop has no break, so when several theme entries match, the last one
                    // wins.
                    if (themeInfo.get(i).pkgName.equals(pkgName) && themeInfo.get(i).info != null && themeInfo.get(i).info.equals(className)) {
                        isSpecialIcon = true;
                        index = i;
                    }
                }
                // When no theme entry matches both package and activity text, the app's own icon
                // is used.
                if (!isSpecialIcon) {
                    btn.setImageDrawable(LauncherUtils.drawableToBitmap(mContext, getPackageManager().getApplicationIcon(pkgName), false));
                    btn.setBackgroundColor(Color.TRANSPARENT);
                    return;
                }
                try {
                    Drawable mDrawable = ResourcesCompat.getDrawable(mResources, themeInfo.get(index).drawableID, null);
                    btn.setImageDrawable(LauncherUtils.drawableToBitmap(mContext, mDrawable, false));
                    btn.setBackgroundColor(Color.TRANSPARENT);
                } catch (Exception e) {
                    btn.setImageDrawable(LauncherUtils.drawableToBitmap(mContext, getPackageManager().getApplicationIcon(pkgName), false));
                    btn.setBackgroundColor(Color.TRANSPARENT);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            // Without a theme, these packages get bundled icons instead of their own.
            if (pkgName.equals("com.android.chrome")) {
                btn.setImageResource(R.drawable.google_chrome);
            } else if (pkgName.contains("mms") || pkgName.contains("messaging") || pkgName.equals("sms")) {
                btn.setImageResource(R.drawable.sms);
            } else if (className.toLowerCase().contains("dialler") || className.toLowerCase().contains("dial") || pkgName.equals("phone") || pkgName.contains("dialer")) {
                btn.setImageResource(R.drawable.phone);
            } else {
                try {
                    // forceLegacy skips LauncherApps and resolves the icon through the activity
                    // info instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !forceLegacy) {
                        LauncherApps launcher = (LauncherApps) getSystemService(Context.LAUNCHER_APPS_SERVICE);
                        if (launcher != null) {
                            // The profile map is keyed by userId, while the activity lookup uses
                            // pkgName. With no profile for userId, or no activity left in pkgName (an
                            // app just removed), the button is left unchanged.
                            UserProfile mProfile = userManagerHashMap.get(userId);
                            if (mProfile != null) {
                                List<LauncherActivityInfo> infos = launcher.getActivityList(pkgName, mProfile.getRealHandle());
                                if (!infos.isEmpty()) {
                                    btn.setImageDrawable(LauncherUtils.drawableToBitmap(this, infos.get(0).getBadgedIcon(0), false));
                                }
                            }
                        }
                    } else {
                        if ("com.google.android.calendar".equals(pkgName)) {
                            btn.setImageDrawable(LauncherUtils.drawableToBitmap(this, IconPackUtils.getDrawable(this, "com.google.android.calendar", className), false));
                        } else if (!className.isEmpty()) {
                            ActivityInfo mActivityInfo = LauncherUtils.getActivityInfo(mContext, pkgName, className);
                            if (mActivityInfo != null) {
                                Drawable icon = mActivityInfo.loadIcon(this.getPackageManager());
                                btn.setImageDrawable(LauncherUtils.drawableToBitmap(mContext, icon, false));
                            } else {
                                btn.setImageDrawable(LauncherUtils.drawableToBitmap(mContext, getPackageManager().getApplicationIcon(pkgName), false));
                            }
                        } else {
                            btn.setImageDrawable(LauncherUtils.drawableToBitmap(mContext, getPackageManager().getApplicationIcon(pkgName), false));
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void setTaskBarTransparency(int color) {
        if (LauncherPrefs.getTransparentTaskbar(this)) {
            // 128 of 255 is roughly half opacity. For example, 0xFF2196F3 becomes 0x802196F3.
            int alpha = 128;
            int red = Color.red(color);
            int blue = Color.blue(color);
            int green = Color.green(color);
            color = Color.argb(alpha, red, green, blue);
            bottom_layer.setBackgroundColor(color);
        } else {
            bottom_layer.setBackgroundColor(color);
        }

        bottom_layer.setPadding(0, 0, 0, 0);
    }


    private void setTaskbarHeight() {
        // The height is stored as a string in dp, defaulting to "50". A stored value that is not
        // numeric makes parseFloat throw NumberFormatException.
        bottom_layer.getLayoutParams().height = (int) LauncherUtils.convertDpToPixel(Float.parseFloat(sharedPreferences.getString("taskbar_height", "50")), this);
        bottom_layer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        bottom_layer.setPadding(0, 0, 0, 0);
    }

    private void setThumbIcon(RecentAppInfo info, ImageView icon) {
        if (info.name.equals("This PC")) {
            icon.setImageResource(R.drawable.folder);
        } else if (info.name.equals("Recycle Bin")) {
            icon.setImageResource(R.drawable.folder);
        } else if (info.name.equals("User")) {
            icon.setImageResource(R.drawable.folder);
        } else if (info.name.equals("Network")) {
            icon.setImageResource(R.drawable.folder);
        } else if (info.name.equals("WhatsApp")) {
            icon.setImageResource(R.drawable.whatsapps);
        } else if (info.name.equals("YouTube")) {
            icon.setImageResource(R.drawable.youtube_icon);
        } else if (info.name.equals("Google")) {
            icon.setImageResource(R.drawable.google_icon);
        } else {
            // Names not listed above that are apps, and not folder-type entries, keep the image
            // already on the view.
            if (info.type != null && info.type.equals("FileFolderIcon")) {
                icon.setImageResource(R.drawable.dir_icon);
            } else if (!info.isApp) {
                icon.setImageResource(R.drawable.dir_icon);
            }
        }
    }


    private void showContacts() {
        // This only expands the panel. Calling it while the panel is open does nothing, and the
        // panel is closed elsewhere.
        if (!((ExpandableLayout) findViewById(R.id.expandable_layout_contacts)).isExpanded()) {
            ((ExpandableLayout) findViewById(R.id.expandable_layout_contacts)).toggle();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && LauncherPrefs.getBlurEnabled(mContext)) {
                findViewById(R.id.blurView_contacts).setVisibility(View.VISIBLE);
                // Clipping the blur view to its background outline keeps the blur inside the
                // rounded shape. Outlines exist only from Lollipop on.
                findViewById(R.id.blurView_contacts).setOutlineProvider(ViewOutlineProvider.BACKGROUND);
                findViewById(R.id.blurView_contacts).setClipToOutline(true);
            }

            isAnyMenuOpen = true;
        }
    }

    private void showHiddenIcons() {
        // Acts as a toggle. If any menu is open, all menus close instead of showing the hidden
        // icons.
        if (!isAnyMenuOpen) {
            ((TextView) findViewById(R.id.tv_battery_hidden_layout)).setTextColor(Color.parseColor(LauncherPrefs.getStartMenuTextColor(mContext)));
            LauncherUtils.setThemeIcon(mContext, themeInfo, "bluetooth_white", findViewById(R.id.iv_bluetooth), R.drawable.bluetooth_black);
            // The flag is set even when the hidden icons were already visible.
            isAnyMenuOpen = true;
            if (ll_hidden_icons.getVisibility() == View.GONE) {
                ll_hidden_icons.setVisibility(View.VISIBLE);
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && LauncherPrefs.getBlurEnabled(mContext))) {
                    findViewById(R.id.blurView_hidden_icons).setVisibility(View.VISIBLE);
                    findViewById(R.id.blurView_hidden_icons).setOutlineProvider(ViewOutlineProvider.BACKGROUND);
                    findViewById(R.id.blurView_hidden_icons).setClipToOutline(true);
                }
            }
        } else {
            hideAllMenus();
        }
    }

    private void showHideContactsBtn() {
        if (LauncherPrefs.getContactsEnabled(this)) {
            findViewById(R.id.ib_people).setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the button's space in the taskbar, whereas the Cortana button below
            // uses GONE and gives its space away.
            findViewById(R.id.ib_people).setVisibility(View.INVISIBLE);
        }
    }

    private void showHideCortanaBtn() {
        if (LauncherPrefs.getCortanaEnabled(this)) {
            findViewById(R.id.ib_cortana).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ib_cortana).setVisibility(View.GONE);
        }
    }

    private void showHideRecentApps() {
        if (!LauncherPrefs.getRecentAppsEnabled(this)) {
            rl_recent_thumbs.setVisibility(View.GONE);
        } else {
            if (LauncherPrefs.getRecentAppsEnabled(this)) {
                displayRecentAppsThumbs();
                folder_opened.setVisibility(View.GONE);
            }
        }
    }

    private void showHideTaskbarBtns() {
        if (!sharedPreferences.getBoolean("isTaskbarIconsHidden", false)) {
            if (sharedPreferences.getBoolean("isMessageBtnHidden", false)) {
                msgs.setVisibility(View.GONE);
            } else {
                msgs.setVisibility(View.VISIBLE);
            }

            // The call button is only shown or hidden here when isShowCallBtn is set. The hide-all
            // branch below hides it regardless.
            if (isShowCallBtn) {
                if (sharedPreferences.getBoolean("isCallBtnHidden", false)) {
                    call.setVisibility(View.GONE);
                } else {
                    call.setVisibility(View.VISIBLE);
                }
            }

            if (sharedPreferences.getBoolean("isChromeBtnHidden", false)) {
                chrome.setVisibility(View.GONE);
            } else {
                chrome.setVisibility(View.VISIBLE);
            }
        } else if (sharedPreferences.getBoolean("isTaskbarIconsHidden", false)) {
            msgs.setVisibility(View.GONE);
            call.setVisibility(View.GONE);
            chrome.setVisibility(View.GONE);
        }
    }

    private void showLauncherLock() {
        if (LauncherPrefs.getLockLauncher(mContext)) {
            // Runs only while the main layout is visible. Hiding it first means a second call
            // cannot add a second passcode view.
            if (rl_main.getVisibility() == View.VISIBLE) {
                rl_main.setVisibility(View.GONE);
                final LinearLayout parent = findViewById(R.id.ll_launcher_password);
                LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (inflater != null) {
                    View v;

                    // Inflated without a parent, so the layout params from the XML root are not
                    // applied until it is added below.
                    v = inflater.inflate(R.layout.passcode_layout, null);

                    if (parent != null && v != null) {
                        parent.addView(v);
                        parent.setVisibility(View.VISIBLE);
                        //Setting profile picture
                        {
                            String path = LauncherPrefs.getUserPicPath(mContext);
                            if (path != null && !path.isEmpty()) {
                                // Glide must not be started for a finishing activity, so the
                                // profile picture is skipped in that case.
                                if (!mContext.isFinishing()) {
                                    try {
                                        Glide.with(mContext)
                                                .load(path)
                                                .thumbnail(0.2f)
                                                .into((CircleImageView) findViewById(R.id.profile_icon));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            if (LauncherPrefs.getUserName(this) != null && !LauncherPrefs.getUserName(this).isEmpty()) {
                                ((TextView) findViewById(R.id.tv_username_password)).setText(LauncherPrefs.getUserName(this));
                            }

                            findViewById(R.id.profile_icon).setOnClickListener(this);
                        }

                        findViewById(R.id.iv_num_one).setOnClickListener(this);
                        findViewById(R.id.iv_num_two).setOnClickListener(this);
                        findViewById(R.id.iv_num_three).setOnClickListener(this);
                        findViewById(R.id.iv_num_four).setOnClickListener(this);
                        findViewById(R.id.iv_num_five).setOnClickListener(this);
                        findViewById(R.id.iv_num_six).setOnClickListener(this);
                        findViewById(R.id.iv_num_seven).setOnClickListener(this);
                        findViewById(R.id.iv_num_eight).setOnClickListener(this);
                        findViewById(R.id.iv_num_nine).setOnClickListener(this);
                        findViewById(R.id.iv_num_zero).setOnClickListener(this);
                        findViewById(R.id.iv_delete_text).setOnClickListener(this);


                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            if (bmp != null) {
                                // Frees the previous wallpaper bitmap before replacing it, so
                                // repeated locks do not keep several copies in memory.
                                bmp.recycle(); //To recycle bmp if not null and reassign it.
                                bmp = null;
                            }

                            Drawable mWallpaper = LauncherUtils.getWallpaper(this);
                            if (mWallpaper != null) {
                                bmp = LauncherUtils.drawableToBmp(mContext, mWallpaper, Color.WHITE);
                                launcherBackground.setVisibility(View.VISIBLE);
                                launcherBackground.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                                // Checked again because drawableToBmp may return null.
                                if (bmp != null && !bmp.isRecycled()) {
                                    launcherBackground.setImage(ImageSource.bitmap(bmp));
                                }
                            }

                            findViewById(R.id.blurView_launcher_password).setVisibility(View.VISIBLE);
                            setLauncherLockBlurRadius();
                        } else {
                            findViewById(R.id.blurView_launcher_password).setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    private void showSearchResults(final Context context, String text) {
        // The query is URL-encoded so spaces and symbols in the typed text cannot break the
        // request.
        String url = ServerUrl.of("http://google.com/complete/search?client=chrome&q=") + Uri.encode(text);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    // Results that arrive after the search box has been cleared are dropped, so
                    // stale suggestions do not reappear.
                    if (!((AutoCompleteTextView) findViewById(R.id.ac_tv_search_cortana)).getText().toString().isEmpty()) {
                        if (cortanaList.size() > 0) {
                            cortanaList.clear();
                        }
                        // The suggestion text is read as the first nested JSON array: the search
                        // for "[" starts at index 2 to skip the outer bracket, and the first "]"
                        // closes that inner array. Any other shape throws and is swallowed below,
                        // so the list keeps its old entries.
                        String st = response.substring(response.indexOf("[", 2),
                                response.indexOf("]", 1) + 1);
                        JSONArray jsonArray = new JSONArray(st);
                        for (int a = 0; a < jsonArray.length(); a++) {
                            cortanaList.add(jsonArray.getString(a));
                            // The break comes after the add, so at most nine suggestions are kept
                            // (indexes 0 to 8).
                            if (a > 7) {
                                break;
                            }
                        }
                        cortana_adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Something went wrong.!",
                        Toast.LENGTH_LONG).show();
            }
        });

        FileExplorerApp.getInstance().addToRequestQueue(stringRequest);
    }

    private ArrayList<AppListItem> sortAppsAlphabetically(ArrayList<AppInfo> list, boolean withoutHeaders) {
        ArrayList<AppListItem> result;
        ArrayList<AppListItem> normalResult = new ArrayList<>();
        ArrayList<AppListItem> alphaResult = new ArrayList<>();
        list.addAll(LauncherUtils.sortAppsAlphabetically(list));
        //Sorting Alphabetically
        if (!withoutHeaders) {
            //Sort List
            boolean isTitleAdded = false;
            // Steps 0-9 match the digits '0'..'9' under one '#' header, steps 10-35 match 'A'..'Z'
            byte a = 48;
            boolean alphaSort = false;
            try {
                for (int k = 0; k < 36; k++) {
                    for (int i = 0; i < list.size(); i++) {
                        // Null items and null or empty labels are skipped here. They stay
                        // unsorted, and non-null ones end up under '&'.
                        if (list.get(i) == null || list.get(i).label == null || !(list.get(i).label.length() > 0)) {
                            continue;
                        }
                        if (k < 10) {
                            if ((byte) list.get(i).label.charAt(0) == a) {
                                if (!isTitleAdded) {
                                    isTitleAdded = true;
                                    AlphabetHeader alphabetTitle = new AlphabetHeader('#');
                                    alphaResult.add(alphabetTitle);
                                }
                                list.get(i).isSorted = true;
                                alphaResult.add(list.get(i));
                            }
                        } else {
                            // Only the first character is uppercased, so 'b' and 'B' fall under
                            // the same header. Labels starting with non-ASCII or other symbols
                            // never match and are left for the '&' group.
                            if ((byte) list.get(i).label.toUpperCase().charAt(0) == a) {
                                if (!isTitleAdded) {
                                    isTitleAdded = true;
                                    AlphabetHeader alphabetTitle = new AlphabetHeader((char) a);
                                    alphaResult.add(alphabetTitle);
                                }
                                list.get(i).isSorted = true;
                                alphaResult.add(list.get(i));
                            }
                        }
                    }
                    // After the digit pass (k == 9) the code jumps from 57 ('9') to 65 ('A'). Step
                    // 35 then compares against 90 ('Z').
                    if (k == 9) {
                        a = 65;
                    } else {
                        a++;
                    }
                    // The header flag is not reset during steps 0 to 8, so all digits share one
                    // '#' header. From step 9 on, each letter gets its own header, added only if
                    // some label starts with it.
                    if (k > 8) {
                        isTitleAdded = false;
                    }

                }
                // Everything not marked isSorted during the 36 passes goes into one '&' group, in
                // list order, ahead of the lettered groups.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) == null || list.get(i).isSorted) {
                        continue;
                    }
                    if (!alphaSort) {
                        alphaSort = true;
                        AlphabetHeader alphabetTitle = new AlphabetHeader('&');
                        normalResult.add(alphabetTitle);
                    }
                    normalResult.add(list.get(i));
                }
                //Adding non-alphabetic List first
                normalResult.addAll(alphaResult);
                result = normalResult;
            } catch (Exception e) {
                e.printStackTrace();
                result = normalResult;
            }
        } else {
            normalResult.addAll(list);
            result = normalResult;
        }
        return result;
    }

    private void toggleBrightnessMode() {
        // The value 1 is SCREEN_BRIGHTNESS_MODE_AUTOMATIC and 0 is MANUAL. Any other value leaves
        // the setting unchanged. Writing system settings needs the WRITE_SETTINGS grant, otherwise
        // putInt throws SecurityException.
        if (getBrightMode() == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            LauncherUtils.setNotiMenuIcon(this, themeInfo, "launcher_control_bright", tv_brightness, R.drawable.brightness_black, ContextCompat.getDrawable(mContext, R.drawable.white_rounded_bg_action_center));
            tv_brightness.setText("Manual");
            // The slider is only usable in manual mode, because the system ignores manual levels
            // while automatic mode is on.
            sb_brightness.setEnabled(true);
        } else if (getBrightMode() == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {

            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
            LauncherUtils.setNotiMenuIcon(this, themeInfo, "launcher_control_auto_brightness", tv_brightness, R.drawable.brightness_black, ContextCompat.getDrawable(mContext, R.drawable.white_rounded_bg_action_center));
            tv_brightness.setText("Auto");
            sb_brightness.setEnabled(false);
        }
    }

    private void turnFlashOnOff() {

        if (!isFlashOn) {

            // Turning on depends on acquireCamera leaving cam and params set. Any failure,
            // including a null, is caught below, the flag is reset and the camera is released.
            acquireCamera(mHolder);
            try {

                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                cam.setParameters(params);
                // The torch mode only lights while a preview is running.
                cam.startPreview();
                isFlashOn = true;
            } catch (Exception e) {
                isFlashOn = false;
                releaseCamera();
            }

        } else {
            if (cam != null) {

                try {
                    params = cam.getParameters();
                    // The smallest preview and picture sizes are restored before the flash is
                    // switched off, when both are available.
                    Camera.Size previewSize = getSmallestPreviewSize(params);
                    Camera.Size pictureSize = getSmallestPictureSize(params);

                    if (previewSize != null && pictureSize != null) {
                        params.setPreviewSize(previewSize.width, previewSize.height);
                        params.setPictureSize(pictureSize.width, pictureSize.height);
                        params.setPictureFormat(ImageFormat.JPEG);
                    }

                    params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    cam.setParameters(params);
                    cam.stopPreview();
                    isFlashOn = false;
                    // The camera is released whether switching off succeeds or fails, so other
                    // apps can open it.
                    releaseCamera();
                } catch (Exception e) {
                    releaseCamera();
                    isFlashOn = false;
                }
            } else {
                isFlashOn = false;
            }

        }
        showFlashState();
    }

    private void updateDataAndHotSpot() {
        // With no telephony service or no SIM, mobile data is always shown as off.
        if (mTelephonyManager != null && mTelephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT) {
            if (LauncherUtils.isDataOn(mContext)) {
                LauncherUtils.setNotiMenuIcon(this, themeInfo, "launcher_control_data", tv_data, R.drawable.data_white, LauncherUtils.getActionCenterButtonDrawable(mContext));
                tv_data.setTextColor(Color.WHITE);
            } else {
                LauncherUtils.setNotiMenuIcon(this, themeInfo, "launcher_control_n_data", tv_data, R.drawable.data_black, ContextCompat.getDrawable(mContext, R.drawable.white_rounded_bg_action_center));
                tv_data.setTextColor(Color.BLACK);
            }
        } else {
            LauncherUtils.setNotiMenuIcon(this, themeInfo, "launcher_control_n_data", tv_data, R.drawable.data_black, ContextCompat.getDrawable(mContext, R.drawable.white_rounded_bg_action_center));
            tv_data.setTextColor(Color.BLACK);
        }

        // The hotspot state is checked independently of the SIM state.
        if (LauncherUtils.isHotspotOn(mContext)) {
            LauncherUtils.setNotiMenuIcon(this, themeInfo, "launcher_control_hotspot", tv_hotspot, R.drawable.hotspot_white, LauncherUtils.getActionCenterButtonDrawable(mContext));
            tv_hotspot.setTextColor(Color.WHITE);
        } else {
            LauncherUtils.setNotiMenuIcon(this, themeInfo, "launcher_control_n_hotspot", tv_hotspot, R.drawable.hotspot_black, ContextCompat.getDrawable(mContext, R.drawable.white_rounded_bg_action_center));
            tv_hotspot.setTextColor(Color.BLACK);
        }
    }

    /**
     * Reloads the cached desktop list on the first notification, or when this notification was
     * posted more than 8 seconds after the last one recorded. toSeconds truncates, so a 9000 ms
     * gap (9 s) reloads but 8999 ms (8 s) does not. Only the first desktop entry for the notifying
     * package is updated.
     */
    private void updateDesktopAppIcons(final boolean refresh, final NotificationInfo notification) {
        if (lastNotification == null) {
            this.desktopApps.clear();
            this.desktopApps.addAll(BitmapUtils.getData("Desktop", "ASC"));
        } else {
            // lastNotification is the previous notification and notification the new one.
            long differenceInSeconds = TimeUnit.MILLISECONDS.toSeconds(notification.postTime - lastNotification.postTime);
            if (differenceInSeconds > 8) {
                this.desktopApps.clear();
                this.desktopApps.addAll(BitmapUtils.getData("Desktop", "ASC"));
            }
        }
        if (refresh) {
            try {
                for (int r = 0; r < desktopApps.size(); r++) {
                    // This reads noti_count from the cached list. Within the 8 second window that
                    // list is not reloaded, so the stored count can be higher than what is checked
                    // here.
                    if (desktopApps.get(r).pkg != null && desktopApps.get(r).pkg.equals(notification.pack) && desktopApps.get(r).noti_count == 0) {
                        final List<AdItem> viewItem = AdItem.getItemByPkg(desktopApps.get(r).label, desktopApps.get(r).pkg, "Desktop");
                        if (viewItem.size() > 0) {
                            // The count is written to the stored AdItem, not to the cached
                            // DesktopItem. The grid sees it only after refreshAppGrid reloads from
                            // storage.
                            viewItem.get(0).noti_count++;
                            viewItem.get(0).save();
                            if (!desktopApps.get(r).useTheme) {
                                try {
                                    // Palette generation is asynchronous. The badge colour is
                                    // saved and the grid redrawn later in the callback. Color.RED
                                    // is used when the icon has no light vibrant swatch.
                                    Palette.from(LauncherUtils.getAppsBitmap(mContext, desktopApps.get(r))).generate(new Palette.PaletteAsyncListener() {
                                        @Override
                                        public void onGenerated(Palette p) {
                                            viewItem.get(0).notiColor = p.getLightVibrantColor(Color.RED);
                                            viewItem.get(0).save();
                                            desktopView.refreshAppGrid();
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (desktopApps.get(r).themeResIdName != null && desktopApps.get(r).themePackage != null && !desktopApps.get(r).themePackage.equals("")) {
                                try {
                                    // Themed icons are looked up by drawable name in the package
                                    // returned by LauncherPrefs.getPkgName. If anything in that
                                    // lookup throws, the catch below falls back to the app's own
                                    // bitmap.
                                    Resources cResources = getPackageManager().getResourcesForApplication(LauncherPrefs.getPkgName(mContext));
                                    int resourceId = cResources.getIdentifier(desktopApps.get(r).themeResIdName, "drawable", LauncherPrefs.getPkgName(mContext));
                                    Palette.from(BitmapUtils.drawableToBitmap(mContext, BitmapUtils.getBitmapFromPKG(mContext, desktopApps.get(r).themePackage, resourceId), true)).generate(new Palette.PaletteAsyncListener() {
                                        @Override
                                        public void onGenerated(Palette p) {
                                            viewItem.get(0).notiColor = p.getLightVibrantColor(Color.RED);
                                            viewItem.get(0).save();
                                            desktopView.refreshAppGrid();
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Palette.from(LauncherUtils.getAppsBitmap(mContext, desktopApps.get(r))).generate(new Palette.PaletteAsyncListener() {
                                        @Override
                                        public void onGenerated(Palette p) {
                                            viewItem.get(0).notiColor = p.getLightVibrantColor(Color.RED);
                                            viewItem.get(0).save();
                                            desktopView.refreshAppGrid();
                                        }
                                    });
                                }
                            } else {
                                try {
                                    Palette.from(LauncherUtils.getAppsBitmap(mContext, desktopApps.get(r))).generate(new Palette.PaletteAsyncListener() {
                                        @Override
                                        public void onGenerated(Palette p) {
                                            viewItem.get(0).notiColor = p.getLightVibrantColor(Color.RED);
                                            viewItem.get(0).save();
                                            desktopView.refreshAppGrid();
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Stops after the first matching package, so duplicate shortcuts of the
                        // same app are not badged.
                        break;
                    }
                }
                // The last notification is recorded only when refresh is true and the loop did not
                // throw. Otherwise the next call still compares against the older one.
                lastNotification = notification;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Each call toggles the state of the named fragment, so calls must come in pairs to return to
     * the start. Any name other than "fragment1" or "fragment2" does nothing.
     */
    public void addMarginToFragmentLayout(String whichFragment) {
        switch (whichFragment) {
            case "fragment2":
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fragment_two_layout.getLayoutParams();
                if (!isMarginAddedFragTwo) {
                    params.setMargins(0, BitmapUtils.convertDpToPixel(this, 15), BitmapUtils.convertDpToPixel(this, 15), 0);
                    fragment_two_layout.setLayoutParams(params);
                } else {
                    params.setMargins(0, 0, 0, 0);
                    fragment_two_layout.setLayoutParams(params);
                }
                isMarginAddedFragTwo = !isMarginAddedFragTwo;
                break;
            case "fragment1":
                // With no explorer fragment, the flag switches between a split layout and a
                // full-width fragment one, not a margin.
                if (myFragTwo == null) {
                    if (!isMarginAddedFragOne) {
                        if (grid_layout.getVisibility() == View.GONE) {
                            grid_layout.setVisibility(View.VISIBLE);
                        }
                        setFragmentWeight(fragment_one_layout, 1);
                        setFragmentWeight(fragment_two_layout, 1);
                        // INVISIBLE keeps fragment two's half of the weight, so fragment one stays
                        // at half width.
                        fragment_two_layout.setVisibility(View.INVISIBLE);
                    } else {
                        if (grid_layout.getVisibility() == View.VISIBLE) {
                            grid_layout.setVisibility(View.GONE);
                        }
                        // Fragment one takes all the weight and fragment two is GONE, so its
                        // margins are cleared as well.
                        setFragmentWeight(fragment_one_layout, 2);
                        setFragmentWeight(fragment_two_layout, 0);
                        // Make sure no margin in fragment.
                        LinearLayout.LayoutParams paramsFrag = (LinearLayout.LayoutParams) fragment_one_layout.getLayoutParams();
                        paramsFrag.setMargins(0, 0, 0, 0);
                        fragment_one_layout.setLayoutParams(paramsFrag);

                        fragment_two_layout.setVisibility(View.GONE);
                    }
                } else {
                    if (grid_layout.getVisibility() == View.VISIBLE) {
                        grid_layout.setVisibility(View.GONE);
                    }
                    LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) fragment_one_layout.getLayoutParams();
                    if (!isMarginAddedFragOne) {
                        params1.setMargins(0, BitmapUtils.convertDpToPixel(this, 15), BitmapUtils.convertDpToPixel(this, 15), 0);
                        fragment_one_layout.setLayoutParams(params1);
                    } else {
                        params1.setMargins(0, 0, 0, 0);
                        fragment_one_layout.setLayoutParams(params1);
                    }
                }
                // This flips for both branches above, so the two modes share one toggle.
                isMarginAddedFragOne = !isMarginAddedFragOne;
                break;
        }
    }

    /**
     * Recent apps are ordered by position, and the highest position is the most recent. A matched
     * entry is deleted by its position and saved again at max + 1. With positions 1, 3 and 7 the
     * app goes to 8, and with an empty list to 1.
     */
    public void addRecentApp(AppAttributes iApps) {
        boolean appexist = false;
        int index = -1, index_position = 0;
        for (int i = 0; i < recentAppInfo.size(); i++) {
            // An entry matches on both name and isCurrentUser, so the same app for another user is
            // kept as a separate entry. If several match, the last one's position is used.
            if (iApps.name.equals(recentAppInfo.get(i).name) && iApps.isCurrentUser == recentAppInfo.get(i).isCurrentUser) {
                appexist = true;
                index = recentAppInfo.get(i).position;
            }
            if (recentAppInfo.get(i).position > index_position) {
                index_position = recentAppInfo.get(i).position;
            }
        }
        // system items share a single recent slot
        if (!appexist && (iApps.name.equals("User") || iApps.name.equals("This PC") || iApps.name.equals("Recycle Bin") || iApps.name.equals("Network"))) {
            // Any existing system entry's position is taken, so the new system item replaces it
            // and does not add a second one.
            for (int i = 0; i < recentAppInfo.size(); i++) {
                if (recentAppInfo.get(i).name.equals("User") || recentAppInfo.get(i).name.equals("This PC") || recentAppInfo.get(i).name.equals("Recycle Bin") || recentAppInfo.get(i).name.equals("Network")) {
                    index = recentAppInfo.get(i).position;
                    appexist = true;
                }
            }
        }
        if (!appexist) {
            recentAppPackageDAO.save(iApps.userId, iApps.name, iApps.pkg, iApps.infoName, iApps.type, index_position + 1, iApps.isLocked, iApps.isCurrentUser);
        } else {
            recentAppPackageDAO.deleteItem(index);
            recentAppPackageDAO.save(iApps.userId, iApps.name, iApps.pkg, iApps.infoName, iApps.type, index_position + 1, iApps.isLocked, iApps.isCurrentUser);
        }
        if (LauncherPrefs.getRecentAppsEnabled(this)) {
            displayRecentAppsThumbs();
        }
    }

    /**
     * Returns true only when an ordinary shortcut was placed. Built-in labels, duplicates, a full
     * desktop and ad icons all return false.
     */
    public boolean addShortcut(DesktopItem items) {
        if (!items.type.equals("AppAdIcon")) {
            List<AdItem> shortcutList = AdItem.getItemByLabel(items.label, "Desktop");
            if (shortcutList.size() > 0) {
                boolean isShortcutExist = false;
                for (int i = 0; i < shortcutList.size(); i++) {
                    // A duplicate needs both the same label and the same isCurrentUser.
                    if (shortcutList.get(i).label.equals(items.label) && shortcutList.get(i).isCurrentUser == items.isCurrentUser) {
                        isShortcutExist = true;
                        break;
                    }
                }
                if (isShortcutExist) {
                    Toast.makeText(this, R.string.Shortcut_already_present, Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            boolean showToast = false;
            // Built-in shortcuts set their "present" flag here, before the item is stored (it is
            // cleared again below when no cell takes the item), and do not show the "created" toast.
            switch (items.label) {
                case "Flash":
                    LauncherPrefs.setIsFlashShortcutPresent(this, true);
                    break;
                case "Booster":
                    LauncherPrefs.setIsBoosterShortcutPresent(this, true);
                    break;
                case "Theme":
                    editor.putBoolean("isThemesShortcutPresent", true);
                    editor.commit();
                    break;
                case "Launcher Settings":
                    LauncherPrefs.setIsSettingShortcutPresent(this, true);
                    break;
                case "Wallpapers":
                    LauncherPrefs.setIsWallpaperShortcutPresent(this, true);
                    break;
                case "Widgets":
                    LauncherPrefs.setIsWidgetShortcutPresent(this, true);
                    break;
                case "Network":
                    editor.putBoolean("isNetworkShortcutPresent", true);
                    editor.commit();
                    break;
                case "User":
                    editor.putBoolean("isUserShortcutPresent", true);
                    editor.commit();
                    break;
                case "This PC":
                    editor.putBoolean("isThisPcShortcutPresent", true);
                    editor.commit();
                    break;
                case "Recycle Bin":
                    editor.putBoolean("isRecycleBinShortcutPresent", true);
                    editor.commit();
                    break;
                case "Locked Apps":
                    LauncherPrefs.setIsLockedAppsShortcutPresent(this, true);
                    break;
                default:
                    showToast = true;
                    break;
            }
            final ArrayList<DesktopItem> mDesktopItems = new ArrayList<>();
            mDesktopItems.add(items);
            // Copies the new item into the first "AppEmpty" cell that no widget covers so it shows
            // without a full reload. With no such cell, nothing is stored.
            final int i = desktopView.firstFreeCell();
            if (i != -1 && BitmapUtils.addItems(mDesktopItems, "Desktop")) {
                desktopView.mViews.get(i).userId = items.userId;
                desktopView.mViews.get(i).label = items.label;
                desktopView.mViews.get(i).type = items.type;
                desktopView.mViews.get(i).pkg = items.pkg;
                desktopView.mViews.get(i).infoName = items.infoName;
                desktopView.mViews.get(i).isHidden = items.isHidden;
                desktopView.mViews.get(i).isLocked = items.isLocked;
                desktopView.mViews.get(i).noti_count = items.noti_count;
                desktopView.mViews.get(i).useTheme = items.useTheme;
                desktopView.mViews.get(i).useMask = items.useMask;
                desktopView.mViews.get(i).themePackage = items.themePackage;
                desktopView.mViews.get(i).themeResIdName = items.themeResIdName;
                desktopView.mViews.get(i).resIdName = items.resIdName;
                desktopView.mViews.get(i).isCurrentUser = items.isCurrentUser;
                // The icon is rebuilt from the copied fields, so it must come after all of
                // them.
                desktopView.mViews.get(i).icon = desktopView.setBitmapAndText(desktopView.mViews.get(i)).icon;
                desktopView.invalidate();
                if (showToast)
                    Toast.makeText(this, R.string.shortcut_created, Toast.LENGTH_SHORT).show();
                return showToast;
            } else {
                if (!showToast)
                    removeSysIconShortcut(items.label, items.pkg);
                Toast.makeText(this, R.string.shortcut_limit_reached, Toast.LENGTH_SHORT).show();
            }

        } else {
            BitmapUtils.addUpdateAdItem(items, "Desktop");
            loadAdImage(items.url);
        }
        return false;
    }

    /**
     * yOffsetDp becomes the y offset in dp, and x is 200 dp in from the right edge. The P fields are
     * portrait coordinates and the L fields are landscape ones, so the width and height are
     * swapped when the current orientation is landscape. For example, on 1080x2340 px at density
     * 3, 200 dp is 600 px, giving xP 480 and xL 1740. The two branches differ only in
     * isSystemWidget.
     */
    public void addWidgetViews(int yOffsetDp, int widgetId, boolean isSystemWidget) {
        ArrayList<DesktopItem> wItems = new ArrayList<>();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenHeight = displaymetrics.heightPixels;
        int screenWidth = displaymetrics.widthPixels;
        DesktopItem widgets = new DesktopItem();
        int currentOrientation = getResources().getConfiguration().orientation;
        if (!isSystemWidget) {
            if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                widgets.xP = screenWidth - BitmapUtils.convertDpToPixel(this, 200);
                widgets.yP = BitmapUtils.convertDpToPixel(this, yOffsetDp);
                widgets.xL = screenHeight - BitmapUtils.convertDpToPixel(this, 200);
                widgets.yL = BitmapUtils.convertDpToPixel(this, yOffsetDp);
            } else {
                widgets.xP = screenHeight - BitmapUtils.convertDpToPixel(this, 200);
                widgets.yP = BitmapUtils.convertDpToPixel(this, yOffsetDp);
                widgets.xL = screenWidth - BitmapUtils.convertDpToPixel(this, 200);
                widgets.yL = BitmapUtils.convertDpToPixel(this, yOffsetDp);
            }
            widgets.type = "AppWidget";
            widgets.parentFolder = "Widgets";
            widgets.isSystemWidget = false;
            widgets.widgetId = widgetId;
        } else {
            // system widget..
            if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                widgets.xP = screenWidth - BitmapUtils.convertDpToPixel(this, 200);
                widgets.yP = BitmapUtils.convertDpToPixel(this, yOffsetDp);
                widgets.xL = screenHeight - BitmapUtils.convertDpToPixel(this, 200);
                widgets.yL = BitmapUtils.convertDpToPixel(this, yOffsetDp);
            } else {
                widgets.xP = screenHeight - BitmapUtils.convertDpToPixel(this, 200);
                widgets.yP = BitmapUtils.convertDpToPixel(this, yOffsetDp);
                widgets.xL = screenWidth - BitmapUtils.convertDpToPixel(this, 200);
                widgets.yL = BitmapUtils.convertDpToPixel(this, yOffsetDp);
            }
            widgets.type = "AppWidget";
            widgets.parentFolder = "Widgets";
            widgets.isSystemWidget = true;
            widgets.widgetId = widgetId;
        }
        wItems.add(widgets);
        // persist the widget positions
        BitmapUtils.saveWidgets(wItems);
    }

    @SuppressLint("RestrictedApi")
    void alert(String str) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
        builder.setMessage(str);
        builder.setNeutralButton("OK", null);
        // A finishing activity cannot show a dialog. show() can still throw while the window is
        // going away, and that is only logged.
        if (!isFinishing()) {
            // show dialog
            try {
                builder.create().show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void appInstallReceiver() {
        IntentFilter ifl = new IntentFilter();
        ifl.addAction(Intent.ACTION_BATTERY_CHANGED);
        ifl.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        ifl.addAction(WifiManager.RSSI_CHANGED_ACTION);
        ifl.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        ifl.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        ifl.addAction(Intent.ACTION_SCREEN_OFF);

        // Package broadcasts carry a package: URI and match only a filter with that data scheme.
        // Adding the scheme to the first filter would stop the data-less system actions from
        // matching, which is why there are two filters.
        IntentFilter appChange = new IntentFilter();
        appChange.addAction(Intent.ACTION_PACKAGE_ADDED);
        appChange.addAction(Intent.ACTION_PACKAGE_REMOVED);
        appChange.addDataScheme("package");
        try {
            registerReceiver(br, ifl);
            registerReceiver(appInstallUninstallBr, appChange);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    void arrangeDesktopItemsList() {
        // check flash avail..
        showFlashState();

        // check airplane mod
        showAirplaneModeState();
        // clear desktop items
        desktopItems.clear();

        if (!LauncherUtils.getDocumentsFolder().exists())
            LauncherUtils.mkDir(mContext, "/sdcard", "Documents");
        if (!LauncherUtils.getMusicFolder().exists())
            LauncherUtils.mkDir(mContext, "/sdcard", Environment.DIRECTORY_MUSIC);

        // The first-run flag is cleared only after every setup step succeeds. If one throws, the
        // wallpaper, default items and widgets are set up again on the next launch.
        if (sharedPreferences.getBoolean("isAppLoadingFirstTime", true)) {
            try {
                // create hidden recycle bin..
                if (!LauncherUtils.getHiddenRecycleBin().exists()) {
                    LauncherUtils.mkDir(MainActivity.this, "/sdcard", ".Recycle Bin");
                }
                Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wallpaper);
                LauncherUtils.setMobWallpaper(MainActivity.this, mBitmap);

                // build the default desktop app list
                makeDesktopAppsList();
                // makeDesktopAppsList must fill desktopItems first, and the list was cleared above
                // so it holds only the defaults.
                BitmapUtils.addItems(desktopItems, "Desktop"); // add item to desktop..
                // The y offsets 20, 60 and 130 dp stack the three default widgets down the right
                // side.
                addWidgetViews(20, 10006, false);
                addWidgetViews(60, 10001, false);
                addWidgetViews(130, 10004, false);

                editor.putBoolean("isAppLoadingFirstTime", false);
                editor.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            checkIfRecycleBinExist();
        }
        // Only the first stored ad item's image is loaded.
        List<AdItem> viewItems = AdItem.getAdsItem("Desktop");
        if (viewItems.size() > 0) {
            loadAdImage(viewItems.get(0).url);
        }
        desktopView.refreshAppGrid();
        // check if that is on new intent launch..
        String appLoadTime = sharedPreferences.getString("onNewIntentCallTime", "");
        // The theme is applied again only when onNewIntentCallTime was recorded and is less than
        // 10 units old by calculateTimeDifference. An empty value skips this.
        if (!appLoadTime.isEmpty() && LauncherUtils.calculateTimeDifference(appLoadTime, false) < 10) {
            applyTheme();
        }
        enableDisableBlur();
        if (LauncherPrefs.getRecentAppsEnabled(this))
            displayRecentAppsThumbs();

        try {
            replaceTaskBarApp();
        } catch (Exception e) {
            // retry the task bar later on the UI thread
            desktopView.postDelayed(new Runnable() {
                // One retry after 700 ms. A second failure is only logged.
                @Override
                public void run() {
                    try {
                        replaceTaskBarApp();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 700);
        }
        // The user's orientation preference is restored 5 seconds later, after startup work has
        // been queued.
        desktopView.postDelayed(new Runnable() {
            @Override
            public void run() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
        }, 5000);
    }

    public void batteryInfo(Intent intent) {


        // A missing status extra reads as 0, which counts as not charging. A full battery counts
        // as charging.
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        if (status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL) {

            charging = true;
        } else {
            charging = false;
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        TextView tv_battery_hidden_layout = findViewById(R.id.tv_battery_hidden_layout);
        // The level extra is shown unscaled with a percent sign: 57 becomes "57%". A missing extra
        // shows "0%".
        tv_battery_hidden_layout.setText(level + "%");


        // While charging, only the icon changes. Notification pruning and the level icon run only
        // when the device is not charging.
        if (charging) {
            LauncherUtils.setThemeIcon(mContext, themeInfo, "charging_white", BatteryInfo, R.drawable.charging);
        } else {

            // Drop notifications posted by the system itself
            for (int k = 0, notificationListSize = notificationList.size(); k < notificationListSize; k++) {
                // Removing an entry shifts the later ones down, so the inner loop drops only the
                // first system entry and starts over. The outer bound is the size before any
                // removal, which allows enough passes to drop every match.
                for (int i = 0; i < notificationList.size(); i++) {
                    if (notificationList.get(i).pack.equals("android") || notificationList.get(i).pack.equals("com.android.systemui") || notificationList.get(i).pack.equals("com.android.settings")) {
                        notificationList.remove(i);
                        break;
                    }
                }
            }
            if (notificationAdapter != null) {
                notificationAdapter.notifyDataSetChanged();
            }

            changeNotiAndStartMenuIcon();
            LauncherUtils.levels(mContext, intent, BatteryInfo);
        }
    }


    public FileOutputStream buildPrivatekeyOutStream() throws FileNotFoundException
    {
        // Private app storage. Opening for output replaces any existing key file.
        return openFileOutput("pftpd-priv.pk8",MODE_PRIVATE);
    }

    protected FileInputStream buildPublickeyInStream() throws FileNotFoundException
    {
        return openFileInput("pftpd-pub.bin");
    }

    public FileOutputStream buildPublickeyOutStream() throws FileNotFoundException
    {
        return openFileOutput("pftpd-pub.bin",MODE_PRIVATE);
    }

    /**
     * keyPresent becomes true only when the public key file is non-empty and parses. It becomes
     * false only for an empty file. When the file is missing or parsing fails, the method returns
     * early and keyPresent keeps its earlier value.
     */
    public void calcPubkeyFingerprints()
    {
        FileInputStream in=null;
        try
        {

            in=buildPublickeyInStream();

            if(in.available()<=0)
            {
                keyPresent=false;
                throw new Exception("key seems not to be present");
            }

            SshKeyHelper keyHelper=new SshKeyHelper();
            RSAPublicKey pk  = (RSAPublicKey) keyHelper.readPublicKey(in);
            byte[] key  =keyHelper.encodeAsSsh(pk);

            keyHelper.fingerprint(key,"MD5");

            keyHelper.fingerprint(key,"SHA-1");

            keyHelper.fingerprint(key,"SHA-256");

            keyPresent=true;
        }
        catch(Exception e)
        {
            return;
        }
        finally
        {
            // Closes the stream on every path, including the early throw for an empty file.
            if(in!=null)
            {
                IoUtils.close(in);
            }
        }
    }

    public void changeAppPopup(View v,AppInfo appInfo, int index, boolean isTaskBar) {

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.more_popup, null, false);
        final int wid = WindowManager.LayoutParams.WRAP_CONTENT;
        final int ht = WindowManager.LayoutParams.WRAP_CONTENT;
        final boolean focus = true;
        final PopupWindow popupWindow = new PopupWindow(contentView, wid, ht, focus);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        RecyclerView rv_more_popup = contentView.findViewById(R.id.rv_more_popup);
        rv_more_popup.setBackgroundResource(R.drawable.rounded_rectangle);
        // Taskbar popups have no list position, so they pass -1.
        rv_more_popup.setAdapter(isTaskBar ? new PopupOptionsAdapter(mContext, appInfo, -1, "change_app_taskbar_popup", popupWindow) : new PopupOptionsAdapter(mContext, appInfo, index, "change_app_startmenu_popup", popupWindow));
        if (isTaskBar) {
            // The taskbar popup sits 60dp above the bottom edge.
            popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, (int) LauncherUtils.convertDpToPixel(60, mContext));
        } else {
            popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // setFlags runs 600ms after dismissal.
                grid_layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setFlags();
                    }
                }, 600);
            }
        });

    }

    /**
     * type 0 opens the app, type 1 picks a replacement through AppsListActivity (request 12), and
     * type 2 hides or removes the app. Taskbar items are keyed by label and start menu items by
     * position.
     */
    public void changeAppPopupClickListener(final AppInfo appInfo, int type, int index, boolean isTaskBar) {
        switch (type) {
            case 0:
                if (appInfo.label.equals("message")) {
                    if (appInfo.isLocked)
                        new PinPromptDialog(mContext, "taskbar_msg_app");
                    else {
                        openMessageApp();
                    }
                } else if (appInfo.label.equals("call")) {

                    if (appInfo.isLocked)
                        new PinPromptDialog(mContext, "taskbar_call_app");
                    else {
                        openCallApp();
                    }

                } else if (appInfo.label.equals("chrome")) {

                    if (appInfo.isLocked)
                        new PinPromptDialog(mContext, "taskbar_chrome_app");
                    else {
                        openChromeApp();
                    }
                } else if(appInfo.label.equals("Calendar")){
                    String pkg = appInfo.pkg;
                    // A calendar entry without a package opens the system calendar URI instead. A
                    // toast shows if nothing can handle it.
                    if(pkg==null || pkg.isEmpty()) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("content://com.android.calendar/time"));
                            startActivity(intent);
                        } catch(Exception e) {
                            Toast.makeText(mContext, "Calendar app not found", Toast.LENGTH_LONG).show();
                        }
                    }
                    else if (appInfo.isLocked)
                        new PinPromptDialog(mContext, appInfo, -1, "life_at_glance_app", null).showDialog();
                    else
                        lifeAtGlanceAppClickListener(appInfo);
                }
                else if(appInfo.label.equals("Weather")){
                    String pkg = appInfo.pkg;
                    if(pkg==null || pkg.isEmpty()) {
                        try {
                            // A weather entry without a package asks for location. The web search
                            // for "weather" runs only if that call throws.
                            getLocationPermission(false);

                        } catch (Exception exception) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
                                intent.putExtra(SearchManager.QUERY, "weather");
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    else if (appInfo.isLocked)
                        new PinPromptDialog(mContext, appInfo, -1, "life_at_glance_app", null).showDialog();
                    else
                        lifeAtGlanceAppClickListener(appInfo);
                }
                else if(appInfo.label.equals("Camera")){
                    // When resIdName is set, an unlocked camera opens a new AppInfo carrying the
                    // label, lock flag and resIdName. A locked camera passes the original to the
                    // PIN dialog. resIdName must not be null here.
                    if (!appInfo.resIdName.isEmpty()){
                    AppInfo cameraInfo = new AppInfo("Camera", "", "", "", true, appInfo.isLocked, appInfo.resIdName);
                    if (appInfo.isLocked)
                        new PinPromptDialog(mContext, appInfo, -1, "life_at_glance_app", null).showDialog();
                    else
                        lifeAtGlanceAppClickListener(cameraInfo);
                }
                    else if (appInfo.isLocked)
                        new PinPromptDialog(mContext, appInfo, -1, "life_at_glance_app", null).showDialog();
                    else
                        lifeAtGlanceAppClickListener(appInfo);
                }
                else if (appInfo.isLocked)
                    new PinPromptDialog(mContext, appInfo, -1, "life_at_glance_app", null).showDialog();
                else
                    lifeAtGlanceAppClickListener(appInfo);
                break;
            case 1:
                if (isTaskBar)
                    startActivityForResult(new Intent(mContext, AppsListActivity.class).putExtra("name", appInfo.label).putExtra("isTaskBar", isTaskBar), 12);
                else
                    startActivityForResult(new Intent(mContext, AppsListActivity.class).putExtra("position", index).putExtra("isTaskBar", isTaskBar), 12);
                break;
            case 2:
                if (isTaskBar) {
                    switch (appInfo.label) {
                        case "chrome":
                            // Hidden state is kept in preferences. Labels other than chrome, call
                            // and message are ignored.
                            editor.putBoolean("isChromeBtnHidden", true);
                            editor.apply();
                            chrome.setVisibility(View.GONE);
                            break;
                        case "call":
                            editor.putBoolean("isCallBtnHidden", true);
                            editor.apply();
                            call.setVisibility(View.GONE);
                            break;
                        case "message":
                            editor.putBoolean("isMessageBtnHidden", true);
                            editor.apply();
                            msgs.setVisibility(View.GONE);
                            break;
                    }
                } else {

                    // Items with both an activity name and a user id are deleted by those keys.
                    // All other items are deleted by label.
                    if (!appInfo.userId.isEmpty() && !appInfo.activityInfoName.isEmpty())
                        startMenuDAO.deleteItem(appInfo.activityInfoName, appInfo.userId, appInfo.isCurrentUser);
                    else
                        startMenuDAO.deleteItem(appInfo.label);
                    // startMenu_list and lifeAtGlanceList are removed at the same index, so both
                    // must stay aligned with the start menu positions.
                    startMenu_list.remove(index);
                    lifeAtGlanceList.remove(index);
                    sectionAdapter.notifyDataSetChanged();
                }
                break;

        }

    }

    /**
     * The androidx ContextThemeWrapper constructor is library-restricted, so that lint check is
     * suppressed here.
     */
    @SuppressLint("RestrictedApi")
    public void changeFolderIconDialog(final DesktopItem viewItem) {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
        final AlertDialog alert = dialogBuilder.create();
        GridView gridView = new GridView(this);
        gridView.setAdapter(new FolderImageAdapter(this));
        gridView.setNumColumns(3);
        gridView.setVerticalSpacing((int) LauncherUtils.convertDpToPixel(10, this));
        gridView.setPadding((int) LauncherUtils.convertDpToPixel(10, this), (int) LauncherUtils.convertDpToPixel(10, this), (int) LauncherUtils.convertDpToPixel(10, this), (int) LauncherUtils.convertDpToPixel(10, this));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<AdItem> itemsList = AdItem.getFolderByLabel(viewItem.label, viewItem.type);
                if (itemsList.size() > 0) {
                    // The clicked position indexes folder_imgs_name, so the adapter must list the
                    // icons in the same order. Only the first matching folder record is updated.
                    BitmapUtils.updateDBItem(itemsList.get(0), new DesktopItem(viewItem.label, viewItem.type, getResources().getStringArray(R.array.folder_imgs_name)[position], viewItem.pkg, viewItem.isHidden, 0, position));
                }
                desktopView.refreshAppGrid();
                alert.dismiss();
            }
        });


        alert.setView(gridView);
        alert.setTitle("Change Icon");
        alert.show();
        // Set after show, yet it still fires on any later dismissal and restores the flags.
        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setFlags();
            }
        });
    }

    public void changeRecycleBinIcon() {
        List<AdItem> items = AdItem.getItemByLabel("Recycle Bin", "Desktop");
        // The bin icon follows checkIfEmpty. Only the first matching desktop item is updated, and
        // the grid is refreshed either way.
        if (!checkIfEmpty()) {
            if (items.size() > 0) {
                items.get(0).resIdName = "recycle_bin_filled";
                items.get(0).save();
            }
        } else {
            if (items.size() > 0) {
                items.get(0).resIdName = "recycle_bin";
                items.get(0).save();
            }
        }
        desktopView.refreshAppGrid();
    }

    public void checkAndShowAd() {
        // The rating dialog appears once, when count reaches 4, and then count resets to 0. The ad
        // check below therefore sees the reset count.
        if (count >= 4 && !sharedPreferences.getBoolean("isRated", false) && !LauncherPrefs.getRefreshGrid(this)) {
            new RateAppDialog(this, true).showDialog();
            editor.putBoolean("isRated", true);
            editor.apply();
            count = 0;
        }
        if (!isAdRemoved && sharedPreferences.getBoolean("isAdEnabled", true) && !LauncherPrefs.getIsAppliedThemePurchased(this)) {
            // Below 6 the counter only grows. From 6 on, every call loads an interstitial and
            // refreshes the weather.
            if (count >= 6) {
                initializeInterstitial();
                fetchResponse();
                refreshWeather(false);
            } else {
                increaseCount();
            }
        }
    }

    public boolean checkIfEmpty() {
        File bin = LauncherUtils.getHiddenRecycleBin();
        File[] children = bin.listFiles();

        // Without storage permission the bin always counts as empty. If listFiles returns null,
        // the bin counts as not empty.
        if (!LauncherUtils.hasPermissions(this, STORAGE_PERMISSION)) {
            return true;
        }
        return children != null && children.length == 0;
    }

    protected void checkServicesRunning()
    {
        serversRunning= ServicesChecker.checkServicesRunning(this);
    }

    public void clearNoti(AppAttributes appAttributes) {
        List<AdItem> adItemList = AdItem.getItemByPkg(appAttributes.name, appAttributes.pkg, "Desktop");
        // The item is written and the grid refreshed only when a nonzero count is cleared.
        if (adItemList.size() > 0 && adItemList.get(0).noti_count > 0) {
            adItemList.get(0).noti_count = 0;
            adItemList.get(0).save();
            desktopView.refreshAppGrid();
        }
    }

    void complain(String message) {
        alert("Error: " + message);
    }

    public void configureWidget(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            // A missing id becomes -1, and getAppWidgetInfo then finds no provider.
            int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
            if (mAppWidgetManager == null) {
                initAppWidget();
            }
            AppWidgetProviderInfo appWidget = mAppWidgetManager.getAppWidgetInfo(appWidgetId);
            if (appWidget != null && appWidget.configure != null) {
                try {
                    // From Lollipop on, the host starts the configure screen itself. Both paths
                    // use request code 17.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        mAppWidgetHost.startAppWidgetConfigureActivityForResult(this, appWidgetId, 0, 17, null);
                    else {
                        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
                        intent.setComponent(appWidget.configure);
                        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                        startActivityForResult(intent, 17);
                    }
                } catch (SecurityException ex) {
                    Toast.makeText(mContext, R.string.widget_permission_toast, Toast.LENGTH_LONG).show();
                } catch (ActivityNotFoundException activityNotFoundException) {
                    activityNotFoundException.printStackTrace();
                }

            } else
                addWidget(appWidget, appWidgetId);
        }
    }

    public View createWidget(int appWidgetId, LinearLayout mainView) {
        if (mAppWidgetManager == null || mAppWidgetHost == null) {
            initAppWidget();
        }
        AppWidgetProviderInfo appWidget = mAppWidgetManager.getAppWidgetInfo(appWidgetId);
        // For an unknown id nothing is added, but the empty container is still returned.
        if (appWidget != null) {
            AppWidgetView hostView = (AppWidgetView) mAppWidgetHost.createView(this, appWidgetId, appWidget);
            hostView.setAppWidget(appWidgetId, appWidget);
            hostView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            hostView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    desktopView.systemWidgetTouch(v, event);
                    // Returning false passes the touch on to the widget after the desktop has seen
                    // it.
                    return false;
                }
            });
            mainView.addView(hostView);
        }

        return mainView;
    }

    public GradientDrawable createWidgetBg(String bgColor) {
        String color = bgColor;
        // An 8-character value is read as AARRGGBB, and its alpha pair is dropped so the fixed 4D
        // alpha (77 of 255, about 30%) replaces it. "FF112233" and "112233" both give "#4D112233".
        // An unparsable value falls back to "#4DEDEDED".
        if (color.length() == 8) {
            color = color.substring(2);
        }
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(LauncherUtils.convertDpToPixel(5, this));
        try {
            shape.setColor(Color.parseColor("#" + "4D" + color));
        } catch (Exception ex) {
            shape.setColor(Color.parseColor("#" + "4D" + "EDEDED"));
        }
        return shape;
    }

    public void deleteDirectoryAndFile(File file) {

        if (file.exists()) {
            File[] files = file.listFiles();
            // listFiles gives null for a plain file or a read error, so nothing is deleted in that
            // case.
            if (null == files) {
                return;
            }
            // Recurses into subdirectories. Every deleted file and folder is passed to scanFiles
            // so the media index can follow the deletion.
            for (File child : files) {

                if (child.isDirectory()) {
                    deleteDirectoryAndFile(child);
                } else {
                    child.delete();
                    LauncherUtils.scanFiles(this, child);
                }
            }
            // Any directory named ".Recycle Bin", at any depth, keeps itself and loses only its
            // contents.
            if(!file.getName().equals(".Recycle Bin")){
                file.delete();
                LauncherUtils.scanFiles(this, file);
            }
        }
    }

    protected void displayServersState()
    {
        checkServicesRunning();
        // ServicesChecker may return null, and then there is nothing to report.
        if(serversRunning!=null)
        {
            for (ExplorerFragment fragment : new ExplorerFragment[]{myFragOne, myFragTwo}) {
                if (fragment != null) fragment.showServersState(serversRunning.atLeastOneRunning());
            }
        }
    }
    public void enableDisableBlur() {
        // A missing preference reads as -1 and is passed to getBlurColor unchanged.
        int color_pos = (sharedPreferences.getInt("color_pos", -1));

        color_pos = getBlurColor(color_pos);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && LauncherPrefs.getBlurEnabled(this)) {
            launcherBackground.setVisibility(View.VISIBLE);
            // Inside this branch getBlurEnabled is already true, so the wallpaper bitmap is
            // rebuilt on every call. The old bitmap is recycled first to free its memory.
            if (setWallpaper || LauncherPrefs.getBlurEnabled(this)) {
                if (bmp != null) {
                    bmp.recycle();
                    bmp = null;
                }

                Drawable wallpaper = LauncherUtils.getWallpaper(this);
                if (wallpaper != null) {
                    bmp = LauncherUtils.drawableToBmp(mContext, wallpaper, -1);
                    launcherBackground.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                    // setImage gets only a bitmap that is non-null and not recycled.
                    if (bmp != null && !bmp.isRecycled())
                        launcherBackground.setImage(ImageSource.bitmap(bmp));
                }
                setWallpaper = false;
            }
        } else {
            launcherBackground.setBackground(null);
            launcherBackground.setVisibility(View.GONE);
        }

        // Runs whether blur is on or off, so the radius always matches the current colour choice.
        setBlurRadius(color_pos);

    }
    public void enableDisableFragmentToolbar(boolean enable) {
        // The same flag goes to both explorer fragments. Either may be null and is then skipped.
        Boolean flag;
        if (enable) {
            flag = true;
            if (myFragTwo != null) {
                myFragTwo.cutCopyFlag = flag;
                myFragTwo.enableDisableToolbar();
            }
            if (myFragOne != null) {

                myFragOne.cutCopyFlag = flag;
                myFragOne.enableDisableToolbar();
            }
        } else {
            flag = false;
            if (myFragTwo != null) {
                myFragTwo.cutCopyFlag = flag;
                myFragTwo.enableDisableToolbar();
            }
            if (myFragOne != null) {
                myFragOne.cutCopyFlag = flag;
                myFragOne.enableDisableToolbar();
            }

        }

    }

    private static final int RC_CAMERA_PERM = 28;
    private static final int RC_FLASH_PERM = 29;
    private static final int RC_LOCATION_LIFE_AT_GLANCE_PERM = 30;

    /**
     * Opens a folder in the two-pane explorer. The first call fills pane one, the second fills
     * pane two, and any later call only shows both panes without creating a fragment.
     */
    public void fragmentTransaction(String name, String path) {
        boolean cutCopyFlag = true;
        requestNewInterstitial(false);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("path", path);
        LinearLayout ll_adsLayout = (LinearLayout) findViewById(R.id.adContainer);

        // Ads are hidden when removed globally or turned off in prefs. Otherwise they are shown
        // only if the applied theme is not purchased; if it is, the container's visibility is left
        // as it was.
        if (isAdRemoved || !sharedPreferences.getBoolean("isAdEnabled", true)) {
            ll_adsLayout.setVisibility(View.GONE);
            ll_adsLayout.removeAllViews();
        } else {
            if (!LauncherPrefs.getIsAppliedThemePurchased(MainActivity.this)) {
                ll_adsLayout.setVisibility(View.VISIBLE);
            }
        }

        if (myFragOne == null) {
            myFragOne = new ExplorerFragment();
            myFragOne.setArguments(bundle);
            // commitAllowingStateLoss lets this run after onSaveInstanceState without an
            // IllegalStateException, at the cost of the transaction possibly being lost on
            // restore.
            fragmentTransaction.replace(fragment_one_layout.getId(), myFragOne, "fragment1");
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commitAllowingStateLoss();
            // The cut/copy flag is passed on only while a selection is pending.
            if (selectedFileEntries != null) {
                myFragOne.cutCopyFlag = cutCopyFlag;
            }
            if (myFragTwo != null) {
                fragment_one_layout.setVisibility(View.VISIBLE);
                fragment_two_layout.setVisibility(View.VISIBLE);
                // Both panes visible share the width 1:1. A single pane gets weight 2 and the
                // hidden one 0, so it fills the whole width.
                setFragmentWeight(fragment_one_layout, 1f);
                setFragmentWeight(fragment_two_layout, 1f);
            } else {
                fragment_one_layout.setVisibility(View.VISIBLE);
                fragment_two_layout.setVisibility(View.GONE);
                setFragmentWeight(fragment_one_layout, 2f);
                setFragmentWeight(fragment_two_layout, 0f);
            }
        } else if (myFragTwo == null) {
            myFragTwo = new ExplorerFragment();
            myFragTwo.setArguments(bundle);
            fragmentTransaction.replace(fragment_two_layout.getId(), myFragTwo, "fragment2");
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commitAllowingStateLoss();
            if (selectedFileEntries != null) {
                myFragTwo.cutCopyFlag = cutCopyFlag;
            }
            if (myFragOne != null) {
                fragment_one_layout.setVisibility(View.VISIBLE);
                fragment_two_layout.setVisibility(View.VISIBLE);
                setFragmentWeight(fragment_one_layout, 1f);
                setFragmentWeight(fragment_two_layout, 1f);
            } else {
                fragment_one_layout.setVisibility(View.GONE);
                fragment_two_layout.setVisibility(View.VISIBLE);
                setFragmentWeight(fragment_one_layout, 0f);
                setFragmentWeight(fragment_two_layout, 2f);
            }
        } else {
            fragment_one_layout.setVisibility(View.VISIBLE);
            fragment_two_layout.setVisibility(View.VISIBLE);
            setFragmentWeight(fragment_one_layout, 1f);
            setFragmentWeight(fragment_two_layout, 1f);
        }
        grid_layout.setVisibility(View.GONE);
        fragment_layout.setVisibility(View.VISIBLE);
        folder_opened.setBackgroundResource(R.drawable.folder_opened);

    }

    /**
     * The dialog cannot be cancelled, so it stays up until GenerateKeysTask dismisses it. The task
     * starts before show(), so it still runs if showing fails.
     */
    public void genKeysAndShowProgressDiag(boolean startAfter) {
        ProgressDialog progressDialog = new ProgressDialog(new ContextThemeWrapper(MainActivity.this, R.style.AlertDialogCustom));
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.generating_keys));

        new GenerateKeysTask(MainActivity.this, progressDialog, startAfter).execute();
        // show() can throw if the activity window is no longer usable. The failure is only logged.
        try {
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 (manual mode) when the setting cannot be read.
     */
    public int getBrightMode() {
        int i = 0;
        try {
            i = Settings.System.getInt(getContentResolver(), "screen_brightness_mode");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * forFlash = true is the flashlight path and false the photo path. Each uses its own request code
     * so the permission result can be routed back to the right action.
     */
    public void getCameraPermission(boolean forFlash) {
        if (!LauncherUtils.hasPermissions(this, CAMERA_PERMISSION)) {
            if (forFlash) {
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera),
                        RC_FLASH_PERM, CAMERA_PERMISSION);
            } else {
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera),
                        RC_CAMERA_PERM, CAMERA_PERMISSION);
            }
        } else {
            if (forFlash) {
                turnFlashOnOff();
            } else {

                // Taking a photo also needs storage access. Request code 40 is used for that
                // second request.
                if (!LauncherUtils.hasPermissions(mContext, STORAGE_PERMISSION)) {
                    EasyPermissions.requestPermissions(mContext, getString(R.string.rationale_camera_storage), 40, STORAGE_PERMISSION);
                } else {
                    captureImage();
                }
            }
        }
    }

    /**
     * Rebuilds the list from the database on every call. The same list instance is cleared and
     * refilled, so anyone holding an earlier result sees it change.
     */
    public ArrayList<LifeAtGlanceItem> getLifeAtGlanceList() {

        if (startMenu_list != null) {
            startMenu_list.clear();
        }
        lifeAtGlanceList.clear();
        startMenu_list = startMenuDAO.getAll();
        for (int i = 0; i < startMenu_list.size(); i++) {
            // Entries with an empty package or activity name are not launchable apps. "Weather"
            // and "Calendar" keep only their name, and other such entries keep the package, lock
            // state, resource name and colour.
            if (startMenu_list.get(i).pkg.isEmpty() || startMenu_list.get(i).infoName.isEmpty()) {
                if (startMenu_list.get(i).name.equals("Weather") || startMenu_list.get(i).name.equals("Calendar")) {
                    lifeAtGlanceList.add(new LifeAtGlanceItem(startMenu_list.get(i).name, "", "", "lifeAtGlance"));
                } else {
                    lifeAtGlanceList.add(new LifeAtGlanceItem(startMenu_list.get(i).name,
                            startMenu_list.get(i).pkg, "",
                            startMenu_list.get(i).isLocked, startMenu_list.get(i).resIdName, "#" + startMenu_list.get(i).color, "lifeAtGlance"));
                }
            } else {
                lifeAtGlanceList.add(new LifeAtGlanceItem(
                        startMenu_list.get(i).userId,
                        startMenu_list.get(i).name,
                        startMenu_list.get(i).pkg,
                        startMenu_list.get(i).infoName, startMenu_list.get(i).isLocked,
                        startMenu_list.get(i).isCurrentUser, "", "#" + startMenu_list.get(i).color, "lifeAtGlance"));
            }
        }
        return lifeAtGlanceList;
    }

    public void getLocationPermission(boolean weather) {
        if (gps == null) {
            gps = new GPSTracker(this);
        }
        // If location services are off, the user is only sent to settings, and no permission
        // request or weather update happens on this call.
        if (!gps.isLocationEnabled()) {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            gps.showSettingsAlert();
        } else {
            if (!gps.canGetLocation()) {
                gps.getLocation();
            }
            if (LauncherUtils.hasPermissions(this, LOCATION_PERMISSION)) {
                // The weather widget refreshes here only when permission is already granted.
                // Otherwise the result arrives through request code 30.
                if (weather) {
                    updateWeatherWidget();
                }
            } else {
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_location),
                        RC_LOCATION_LIFE_AT_GLANCE_PERM, LOCATION_PERMISSION);
            }
        }
    }

    public void getMaxBrightness() {

        maxBrightness = LauncherPrefs.getMaxBrightness(mContext);
        // -1 means no value is stored, so the seek bar falls back to a maximum of 256.
        if (maxBrightness == -1) {
            maxBrightness = 256;
        }
        sb_brightness.setMax(maxBrightness);

    }

    /**
     * Returns the index of the last theme row matching both package and activity, or -1 when
     * nothing matches.
     */
    public int getThemeIconIndex(AppInfo appInfo) {
        // themeInfo must already be non-null here, because it is cleared before being reloaded.
        themeInfo.clear();
        themeInfo = themeInfoDao.getAll();
        int themeIconIndex = -1;
        for (int i = 0; i < themeInfo.size(); i++) {
            if (themeInfo.get(i).pkgName.equals(appInfo.pkg)) {
                if (themeInfo.get(i).info != null && themeInfo.get(i).info.equals(appInfo.activityInfoName)) {
                    themeIconIndex = i;
                }
            }
        }
        return themeIconIndex;
    }

    public void handleStart(int i) {
        // Prefs are loaded only once, so later pref changes are not seen here while prefsBean
        // stays set.
        if (prefsBean == null) {
            prefsBean = PrefsHelper.loadPrefs(prefs);
        }
        ServerManager.startServers(this, prefsBean, this, i);
    }

    public void handleStop() {
        ServerManager.stopServers(this);
    }

    /**
     * The view is hidden after a fixed 300 ms rather than in onAnimationEnd. The animation's
     * duration is expected to fit inside that window.
     */
    public void hideActionCenterMenu() {
        Animation slide_down = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.right_in);
        ll_action_center.startAnimation(slide_down);

        slide_down.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationRepeat(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Blur views are only used on Lollipop and up with blur enabled, so only then are
                // they hidden.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && LauncherPrefs.getBlurEnabled(mContext)) {
                    findViewById(R.id.blurView_action_center_bottom).setVisibility(View.GONE);
                    findViewById(R.id.blurView_action_center_top).setVisibility(View.GONE);
                }
                isAnyMenuOpen = false;
            }

        });
        ll_action_center.postDelayed(new Runnable() {
            @Override
            public void run() {
                ll_action_center.setVisibility(View.GONE);
                ll_action_center.clearAnimation();
            }
        }, 300);
    }

    public void hideCalendar() {

        Animation slide_down = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.translate_in);
        ll_hidden_calendar.startAnimation(slide_down);

        slide_down.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (blurView_calendar != null && blurView_calendar.getVisibility() == View.VISIBLE) {
                    blurView_calendar.setVisibility(View.GONE);
                }
            }

        });

        ll_hidden_calendar.postDelayed(new Runnable() {
            @Override
            public void run() {
                isAnyMenuOpen = false;
                ll_hidden_calendar.setVisibility(View.GONE);
                ll_hidden_calendar.clearAnimation();
                // Removing the children means the calendar content has to be rebuilt the next time
                // it is shown.
                ll_hidden_calendar.removeAllViews();
            }
        }, 300);
    }

    public void hideContacts() {
        // Does nothing when already collapsed. toggle() collapses the panel, and the search text
        // is reset for the next open.
        if (((ExpandableLayout) findViewById(R.id.expandable_layout_contacts)).isExpanded()) {
            ((ExpandableLayout) findViewById(R.id.expandable_layout_contacts)).toggle();
            ((EditText) findViewById(R.id.et_search_contacts)).setText("");
            if (findViewById(R.id.blurView_contacts).getVisibility() == View.VISIBLE)
                findViewById(R.id.blurView_contacts).setVisibility(View.GONE);
            isAnyMenuOpen = false;

        }
    }

    public void hideCortana() {
        if (((ExpandableLayout) findViewById(R.id.expandable_layout_cortana)).isExpanded()) {
            ((ExpandableLayout) findViewById(R.id.expandable_layout_cortana)).toggle();
            ((AutoCompleteTextView) findViewById(R.id.ac_tv_search_cortana)).setText("");
            findViewById(R.id.tv_internet_available).setVisibility(View.GONE);
            // Old suggestions are dropped so a reopened panel starts empty.
            cortana_adapter.clear();
            cortana_adapter.notifyDataSetChanged();
            if (findViewById(R.id.blurView_cortana).getVisibility() == View.VISIBLE)
                findViewById(R.id.blurView_cortana).setVisibility(View.GONE);
            isAnyMenuOpen = false;
        }
    }

    public void hideStartMenu() {
        Animation slide_down = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.translate_in);
        startMenu.startAnimation(slide_down);

        slide_down.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationRepeat(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && LauncherPrefs.getBlurEnabled(mContext)) {
                    findViewById(R.id.blurView_start_menu).setVisibility(View.GONE);
                }
                isAnyMenuOpen = false;
            }

        });

        startMenu.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag is cleared both here and in onAnimationEnd, so it is reset even if the
                // animation end never fires.
                isAnyMenuOpen = false;
                startMenu.setVisibility(View.GONE);
                if (searchBar != null) {
                    searchBar.setText("");
                }
                startMenu.clearAnimation();
            }
        }, 300);

        // The alphabet index grid is closed too, so the menu reopens in its normal list state.
        if (alphabets_grid.getVisibility() == View.VISIBLE) {
            showHideStartMenuGrid(false);
        }
    }

    /**
     * The counter is persisted under "adCount". apply() writes asynchronously.
     */
    public void increaseCount() {
        int i = count + 1;
        this.count = i;

        editor.putInt("adCount", i);
        editor.apply();
    }

    /**
     * Host id 15 identifies this launcher's widget host. startListening() is needed for hosted
     * widgets to receive updates. On failure, both fields may stay null.
     */
    public void initAppWidget() {
        try {
            mAppWidgetManager = AppWidgetManager.getInstance(this);
            mAppWidgetHost = new desktop.CustomViews.AppWidgetHost2(this, 15);
            mAppWidgetHost.startListening();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the airplane tile from the current setting.
     */
    public void showAirplaneModeState() {
        boolean isAirplaneModeOn = Settings.System.getInt(getContentResolver(), "airplane_mode_on", 0) == 1;
        if (isAirplaneModeOn) {
            LauncherUtils.setNotiMenuIcon(MainActivity.this, themeInfo, "launcher_control_control_airplane_mode", tv_airplane, R.drawable.airplane_white, LauncherUtils.getActionCenterButtonDrawable(mContext));
            tv_airplane.setTextColor(Color.WHITE);
            // Three seconds after airplane mode is seen as on, the signal icon is forced to the
            // no-signal image. Ticks are ignored.
            new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }
                @Override
                public void onFinish() {
                    LauncherUtils.setThemeIcon(mContext, themeInfo, "signal_0_white", iv_gsmSignalInfo, R.drawable.signal_0_black);
                }
            }.start();
        } else {
            LauncherUtils.setNotiMenuIcon(MainActivity.this, themeInfo, "launcher_control_n_airplane_mode", tv_airplane, R.drawable.airplane_black, ContextCompat.getDrawable(mContext, R.drawable.white_rounded_bg_action_center));
            tv_airplane.setTextColor(Color.BLACK);
        }
    }

    /**
     * This flips the auto-rotate setting and then shows the new state: off becomes on, and on
     * becomes off.
     */
    public void toggleAutoRotate() {
        boolean isAutoRotateOn = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
        if (!isAutoRotateOn) {
            LauncherUtils.setAutoOrientationEnabled(mContext, true);
            LauncherUtils.setNotiMenuIcon(MainActivity.this, themeInfo, "launcher_control_auto_rotate", tv_rotate, R.drawable.rorate_white, LauncherUtils.getActionCenterButtonDrawable(mContext));
            tv_rotate.setTextColor(Color.WHITE);
        } else {
            LauncherUtils.setAutoOrientationEnabled(mContext, false);
            LauncherUtils.setNotiMenuIcon(MainActivity.this, themeInfo, "launcher_control_n_auto_rotate", tv_rotate, R.drawable.rotate_black, ContextCompat.getDrawable(mContext, R.drawable.white_rounded_bg_action_center));
            tv_rotate.setTextColor(Color.BLACK);
        }
    }

    public boolean isKeyPresent() {
        return keyPresent;
    }

    public void showLocationState() {
        boolean locationEnabled;
        try {
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // A location service counts as on if either the GPS or the network provider is
            // enabled.
            locationEnabled = lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));

            if (locationEnabled) {
                LauncherUtils.setNotiMenuIcon(MainActivity.this, themeInfo, "launcher_control_location", tv_location, R.drawable.location_white, LauncherUtils.getActionCenterButtonDrawable(mContext));
                tv_location.setTextColor(Color.WHITE);
            } else {
                LauncherUtils.setNotiMenuIcon(MainActivity.this, themeInfo, "launcher_control_n_location", tv_location, R.drawable.location_black, ContextCompat.getDrawable(mContext, R.drawable.white_rounded_bg_action_center));
                tv_location.setTextColor(Color.BLACK);
            }
        } catch (Exception e) {
            LauncherUtils.setNotiMenuIcon(MainActivity.this, themeInfo, "launcher_control_n_location", tv_location, R.drawable.location_black, ContextCompat.getDrawable(mContext, R.drawable.white_rounded_bg_action_center));
            tv_location.setTextColor(Color.BLACK);
        }

    }

    /**
     * Only reflects the current rotation state and changes nothing.
     */
    public void showRotationState() {
        boolean isRotationOn = LauncherUtils.isRotationOn(MainActivity.this);
        if (isRotationOn) {
            LauncherUtils.setNotiMenuIcon(MainActivity.this, themeInfo, "launcher_control_auto_rotate", tv_rotate, R.drawable.rorate_white, LauncherUtils.getActionCenterButtonDrawable(mContext));
            tv_rotate.setTextColor(Color.WHITE);
        } else {
            LauncherUtils.setNotiMenuIcon(MainActivity.this, themeInfo, "launcher_control_n_auto_rotate", tv_rotate, R.drawable.rotate_black, ContextCompat.getDrawable(mContext, R.drawable.white_rounded_bg_action_center));
            tv_rotate.setTextColor(Color.BLACK);
        }
    }

    public void launchApp(String pkg, String infoName, String userId, boolean isCurrentUser) {

            // Apps of another user profile must be started through LauncherApps with that
            // profile's handle. If no profile is known for userId, nothing is launched.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !isCurrentUser) {
                ComponentName cn = null;
                // With no activity name, the ComponentName stays null.
                if (infoName != null) {
                    cn = new ComponentName(pkg, infoName);
                }
                LauncherApps mLauncherApps = (LauncherApps) getSystemService(Context.LAUNCHER_APPS_SERVICE);
                UserProfile userProfile = userManagerHashMap.get(userId);
                if (userProfile != null) {
                    mLauncherApps.startMainActivity(cn, userProfile.getRealHandle(), null, null);
                }

            } else {
                // Apps of the current user, and all apps before Lollipop, start from the package's
                // default launch intent.
                startActivity(new Intent(getPackageManager().getLaunchIntentForPackage(pkg)));
            }

    }

    public void launchTaskBarApp(int position) {


        try {
            // A package that does not split into exactly two dot-separated parts and has an
            // activity name is started by explicit component. For example, "com.example.app" has
            // three parts and uses this path, while "ab.cd" goes through launchApp.
            if (taskBar_list.get(position).pkg.split("\\.").length != 2 && taskBar_list.get(position).infoName != null && !taskBar_list.get(position).infoName.isEmpty()) {
                Intent launchIntent = new Intent();
                launchIntent.setComponent(new ComponentName(taskBar_list.get(position).pkg, taskBar_list.get(position).infoName));
                startActivity(launchIntent);
            } else {
                launchApp(taskBar_list.get(position).pkg, taskBar_list.get(position).infoName,
                        taskBar_list.get(position).userId, taskBar_list.get(position).isCurrentUser);
            }
        } catch (Exception e) {
            e.printStackTrace();
            new AppErrorDialog(this, taskBar_list.get(position).pkg, "transparent", "", true).showDialog();
        }
    }

	// on clicked on life at glance dialog respective app will launch
	public void lifeAtGlanceAppClickListener(AppInfo appInfo) {

		// "Camera" is a placeholder package. The real camera app is read from the stored
		// "camera_pkg" value, and an empty value sends the user to the camera-permission flow
		// instead.
		if (appInfo.pkg.equals("Camera")) {
			try {
				if (!sharedPreferences.getString("camera_pkg", "").isEmpty()) {

					startActivity(new Intent(getPackageManager()
							.getLaunchIntentForPackage(sharedPreferences.getString("camera_pkg", ""))));
					hideStartMenu();

				} else {
					getCameraPermission(false);
					hideStartMenu();
				}

			} catch (Exception e) {
				// Covers a stored camera package that no longer resolves, for example after it was
				// uninstalled.
				Toast.makeText(mContext, "Camera is not available", Toast.LENGTH_SHORT).show();
			}

		} else {
			try {
				// These labels are launched by explicit component with startActivity. Every other
				// app goes through launchApp, which receives the profile id and user flag.
				if (appInfo.label.equals("Contacts") || appInfo.label.equals("Dialler")
						|| appInfo.label.equals("Phone") || appInfo.label.equals("Voice Search")
						|| appInfo.label.equals("Google")) {
					Intent intent = new Intent();
					intent.setComponent(new ComponentName(appInfo.pkg, appInfo.activityInfoName));
					startActivity(intent);
				} else {
					launchApp(appInfo.pkg, appInfo.activityInfoName, appInfo.userId, appInfo.isCurrentUser);
				}
				hideStartMenu();
			} catch (Exception e) {
				new AppErrorDialog(this, appInfo.pkg, appInfo.resIdName, "", true).showDialog();
			}

		}
		// Runs even when the launch failed and the error dialog was shown.
		increaseCount();
	}

	public void listClickListener(int position) {
		try {
			// The position indexes appList, which also holds section headers. A header at this
			// position fails the cast, and the catch absorbs it.
			AppInfo appInfo = (AppInfo) appList.get(position);
			if (appInfo.label.equals("Contacts") || appInfo.label.equals("Dialler") || appInfo.label.equals("Phone")
					|| appInfo.label.equals("Voice Search") || appInfo.label.equals("Google")) {
				Intent intent = new Intent();
				intent.setComponent(new ComponentName(appInfo.pkg, appInfo.activityInfoName));
				startActivity(intent);
			} else {
				launchApp(appInfo.pkg, appInfo.activityInfoName, appInfo.userId, appInfo.isCurrentUser);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		increaseCount();
		hideStartMenu();
		// Clearing the text fires onTextChanged with an empty string, which restores the full
		// sorted list.
		searchBar.setText("");
	}

	public void listLongClickShowPopup(AppInfo appInfo, int clickType, int position) {
		switch (clickType) {
			// Add to taskbar
			case 5: {
				if (msgs.getVisibility() == View.GONE) {
					// The slot's existing row is deleted before saving, so each slot key keeps a
					// single row.
					taskBarDao.deleteItem("message");
					taskBarDao.save(appInfo.userId, "message", appInfo.pkg, appInfo.activityInfoName, appInfo.isLocked,
							appInfo.isCurrentUser);

					replaceTaskBarApp();
					editor.putBoolean("isMessageBtnHidden", false);
					editor.apply();

					showHideTaskbarBtns();
				} else if (call.getVisibility() == View.GONE) {
					taskBarDao.deleteItem("call");
					taskBarDao.save(appInfo.userId, "call", appInfo.pkg, appInfo.activityInfoName, appInfo.isLocked,
							appInfo.isCurrentUser);

					replaceTaskBarApp();
					editor.putBoolean("isCallBtnHidden", false);
					editor.apply();

					showHideTaskbarBtns();
				} else if (chrome.getVisibility() == View.GONE) {
					taskBarDao.deleteItem("chrome");
					taskBarDao.save(appInfo.userId, "chrome", appInfo.pkg, appInfo.activityInfoName, appInfo.isLocked,
							appInfo.isCurrentUser);

					replaceTaskBarApp();
					editor.putBoolean("isChromeBtnHidden", false);
					editor.apply();

					showHideTaskbarBtns();
				} else {
					Toast.makeText(mContext, getString(R.string.taskbar_limit), Toast.LENGTH_LONG).show();
				}
				break;
			}
			// show app info | open Application Manager
			case 4: {
				try {
					Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					intent.setData(Uri.parse("package:" + appInfo.pkg));
					startActivity(intent);
				} catch (Exception e) {
					// Falls back to the general app list when this device offers no per-app
					// details screen.
					try {
						Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
						startActivity(intent);
					} catch (Exception ex) {
						Toast.makeText(mContext, getString(R.string.mobile_doesnt_allow), Toast.LENGTH_LONG).show();
					}
				}
				break;
			}
			// lock / unlock app
			case 3: {
				// Locking needs an existing PIN; without one the user is sent to set a PIN first.
				// Unlocking always asks for the PIN.
				if (!appInfo.isLocked) {
					if (!LauncherPrefs.getAppPin(mContext).isEmpty()) {
						new PinPromptDialog(mContext, appInfo, position, "lock_app", null).showDialog();
					} else {
						startActivity(new Intent(mContext, HideAppSetPin.class).putExtra("screen", "set_pin"));
						overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
					}
				} else {
					new PinPromptDialog(mContext, appInfo, position, "unlock_app", null).showDialog();
				}
				break;
			}
			// hide / unhide app
			case 2: {
				if (!appInfo.isHidden) {
					if (!LauncherPrefs.getAppPin(mContext).isEmpty()) {
						if (!LauncherPrefs.getAppPin(mContext).isEmpty()) {
							// The row is dropped from appList by position right away, and loadApps
							// then rebuilds the list from the refreshed hidden set.
							appList.remove(position);
							hiddenAppDAO.save(appInfo.label, appInfo.pkg, appInfo.isCurrentUser);
							hiddenApps = hiddenAppDAO.getAll();
							loadApps(null);
							hideDesktopShortcuts();
							desktopView.refreshAppGrid();
						} else {
							startActivity(new Intent(mContext, HideAppSetPin.class).putExtra("screen", "set_pin"));
							overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
						}
					} else {
						startActivity(new Intent(mContext, HideAppSetPin.class).putExtra("screen", "set_pin"));
						overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
					}
				} else {
					// Unhiding asks for no PIN.
					hiddenAppDAO.deleteItem(appInfo.pkg, appInfo.isCurrentUser);
					hiddenApps = hiddenAppDAO.getAll();
					loadApps(null);
				}
				break;
			}
			// Add to desktop
			case 1: {
				if (pkgeName != null) {
					int pos = getThemeIconIndex(appInfo);
					// -1 means no themed icon, and that path is used with a null icon name.
					if (pos >= 0) {
						addShortcut(new DesktopItem(appInfo.userId, appInfo.label, "AppIcon", appInfo.pkg,
								appInfo.activityInfoName, appInfo.isHidden, appInfo.isLocked, 0, true, false, pkgeName,
								themeInfo.get(pos).iconName, appInfo.isCurrentUser));
					} else {
						addShortcut(new DesktopItem(appInfo.userId, appInfo.label, "AppIcon", appInfo.pkg,
								appInfo.activityInfoName, appInfo.isHidden, appInfo.isLocked, 0, true, true, pkgeName,
								null, appInfo.isCurrentUser));
					}
				} else {
					addShortcut(new DesktopItem(appInfo.userId, appInfo.label, "AppIcon", appInfo.pkg,
							appInfo.activityInfoName, appInfo.isHidden, appInfo.isLocked, 0, appInfo.isCurrentUser));
				}
				break;
			}
			// Uninstall
			case 0: {
				if (appInfo.isLocked) {
					// A locked app must pass the PIN prompt before uninstall. Position -1 marks
					// that the call did not come from a list row.
					new PinPromptDialog(mContext, appInfo, -1, "uninstall_app", null).showDialog();
				} else {
					// Kept so the pending uninstall can be matched when its result comes back.
					appToBeDeleted = appInfo;
					uninstallApp(appInfo.pkg, null);
				}
				searchBar.clearFocus();
				hideStartMenu();
			}
		}
	}


	public void loadApps(Boolean isAppInstall) {
		// A call made while a load is running is dropped, not queued. The flag is cleared inside
		// the UI-thread block below, or when the load fails.
		if (!isThreadWorking) {
			isThreadWorking = true;
			isAppLoadingFirstTime = sharedPreferences.getBoolean("isAppLoadingFirstTime", true);

			new Thread(new Runnable() {
				public void run() {
					try {
						PackageManager pm = getPackageManager();
						// The apps and their profiles are gathered apart and replace apps, allApps
						// and userManagerHashMap on the UI thread, where the search and the start
						// menu read them.
						final ArrayList<AppInfo> loadedApps = new ArrayList<>();
						final ArrayList<AppInfo> loadedAllApps = new ArrayList<>();
						final HashMap<String, UserProfile> loadedProfiles = new HashMap<>();

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							// Android 5.0+
							UserManager mUserManager = (UserManager) getSystemService(Context.USER_SERVICE);
							LauncherApps mLauncherApps = (LauncherApps) getSystemService(Context.LAUNCHER_APPS_SERVICE);

							if (mUserManager != null) {
								for (UserHandle profile : mUserManager.getUserProfiles()) {
									UserProfile userProfile = new UserProfile(mUserManager.getSerialNumberForUser(profile), profile);
									if (mLauncherApps != null) {
										List<LauncherActivityInfo> activities = mLauncherApps.getActivityList(null, profile);
										for (LauncherActivityInfo activity : activities) {
											ApplicationInfo ai = activity.getApplicationInfo();
											// This id is also the key into userManagerHashMap, so
											// the adapter can find the owning profile for each
											// entry.
											String appId = userProfile.addUserSuffixToString("(none)://" + ai.packageName + "/" + activity.getName(), '/');
											AppInfo appInfo = new AppInfo();
											appInfo.userId = appId;
											appInfo.label = activity.getLabel().toString();
											appInfo.pkg = ai.packageName;
											appInfo.activityInfoName = activity.getName();
											appInfo.isSorted = false;
											appInfo.isCurrentUser = userProfile.isCurrentUser();
											loadedProfiles.put(appId, userProfile);

											addAppsToList(appInfo, loadedApps, loadedAllApps);
										}
									}
								}
							}
						} else {
							// Android 4.x
							Intent i = new Intent(Intent.ACTION_MAIN, null);
							i.addCategory(Intent.CATEGORY_LAUNCHER);
							List<ResolveInfo> availableActivities = pm.queryIntentActivities(i, 0);
							for (ResolveInfo ri : availableActivities) {
								AppInfo appInfo = new AppInfo();
								appInfo.label = ri.loadLabel(pm).toString();
								appInfo.pkg = ri.activityInfo.packageName;
								appInfo.activityInfoName = ri.activityInfo.name;
								appInfo.isSorted = false;

								addAppsToList(appInfo, loadedApps, loadedAllApps);
							}
						}
						// Sorting runs on the worker thread. Only the swaps into the fields and appList
						// happen on the UI thread, because the search and the adapter read them.
						final ArrayList<AppListItem> sortedAppList = sortAppsAlphabetically(loadedApps, false);

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								apps = loadedApps;
								allApps = loadedAllApps;
								userManagerHashMap.clear();
								userManagerHashMap.putAll(loadedProfiles);
								// appList is changed in place rather than replaced. The adapter
								// was given this exact instance in loadListView.
								appList.clear();
								appList.addAll(sortedAppList);

								if (sectionedAppListStartMenuAdapter != null)
									sectionedAppListStartMenuAdapter.notifyDataSetChanged();
								isThreadWorking = false;

								// A null isAppInstall means a plain refresh with no promotion
								// handling.
								if (isAppInstall != null) {
									if (isAppInstall && promotionAppPkg != null) {
										DesktopItem promotionAppItem = null;
										for (int i = 0; i < apps.size(); i++) {
											if (apps.get(i) != null) {
												if (promotionAppPkg.equals(apps.get(i).pkg)) {
													promotionAppItem = new DesktopItem(apps.get(i).label, "AppIcon",
															apps.get(i).pkg, apps.get(i).activityInfoName, apps.get(i).isHidden);
													break;
												}
											}
										}
										if (promotionAppItem != null) {
											// Cleared once matched, so the promotion is applied to
											// only one install.
											promotionAppPkg = null;
											List<AdItem> adItem = AdItem.getAdItemByPkg(promotionAppItem.pkg);

											if (adItem.size() > 0) {
												BitmapUtils.updateDBItem(adItem.get(0), promotionAppItem);
												desktopView.refreshAppGrid();
											}
											startAlarm();
											editor.putBoolean("isAdEnabled", false);
											editor.apply();

											editor.putString("promotionAppPkg", promotionAppItem.pkg);
											editor.apply();
										}
									}
								}
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
						// A failed load keeps the lists it had; the next call may load again.
						isThreadWorking = false;
					}
				}
			}).start();
		}
	}

	void loadData() {
		// Mode 0 is MODE_PRIVATE. These preferences belong to this activity only, separate from
		// sharedPreferences.
		SharedPreferences settings = getPreferences(0);
		MainActivity.isAdRemoved = settings.getBoolean("isAdRemoved", false);

		if (MainActivity.isAdRemoved) {
			removeAds();
		} else {
			if (!LauncherPrefs.getIsAppliedThemePurchased(this)) {
				initializeInterstitial();
				LauncherUtils.updateConsentForm(mContext, new AdCallback() {});
			}
		}
	}


	public void loadListView() {
		searchBar = findViewById(R.id.search_field);
		searchBar.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

				if (!s.toString().equals("")) {
					// The query is upper-cased before filtering.
					getFilteredList(s.toString().toUpperCase());
				} else {
					// An empty query rebuilds the full alphabetical list from apps.
					ArrayList<AppListItem> sortedAppList = sortAppsAlphabetically(apps, false);

					appList.clear();
					appList.addAll(sortedAppList);
					sectionedAppListStartMenuAdapter.notifyDataSetChanged();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		searchBar.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Matches both the key-down and key-up events of Enter.
				if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					LauncherUtils.hideKeyboard(mContext);
					searchBar.clearFocus();
				}

				// Returning false lets the EditText still handle the key itself.
				return false;
			}
		});

		searchBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				searchBar.requestFocus();

				InputMethodManager imgr = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imgr != null) imgr.showSoftInput(searchBar, InputMethodManager.SHOW_IMPLICIT);

			}
		});

		// loadApps only notifies this adapter when it is non-null, so a load that finishes before
		// this point just fills appList.
		sectionedAppListStartMenuAdapter = new SectionedAppListAdapter(mContext, appList, userManagerHashMap);
		rv_apps_list.setLayoutManager(new LinearLayoutManager(this));
		rv_apps_list.setAdapter(sectionedAppListStartMenuAdapter);

	}

	protected void loadPrefs() {
		SharedPreferences prefs = PrefsHelper.getPrefs(getBaseContext());
		prefsBean = PrefsHelper.loadPrefs(prefs);
	}

	public void loadStartMenuGridView() {
		ArrayList<AlphabetSection> alphabets = new ArrayList<>();

		for (int i = 0; i < appList.size(); i++) {
			if (appList.get(i).isSection()) {
				AlphabetHeader alphabetHeader = (AlphabetHeader) appList.get(i);
				// Each section stores the index of its header in appList, which lets the grid jump
				// to that letter.
				alphabets.add(new AlphabetSection(String.valueOf(alphabetHeader.getAlphabet()), i));
			}
		}

		AlphabetGridAdapter adapter = new AlphabetGridAdapter(MainActivity.this, alphabets);
		alphabets_grid.setAdapter(adapter);

		showHideStartMenuGrid(true);
	}

	public void lockApp(AppInfo appInfo, int position) {
		new Thread(new Runnable() {
			public void run() {
				((AppInfo) appList.get(position)).isLocked = true;

				BitmapUtils.lockUnlockDesktopApp(appInfo.label, appInfo.pkg, appInfo.isCurrentUser, true);

				DesktopItem desktopItem = new DesktopItem(appInfo.userId, appInfo.label, "AppIcon", appInfo.pkg, appInfo.activityInfoName, appInfo.isHidden, appInfo.isLocked, 0, appInfo.isCurrentUser);
				// The "Locked Apps" folder takes a shortcut only while it holds fewer than 20
				// items. Beyond that the app is still locked but not added.
				if (BitmapUtils.getData("Locked Apps", "ASC").size() < 20) {
					BitmapUtils.addToFolder("Locked Apps", desktopItem);
				}

				lockUnlockTaskbarItem(appInfo, true);
				lockUnlockRecentItem(appInfo, true);
				lockUnlockStartMenuApp(appInfo, true);
				lockedAppDAO.save(appInfo.label, appInfo.pkg, appInfo.isCurrentUser);

				lockedApps = lockedAppDAO.getAll();

				// Adapters and views may be touched only on the UI thread, so the refresh is
				// posted back there.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						sectionAdapter.notifyDataSetChanged();
						sectionedAppListStartMenuAdapter.notifyDataSetChanged();
						desktopView.refreshAppGrid();
					}
				});
			}
		}).start();
	}

    /**
     * Dispatches each result by request code. Codes 16061, 19, 22, 24, 32 to 36 and 50, and parts
     * of 13 and 20, act whatever the result code.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        // Read once, so the wallpaper and SD-card branches compare against the same value.
        int apiVersion = Build.VERSION.SDK_INT;

        Uri selectedImage;
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 12: { // start menu or taskbar item edited
                if (resultCode == RESULT_OK && data != null) {
                    // Taskbar edits delete the row with that name and save a fresh one, so one row
                    // per name remains.
                    if (data.getBooleanExtra("isTaskBar", false)) {
                        String name = data.getStringExtra("name");
                        if (name != null) {
                            taskBarDao.deleteItem(name);
                            taskBarDao.save(data.getStringExtra("userId"), data.getStringExtra("name"), data.getStringExtra("pkg"), data.getStringExtra("activity_info"), data.getBooleanExtra("isLocked", false), data.getBooleanExtra("isCurrentUser", true));
                            replaceTaskBarApp();
                        }
                    } else if (!data.getBooleanExtra("isTaskBar", false)) {
                        String name = data.getStringExtra("name");
                        int pos = data.getIntExtra("position", -1);
                        if (name != null) {
                            startMenu_list.get(pos).userId = data.getStringExtra("userId");
                            startMenu_list.get(pos).name = name;
                            startMenu_list.get(pos).pkg = data.getStringExtra("pkg");
                            startMenu_list.get(pos).infoName = data.getStringExtra("activity_info");
                            startMenu_list.get(pos).isLocked = data.getBooleanExtra("isLocked", false);
                            startMenu_list.get(pos).isCurrentUser = data.getBooleanExtra("isCurrentUser", true);
                            startMenu_list.get(pos).save();
                            // The glance list is rebuilt before the adapter is notified, so the
                            // redraw sees the new entry.
                            getLifeAtGlanceList();
                            sectionAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
            break;

            case 13: { // settings screen
                // Runs whatever the result code. The static flag is cleared afterwards, so the
                // next return from settings does not reload the apps again.
                if (isReloadAppsAgain) {
                    isShowHiddenApp = LauncherPrefs.getShowHiddenApps(this);
                    loadApps(null);
                    isReloadAppsAgain = false;
                }
                // Each extra below flags one changed setting, and only flagged parts are
                // refreshed. A missing extra reads as false and leaves that part as it is.
                if (resultCode == RESULT_OK) {
                    applyColor();
                    if (data != null && data.getExtras() != null) {
                        if (data.getExtras().getBoolean("setHideTaskBar")) {
                            showHideTaskbarBtns();
                        }
                        if (data.getExtras().getBoolean("showHideRecentApps")) {
                            showHideRecentApps();
                        }
                        if (data.getExtras().getBoolean("showHideCortana")) {
                            showHideCortanaBtn();
                        }
                        if (data.getExtras().getBoolean("showHideContacts")) {
                            showHideContactsBtn();
                        }
                        if (data.getExtras().getBoolean("isApplyDefaultTheme")) {
                            applyDefaultTheme();
                        }
                        if (data.getExtras().getBoolean("isBlurEnabled")) {
                            enableDisableBlur();
                        }
                        if (data.getExtras().getBoolean("isFahrenheitChanged")) {
                            // the stored weather, shown again in the chosen unit
                            new WidgetRefreshCallback(new ActivityHolder(this)).run();
                        }
                        if (data.getExtras().getBoolean("isTintEnabled")) {
                            desktopView.refreshAppGrid();
                        }
                        if (data.getExtras().getBoolean("isTimeColorChanged")) {
                            changeDateAndTimeColor();
                        }
                        if (data.getExtras().getBoolean("isDesktopTextColorChanged")) {
                            desktopView.setShadowPaintColor();
                            desktopView.refreshAppGrid();
                        }
                        if (data.getExtras().getBoolean("isDateFormatChanged")) {
                            setDateFormat(LauncherPrefs.getDateFormat(mContext));
                        }
                        if (data.getExtras().getBoolean("isCalibrateBrightness")) {
                            getMaxBrightness();
                            if (LauncherUtils.checkSystemWritePermission(mContext)) {
                                if (getBrightMode() == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
                                    sb_brightness.setEnabled(true);
                                }
                            }
                        }
                        if (data.getExtras().getBoolean("isRefreshGrid")) {
                            setDesktopViewTopMargin();
                            refreshGridViewSize();
                        }
                        // A saved palette index wins. Otherwise "taskbar_color" is applied only
                        // when no drawable is chosen, meaning "taskbar_drawable_id" is empty or
                        // "0". With a drawable set, the transparency is left as it is.
                        if (data.getExtras().getBoolean("isTransparentTaskbar")) {
                            int position = sharedPreferences.getInt("color_pos", -1);
                            if (position != -1) {
                                // The palette entry is stored without the hash, so for example
                                // colors[3] is parsed as "#" + colors[3].
                                setTaskBarTransparency(Color.parseColor("#" + colors[position]));
                            } else {
                                if (sharedPreferences.getString("taskbar_drawable_id", "").isEmpty() || sharedPreferences.getString("taskbar_drawable_id", "").equals("0")) {
                                    setTaskBarTransparency(Color.parseColor(sharedPreferences.getString("taskbar_color", "#EDEDED")));
                                }
                            }
                        }
                    }
                }
                // The ad check runs on every return from settings, cancelled or not.
                checkAndShowAd();
            }
            break;

            case 16: { // widget configuration
                if (resultCode == RESULT_OK) {
                    configureWidget(data);
                } else if (resultCode == RESULT_CANCELED && data != null) {
                    if (mAppWidgetHost == null) {
                        initAppWidget();
                    }
                    // -1 means no id came back, and there is nothing to delete.
                    int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                    if (appWidgetId != -1) {
                        mAppWidgetHost.deleteAppWidgetId(appWidgetId);
                    }
                }
            }
            break;

            case 17: { // widget picked
                if (resultCode == RESULT_OK && data != null) {
                    int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                    // The widget is added only if initAppWidget produced a manager.
                    if (mAppWidgetManager == null) {
                        initAppWidget();
                    }
                    if (mAppWidgetManager != null) {
                        addWidget(mAppWidgetManager.getAppWidgetInfo(appWidgetId), appWidgetId);
                    }
                } else if (resultCode == RESULT_CANCELED && data != null) {
                    int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                    // Unlike code 16, the host is not created here, so the id is released only
                    // when a host already exists.
                    if (appWidgetId != -1 && mAppWidgetHost != null) {
                        mAppWidgetHost.deleteAppWidgetId(appWidgetId);
                    }
                }
            }
            break;

            case 43: { // apps selected for a folder
                if (resultCode == RESULT_OK && data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        ArrayList<AppInfo> selected_list = bundle.getParcelableArrayList("selectedApps");
                        String folder = bundle.getString("folderName");
                        if (folder != null && selected_list != null) {
                            // Each selected app is added unless the folder already holds an item
                            // with the same label and the same isCurrentUser value. So "Mail" for
                            // the current user is skipped if present, while "Mail" with
                            // isCurrentUser false is still added.
                            for (int i = 0; i < selected_list.size(); i++) {
                                boolean found = false;
                                List<AdItem> items = AdItem.getItemByLabel(selected_list.get(i).label, folder);
                                if (items.size() > 0) {
                                    for (int j = 0; j < items.size(); j++) {
                                        if (items.get(j).label.equals(selected_list.get(i).label) &&
                                                items.get(j).isCurrentUser == selected_list.get(i).isCurrentUser) {
                                            found = true;
                                            break;
                                        }

                                    }
                                }
                                if (!found) {
                                    BitmapUtils.addToFolder(folder, addAppsToFolder(selected_list.get(i)));
                                }
                            }
                        }
                    }
                }
            }
            break;

            case 100: { // wallpaper taken with the camera
                if (resultCode == RESULT_OK) {
                    String mImagePath = LauncherUtils.getPathFromUri(mContext, imageUri);
                    // The previous scaled bitmap is recycled and nulled before decoding the next
                    // one. That keeps one decoded wallpaper in memory and leaves no recycled
                    // bitmap referenced if the decode fails.
                    if(scaledImage!=null){
                        scaledImage.recycle();
                        scaledImage=null;
                    }
                    if (mImagePath != null) {
                        scaledImage = LauncherUtils.ifRotationRequired(mImagePath, false, mContext);

                        if (grid_layout.getVisibility() == View.GONE) {
                            grid_layout.setVisibility(View.VISIBLE);
                            fragment_layout.setVisibility(View.GONE);
                            folder_opened.setBackgroundResource(R.drawable.folder_minimize);
                        }

                        if (scaledImage != null) {
                            // With blur on and API 21 or higher, the wallpaper is set first and
                            // then read back into bmp for launcherBackground, so the view shows
                            // the new image. Otherwise only the system wallpaper is set.
                            if(apiVersion >= Build.VERSION_CODES.LOLLIPOP && LauncherPrefs.getBlurEnabled(/*context=*/this)){
                                LauncherUtils.setMobWallpaper(mContext,scaledImage);
                                // The old background bitmap is recycled before bmp is replaced.
                                if(bmp!=null){
                                    bmp.recycle();
                                    bmp=null;
                                }
                                Drawable drawable = LauncherUtils.getWallpaper(MainActivity.this);
                                if(drawable!=null){
                                    bmp = LauncherUtils.drawableToBmp(this, drawable,-1);

                                    // show the new wallpaper as the launcher background
                                    launcherBackground.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);

                                    // A recycled bitmap must not be handed to the view, since it
                                    // would be drawn from later.
                                    if (bmp != null && !bmp.isRecycled()) {
                                        final ImageSource ims = ImageSource.bitmap(bmp);

                                        launcherBackground.setImage(ims);

                                    }
                                }
                            }
                            else LauncherUtils.setMobWallpaper(mContext,scaledImage);
                        } else {
                            Toast.makeText(mContext, R.string.unable_open_image, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, R.string.unable_open_image, Toast.LENGTH_SHORT).show();
                    }
                }
                // The orientation returns to SCREEN_ORIENTATION_USER 3000 ms after the camera
                // returns, whatever the result code.
                grid_layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                    }
                }, 3000);
            }
            break;

            // Same steps as the camera case, but the image comes from the returned Uri, and no
            // orientation reset follows.
            case 200: //Phone Gallery Pic
            {
                if (resultCode == RESULT_OK) {
                    selectedImage = data.getData();
                    if (selectedImage != null) {
                        String mImagePath = LauncherUtils.getPathFromUri(mContext, selectedImage);
                        if(scaledImage!=null){
                            scaledImage.recycle();
                            scaledImage=null;
                        }
                        if (mImagePath != null) {
                            scaledImage = LauncherUtils.ifRotationRequired(mImagePath, false, mContext);

                            if (grid_layout.getVisibility() == View.GONE) {
                                grid_layout.setVisibility(View.VISIBLE);
                                fragment_layout.setVisibility(View.GONE);
                                folder_opened.setBackgroundResource(R.drawable.folder_minimize);
                            }

                            if (scaledImage != null) {
                                if(apiVersion >= Build.VERSION_CODES.LOLLIPOP && LauncherPrefs.getBlurEnabled(/*context=*/this)){
                                    LauncherUtils.setMobWallpaper(mContext,scaledImage);
                                    if(bmp!=null){
                                        bmp.recycle();
                                        bmp=null;
                                    }
                                    Drawable drawable = LauncherUtils.getWallpaper(MainActivity.this);
                                    if(drawable!=null){
                                        bmp = LauncherUtils.drawableToBmp(this, drawable,-1);

                                        // show the new wallpaper as the launcher background
                                        launcherBackground.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);

                                        if (bmp != null && !bmp.isRecycled()) {
                                            final ImageSource ims = ImageSource.bitmap(bmp);

                                            launcherBackground.setImage(ims);

                                        }
                                    }
                                }
                                else LauncherUtils.setMobWallpaper(mContext,scaledImage);
                            } else {
                                Toast.makeText(mContext, R.string.unable_open_image, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(mContext, R.string.unable_open_image, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, R.string.unable_open_image, Toast.LENGTH_LONG).show();
                    }
                }
            }
            break;

            case 300: // profile picture
            {
                if (resultCode == RESULT_OK) {
                    selectedImage = data.getData();
                    if (selectedImage != null) {
                        String mImagePath = LauncherUtils.getPathFromUri(mContext, selectedImage);
                        if (mImagePath != null) {
                            // The path is stored even when it is empty or the activity is
                            // finishing. Only the Glide load is skipped in those cases.
                            LauncherPrefs.setUserPicPath(this,mImagePath);
                            if (!mImagePath.isEmpty() && !mContext.isFinishing()) {
                                Glide.with(mContext)
                                        .load(mImagePath)
                                        .thumbnail(0.2f)
                                        .into((CircleImageView) findViewById(R.id.iv_userName));
                            }
                        } else {
                            Toast.makeText(mContext, R.string.unable_open_image, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
            break;

            // The uninstalled app is removed from the desktop, recents and taskbar. Lock state is
            // undone only for a locked app, and lockedApps is then reloaded so the cached list
            // matches the stored one.
            case UNINSTALL_REQUEST_CODE: // app uninstall
                if (resultCode == RESULT_OK) {
                    if (appToBeDeleted != null) {
                        AdItem.deleteItemByPkg(appToBeDeleted.pkg);
                        desktopView.refreshAppGrid();
                        recentAppPackageDAO.deleteItem(appToBeDeleted.pkg, appToBeDeleted.isCurrentUser);
                        sectionAdapter.notifyDataSetChanged();
                        taskBarDao.deleteItem(appToBeDeleted.pkg, appToBeDeleted.isCurrentUser);
                        replaceTaskBarApp();
                        if (appToBeDeleted.isLocked) {
                            lockUnlockTaskbarItem(appToBeDeleted, false);
                            lockUnlockRecentItem(appToBeDeleted, false);
                            lockUnlockStartMenuApp(appToBeDeleted, false);
                            lockedAppDAO.deleteItem(appToBeDeleted.pkg, appToBeDeleted.isCurrentUser);
                            lockedApps = lockedAppDAO.getAll();
                        }
                        if (LauncherPrefs.getRecentAppsEnabled(this)){
                            displayRecentAppsThumbs();
                        }
                        // Cleared so a later result does not act on the same app again.
                        appToBeDeleted = null;
                    }
                    // The pending listener fires once with (0,0) and is dropped, even when
                    // appToBeDeleted was null.
                    if (onViewItemClickListener != null) {
                        onViewItemClickListener.onItemClick(0,0);
                        onViewItemClickListener = null;
                    }
                }
                break;

            case 10001: // in-app purchase
                // With no helper, the purchase result is dropped.
                if (mHelper != null) mHelper.handleActivityResult(requestCode, resultCode, data);
                break;

            case 16061: // location permission for the weather
                // This is decided by the current permission state, not by resultCode.
                if (LauncherUtils.hasPermissions(mContext, LOCATION_PERMISSION)) {
                    refreshWeather(true);
                }
                break;

            case 19:
                applyColor();
                checkAndShowAd();
                break;

            case 20:
                if (resultCode == RESULT_OK && data != null && data.getExtras() != null
                        && data.getExtras().getBoolean("isApplyDefaultTheme")) {
                    applyDefaultTheme();
                }
                checkAndShowAd();
                break;

            case 21: { // SD card access
                // the window that asked: the second one when its task waits, else the first
                ExplorerFragment asking = myFragTwo != null && !myFragTwo.pendingTask.isEmpty() ? myFragTwo : myFragOne;
                if (resultCode == RESULT_OK) {
                    Uri treeUri = data.getData();
                    int takeFlags = data.getFlags();
                    // Only the read and write grant bits are kept from the returned flags, because
                    // those are the only ones takePersistableUriPermission accepts.
                    takeFlags &= (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    if (apiVersion >= Build.VERSION_CODES.KITKAT) {
                        getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
                        // the internal storage root was picked instead of the SD card
                        if (treeUri.toString().equals("content://com.android.externalstorage.documents/tree/primary%3A")) {

                            Toast.makeText(this, R.string.sd_card_permission, Toast.LENGTH_LONG).show();
                            if (asking != null) {
                                // On a refusal or a wrong tree, pendingTask is reset to an empty
                                // string. On success, completeSDCardsTask runs instead.
                                asking.pendingTask = "";
                            }
                        } else {
                            // The grant is remembered with apply, which writes asynchronously.
                            editor.putBoolean("isSDCardPermGranted", true);
                            editor.apply();

                            if (asking != null) {
                                asking.completeSDCardsTask();
                            }
                        }
                    }
                } else {
                    Toast.makeText(this, R.string.sd_card_permission, Toast.LENGTH_LONG).show();
                    if (asking != null) {
                        asking.pendingTask = "";
                    }
                }
            }
            break;

            case 22: // wallpaper set
                // The flag is reset on any result before the blur is recomputed.
                setWallpaper = true;
                enableDisableBlur();
                checkAndShowAd();
                break;

            case 23: { // device admin for locking the screen
                if (resultCode == RESULT_OK) {
                    DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
                    if (devicePolicyManager != null) {
                        // lockNow runs only on RESULT_OK, and the start menu is hidden after it.
                        devicePolicyManager.lockNow();
                    }
                    hideStartMenu();
                } else {
                    Toast.makeText(this, "Permission required to lock screen", Toast.LENGTH_LONG).show();
                }
            }
            break;

            case 24:
                checkAndShowAd();
                break;

            case 32: // auto rotate permission
                // Acts on the current write-settings permission rather than on resultCode.
                if(LauncherUtils.checkSystemWritePermission(mContext)) {
                    toggleAutoRotate();
                }
                break;

            case 33: // brightness permission
                if(LauncherUtils.checkSystemWritePermission(mContext)) {
                    // A stored maximum of -1 means no calibration yet, so the dialog is shown.
                    // Otherwise the mode is toggled and the slider is enabled only when
                    // getBrightMode returns 0.
                    if (LauncherPrefs.getMaxBrightness(mContext) == -1) {
                        new BrightnessDialog(mContext).showDialog();
                    } else {
                        toggleBrightnessMode();
                        if (getBrightMode() == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
                            sb_brightness.setEnabled(true);
                        }
                    }
                }
                break;

            case 34:
                showLocationState();
                break;

            case 35:
            case 36:
                // Both codes defer the refresh by 1000 ms instead of running it at once.
                desktopView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateDataAndHotSpot();
                    }
                }, 1000);
                break;

            case 48: // speech search
                if (resultCode == RESULT_OK && data != null) {
                    try {
                        List<String> results = data.getStringArrayListExtra(
                                RecognizerIntent.EXTRA_RESULTS);
                        // RecognizerIntent lists results best first, so the first one is searched.
                        // Any failure while reading the results or starting the browser ends in
                        // the toast.
                        String spokenText = results.get(0);
                        String query = null;
                        try {
                            // UTF-8 is always supported in Java, so this catch is not reached in
                            // practice.
                            query = URLEncoder.encode(spokenText, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        String url = "http://www.google.com/#q=" + query;
                        Uri webaddress = Uri.parse(url);
                        Intent gotoGoogle = new Intent(Intent.ACTION_VIEW, webaddress);
                        startActivity(gotoGoogle);
                    } catch (Exception e) {
                        Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
                    }

                }
                break;

            case 49: { // app added to the start menu
                if (resultCode == RESULT_OK) {
                    String s_user_id=data.getStringExtra("userId");
                    String s_name = data.getStringExtra("name");
                    String s_pkg = data.getStringExtra("pkg");
                    String s_act = data.getStringExtra("activity_info");
                    // The defaults match case 12: unlocked, and for the current user.
                    startMenuDAO.save(s_user_id,s_name, s_pkg,s_act,  (data.getBooleanExtra("isLocked",false)),
                            (data.getBooleanExtra("isCurrentUser",true)),"0078d7");
                    getLifeAtGlanceList();
                    sectionAdapter.notifyDataSetChanged();
                }
            }
            break;

            case 50: // in-app update flow
                // The dialog flag is cleared on any result. The install listener is unregistered
                // only when the update flow did not return RESULT_OK.
                isDialogDisplayed = false;
                if (resultCode != RESULT_OK) {
                    unregisterInstallStateUpdListener();
                }
                break;

            default:
                break;
        }
    }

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
                    fillDots(passcode.trim());
                break;
            case R.id.iv_num_two:
                passcode += "2";
                if (passcode.length() <= 4)
                    fillDots(passcode.trim());
                break;

            case R.id.iv_num_three:
                passcode += "3";
                if (passcode.length() <= 4)
                    fillDots(passcode.trim());
                break;
            case R.id.iv_num_four:
                passcode += "4";
                if (passcode.length() <= 4)
                    fillDots(passcode.trim());
                break;
            case R.id.iv_num_five:
                passcode += "5";
                if (passcode.length() <= 4)
                    fillDots(passcode.trim());
                break;
            case R.id.iv_num_six:
                passcode += "6";
                if (passcode.length() <= 4)
                    fillDots(passcode.trim());
                break;
            case R.id.iv_num_seven:
                passcode += "7";
                if (passcode.length() <= 4)
                    fillDots(passcode.trim());
                break;
            case R.id.iv_num_eight:
                passcode += "8";
                if (passcode.length() <= 4)
                    fillDots(passcode.trim());
                break;
            case R.id.iv_num_nine:
                passcode += "9";
                if (passcode.length() <= 4)
                    fillDots(passcode.trim());
                break;
            case R.id.iv_num_zero:
                passcode += "0";
                if (passcode.length() <= 4)
                    fillDots(passcode.trim());
                break;
            // Backspace removes one character and always refreshes the dots.
            case R.id.iv_delete_text:
                passcode = removeLastChar(passcode);
                fillDots(passcode);
                break;
            case R.id.iv_voice_search_start_menu:
                voiceSearch();
                break;
            case R.id.rl_recent_thumbs:
                new GridViewDialog(mContext, myFragOne, myFragTwo, recentAppInfo, userManagerHashMap).showDialog();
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
                    toggleAutoRotate();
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
                        if (getBrightMode() == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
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
                if (sdk < Build.VERSION_CODES.Q) {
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
                if (sdk < Build.VERSION_CODES.Q) {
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

    /**
     * Views, DAOs and listeners are set up here right away; heavier setup is posted to run one
     * second later.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
        // Assigned before super.onCreate, so anything that runs during the base-class setup
        // already sees the preferences and editor.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = sharedPreferences.edit();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_activity);
        mContext = this;

        if (!isDialogDisplayed)
            checkForAppUpdate();

        launcherBackground = findViewById(R.id.iv_bg);

        // The flag is static and survives activity recreation inside the same process, so it is
        // reset on every creation.
        setWallpaper = true;
        setFlags();
        // Re-applies setFlags whenever the system UI visibility changes, so the window flags are
        // restored after the system alters them.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                setFlags();

            }
        });
        notificationAdapter = new NotificationAdapter(mContext, notificationList);

        colors = getResources().getStringArray(R.array.colors);
        desktopView = findViewById(R.id.desktopView);
        startMenu = findViewById(R.id.startMenu);
        ll_action_center = findViewById(R.id.ll_action_center);
        sb_brightness = findViewById(R.id.sb_brightness);
        setDesktopViewTopMargin();
        getMaxBrightness();

        tv_airplane = findViewById(R.id.tv_airplane);
        tv_wifi = findViewById(R.id.tv_wifi);
        tv_bluetooth = findViewById(R.id.tv_bluetooth);
        tv_flash = findViewById(R.id.tv_flash);
        tv_rotate = findViewById(R.id.tv_rotate);
        tv_sound = findViewById(R.id.tv_sound);
        tv_location = findViewById(R.id.tv_location);
        tv_brightness = findViewById(R.id.tv_brightness);
        tv_data = findViewById(R.id.tv_data);
        tv_hotspot = findViewById(R.id.tv_hotspot);

        rl_main = findViewById(R.id.rl_main_activity);
        iv_wifi = findViewById(R.id.iv_wifi);
        ll_hidden_icons = findViewById(R.id.ll_hidden_icons);
        ll_hidden_calendar = findViewById(R.id.ll_hidden_calendar);
        bottom_layer = findViewById(R.id.bottom_layer);
        ImageView iv_settings = findViewById(R.id.iv_settings);
        ImageView iv_remove_ads = findViewById(R.id.iv_remove_ads);
        iv_file_explorer = findViewById(R.id.iv_file_explorer);
        grid_layout = findViewById(R.id.gridview_layout);
        fragment_layout = findViewById(R.id.fragment_layout);
        fragment_one_layout = findViewById(R.id.fragment_one_layout);
        fragment_two_layout = findViewById(R.id.fragment_two_layout);
        iv_quick_settings = findViewById(R.id.iv_quick_settings);
        start = findViewById(R.id.start);
        msgs = findViewById(R.id.msgs);
        call = findViewById(R.id.call);
        chrome = findViewById(R.id.chrome);
        folder_opened = findViewById(R.id.folder);
        BatteryInfo = findViewById(R.id.BatteryInfo);
        iv_action_center = findViewById(R.id.iv_action_center);
        SwipeMenuListView lv_notifications = findViewById(R.id.lv_notifications);

        iv_gsmSignalInfo = findViewById(R.id.iv_gsmSignalInfo);
        iv_volume = findViewById(R.id.iv_volume);
        rl_recent_thumbs = findViewById(R.id.rl_recent_thumbs);
        iv_recent_thumb_one = findViewById(R.id.iv_recent_thumb_one);
        iv_recent_thumb_two = findViewById(R.id.iv_recent_thumb_two);
        iv_recent_thumb_three = findViewById(R.id.iv_recent_thumb_three);
        iv_recent_thumb_four = findViewById(R.id.iv_recent_thumb_four);
        alphabets_grid = findViewById(R.id.start_menu_grid);
        rv_apps_list = findViewById(R.id.rv_apps_list);
        tv_enable_noti = findViewById(R.id.tv_enable_noti);
        tv_noNotification = findViewById(R.id.tv_noNotification);

        tv_airplane.setOnClickListener(this);
        tv_wifi.setOnClickListener(this);
        tv_bluetooth.setOnClickListener(this);
        tv_flash.setOnClickListener(this);
        tv_data.setOnClickListener(this);
        tv_rotate.setOnClickListener(this);
        tv_sound.setOnClickListener(this);
        tv_location.setOnClickListener(this);
        tv_brightness.setOnClickListener(this);
        tv_hotspot.setOnClickListener(this);
        iv_wifi.setOnClickListener(this);
        rl_recent_thumbs.setOnClickListener(this);
        tv_enable_noti.setOnClickListener(this);
        ll_hidden_calendar.setOnClickListener(this);
        iv_gsmSignalInfo.setOnClickListener(this);
        BatteryInfo.setOnClickListener(this);
        iv_volume.setOnClickListener(this);
        iv_quick_settings.setOnClickListener(this);


        findViewById(R.id.iv_bluetooth).setOnClickListener(this);
        findViewById(R.id.tv_clearAll).setOnClickListener(this);
        findViewById(R.id.iv_hidden_icons).setOnClickListener(this);
        findViewById(R.id.ib_people).setOnClickListener(this);
        findViewById(R.id.ib_cortana).setOnClickListener(this);
        findViewById(R.id.tv_background).setOnClickListener(this);
        findViewById(R.id.tv_system_settings).setOnClickListener(this);
        findViewById(R.id.iv_voice_search_start_menu).setOnClickListener(this);


        // If any DAO fails to load, the user is asked to restart and the activity is finished.
        try {
            taskBarDao = new TaskBarDao();
            themeInfoDao = new ThemeInfoDao();
            themeInfo = themeInfoDao.getAll();
            themeAppIconsDAO = new ThemeAppIconsDao();
            themeAppIcons = themeAppIconsDAO.getAll();
            recentAppPackageDAO = new RecentAppDao();
            hiddenAppDAO = new HiddenAppDao();
            hiddenApps = hiddenAppDAO.getAll();
            lockedAppDAO = new LockedAppDao();
            lockedApps = lockedAppDAO.getAll();
        } catch (Exception e) {
            Toast.makeText(this, "Please restart your App", Toast.LENGTH_LONG).show();
            this.finish();
            return;
        }

        // The slider can be dragged only when LauncherUtils.checkSystemWritePermission reports
        // permission; otherwise it stays visible but disabled.
        if (LauncherUtils.checkSystemWritePermission(mContext))
            sb_brightness.setEnabled(true);
        else
            sb_brightness.setEnabled(false);

        changeNotiAndStartMenuIcon();
        changeDateAndTimeColor();

        // Read before loadApps so the first app list already honours the hidden-apps setting.
        isShowHiddenApp = LauncherPrefs.getShowHiddenApps(this);
        loadApps(null);

        // This activity receives the camera surface's create, change and destroy callbacks.
        final SurfaceView cameraView = findViewById(R.id.surfaceView);
        SurfaceHolder camerasurfaceHolder = cameraView.getHolder();
        camerasurfaceHolder.addCallback(this);

        // Computed before showHideTaskbarBtns runs.
        isShowCallBtn = checkAndHideCallBtn();

        showHideTaskbarBtns();

        showBluetoothState();
        showAirplaneModeState();
        applyColor();
        LauncherUtils.changeSoundMode(MainActivity.this, themeInfo, tv_sound, false);

        // Not cancelable, so the user cannot dismiss it while a load is in progress.
        pd_progressDialog = new ProgressDialog(new ContextThemeWrapper(mContext, R.style.AlertDialogCustom));
        pd_progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd_progressDialog.setMessage(" Please wait...");
        pd_progressDialog.setCancelable(false);
        pd_progressDialog.setTitle("Loading");

        //CONTACTS MANAGER
        ListView contact_list = findViewById(R.id.contact_list);
        contactListAdapter = new ContactListAdapter(this, contactList);
        contact_list.setAdapter(contactListAdapter);

        EditText et_search_contacts = findViewById(R.id.et_search_contacts);
        et_search_contacts.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every keystroke; Filter.filter works on a worker thread and
                // publishes results on the UI thread.
                contactListAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        showHideCortanaBtn();

        showHideContactsBtn();
        setDateFormat(LauncherPrefs.getDateFormat(mContext));

        // Show the lock on a fresh start, or when the saved state asks for it
        if (savedInstanceState == null || savedInstanceState.getBoolean("showScreenLock", false))
            showLauncherLock();


        //cortana
        ListView cortana_list = findViewById(R.id.cortana_list);
        // The adapter wraps cortanaList itself, so clearing either the list or the adapter empties
        // both, and notifyDataSetChanged refreshes the view after the list is changed directly.
        cortana_adapter = new ArrayAdapter(this, R.layout.dialogsearch, R.id.search_text, cortanaList);
                                            cortana_list.setAdapter(cortana_adapter);
        cortana_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Guards get(position) when a click arrives after the suggestions were cleared.
                if (cortanaList.size() != 0) {
                    try {
                        // The query is URL-encoded as UTF-8, so "c# help" becomes "c%23+help".
                        // Encoding errors and a missing browser both land in the catch below.
                        Uri uri = Uri.parse("http://www.google.com/search?q=" + URLEncoder.encode(cortanaList.get(position), "UTF-8"));
                        Intent i = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(i);
                        // The search box is reset and the panel closed one second later, after the
                        // browser activity has been started.
                        desktopView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                findViewById(R.id.ac_tv_search_cortana).clearFocus();
                                hideCortana();
                            }
                        }, 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        ((AutoCompleteTextView) findViewById(R.id.ac_tv_search_cortana)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {

                // An empty box clears the suggestions. With text, results are fetched only when
                // online; offline, the list is emptied and the no-internet notice is shown.
                if (s.length() > 0) {
                    if (LauncherUtils.isOnline(mContext)) {
                        showSearchResults(mContext, s.toString());
                        findViewById(R.id.tv_internet_available).setVisibility(View.GONE);
                    } else {
                        cortanaList.clear();
                        cortana_adapter.notifyDataSetChanged();
                        findViewById(R.id.tv_internet_available).setVisibility(View.VISIBLE);
                    }

                } else {
                    cortana_adapter.clear();
                    cortana_adapter.notifyDataSetChanged();
                }
            }
        });

        // SRC_IN tints both the track and the thumb solid black, keeping their shapes.
        sb_brightness.getProgressDrawable().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
        sb_brightness.getThumb().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);

        sb_brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Brightness is applied once when the drag ends, not on every progress step while
                // sliding.
                brightness = seekBar.getProgress();
                setBrightness();
            }
        });
        // Everything in this block runs one second after onCreate, on the UI thread through the
        // view's handler, so the activity may already be finishing when it starts.
        desktopView.postDelayed(new Runnable() {
            @Override
            public void run() {

                String userPicPath = LauncherPrefs.getUserPicPath(mContext);

                // Glide.with rejects an activity that is destroyed, so the load is skipped while
                // the activity is finishing; an empty or null path means no picture was chosen.
                if (userPicPath != null && !userPicPath.isEmpty() && !mContext.isFinishing()) {
                    try {
                        Glide
                                .with(mContext)
                                .load(userPicPath)
                                .thumbnail(0.2f)
                                .into((CircleImageView) findViewById(R.id.iv_userName));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                pkgeName = LauncherPrefs.getPkgName(mContext);
                if (pkgeName != null) {
                    try {
                        // getResourcesForApplication throws NameNotFoundException when the saved
                        // theme package is not installed; the catch below then skips the icon
                        // background and mask setup.
                        resources = getPackageManager().getResourcesForApplication(pkgeName);
                        if (parsedXMLInfo.size() > 1) {
                            // Only the second parsed entry is used, and it is stored as launcher
                            // params only when its pkgName text contains "icon_size_factor".
                            if (parsedXMLInfo.get(1).pkgName != null && !parsedXMLInfo.get(1).pkgName.isEmpty() &&
                                    parsedXMLInfo.get(1).pkgName.contains("icon_size_factor")) {
                                LauncherPrefs.setLauncherParamsJson(mContext, parsedXMLInfo.get(1).pkgName);
                            }
                        }
                        getThemeIconBgAndMask();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Created once per instance; the delayed weather sync below reads its coordinates.
                if (gps == null)
                    gps = new GPSTracker(mContext);

                // Pan and zoom are turned off so the wallpaper view does not react to gestures.
                launcherBackground.setPanEnabled(false);
                launcherBackground.setZoomEnabled(false);

                openDesiredNotificationActivity();
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        mHelper = new IabHelper(mContext, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
                        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                            @Override
                            public void onIabSetupFinished(IabResult result) {

                                if (!result.isSuccess()) {
                                    // Oh noes, there was a problem.
                                    complain("Problem setting up in-app billing: " + result);
                                    return;
                                }

                                // Have we been disposed of in the meantime? If so, quit.
                                if (mHelper == null) return;

                                // IAB is fully set up. We can query the inventory.
                                mBroadcastReceiver = new AppChangeReceiver(MainActivity.this);
                                // Listens for the Play Store purchases-updated broadcast;
                                // registration failures are only logged.
                                IntentFilter mIntentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                                try {
                                    registerReceiver(mBroadcastReceiver, mIntentFilter);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    mHelper.queryInventoryAsync(mGotInventoryListener);
                                } catch (IabHelper.IabException e) {
                                    complain("Error querying inventory. Another async operation in progress.");
                                }
                            }
                        });

                    }
                };
                // Billing setup starts on a separate thread so it does not hold up the rest of
                // this block.
                new Thread(r).start();

                // The ad counter is restored from preferences and defaults to 0.
                count = sharedPreferences.getInt("adCount", 0);
                loadListView();
                initAppWidget();
                SettingsApplier.apply();
                // Clear-all is shown only on API 19 and above.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    findViewById(R.id.tv_clearAll).setVisibility(View.VISIBLE);
                }

                rl_recent_thumbs.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        recentAppsPopup(v, null);
                        // Returning false leaves the long press unconsumed, so the normal click
                        // handler also fires when the finger is lifted.
                        return false;
                    }
                });

// GENERATE KEYS ON FIRST LAUNCH.........

                if (sharedPreferences.getBoolean("generateKey", true)) {
                    genKeysAndShowProgressDiag(true);
                    editor.putBoolean("generateKey", false);
                    editor.apply();
                }
                // Registered on the preferences returned by PrefsHelper, using the strongly held
                // field.
                PrefsHelper.getPrefs(getBaseContext())
                        .registerOnSharedPreferenceChangeListener(prefsChangeListener);
                calcPubkeyFingerprints();

                // EventBus throws if this class declares no @Subscribe method or if the same
                // instance is registered twice; this block runs once per activity instance.
                EventBus.getDefault().register(mContext);

                LauncherUtils.setSoundLevel(mContext, iv_volume);

                //CHECK NETWORK STATE
                mPhoneStatelistener = new SignalListener();
                // getSystemService can return null, so the listener is attached only when a
                // TelephonyManager exists.
                mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                if (mTelephonyManager != null)
                    mTelephonyManager.listen(mPhoneStatelistener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

                //SETTING CONTENT OBSERVER
                mSettingsContentObserver = new SettingsContentObserver(mContext, new Handler(), iv_volume);
                // notifyForDescendants is true, so a change to any Settings.System value, such as
                // volume, reaches the observer.
                getApplicationContext().getContentResolver().registerContentObserver(
                        Settings.System.CONTENT_URI, true,
                        mSettingsContentObserver);

                // An empty string means no theme drawable. Otherwise the value is a resource id in
                // text form, resolved against the theme package's Resources, not this app's.
                String taskbar_drawable_id = sharedPreferences.getString("taskbar_drawable_id", "");
                if (!taskbar_drawable_id.isEmpty() && Integer.parseInt(taskbar_drawable_id) > 0) {
                    PackageManager packageManager = getPackageManager();
                    try {
                        Resources resources = packageManager.getResourcesForApplication(LauncherPrefs.getPkgName(mContext));
                        // "#EDEDED" is used as the taskbar colour when none is saved.
                        changeTaskBarAndStartMenuColor(Color.parseColor(sharedPreferences.getString("taskbar_color", "#EDEDED")),
                                Color.parseColor(getStartMenuColor()),
                                ResourcesCompat.getDrawable(resources, Integer.parseInt(taskbar_drawable_id), null));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The plain-colour path needs both colours saved; if either key is missing,
                    // the default taskbar and start menu look is left unchanged.
                    if (!sharedPreferences.getString("taskbar_color", "").isEmpty() && !sharedPreferences.getString("startmenu_color", "").isEmpty()) {
                        changeTaskBarAndStartMenuColor(Color.parseColor(sharedPreferences.getString("taskbar_color", "#EDEDED")),
                                Color.parseColor(getStartMenuColor()), null);
                    }
                }
                if (!sharedPreferences.getString("taskbar_height", "").isEmpty()) {
                    setTaskbarHeight();
                }

                startMenuDAO = new StartMenuDao();

                // Runs once per install. The table is emptied before seeding, and the flag is
                // saved only afterwards, so a run cut short reseeds next time without duplicate
                // rows.
                if (!LauncherPrefs.getIsLifeAtGlanceSaved(mContext)) {
                    startMenuDAO.deleteAll();
                    addLifeAtGlanceItemsToDB();
                    LauncherPrefs.setIsLifeAtGlanceSaved(mContext, true);
                }

                sectionAdapter = new SectionedRecyclerViewAdapter();
                sectionAdapter.addSection("life_at_a_glance", new LifeAtGlanceSection(mContext, getString(R.string.life_at_a_glance), getLifeAtGlanceList()));
                RecyclerView recyclerView = findViewById(R.id.rv_sectioned);
                recyclerView.setHasFixedSize(true);
                recyclerView.addItemDecoration(new SpacingItemDecoration(mContext, R.dimen.medium_margin));

                // Two columns. Headers span both and items take one each, so a header with 5 items
                // lays out as one header row and then rows of 2, 2 and 1.
                GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
                recyclerView.setLayoutManager(layoutManager);
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        switch (sectionAdapter.getSectionItemViewType(position)) {
                            case SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER:
                                return 2;
                            default:
                                return 1;
                        }
                    }
                });
                recyclerView.setAdapter(sectionAdapter);

                // GET BRIGHTNESS VALUE

                getBrightness();

                lv_notifications.setAdapter(notificationAdapter);
                lv_notifications.setSwipeDirection(SwipeMenuListView.DIRECTION_RIGHT);

                lv_notifications.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
                    @Override
                    public void onSwipeStart(int position) {
                    }

                    @Override
                    public void onSwipeEnd(int position) {
                        // The swipe position is bounds-checked before removal because the list can
                        // change between the start and the end of the swipe. The icon refresh runs
                        // either way.
                        if (position >= 0 && position < notificationList.size()) {
                            notificationList.remove(position);
                            notificationAdapter.notifyDataSetChanged();
                        }
                        changeNotiAndStartMenuIcon();
                    }
                });

                lv_notifications.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            // PendingIntent.send throws CanceledException if the sending app has
                            // cancelled the intent; the catch below absorbs it and leaves the
                            // entry in the list.
                            if (notificationList.get(position).pendingIntent != null)
                                notificationList.get(position).pendingIntent.send();

                            if (position < notificationList.size()) {
                                // Notifications from the system packages "android",
                                // "com.android.systemui" and "com.android.settings" stay listed
                                // after a tap; all others are cleared from the system and removed
                                // here.
                                if (!notificationList.get(position).pack.equals("android")
                                        && !notificationList.get(position).pack.equals("com.android.systemui")
                                        && !notificationList.get(position).pack.equals("com.android.settings")) {
                                    LauncherUtils.clearSystemNotification(mContext, notificationList.get(position).id);
                                    notificationList.remove(position);
                                    notificationAdapter.notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Runs three seconds after onCreate. The battery widget is refreshed only once
                // both the widget and its intent have been set.
                grid_layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fetchResponse();

                        if (batteryWidget != null && batteryIntent != null) {
                            batteryWidget.batteryInfo(batteryIntent);
                        }
                    }
                }, 2000);

                // Runs seven seconds after onCreate, and only while no weather date is stored. gps
                // is non-null here because it was created earlier in this block.
                grid_layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (sharedPreferences.getString("weather_date", "").isEmpty()) {
                            syncData(gps.getLatitude(), gps.getLongitude());
                        }
                    }
                }, 6000);

                findViewById(R.id.ll_date_time).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the date and time toggles the calendar according to its current
                        // visibility.
                        if (ll_hidden_calendar.getVisibility() == View.GONE) {
                            showCalendar();
                        } else {
                            hideCalendar();
                        }
                    }
                });

                findViewById(R.id.ll_date_time).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        try {
                            startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return false;
                    }
                });

                start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The start button toggles the menu; a tap on the menu's own background
                        // below only closes it.
                        if (startMenu.getVisibility() == View.GONE) {
                            showStartMenu();
                        } else {
                            hideStartMenu();
                        }
                    }
                });

                startMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MainActivity.this.startMenu.getVisibility() == View.VISIBLE)
                            hideStartMenu();
                    }
                });

                iv_action_center.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (ll_action_center.getVisibility() == View.GONE) {
                            showActionCenterMenu();
                        } else {
                            hideActionCenterMenu();
                        }
                    }
                });

                ll_action_center.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ll_action_center.getVisibility() == View.VISIBLE)
                            hideActionCenterMenu();
                    }
                });

                ll_hidden_icons.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closing the hidden-icons tray also clears the open-menu flag.
                        isAnyMenuOpen = false;
                        ll_hidden_icons.setVisibility(View.GONE);
                    }
                });

                msgs.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openMessageApp();
                    }
                });
                msgs.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(final View view) {
                        // The long-press popup gets an AppInfo keyed "sms"; the call and chrome
                        // buttons below differ only in their keys.
                        AppInfo appInfo = new AppInfo("", "message", "", "", true, false, "sms");
                        changeAppPopup(view, appInfo, -1, true);
                        return false;
                    }
                });

                call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCallApp();
                    }
                });
                call.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(final View view) {
                        AppInfo appInfo = new AppInfo("", "call", "", "", true, false, "phone");
                        changeAppPopup(view, appInfo, -1, true);
                        return false;
                    }
                });

                chrome.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openChromeApp();
                    }
                });

                chrome.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(final View view) {
                        AppInfo appInfo = new AppInfo("", "chrome", "", "", true, false, "google_chrome");
                        changeAppPopup(view, appInfo, -1, true);
                        return false;
                    }
                });

                folder_opened.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showHideFragment();
                    }
                });

                iv_file_explorer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Request code 39 identifies the file explorer permission request, and 42
                        // the photo picker's below.
                        if (!LauncherUtils.hasPermissions(mContext, STORAGE_PERMISSION)) {
                            EasyPermissions.requestPermissions(
                                    mContext, getString(R.string.rationale_storage),
                                    39, STORAGE_PERMISSION);
                        } else {
                            fileExplorerClick();
                        }
                    }
                });

                iv_settings.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hideActionCenterMenu();
                        openLauncherSettings();
                    }
                });

                iv_remove_ads.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRemoveAdButtonClicked("no_ads");
                    }
                });

                findViewById(R.id.iv_power).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        powerClick();
                    }
                });

                // A long-press locks the screen: at once as a device admin, else after the grant (23).
                findViewById(R.id.iv_power).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
                        ComponentName admin = new ComponentName(mContext, DeviceAdminReceiver.class);
                        if (devicePolicyManager.isAdminActive(admin)) {
                            devicePolicyManager.lockNow();
                            hideStartMenu();
                        } else {
                            startActivityForResult(new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)
                                    .putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, admin), 23);
                        }
                        return true;
                    }
                });

                findViewById(R.id.iv_userName).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!LauncherUtils.hasPermissions(mContext, STORAGE_PERMISSION)) {
                            EasyPermissions.requestPermissions(
                                    mContext, getString(R.string.rationale_gallery_storage),
                                    42, STORAGE_PERMISSION);
                        } else {
                            try {
                                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                // Request code 300 identifies the picked photo when the result
                                // returns.
                                startActivityForResult(photoPickerIntent, 300);
                            } catch (ActivityNotFoundException exception) {
                                new DeviceNameDialog(mContext, null).showDialog();
                            }
                        }

                    }
                });
                // Desktop items are arranged last, after every handler in this block is attached.
                arrangeDesktopItemsList();
            }
        }, 1000);

    }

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
        if (contactsObserver != null) {
            getApplication().getContentResolver().unregisterContentObserver(contactsObserver);
        }
        if (mTelephonyManager != null) {
            mTelephonyManager.listen(mPhoneStatelistener, PhoneStateListener.LISTEN_NONE);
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

    /** Registers the contacts observer on the application's resolver unless it is registered. */
    private void watchContacts() {
        if (contactsObserver == null) {
            contactsObserver = new ContactsObserver(contactList, contactListAdapter, new Handler(), MainActivity.this);
            getApplication().getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contactsObserver);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Continues the action that asked for the granted permissions
        switch (requestCode) {
            case 31:
                boolean hasPerms = LauncherUtils.hasPermissions(mContext, READ_CONTACTS_PERMISSION);
                if (hasPerms) {
                    // The first grant registers the ContactsObserver on the contacts URI, including
                    // its subtree; a later one finds it registered.
                    watchContacts();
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
            case RC_FLASH_PERM:
                boolean camPerms = LauncherUtils.hasPermissions(mContext, CAMERA_PERMISSION);
                if (camPerms)
                    turnFlashOnOff();
                break;
            // The camera grant alone is not enough: storage is then asked for with code 40, and
            // case 40 takes the picture.
            case RC_CAMERA_PERM:
                camPerms = LauncherUtils.hasPermissions(mContext, CAMERA_PERMISSION);
                if (camPerms) {
                    boolean storage_perms = LauncherUtils.hasPermissions(mContext, STORAGE_PERMISSION);
                    if (storage_perms)
                        captureImage();
                    else
                        EasyPermissions.requestPermissions(mContext, getString(R.string.rationale_camera_storage), 40, STORAGE_PERMISSION);
                }
                break;
            case RC_LOCATION_LIFE_AT_GLANCE_PERM:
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
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // onNotice stays registered while paused, so it is taken off before it is added
                // again; onDestroy unregisters it.
                LocalBroadcastManager.getInstance(this).unregisterReceiver(onNotice);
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

           /* for more popup menu clicks */
    public void recentAppPopupClickListener(int position, String keyString, AppAttributes contact){
        // The position is the row index in PopupOptionsAdapter's list for the given key.
        switch (position) {
            case 0: /* open recent apps dialog */
                if(keyString.equals("recent_apps_taskbar_popup")){
                    new GridViewDialog(mContext, myFragOne, myFragTwo, recentAppInfo, userManagerHashMap).showDialog();
                }
                else if(keyString.equals("contacts_taskbar_popup")){
                    /* open specific contact */
                    onItemClickListener(contact, "");
                }
                break;

            case 1:
                if(keyString.equals("recent_apps_taskbar_popup")){
                    /* remove recent apps from taskbar */
                    LauncherPrefs.setRecentAppsEnabled(mContext, false);
                    rl_recent_thumbs.setVisibility(View.GONE);
                }
                else if(keyString.equals("contacts_taskbar_popup")){
                    addShortcut(new DesktopItem(contact.name, contact.type, "contacts_icon", contact.pkg));
                }
                break;

            // This case does not check keyString. It clears the stored rows, the in-memory list
            // and all four thumbnails, and hides the thumbnail strip.
            case 2:
                /* Clear data */
                recentAppPackageDAO.deleteAll();
                recentAppInfo.clear();
                iv_recent_thumb_one.setImageResource(0);
                iv_recent_thumb_two.setImageResource(0);
                iv_recent_thumb_three.setImageResource(0);
                iv_recent_thumb_four.setImageResource(0);
                rl_recent_thumbs.setVisibility(View.GONE);
                break;
        }
    }

    /* for recent apps popup menu to show actions for recent apps */
    public void recentAppsPopup(View popupView, AppAttributes contact) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popView = inflater.inflate(R.layout.more_popup, null, false);
        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        RecyclerView rv_more_apps = popView.findViewById(R.id.rv_more_popup);
        rv_more_apps.setBackgroundResource(R.drawable.rounded_rectangle);

        // A null entry means the taskbar recent-apps popup. It is pinned to the bottom of the
        // screen, 60 dp up. Otherwise the popup drops down under the tapped contact.
        if(contact == null){ //recent apps taskbar popup
            rv_more_apps.setAdapter(new PopupOptionsAdapter(mContext, "recent_apps_taskbar_popup", null, popupWindow));
            popupWindow.showAtLocation(popupView, Gravity.BOTTOM,
                    0, (int) LauncherUtils.convertDpToPixel(60f, mContext));
        }
        else { //contacts taskbar popup
            rv_more_apps.setAdapter(new PopupOptionsAdapter(mContext, "contacts_taskbar_popup", contact, popupWindow));
            popupWindow.showAsDropDown(popupView);
        }

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The window's nav and status bar flags are reapplied 600 ms after the popup
                // closes.
                grid_layout.postDelayed(new Runnable() {
                    public void run() {
                        setFlags();
                    }
                }, 600);
            }
        });
    }

    /* removes a window fragment and lays out the remaining windows */
    public void removeFragment(String fragTag) {
        switch (fragTag) {
            case "fragment1":
                if (myFragOne != null) {
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.remove(myFragOne);
                    // commitAllowingStateLoss lets the removal go through even after the activity
                    // state was saved; the removal may then be missing from restored state.
                    transaction.commitAllowingStateLoss();
                    // The field is nulled so later calls and the checks below treat this window as
                    // closed.
                    myFragOne = null;
                }
                break;
            case "fragment2":
                if (myFragTwo != null) {
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.remove(myFragTwo);
                    transaction.commitAllowingStateLoss();
                    myFragTwo = null;
                }
                break;
        }

        /* no windows available so show grid layout */
        if(myFragOne == null && myFragTwo == null){
            grid_layout.setVisibility(View.VISIBLE);
            fragment_layout.setVisibility(View.GONE);
            file = null;
            fileListEntry = null;
            selectedFileEntries = null;
        }
        else if(myFragOne == null){
            fragment_one_layout.setVisibility(View.GONE);
            setFragmentWeight(fragment_one_layout, 0);
            // The remaining window takes the whole weight; the closed one gets 0 so it takes no
            // space.
            setFragmentWeight(fragment_two_layout, 2);
            if(fragment_two_layout.getVisibility() == View.GONE){
                grid_layout.setVisibility(View.VISIBLE);
                fragment_layout.setVisibility(View.GONE);
            }
        }
        else if(myFragTwo == null){
            fragment_two_layout.setVisibility(View.GONE);
            setFragmentWeight(fragment_one_layout, 2);
            setFragmentWeight(fragment_two_layout, 0);
            if(fragment_one_layout.getVisibility() == View.GONE){
                grid_layout.setVisibility(View.VISIBLE);
                fragment_layout.setVisibility(View.GONE);
            }
        }
    }

    /* remove user, this pc, recycle bin and network fragment entry from recent apps */
    public void removeFragmentFromRecentApps(){
        int position = -1;
        for(int i=0; i<recentAppInfo.size(); i++){
            // Only one entry is deleted per call. The position is overwritten on each match, so
            // the last matching entry in list order wins.
            if(recentAppInfo.get(i).name.equals("User") || recentAppInfo.get(i).name.equals("This PC")
                    || recentAppInfo.get(i).name.equals("Recycle Bin") || recentAppInfo.get(i).name.equals("Network")){
                position = recentAppInfo.get(i).position;
            }
        }

        if(position != -1)
            recentAppPackageDAO.deleteItem(position);

        // The thumbnails are only refreshed while the recent-apps taskbar feature is enabled.
        if(LauncherPrefs.getRecentAppsEnabled(this))
            displayRecentAppsThumbs();
    }

    public void setFragmentWeight(LinearLayout linearLayout, float weight){
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        params.weight = weight;
        // The params are set again so the new weight is applied to the layout.
        linearLayout.setLayoutParams(params);
    }

    /* updates the ip range of the current network */
    @Override
    protected void setInfo() {
        // The range is recomputed only when the network's hash changes, so repeated calls on the
        // same network do nothing, and edits to the ip or cidr preferences are not reread until
        // the network changes.
        if (currentNetwork != net.hashCode()) {
            currentNetwork = net.hashCode();
            network_ip = NetUtils.getUnsignedLongFromIp(net.ip);

            if (prefs.getBoolean("ip_custom", false)) {
                network_start = NetUtils.getUnsignedLongFromIp(prefs.getString("ip_start", "0.0.0.0"));
                network_end = NetUtils.getUnsignedLongFromIp(prefs.getString("ip_end", "0.0.0.0"));
            } else {
                if (prefs.getBoolean("cidr_custom", false)) {
                    // Integer.parseInt throws NumberFormatException if the stored "cidr" text is
                    // not a number.
                    net.cidr = Integer.parseInt(prefs.getString("cidr", "24"));
                }
                int hostsCount = 32 - net.cidr;
                if (net.cidr < 31) {
                    network_start = ((network_ip >> hostsCount) << hostsCount) + 1;
                    network_end = network_start | ((1 << hostsCount) - 1);
                    // This step drops the broadcast address, so the example above ends at
                    // 192.168.1.254.
                    network_end--;
                } else {
                    // A /31 or /32 has no network or broadcast address to skip. A /31 keeps both
                    // addresses, and a /32 gives start == end == network_ip.
                    network_start = (network_ip >> hostsCount) << hostsCount;
                    network_end = network_start | ((1 << hostsCount) - 1);
                }

                // The computed range is written back to ip_start and ip_end, so turning on
                // ip_custom later starts from the last automatic range.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("ip_start", NetUtils.getIpFromLongUnsigned(network_start));
                editor.putString("ip_end", NetUtils.getIpFromLongUnsigned(network_end));
                editor.apply();
            }
        }

    }
	
	void saveData() {
		// getPreferences is this activity's own preferences file, separate from sharedPreferences
		// and prefs.
		SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
		editor.putBoolean("isAdRemoved", isAdRemoved);
		editor.apply();
	}
    public void setWallpaper(final int img) {
        if (pd_progressDialog != null) {
            pd_progressDialog.setTitle("Applying Wallpaper");
            pd_progressDialog.show();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                Drawable wallpaperDrawable;
                try {
                    int currentapiVersion = Build.VERSION.SDK_INT;
                    if (currentapiVersion >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        // From API 18, the 480 dpi variant of the resource is requested regardless
                        // of the screen's own density.
                        wallpaperDrawable = resources.getDrawableForDensity(img, DisplayMetrics.DENSITY_XXHIGH);
                    } else {
                        wallpaperDrawable = resources.getDrawable(img);
                    }

                    // The bitmap shown until now is recycled, not the one made below, which the
                    // field may already hold when the UI thread gets to it.
                    final Bitmap oldBmp = bmp;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(oldBmp!=null){
                                oldBmp.recycle();
                                if (bmp == oldBmp) bmp=null;
                            }

                        }
                    });


                    // The new bitmap is produced on the worker thread. The recycle posted just
                    // above runs on the UI thread whenever the UI thread gets to it.
                    bmp = LauncherUtils.drawableToBmp(mContext, wallpaperDrawable, -1);


                    if (bmp != null) {
                        if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {
                            LauncherUtils.setMobWallpaper(mContext, bmp);

                            if(LauncherPrefs.getBlurEnabled(mContext))
                            {
                                // With blur enabled, after 500 ms the wallpaper the system now
                                // reports is read back and shown center-cropped in
                                // launcherBackground. The previous bitmap is recycled first.
                                launcherBackground.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        if (bmp != null) {
                                            bmp.recycle();
                                            bmp = null;
                                        }
                                        Drawable currentWallpaper =LauncherUtils.getWallpaper(mContext);
                                        if(currentWallpaper!=null) {
                                            bmp = LauncherUtils.drawableToBmp(mContext, currentWallpaper, -1);
                                            launcherBackground.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                                            // The bitmap is checked again because another call may
                                            // have recycled it in the meantime.
                                            if (bmp != null && !bmp.isRecycled()) {
                                                launcherBackground.setImage(ImageSource.bitmap(bmp));
                                            }
                                        }
                                    }
                                }, 500);


                            }

                        }
                        else {
                            LauncherUtils.setMobWallpaper(mContext, bmp);
                        }


                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                catch (OutOfMemoryError e){
                    e.printStackTrace();
                }
                finally {
                    // The dialog goes once the wallpaper is applied, and also when it could not be
                    // made or applied; it is not dismissed once the activity is finishing.
                    if (pd_progressDialog != null && !MainActivity.this.isFinishing()) {
                        pd_progressDialog.dismiss();
                    }
                }
            }
        }).start();
    }

    void setWaitScreen(boolean set) {
        if (set) {
            // Unlike setWallpaper, this does not check for a missing dialog; pd_progressDialog
            // must already be created.
            pd_progressDialog.setTitle("Loading");
            pd_progressDialog.show();
        } else
            pd_progressDialog.dismiss();
    }

    public String removeLastChar(String value) {
        // Null and empty strings come back unchanged; "abc" becomes "ab".
        if (value != null && value.length() > 0)
            value = value.substring(0, value.length() - 1);
        return value;
    }

    public void selectWidget() {
        try {
            // The allocated id travels with the pick intent. Request code 16 must match the code
            // handled by the activity result.
            int appWidgetId = this.mAppWidgetHost.allocateAppWidgetId();
            Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
            pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            startActivityForResult(pickIntent, 16);
        } catch (Exception ex) {
            // If allocation or launching the picker fails, a toast is shown instead.
            Toast.makeText(this, getString(R.string.mobile_doesnt_allow), Toast.LENGTH_LONG).show();
        }
    }

    public void removeSysIconShortcut(String keyword, String pkg) {

        // An unknown keyword changes no preference but still goes through the desktop cleanup
        // below.
        switch (keyword) {
            case "User":
                editor.putBoolean("isUserShortcutPresent", false);
                // commit() writes synchronously, unlike the apply() used elsewhere in this class.
                editor.commit();
                break;

            case "This PC":
                editor.putBoolean("isThisPcShortcutPresent", false);
                editor.commit();
                break;

            case "Recycle Bin":
                editor.putBoolean("isRecycleBinShortcutPresent", false);
                editor.commit();
                break;

            case "Network":
                editor.putBoolean("isNetworkShortcutPresent", false);
                editor.commit();
                break;

            case "Theme":
                editor.putBoolean("isThemesShortcutPresent", false);
                editor.commit();
                break;

                case "Launcher Settings":
                LauncherPrefs.setIsSettingShortcutPresent(this, false);
                break;

            case "Wallpapers":
                LauncherPrefs.setIsWallpaperShortcutPresent(this, false);
                break;

            case "Locked Apps":
                LauncherPrefs.setIsLockedAppsShortcutPresent(this, false);
                break;

            case "Flash":
                LauncherPrefs.setIsFlashShortcutPresent(this, false);
                break;

            case "Booster":
                LauncherPrefs.setIsBoosterShortcutPresent(this, false);
                break;

            case "Widgets":
                LauncherPrefs.setIsWidgetShortcutPresent(this, false);
                break;
        }


        // Only the first matching desktop record is handled. Its tile becomes "AppEmpty" and its
        // icon bitmap is recycled.
        List<AdItem> adItem = AdItem.getItemByPkg(keyword, pkg, "Desktop");
        if (adItem.size() > 0) {
            for (int i = 0; i < desktopView.mViews.size(); i++) {
                if (adItem.get(0).pkg.equals(desktopView.mViews.get(i).pkg)) {
                    desktopView.mViews.get(i).type = "AppEmpty";

                    if (desktopView.mViews.get(i).icon != null) {
                        desktopView.mViews.get(i).icon.recycle();
                        desktopView.mViews.get(i).icon = null;
                    }
                    break;
                }
            }

            // The record is deleted even if no desktop tile matched its package.
            AdItem.deleteItemByPkg(adItem.get(0).pkg);
            desktopView.invalidate();
        }
    }

	public void scrollListView(int to) {
		rv_apps_list.scrollToPosition(to);
	}

	public void setOpacity() {
		// An empty or unset color falls back to opacity "77".
		if (sharedPreferences.getString("startmenu_color","").isEmpty()) {
			LauncherPrefs.setBlurOpacity(mContext, "77");
		} else {
			// The two characters after the first are used as the opacity, e.g. "#CC102030" gives
			// "CC". The stored value must be at least 3 characters long.
			LauncherPrefs.setBlurOpacity(mContext, sharedPreferences.getString("startmenu_color", "77").substring(1, 3));
		}
	}

    public void setFlags() {
        final int apiVersion = Build.VERSION.SDK_INT;
        String navKey = LauncherPrefs.getNavKeysSelection(this);
        // An unrecognised selection leaves the window flags unchanged.
        switch (navKey) {
            case "Hide Nav Keys & Status Bar":
                setCommonFlags();

                // IMMERSIVE_STICKY hides both bars; a swipe shows them only briefly before they
                // hide again.
                if (apiVersion >= Build.VERSION_CODES.KITKAT)
                    getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                                    View.SYSTEM_UI_FLAG_IMMERSIVE |
                                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

                break;

            case "Show Navigation Keys":
                //navkeys
                try {
                    if (apiVersion >= Build.VERSION_CODES.KITKAT) {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    }
                    if (apiVersion >= Build.VERSION_CODES.LOLLIPOP) {
                        try {
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (apiVersion >= Build.VERSION_CODES.LOLLIPOP) {
                        try {
                            getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    if (apiVersion >= Build.VERSION_CODES.LOLLIPOP) {
                        Window window = getWindow();
                        window.setStatusBarColor(Color.TRANSPARENT);
                    }

                    // Clearing all visibility flags brings back both the status bar and the nav
                    // keys.
                    getWindow().getDecorView().setSystemUiVisibility(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "Show Status Bar":
                setCommonFlags();

                if (apiVersion >= Build.VERSION_CODES.KITKAT) {
                    // FULLSCREEN is left out here, so only the nav keys are hidden and the status
                    // bar stays.
                    int mUIFlag = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                    getWindow().getDecorView().setSystemUiVisibility(mUIFlag);
                }
                break;
        }
    }

    /* applies the same background to every desktop widget */
    public void setWidgetBg(GradientDrawable drawable) {
        // Widgets that are not on the desktop (null) are skipped. The music widget takes the
        // drawable directly instead of through an ll_bg child.
        if (batteryWidget != null) {
            batteryWidget.getViewContainer().findViewById(R.id.ll_bg).setBackground(drawable);
        }
        if (ramWidget != null) {
            ramWidget.getViewContainer().findViewById(R.id.ll_bg).setBackground(drawable);
        }
        if (storageWidget != null) {
            storageWidget.getViewContainer().findViewById(R.id.ll_bg).setBackground(drawable);
        }
        if (weatherWidget != null) {
            weatherWidget.getViewContainer().findViewById(R.id.ll_bg).setBackground(drawable);
        }
        if (clockWidget != null) {
            clockWidget.getViewContainer().findViewById(R.id.ll_bg).setBackground(drawable);
        }
        if (mMusicWidget != null) {
            mMusicWidget.setBackground(drawable);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    public void updateWeatherWidget() {
        WeatherInfo weatherObject = LauncherUtils.RetriveWeatherInfo(mContext);
        if (weatherObject == null || weatherObject.getLocation() == null || weatherObject.getLocation().equals("Earth") || weatherObject.getLocation().equals("Globe")) {
            refreshWeather(true);
        } else {
            refreshWeather(false);
        }
        Toast.makeText(this, "Updating Weather", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        mHolder = holder;
    }

    public void showAddresses() {
        try {
            for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = (NetworkInterface)en.nextElement();
                for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    final InetAddress inetAddress = (InetAddress) enumIpAddr.nextElement();
                    if(!inetAddress.isLoopbackAddress())
                    {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    displayText = "ftp://" + inetAddress.getHostName() + ":" + FTP_PORT;
                                }
                            }).start();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void syncData(final double lat, final double longi) {
            Random random = new Random();
            if (this.appThemeObj != null && this.appThemeObj.getKeys() != null && this.appThemeObj.getKeys().getWeather_keys() != null) {
                String url = ServerUrl.of("http://api.openweathermap.org/data/2.5/weather?lat=") + lat + "&lon=" + longi + "&appid=" + this.appThemeObj.getKeys().getWeather_keys().get(random.nextInt(this.appThemeObj.getKeys().getWeather_keys().size()));
                StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                        new com.android.volley.Response.Listener<String>() {
                            @Override
                            public void onResponse(final String response) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        LauncherUtils.saveWeatherInfo(mContext, response);
                                        new WidgetRefreshCallback(new ActivityHolder(MainActivity.this)).run();
                                    }
                                }).start();

                            }
                        }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
                stringRequest.setRetryPolicy(LauncherUtils.getRequestRetryPolicy());

                FileExplorerApp.getInstance().addToRequestQueue(stringRequest);

            }
    }

    private void fetchResponse() {
        String url = ServerUrl.of("http://203.0.113.10/wallpapers/api/apps.php?package_name=") + getPackageName();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseAppsResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        stringRequest.setRetryPolicy(LauncherUtils.getRequestRetryPolicy());

        FileExplorerApp.getInstance().addToRequestQueue(stringRequest);
    }


    private void parseAppsResponse(String response) {
        try {
            JSONArray jsonArray = new JSONObject(response).getJSONObject("keys").getJSONArray("weather_keys");
            List<String> weatherKeys = new ArrayList<>();
            for (int a = 0; a < jsonArray.length(); a++) {
                weatherKeys.add(jsonArray.getString(a));
            }
            appThemeObj = new AppTheme(new AppTheme.Keys(weatherKeys));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void displayInterstitial() {

    }

    public void showActionCenterMenu() {
        if (!isAnyMenuOpen) {
            isAnyMenuOpen = true;
            tv_enable_noti.setTextColor(Color.parseColor(LauncherPrefs.getStartMenuTextColor(mContext)));
            tv_noNotification.setTextColor(Color.parseColor(LauncherPrefs.getStartMenuTextColor(mContext)));
            ll_action_center.setVisibility(View.VISIBLE);
            if (findViewById(R.id.blurView_action_center_top).getVisibility() == View.VISIBLE) {
                findViewById(R.id.blurView_action_center_top).setVisibility(View.GONE);
            }
            if (findViewById(R.id.blurView_action_center_bottom).getVisibility() == View.VISIBLE) {
                findViewById(R.id.blurView_action_center_bottom).setVisibility(View.GONE);
            }
            final Animation right_out = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_out);
            ll_action_center.startAnimation(right_out);
            showLocationState();
            displayBrightness();
            getBrightness();
            updateDataAndHotSpot();
            showRotationState();
            showBluetoothState();
            displayQuickSettings();
            LauncherUtils.changeSoundMode(this, themeInfo, tv_sound, false);
            LauncherUtils.setNotiMenuIcon(this, themeInfo, "launcher_control_n_back_panels", findViewById(R.id.tv_system_settings), R.drawable.settings_black, ContextCompat.getDrawable(mContext, R.drawable.white_rounded_bg_action_center));
            LauncherUtils.setNotiMenuIcon(this, themeInfo, "launcher_control_n_backgrounds", findViewById(R.id.tv_background), R.drawable.background_black, ContextCompat.getDrawable(mContext, R.drawable.white_rounded_bg_action_center));
            LauncherUtils.setThemeIcon(this, themeInfo, "computer.taskbar.file_explorer_white", iv_file_explorer, R.drawable.file_explorer);
            LauncherUtils.setThemeIcon(this, themeInfo, "computer.taskbar.remove_ads_white", findViewById(R.id.iv_remove_ads), R.drawable.remove_ads);
            LauncherUtils.setThemeIcon(this, themeInfo, "computer.taskbar.settings_bottom_white", findViewById(R.id.iv_settings), R.drawable.settings);
            LauncherUtils.setThemeIcon(this, themeInfo, "computer.taskbar.power_white", findViewById(R.id.iv_power), R.drawable.power);
            LauncherUtils.setThemeIcon(this, themeInfo, "computer.taskbar.user_pic_white", findViewById(R.id.iv_userName), R.drawable.roundicon);

            right_out.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (LauncherPrefs.getBlurEnabled(mContext)) {
                            findViewById(R.id.blurView_action_center_top).setVisibility(View.VISIBLE);
                            findViewById(R.id.blurView_action_center_top).setOutlineProvider(ViewOutlineProvider.BACKGROUND);
                            findViewById(R.id.blurView_action_center_top).setClipToOutline(true);
                            findViewById(R.id.blurView_action_center_bottom).setVisibility(View.VISIBLE);
                            findViewById(R.id.blurView_action_center_bottom).setOutlineProvider(ViewOutlineProvider.BACKGROUND);
                            findViewById(R.id.blurView_action_center_bottom).setClipToOutline(true);
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (LauncherUtils.checkNotificationEnabled(mContext)) {
                    tv_enable_noti.setVisibility(View.GONE);
                    tv_noNotification.setVisibility(notificationList.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    tv_enable_noti.setVisibility(View.VISIBLE);
                    tv_noNotification.setVisibility(View.GONE);
                }
            }
        } else {
            hideAllMenus();
        }
    }

    public void showCalendar() {
        if (!isAnyMenuOpen) {
            isAnyMenuOpen = true;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                View calendarLayout = inflater.inflate(R.layout.calendar_layout, null);
                blurView_calendar = calendarLayout.findViewById(R.id.blurView_calendar);
                ll_hidden_calendar.addView(calendarLayout);
                ll_hidden_calendar.setVisibility(View.VISIBLE);
                blurView_calendar.setVisibility(View.GONE);
                final int colorPos = sharedPreferences.getInt("color_pos", -1);
                final int color = getBlurColor(colorPos);
                findViewById(R.id.ll_main_calendar).setBackground(ContextCompat.getDrawable(mContext, R.drawable.trans_rounded_bg_action_center));
                MaterialCalendarView calendarView = findViewById(R.id.calendarView);
                calendarView.setArrowColor(Color.parseColor(LauncherPrefs.getTimeColor(mContext)));
                if (LauncherUtils.isBlackColor(this)) {
                    calendarView.setWeekDayTextAppearance(R.style.CustomWeekTextAppearanceDark);
                    calendarView.setHeaderTextAppearance(R.style.CustomWeekTextAppearanceDark);
                    calendarView.setDateTextAppearance(R.style.CustomWeekTextAppearanceDark);
                } else {
                    calendarView.setWeekDayTextAppearance(R.style.CustomWeekTextAppearanceLight);
                    calendarView.setHeaderTextAppearance(R.style.CustomWeekTextAppearanceLight);
                    calendarView.setDateTextAppearance(R.style.CustomWeekTextAppearanceLight);
                }
                ((TextClock) findViewById(R.id.textClock_calendar)).setTextColor(Color.parseColor(LauncherPrefs.getTimeColor(mContext)));
                TextClock calendarDate = findViewById(R.id.ctc_calendar_date);
                // use the chosen accent color, or the default blue when none is set
                if (colorPos != -1) {
                    calendarDate.setTextColor(Color.parseColor("#" + colors[colorPos]));
                    calendarView.setSelectionColor(Color.parseColor("#" + colors[colorPos]));
                } else {
                    calendarDate.setTextColor(Color.parseColor("#0078d7"));
                    calendarView.setSelectionColor(Color.parseColor("#0078d7"));
                }
                final Animation translate_out = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_out);
                ll_hidden_calendar.startAnimation(translate_out);

                translate_out.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (blurView_calendar != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            if (LauncherPrefs.getBlurEnabled(mContext)) {
                                blurView_calendar.setVisibility(View.VISIBLE);
                                blurView_calendar.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
                                blurView_calendar.setClipToOutline(true);
                                setCalendarBlurRadius(color);
                            }
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                setCalendarDate();
            }
        } else {
            hideAllMenus();
        }
    }

    public void showHideFragment() {
        if (grid_layout.getVisibility() == View.VISIBLE) {
            grid_layout.setVisibility(View.GONE);
            fragment_layout.setVisibility(View.VISIBLE);

            if (myFragOne != null && myFragTwo != null) {
                fragment_one_layout.setVisibility(View.VISIBLE);
                fragment_two_layout.setVisibility(View.VISIBLE);
                setFragmentWeight(fragment_one_layout, 1.0f);
                setFragmentWeight(fragment_two_layout, 1.0f);
            } else if (myFragOne != null) {
                fragment_one_layout.setVisibility(View.VISIBLE);
                setFragmentWeight(fragment_one_layout, 2.0f);
                setFragmentWeight(fragment_two_layout, 0);
            } else {
                fragment_two_layout.setVisibility(View.VISIBLE);
                setFragmentWeight(fragment_one_layout, 0);
                setFragmentWeight(fragment_two_layout, 2.0f);
            }
            folder_opened.setBackgroundResource(R.drawable.folder_opened);

            if (startMenu.getVisibility() == View.VISIBLE) {
                hideStartMenu();
            }
        } else {
            grid_layout.setVisibility(View.VISIBLE);
            fragment_layout.setVisibility(View.GONE);
            folder_opened.setBackgroundResource(R.drawable.folder_minimize);

            if (startMenu.getVisibility() == View.VISIBLE) {
                hideStartMenu();
            }
        }
    }

    public void showHideStartMenuGrid(boolean isGridVisible) {
        if (isGridVisible) {
            alphabets_grid.setVisibility(View.VISIBLE);
            rv_apps_list.setVisibility(View.GONE);
        } else {
            alphabets_grid.setVisibility(View.GONE);
            rv_apps_list.setVisibility(View.VISIBLE);
        }
    }

    public void showStartMenu() {
        if (!isAnyMenuOpen) {
            isAnyMenuOpen = true;
            startMenu.setVisibility(View.VISIBLE);
            if (findViewById(R.id.blurView_start_menu).getVisibility() == View.VISIBLE) {
                findViewById(R.id.blurView_start_menu).setVisibility(View.GONE);
            }
            final Animation translate_out = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_out);
            startMenu.startAnimation(translate_out);

            translate_out.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (LauncherPrefs.getBlurEnabled(mContext)) {
                            findViewById(R.id.blurView_start_menu).setVisibility(View.VISIBLE);
                            findViewById(R.id.blurView_start_menu).setOutlineProvider(ViewOutlineProvider.BACKGROUND);
                            findViewById(R.id.blurView_start_menu).setClipToOutline(true);
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            refreshWeather(false);
        } else {
            hideAllMenus();
        }
    }

    public void startAlarm() {
        try {
            Intent intent = new Intent(MainActivity.this, AlarmBroadcast.class);
            PendingIntent pi = PendingIntent.getBroadcast(getApplicationContext(), 18, intent, 0);
            AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // Set the alarm for a particular time.
            if (manager != null) {
                manager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (AlarmManager.INTERVAL_DAY * 1), pi);
                Toast.makeText(this, "Ads removed for 1 day(s)", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Error Removing Ads 1 day(s)", Toast.LENGTH_LONG).show();
        }
    }

    public void uninstallApp(final String packageName, final ItemClickListener mapItemClickListener) {
        try {
            onViewItemClickListener = mapItemClickListener;
            Intent uninstallIntent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
            uninstallIntent.setData(Uri.parse("package:" + packageName));
            uninstallIntent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
            startActivityForResult(uninstallIntent, UNINSTALL_REQUEST_CODE);
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.mobile_doesnt_allow), Toast.LENGTH_LONG).show();
        }

    }

    public void unlockApp(final AppInfo appDetail, final int position, final ItemClickListener mapItemClickListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Update locked apps
                BitmapUtils.lockUnlockDesktopApp(appDetail.label, appDetail.pkg, appDetail.isCurrentUser,
                        false);

                // Delete its icon from the "Locked Apps" folder
                DesktopItem lockedItem = new DesktopItem(appDetail.userId, appDetail.label, "AppIcon", appDetail.pkg, appDetail.activityInfoName, appDetail.isHidden, appDetail.isLocked, 0, appDetail.isCurrentUser);
                lockedItem.mID = appDetail.mID;
                lockedItem.parentFolder = "Locked Apps";
                AdItem.deleteItem(lockedItem);

                lockUnlockTaskbarItem(appDetail, false);
                lockUnlockRecentItem(appDetail, false);
                lockUnlockStartMenuApp(appDetail, false);
                lockedAppDAO.deleteItem(appDetail.pkg, appDetail.isCurrentUser);
                lockedApps = lockedAppDAO.getAll();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mapItemClickListener != null) {
                            mapItemClickListener.onItemClick(0, 0); // just a filler
                        }

                        if (position != -1) {
                            ((AppInfo) appList.get(position)).isLocked = false;
                            sectionedAppListStartMenuAdapter.notifyDataSetChanged();
                        } else {
                            // reload all apps to update the start menu
                            loadApps(false);
                        }


                        sectionAdapter.notifyDataSetChanged();
                        desktopView.refreshAppGrid();
                    }
                });
            }
        }).start();


    }

    boolean verifyDeveloperPayload(IconHelper p) {
        p.getDeveloperPayload();
        return true;
    }

    private void checkForAppUpdate() {
    }

    private void checkNewAppVersionState() {

    }

    private void popupSnackbarForCompleteUpdateAndUnregister() {

    }

    private void unregisterInstallStateUpdListener() {

    }

    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    public void requestNewInterstitial(final boolean showAfter) {
    }

    public void voiceSearch() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName("com.google.android.googlequicksearchbox", "com.google.android.googlequicksearchbox.VoiceSearchActivity");
        try {
            startActivity(intent);
        } catch (Exception e) {
            try {
                Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                startActivityForResult(i, 48);
            } catch (Exception e1) {
                Toast.makeText(mContext, "Feature not supported on this device", Toast.LENGTH_LONG).show();
            }
        }
    }

    
    /**
     * Shows the GSM strength as a signal icon, trying a level lookup by reflection first, then the
     * public API, then its own dBm bands.
     */
    private class SignalListener extends PhoneStateListener {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            // Convert the GSM ASU value to dBm
            int asu = signalStrength.getGsmSignalStrength();
            // Each ASU step is 2 dBm: asu 0 gives -113, asu 5 gives -103, asu 31 gives -51.
            int dbm = -113 + 2 * asu;
            try {
                // Null parameter types select the no-argument getLevel; any failure here,
                // including a missing method, drops to the next attempt.
                Method getLevel = SignalStrength.class.getDeclaredMethod("getLevel", null);
                getLevel.setAccessible(true);
                int level = (Integer) getLevel.invoke(signalStrength, null);
                setGSMSignalLevel(level);
            } catch (Exception e) {
                try {
                    // Below API 23 there is no public getLevel, so the dBm bands below pick the icon.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int signalLevel = signalStrength.getLevel();
                        setGSMSignalLevel(signalLevel);
                    } else {
                        throw new UnsupportedOperationException();
                    }
                } catch (Exception ee) {
                    // Fall back to picking the icon from the dBm value
                    if (iv_gsmSignalInfo != null) {
                        // Only exactly -113 counts as no signal. The bands are closed at the top,
                        // so -103 still shows one bar, and anything above -78 is full.
                        if (dbm == -113) {
                            LauncherUtils.setThemeIcon(mContext, themeInfo, "signal_0_white", iv_gsmSignalInfo, R.drawable.signal_0_black);
                        } else if ((dbm > -113) && (dbm <= -103)) {
                            LauncherUtils.setThemeIcon(mContext, themeInfo, "signal_1_white", iv_gsmSignalInfo, R.drawable.signal_1_black);
                        } else if ((dbm > -103) && (dbm <= -94)) {
                            LauncherUtils.setThemeIcon(mContext, themeInfo, "signal_2_white", iv_gsmSignalInfo, R.drawable.signal_2_black);
                        } else if ((dbm > -94) && (dbm <= -86)) {
                            LauncherUtils.setThemeIcon(mContext, themeInfo, "signal_3_white", iv_gsmSignalInfo, R.drawable.signal_3_black);
                        } else if ((dbm > -86) && (dbm <= -78)) {
                            LauncherUtils.setThemeIcon(mContext, themeInfo, "signal_4_white", iv_gsmSignalInfo, R.drawable.signal_4_black);
                        } else if (dbm > -78) {
                            LauncherUtils.setThemeIcon(mContext, themeInfo, "signal_full_white", iv_gsmSignalInfo, R.drawable.signal_full_black);
                        }
                    }
                }
            }
        }
    }
}
