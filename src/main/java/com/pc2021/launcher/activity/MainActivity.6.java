package com.pc2021.launcher.activity;

import CustomTextClock.TextClock;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.hardware.Camera;
import android.os.Build;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import com.github.mmin18.widget.RealtimeBlurView;
import com.pc2021.launcher.adapter.LifeAtGlanceSection;
import com.pc2021.launcher.base.BaseActivity;
import com.pc2021.launcher.database.TaskBarDao;
import com.pc2021.launcher.database.TaskBarItem;
import com.pc2021.launcher.database.ThemeInfo;
import com.pc2021.launcher.database.ThemeInfoDao;
import com.pc2021.launcher.model.weather.GPSTracker;
import com.pc2021.launcher.util.LauncherPrefs;
import com.pc2021.launcher.util.LauncherUtils;
import com.pc2021.launcher.util.receiver.AppChangeReceiver;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import desktop.CustomViews.DesktopView;
import desktopdata.db.ShortcutItem;
import desktopdata.model.DesktopItem;
import desktopdata.utils.BitmapUtils;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Launcher home screen. It lays out the desktop grid, taskbar, blur panels, calendar, status icons
 * and weather, and it reacts to theme and permission callbacks.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback, AppChangeReceiver.ThemeChangeListener, EasyPermissions.PermissionCallbacks,EasyPermissions.RationaleCallbacks {

    private GPSTracker gps;


    SharedPreferences sharedPreferences;

    private ImageView iv_gsmSignalInfo;

    private TaskBarDao taskBarDao;
    private List<TaskBarItem> taskBar_list;

    public ArrayList<DesktopItem> desktopItems = new ArrayList<>();

    public DesktopView desktopView;

    private RealtimeBlurView blurView_calendar;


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
                    List<ShortcutItem> shortcutItems = ShortcutItem.getAll("Desktop", "ASC");
                    BitmapUtils.setDefaultPositions("Desktop", "ASC");
                    LauncherPrefs.setPortFirstTime(mContext, true);
                    LauncherPrefs.setLandFirstTime(mContext, true);
                    // Everything on the desktop is wiped here and then re-added below. If the code
                    // fails between this point and addItems, the desktop stays empty until the
                    // next run.
                    ShortcutItem.deleteAllDesktopItems();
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
    private Camera cam;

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

        List<ShortcutItem> desktopItems = ShortcutItem.getAdsItem("Desktop");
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
            ShortcutItem.deleteItem(desktopItem);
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

    private void saveThemeInfoToDB(String themeInfo, String themeResIdName, String themePackage, int userId) {

        // getIdentifier returns 0 when no drawable has that name, so unknown names are never
        // saved.
        int themeInfoResId = resources.getIdentifier(themeInfo, "drawable", LauncherPrefs.getPkgName(this));


        if (themeInfoResId > 0) {
            themeInfoDao.save(themeInfoResId, themeResIdName, themePackage, userId, themeInfo);
        }

    }

    /**
     * Blur is applied only on API 21 and above and when the user has it enabled. Otherwise each
     * panel gets a radius of 0, a transparent overlay and a rounded translucent background
     * instead.
     */
    private void setBlurRadius(int overlay) {

        if (Build.VERSION.SDK_INT>=21 && LauncherPrefs.getBlurEnabled(MainActivity.this)) {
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
        if (Build.VERSION.SDK_INT>=21 && LauncherPrefs.getBlurEnabled(MainActivity.this)) {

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



    private LinearLayout ll_action_center;



    private LinearLayout startMenu;

    public List<ThemeInfo> themeInfo;
    private ThemeInfoDao themeInfoDao;

    Activity mContext;

    /**
     * This value is written to the system by setBrightness, on the 0 to 255 scale.
     */
    private int brightness = 3;

    Resources resources;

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


    SectionedRecyclerViewAdapter sectionAdapter;


    RelativeLayout grid_layout;


}
