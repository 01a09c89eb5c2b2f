package com.pc2021.launcher.activity;

import android.Manifest;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatSeekBar;
import com.bumptech.glide.Glide;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.pc2021.launcher.base.BaseActivity;
import com.pc2021.launcher.database.AppEntry;
import com.pc2021.launcher.database.LockedApp;
import com.pc2021.launcher.database.LockedAppDao;
import com.pc2021.launcher.database.RecentAppDao;
import com.pc2021.launcher.database.StartMenuDao;
import com.pc2021.launcher.database.TaskBarDao;
import com.pc2021.launcher.dialog.BrightnessDialog;
import com.pc2021.launcher.model.AppInfo;
import com.pc2021.launcher.util.LauncherPrefs;
import com.pc2021.launcher.util.LauncherUtils;
import com.pc2021.launcher.util.helper.AppChangeReceiver;
import com.pc2021.launcher.util.helper.IabHelper;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import home.items.AdItem;
import home.listeners.ItemClickListener;
import home.utils.BitmapUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import desktop.CustomViews.AppWidgetHost2;
import desktop.CustomViews.DesktopView;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity implements View.OnClickListener,
        SurfaceHolder.Callback, AppChangeReceiver.ThemeChangeListener, EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {
    private static final String[] LOCATION_PERMISSION = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    public static boolean setWallpaper = true;
    private boolean isDialogDisplayed = false;
    public static boolean isReloadAppsAgain = false;

    public DesktopView desktopView;
    ExplorerFragment myFragOne;
    SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;
    RelativeLayout grid_layout, fragment_layout;
    public Button folder_opened;
    public Uri imageUri;
    Activity mContext;
    public boolean isShowHiddenApp = false;

    private Bitmap scaledImage;
    public LockedAppDao lockedAppDAO;
    Bitmap bmp = null;
    public AppInfo appToBeDeleted;
    public AppCompatSeekBar sb_brightness;
    private SubsamplingScaleImageView launcherBackground;
    private TaskBarDao taskBarDao;
    private List<AppEntry> startMenu_list;
    private AppWidgetManager mAppWidgetManager;
    private AppWidgetHost2 mAppWidgetHost;
    private StartMenuDao startMenuDAO;
    private RecentAppDao recentAppPackageDAO;
    SectionedRecyclerViewAdapter sectionAdapter;

    public List<LockedApp> lockedApps;
    public String[] colors;
    private ItemClickListener onViewItemClickListener;

    private IabHelper mHelper;



    /**
     * Dispatches each result by request code. Codes 16061, 19, 22, 24, 32 to 36 and 50, and parts
     * of 13 and 20, act whatever the result code.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        // Read once, so the wallpaper and SD-card branches compare against the same value.
        int APIVER = Build.VERSION.SDK_INT;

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
                                if (getBrightMode() == 0) {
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
                            if(APIVER >= 21 && LauncherPrefs.getBlurEnabled(/*context=*/this)){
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
                                if(APIVER >= 21 && LauncherPrefs.getBlurEnabled(/*context=*/this)){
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
            case 1243: // app uninstall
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
                if (resultCode == RESULT_OK) {
                    Uri treeUri = data.getData();
                    int takeFlags = data.getFlags();
                    // Only the read and write grant bits are kept from the returned flags, because
                    // those are the only ones takePersistableUriPermission accepts.
                    takeFlags &= (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    if (APIVER >= 19) {
                        getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
                        // the internal storage root was picked instead of the SD card
                        if (getContentResolver().getPersistedUriPermissions().get(0).getUri().toString().equals("content://com.android.externalstorage.documents/tree/primary%3A")) {

                            Toast.makeText(this, R.string.sd_card_permission, Toast.LENGTH_LONG).show();
                            if (myFragOne != null) {
                                // On a refusal or a wrong tree, pendingTask is reset to an empty
                                // string. On success, completeSDCardsTask runs instead.
                                myFragOne.pendingTask = "";
                            }
                        } else {
                            // The grant is remembered with apply, which writes asynchronously.
                            editor.putBoolean("isSDCardPermGranted", true);
                            editor.apply();

                            if (myFragOne != null) {
                                myFragOne.completeSDCardsTask();
                            }
                        }
                    }
                } else {
                    Toast.makeText(this, R.string.sd_card_permission, Toast.LENGTH_LONG).show();
                    if (myFragOne != null) {
                        myFragOne.pendingTask = "";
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
                    isAutoRotateOn();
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
                        if (getBrightMode() == 0) {
                            sb_brightness.setEnabled(true);
                        }
                    }
                }
                break;

            case 34:
                isLocationOn();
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
}
