package com.pc2021.launcher.activity;

import android.Manifest;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LauncherApps;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;
import com.github.mmin18.widget.RealtimeBlurView;
import com.pc2021.launcher.PrefsBean;
import com.pc2021.launcher.base.BaseActivity;
import com.pc2021.launcher.data.AppInfo;
import com.pc2021.launcher.data.FileEntry;
import com.pc2021.launcher.data.LifeAtGlanceItem;
import com.pc2021.launcher.db.AppEntry;
import com.pc2021.launcher.db.StartMenuDao;
import com.pc2021.launcher.db.TaskBarItem;
import com.pc2021.launcher.db.ThemeInfo;
import com.pc2021.launcher.db.ThemeInfoDao;
import com.pc2021.launcher.model.weather.GPSTracker;
import com.pc2021.launcher.prefs.PrefsHelper;
import com.pc2021.launcher.tasks.GenerateKeysTask;
import com.pc2021.launcher.icon.UserProfile;
import com.pc2021.launcher.util.LauncherPrefs;
import com.pc2021.launcher.util.LauncherUtils;
import com.pc2021.launcher.util.ServerManager;
import com.pc2021.launcher.util.receiver.AppChangeReceiver;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity implements View.OnClickListener,
        SurfaceHolder.Callback,
        AppChangeReceiver.ThemeChangeListener,
        EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    private static final int RC_CAMERA_PERM = 28;
    private static final int RC_FLASH_PERM = 29;
    private static final int RC_LOCATION_LIFE_AT_GLANCE_PERM = 30;
    public static boolean isAdRemoved = false;
    RelativeLayout fragment_layout, grid_layout;
    private static final String[] CAMERA_PERMISSION = new String[]{Manifest.permission.CAMERA};
    private static final String[] LOCATION_PERMISSION = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    public static String[] STORAGE_PERMISSION = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    public LinearLayout fragment_one_layout, fragment_two_layout;
    public Button folder_opened;
    public ArrayList<FileEntry> selectedFileEntries;
    Activity mContext;
    ExplorerFragment myFragOne, myFragTwo;
    private RealtimeBlurView blurView_calendar;
    private EditText searchBar;
    private ImageButton start;
    private LinearLayout startMenu;
    private List<TaskBarItem> taskBar_list;
    private List<AppEntry> startMenu_list;
    private LinearLayout ll_hidden_calendar;
    private TextView tv_airplane,tv_rotate, tv_location;
    private AppWidgetManager mAppWidgetManager;
    private desktop.CustomViews.AppWidgetHost2 mAppWidgetHost;
    ArrayList<LifeAtGlanceItem> lifeAtGlanceList = new ArrayList<>();
    private LinearLayout ll_action_center;
    private GPSTracker gps;
    private GridView alphabets_grid;
    private StartMenuDao startMenuDAO;
    private ArrayAdapter cortana_adapter;
    private ImageView iv_gsmSignalInfo;
    public int maxBrightness;
    public SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    private PrefsBean prefsBean;

    public HashMap<String, UserProfile> userManagerHashMap = new HashMap<>();
    private ThemeInfoDao themeInfoDao;
    public List<ThemeInfo> themeInfo;
    public int count = 0;
    public AppCompatSeekBar sb_brightness;
    private boolean isAnyMenuOpen = false;
    private boolean keyPresent = false;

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
     * b = true is the flashlight path and b = false the photo path. Each uses its own request code
     * so the permission result can be routed back to the right action.
     */
    public void getCameraPermission(boolean b) {
        if (!LauncherUtils.hasPermissions(this, CAMERA_PERMISSION)) {
            if (b) {
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera),
                        RC_FLASH_PERM, CAMERA_PERMISSION);
            } else {
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera),
                        RC_CAMERA_PERM, CAMERA_PERMISSION);
            }
        } else {
            if (b) {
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
            // Entries with an empty package or activity name are not launchable apps. "weather"
            // and "calendar" keep only their name, and other such entries keep the package, lock
            // state, resource name and colour.
            if (startMenu_list.get(i).pkg.isEmpty() || startMenu_list.get(i).infoName.isEmpty()) {
                if (startMenu_list.get(i).name.equals("weather") || startMenu_list.get(i).name.equals("calendar")) {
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
     * Returns the index of the last theme row matching both package and activity. It also returns
     * 0 when nothing matches, which looks the same as a match at index 0.
     */
    public int getThemeIconIndex(AppInfo appInfo) {
        // themeInfo must already be non-null here, because it is cleared before being reloaded.
        themeInfo.clear();
        themeInfo = themeInfoDao.getAll();
        int i2 = 0;
        for (int i = 0; i < themeInfo.size(); i++) {
            if (themeInfo.get(i).pkgName.equals(appInfo.pkg)) {
                if (themeInfo.get(i).info != null && themeInfo.get(i).info.equals(appInfo.activityInfoName)) {
                    i2 = i;
                }
            }
        }
        return i2;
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
            public void onAnimationStart(Animation arg0) { }

            @Override
            public void onAnimationRepeat(Animation arg0) { }

            @Override
            public void onAnimationEnd(Animation arg0) {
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
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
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
            public void onAnimationStart(Animation arg0) { }

            @Override
            public void onAnimationRepeat(Animation arg0) { }

            @Override
            public void onAnimationEnd(Animation arg0) {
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
     * Despite the name, this updates the airplane tile from the current setting instead of
     * returning it.
     */
    public void isAirplaneModeOn() {
        boolean isAirplaneModeOn = Settings.System.getInt(getContentResolver(), "airplane_mode_on", 0) == 1;
        if (isAirplaneModeOn) {
            LauncherUtils.setNotiMenuIcon(MainActivity.this, themeInfo, "launcher_control_control_airplane_mode", tv_airplane, R.drawable.airplane_white, LauncherUtils.getActionCenterButtonDrawable(mContext));
            tv_airplane.setTextColor(Color.WHITE);
            // Three seconds after airplane mode is seen as on, the signal icon is forced to the
            // no-signal image. Ticks are ignored.
            new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long l) {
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
    public void isAutoRotateOn() {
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

    public void isLocationOn() {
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
    public void isRotationOn() {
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
        }
    }

}
