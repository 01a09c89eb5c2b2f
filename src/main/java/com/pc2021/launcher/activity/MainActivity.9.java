package com.pc2021.launcher.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.RecyclerView;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.pc2021.launcher.adapter.FolderIconAdapter;
import com.pc2021.launcher.adapter.NotificationAdapter;
import com.pc2021.launcher.adapter.PopupOptionsAdapter;
import com.pc2021.launcher.base.BaseActivity;
import com.pc2021.launcher.database.AppEntry;
import com.pc2021.launcher.database.StartMenuDao;
import com.pc2021.launcher.database.ThemeInfo;
import com.pc2021.launcher.dialog.PinPromptDialog;
import com.pc2021.launcher.dialog.RateAppDialog;
import com.pc2021.launcher.model.AppAttributes;
import com.pc2021.launcher.model.AppInfo;
import com.pc2021.launcher.model.LifeAtGlanceItem;
import com.pc2021.launcher.model.NotificationInfo;
import com.pc2021.launcher.util.LauncherPrefs;
import com.pc2021.launcher.util.LauncherUtils;
import com.pc2021.launcher.util.ServerController;
import com.pc2021.launcher.util.ServicesChecker;
import com.pc2021.launcher.util.SshKeyHelper;
import com.pc2021.launcher.util.receiver.AppChangeReceiver;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import home.db.AdItem;
import home.model.DesktopItem;
import home.util.BitmapUtils;

import desktop.CustomViews.AppWidgetHost2;
import desktop.CustomViews.AppWidgetView;
import desktop.CustomViews.DesktopView;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.List;

import org.apache.ftpserver.util.IoUtils;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback, AppChangeReceiver.ThemeChangeListener,
        EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    public static boolean isAdRemoved = false;
    public static String[] STORAGE_PERMISSION = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};
    RelativeLayout grid_layout;
    private StartMenuDao startMenuDAO;
    private List<AppEntry> startMenu_list;


    private AppWidgetManager mAppWidgetManager;
    private final ArrayList<NotificationInfo> notificationList = new ArrayList<>();
    private NotificationAdapter notificationAdapter;
    private ImageView BatteryInfo;
    private SubsamplingScaleImageView launcherBackground;
    public DesktopView desktopView;
    private ImageButton call;
    private ImageButton chrome;
    private ImageButton msgs;
    private boolean charging;
    Activity mContext;
    public SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    public List<ThemeInfo> themeInfo;
    ExplorerFragment myFragOne, myFragTwo;
    /**
     * Static, so one reload request is shared by every instance. It is cleared after the wallpaper
     * is loaded.
     */
    public static boolean setWallpaper = true;

    ArrayList<LifeAtGlanceItem> lifeAtGlanceList = new ArrayList<>();
    SectionedRecyclerViewAdapter sectionAdapter;
    Bitmap bmp = null;
    public int count = 0;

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

    private boolean keyPresent=false;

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

            SshKeyHelper ruf=new SshKeyHelper();
            RSAPublicKey pk  = (RSAPublicKey) ruf.readPublicKey(in);
            byte[] key  =ruf.encodeAsSsh(pk);

            ruf.fingerprint(key,"MD5");

            ruf.fingerprint(key,"SHA-1");

            ruf.fingerprint(key,"SHA-256");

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
                } else if(appInfo.label.equals("calendar")){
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
                else if(appInfo.label.equals("weather")){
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
                else if(appInfo.label.equals("camera")){
                    // When resIdName is set, an unlocked camera opens a new AppInfo carrying the
                    // label, lock flag and resIdName. A locked camera passes the original to the
                    // PIN dialog. resIdName must not be null here.
                    if (!appInfo.resIdName.isEmpty()){
                    AppInfo appInfo1 = new AppInfo("camera", "", "", "", true, appInfo.isLocked, appInfo.resIdName);
                    if (appInfo.isLocked)
                        new PinPromptDialog(mContext, appInfo, -1, "life_at_glance_app", null).showDialog();
                    else
                        lifeAtGlanceAppClickListener(appInfo1);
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
        gridView.setAdapter(new FolderIconAdapter(this));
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

    private ServerController serversRunning;
    private AppWidgetHost2 mAppWidgetHost;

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
            for (File file1 : files) {

                if (file1.isDirectory()) {
                    deleteDirectoryAndFile(file1);
                } else {
                    file1.delete();
                    LauncherUtils.scanFiles(this, file1);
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
            serversRunning.atLeastOneRunning();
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

}
