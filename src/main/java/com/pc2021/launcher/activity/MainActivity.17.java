package com.pc2021.launcher.activity;

import CustomTextClock.TextClock;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.mmin18.widget.RealtimeBlurView;
import com.pc2021.launcher.FileExplorerApp;
import com.pc2021.launcher.adapter.SectionedAppListAdapter;
import com.pc2021.launcher.base.BaseActivity;
import com.pc2021.launcher.broadcasts.AlarmBroadcast;
import com.pc2021.launcher.db.LockedApp;
import com.pc2021.launcher.db.LockedAppDao;
import com.pc2021.launcher.db.ThemeInfo;
import com.pc2021.launcher.items.AppListItem;
import com.pc2021.launcher.model.AppInfo;
import com.pc2021.launcher.model.WeatherInfo;
import com.pc2021.launcher.model.theme.AppTheme;
import com.pc2021.launcher.util.LauncherPrefs;
import com.pc2021.launcher.util.LauncherUtils;
import com.pc2021.launcher.util.billing.BillingHelper;
import com.pc2021.launcher.util.billing.IconHelper;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import desktop.CustomViews.DesktopView;

import home.data.AdItem;
import home.listener.ItemClickListener;
import home.model.DesktopItem;
import home.util.DesktopUtils;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Random;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity implements View.OnClickListener
        , SurfaceHolder.Callback, BillingHelper.BillingListener, EasyPermissions.PermissionCallbacks,
        EasyPermissions.RationaleCallbacks {

    static String FTP_PORT = "9997";
    public LinearLayout fragment_one_layout;
    public LinearLayout fragment_two_layout;
    public String[] colors;
    public DesktopView desktopView;
    public Button folder_opened;
    public LockedAppDao lockedAppDAO;
    public List<LockedApp> lockedApps;

    private ItemClickListener onViewItemClickListener;
    private ImageView iv_file_explorer;
    AppTheme appThemeObj;
    Activity mContext;
    SharedPreferences sharedPreferences;
    ArrayList<AppListItem> appList = new ArrayList<>();
    RelativeLayout fragment_layout, grid_layout;
    private RealtimeBlurView blurView_calendar;
    private boolean isAnyMenuOpen = false;
    private TextView tv_enable_noti, tv_noNotification;
    private ImageButton start;
    private LinearLayout ll_action_center;
    private LinearLayout startMenu;
    private LinearLayout ll_hidden_calendar;
    private GridView alphabets_grid;
    private RecyclerView rv_apps_list;
    private SectionedAppListAdapter sectionedAppListStartMenuAdapter;
    private TextView tv_sound;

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
        Toast.makeText(this, "Updating Weather", 0).show();
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        mHolder = holder;
    }

    public List<ThemeInfo> themeInfo;
    ExplorerFragment myFragOne;
    ExplorerFragment myFragTwo;
    SurfaceHolder mHolder;

    SectionedRecyclerViewAdapter sectionAdapter;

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

    String displayText = null;

    public void syncData(final double lat, final double longi) {
            Random random = new Random();
            if (this.appThemeObj != null && this.appThemeObj.getKeys() != null && this.appThemeObj.getKeys().getWeather_keys() != null) {
                String url = "http://api.openweathermap.org/data/2.5/weather?lat=" + lat + "&lon=" + longi + "&appid=" + this.appThemeObj.getKeys().getWeather_keys().get(random.nextInt(this.appThemeObj.getKeys().getWeather_keys().size()));
                StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                        new com.android.volley.Response.Listener<String>() {
                            @Override
                            public void onResponse(final String response) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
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
    }


    private void parseAppsResponse(String response) {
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
            isLocationOn();
            displayBrightness();
            getBrightness();
            updateDataAndHotSpot();
            isRotationOn();
            isBluetoothOn();
            displayQuickSettings();
            LauncherUtils.changeSoundMode(this, themeInfo, tv_sound, false);
            LauncherUtils.setNotiMenuIcon(this, themeInfo, "launcher_control_n_back_panels", (TextView) findViewById(R.id.tv_system_settings), R.drawable.settings_black, ContextCompat.getDrawable(mContext, R.drawable.white_rounded_bg_action_center));
            LauncherUtils.setNotiMenuIcon(this, themeInfo, "launcher_control_n_backgrounds", (TextView) findViewById(R.id.tv_background), R.drawable.background_black, ContextCompat.getDrawable(mContext, R.drawable.white_rounded_bg_action_center));
            LauncherUtils.setThemeIcon(this, themeInfo, "computer.taskbar.file_explorer_white", iv_file_explorer, R.drawable.file_explorer);
            LauncherUtils.setThemeIcon(this, themeInfo, "computer.taskbar.power_white", (ImageView) findViewById(R.id.iv_remove_ads), R.drawable.remove_ads);
            LauncherUtils.setThemeIcon(this, themeInfo, "computer.taskbar.remove_ads_white", (ImageView) findViewById(R.id.iv_settings), R.drawable.settings);
            LauncherUtils.setThemeIcon(this, themeInfo, "computer.taskbar.settings_bottom_white", (ImageView) findViewById(R.id.iv_power), R.drawable.power);
            LauncherUtils.setThemeIcon(this, themeInfo, "computer.taskbar.user_pic_white", (ImageView) findViewById(R.id.iv_userName), R.drawable.roundicon);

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
                    tv_noNotification.setVisibility(View.VISIBLE);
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
                blurView_calendar = (RealtimeBlurView) calendarLayout.findViewById(R.id.blurView_calendar);
                ll_hidden_calendar.addView(calendarLayout);
                ll_hidden_calendar.setVisibility(View.VISIBLE);
                blurView_calendar.setVisibility(View.GONE);
                final int colorPos = sharedPreferences.getInt("color_pos", -1);
                final int color = getBlurColor(colorPos);
                findViewById(R.id.ll_main_calendar).setBackground(ContextCompat.getDrawable(mContext, R.drawable.trans_rounded_bg_action_center));
                MaterialCalendarView calendarView = (MaterialCalendarView) findViewById(R.id.calendarView);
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
                TextClock calendarDate = (TextClock) findViewById(R.id.ctc_calendar_date);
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
            Intent packageURI = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
            packageURI.setData(Uri.parse("package:" + packageName));
            packageURI.putExtra(Intent.EXTRA_RETURN_RESULT, true);
            startActivityForResult(packageURI, 1243);
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.mobile_doesnt_allow), Toast.LENGTH_LONG).show();
        }

    }

    public void unlockApp(final AppInfo appDetail, final int position, final ItemClickListener mapItemClickListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Update locked apps
                DesktopUtils.lockUnlockDesktopApp(appDetail.label, appDetail.pkg, appDetail.isCurrentUser,
                        false);

                // Delete icon from grid
                DesktopItem apps = new DesktopItem(appDetail.userId, appDetail.label, "AppIcon", appDetail.pkg, appDetail.activityInfoName, appDetail.isHidden, appDetail.isLocked, 0, appDetail.isCurrentUser);
                apps.mID = appDetail.mID;
                AdItem.deleteItem(apps);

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

}
