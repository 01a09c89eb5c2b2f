package com.pc2021.launcher.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.res.ResourcesCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bumptech.glide.Glide;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.flurry.android.FlurryAgent;
import com.pc2021.launcher.adapter.ContactListAdapter;
import com.pc2021.launcher.adapter.LifeAtGlanceSection;
import com.pc2021.launcher.adapter.NotificationAdapter;
import com.pc2021.launcher.base.BaseActivity;
import com.pc2021.launcher.db.HiddenApp;
import com.pc2021.launcher.db.HiddenAppDao;
import com.pc2021.launcher.db.LockedApp;
import com.pc2021.launcher.db.LockedAppDao;
import com.pc2021.launcher.db.RecentAppDao;
import com.pc2021.launcher.db.StartMenuDao;
import com.pc2021.launcher.db.TaskBarDao;
import com.pc2021.launcher.db.ThemeAppIcon;
import com.pc2021.launcher.db.ThemeAppIconsDao;
import com.pc2021.launcher.db.ThemeInfo;
import com.pc2021.launcher.db.ThemeInfoDao;
import com.pc2021.launcher.decoration.SpacingItemDecoration;
import com.pc2021.launcher.dialog.DeviceNameDialog;
import com.pc2021.launcher.entity.AppInfo;
import com.pc2021.launcher.entity.ContactInfo;
import com.pc2021.launcher.entity.LifeAtGlanceItem;
import com.pc2021.launcher.entity.NotificationInfo;
import com.pc2021.launcher.entity.ParsedXmlInfo;
import com.pc2021.launcher.model.weather.GPSTracker;
import com.pc2021.launcher.prefs.PrefsHelper;
import com.pc2021.launcher.util.LauncherPrefs;
import com.pc2021.launcher.util.LauncherUtils;
import com.pc2021.launcher.util.SettingsApplier;
import com.pc2021.launcher.util.SettingsContentObserver;
import com.pc2021.launcher.util.billing.AppChangeReceiver;
import com.pc2021.launcher.util.billing.IabHelper;
import com.pc2021.launcher.util.billing.IabResult;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import de.hdodenhof.circleimageview.CircleImageView;

import desktop.CustomViews.DesktopView;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;
import org.greenrobot.eventbus.EventBus;
import pub.devrel.easypermissions.EasyPermissions;
import widget.battery.BatteryWidget;

/**
 * The launcher's home screen. It handles taskbar and panel clicks, the camera surface, theme
 * changes from AppChangeReceiver, and EasyPermissions results.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback,
        AppChangeReceiver.ThemeChangeListener, EasyPermissions.PermissionCallbacks,
        EasyPermissions.RationaleCallbacks {
    public static boolean setWallpaper = true;
    public static String[] STORAGE_PERMISSION = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Kept in a final field because SharedPreferences holds change listeners only weakly; an
     * anonymous listener passed inline could be garbage-collected and silently stop receiving
     * changes.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener
            prefsChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        }
    };
    public String[] colors;
    public DesktopView desktopView;

    public RelativeLayout bottom_layer;
    public Button folder_opened;
    public LinearLayout fragment_one_layout, fragment_two_layout;
    public SharedPreferences.Editor editor;
    public int count = 0;
    public boolean isShowHiddenApp = false;
    public AppCompatSeekBar sb_brightness;
    public String pkgeName;
    public List<ThemeInfo> themeInfo;
    public List<ThemeAppIcon> themeAppIcons;
    public LockedAppDao lockedAppDAO;
    public List<LockedApp> lockedApps;
    private ContactListAdapter contactListAdapter;
    public ArrayList<ContactInfo> contactList = new ArrayList<>();
    public RelativeLayout rl_main;
    public BatteryWidget batteryWidget = null;
    public Intent batteryIntent = null;
    private boolean isAnyMenuOpen = false;
    ArrayList<ParsedXmlInfo> parsedXMLInfo = new ArrayList<>();
    private final ArrayList<NotificationInfo> notificationList = new ArrayList<>();
    private final List<String> cortanaList = new ArrayList<>();

    private AppChangeReceiver mBroadcastReceiver;

    private TaskBarDao taskBarDao;
    private ThemeInfoDao themeInfoDao;
    private ThemeAppIconsDao themeAppIconsDAO;
    private RecentAppDao recentAppPackageDAO;
    private HiddenAppDao hiddenAppDAO;
    private List<HiddenApp> hiddenApps;

    private boolean isShowCallBtn, isDialogDisplayed = false;

    private LinearLayout startMenu, ll_action_center, ll_hidden_icons, ll_hidden_calendar;
    private GPSTracker gps;
    private IabHelper mHelper;
    private RecyclerView rv_apps_list;
    private TextView tv_airplane, tv_wifi, tv_bluetooth, tv_rotate, tv_sound, tv_location;
    private TextView tv_brightness, tv_data, tv_flash, tv_hotspot, tv_enable_noti;
    private TextView tv_noNotification;
    private SubsamplingScaleImageView launcherBackground;
    private ImageButton start, call, msgs, chrome;
    private ImageView BatteryInfo, iv_recent_thumb_one, iv_recent_thumb_two, iv_recent_thumb_three, iv_recent_thumb_four;
    private ImageView iv_gsmSignalInfo, iv_volume, iv_action_center, iv_quick_settings, iv_wifi;
    private ImageView iv_file_explorer;
    private GridView alphabets_grid;
    private RelativeLayout rl_recent_thumbs;
    RelativeLayout grid_layout, fragment_layout;
    private NotificationAdapter notificationAdapter;
    /**
     * Holds the slider value last applied by setBrightness.
     */
    private int brightness = 3;
    private SettingsContentObserver mSettingsContentObserver;
    private TelephonyManager mTelephonyManager;
    Activity mContext;
    private ProgressDialog pd_progressDialog;
    private ArrayAdapter cortana_adapter;
    SharedPreferences sharedPreferences;
    Resources resources;
    ArrayList<LifeAtGlanceItem> lifeAtGlanceList = new ArrayList<>();
    private SignalListener mPhoneStatelistener;
    private StartMenuDao startMenuDAO;
    SectionedRecyclerViewAdapter sectionAdapter;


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

        isBluetoothOn();
        isAirplaneModeOn();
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
                        // The search box is reset one second later, after the browser activity has
                        // been started.
                        desktopView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ((AutoCompleteTextView) findViewById(R.id.ac_tv_search_cortana)).setText("");
                                findViewById(R.id.ac_tv_search_cortana).clearFocus();
                                cortana_adapter.clear();
                                ((ExpandableLayout) findViewById(R.id.expandable_layout_cortana)).collapse();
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
                        if (parsedXMLInfo.size() > 0) {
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
                                DeviceNameDialog nameDialog = new DeviceNameDialog(mContext, null);
                                nameDialog.showDialog();
                            }
                        }

                    }
                });
                // Desktop items are arranged last, after every handler in this block is attached.
                arrangeDesktopItemsList();
            }
        }, 1000);

    }

}
