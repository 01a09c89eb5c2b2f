package com.pc2021.launcher.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.palette.graphics.Palette;
import com.pc2021.launcher.base.BaseActivity;
import com.pc2021.launcher.database.RecentAppDao;
import com.pc2021.launcher.database.RecentAppInfo;
import com.pc2021.launcher.models.AppAttributes;
import com.pc2021.launcher.models.NotificationInfo;
import com.pc2021.launcher.util.LauncherPrefs;
import com.pc2021.launcher.util.LauncherUtils;
import com.pc2021.launcher.util.receiver.AppChangeReceiver;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import desktop.CustomViews.DesktopView;
import desktop.db.AdItem;
import desktop.model.DesktopItem;
import desktop.utils.BitmapUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback, AppChangeReceiver.ThemeChangeListener, EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {
    public DesktopView desktopView;
    public ArrayList<DesktopItem> desktopItems = new ArrayList<>();
    public boolean isMarginAddedFragOne = false, isMarginAddedFragTwo = false;
    public LinearLayout fragment_one_layout, fragment_two_layout;
    public SharedPreferences.Editor editor;
    Activity mContext;
    RelativeLayout grid_layout;
    SharedPreferences sharedPreferences;
    private Boolean isFlashOn = false;
    private List<RecentAppInfo> recentAppInfo = new ArrayList<>();
    private RecentAppDao recentAppPackageDAO;
    NotificationInfo tempNoti = null;
    ExplorerFragment myFragTwo;
    ArrayList<DesktopItem> desktopApps = new ArrayList<>();

    /**
     * Reloads the cached desktop list on the first notification, or when this notification was
     * posted more than 8 seconds after the last one recorded. toSeconds truncates, so a 9000 ms
     * gap (9 s) reloads but 8999 ms (8 s) does not. Only the first desktop entry for the notifying
     * package is updated.
     */
    private void updateDesktopAppIcons(final boolean refresh, final NotificationInfo tempNoti) {
        if (this.tempNoti == null) {
            this.desktopApps.clear();
            this.desktopApps.addAll(BitmapUtils.getData("Desktop", "ASC"));
        } else {
            // The parameter shadows the field. this.tempNoti is the previous notification and
            // tempNoti is the new one.
            long differenceInSeconds = TimeUnit.MILLISECONDS.toSeconds(tempNoti.postTime - this.tempNoti.postTime);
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
                    if (desktopApps.get(r).pkg != null && desktopApps.get(r).pkg.equals(tempNoti.pack) && desktopApps.get(r).noti_count == 0) {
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
                this.tempNoti = tempNoti;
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
        if (!appexist && (iApps.name.equals("User") || iApps.name.equals("This PC") || iApps.name.equals("Recycle Bin")) || iApps.name.equals("Network")) {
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
            // Built-in shortcuts set their "present" flag here, before the item is stored, and do
            // not show the "created" toast.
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
            if (BitmapUtils.addItems(mDesktopItems, "Desktop")) {
                // fill the first empty desktop slot with the new item
                for (int i = 0; i < desktopView.mViews.size(); i++) {
                    // Copies the new item into the first "AppEmpty" slot so it shows without a
                    // full reload. If no slot is empty, no view changes, but the item is already
                    // stored.
                    if (desktopView.mViews.get(i).type.equals("AppEmpty")) {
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
                        break;
                    }
                }
                desktopView.invalidate();
                if (showToast)
                    Toast.makeText(this, R.string.shortcut_created, Toast.LENGTH_SHORT).show();
                return showToast;
            } else {
                Toast.makeText(this, R.string.shortcut_limit_reached, Toast.LENGTH_SHORT).show();
            }

        } else {
            BitmapUtils.addUpdateAdItem(items, "Desktop");
            loadAdImage(items.url);
        }
        return false;
    }

    /**
     * xpos becomes the y offset in dp, and x is 200 dp in from the right edge. The P fields are
     * portrait coordinates and the L fields are landscape ones, so the width and height are
     * swapped when the current orientation is landscape. For example, on 1080x2340 px at density
     * 3, 200 dp is 600 px, giving xP 480 and xL 1740. The two branches differ only in
     * isSystemWidget.
     */
    public void addWidgetViews(int xpos, int widgetId, boolean isSystemWidget) {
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
                widgets.yP = BitmapUtils.convertDpToPixel(this, xpos);
                widgets.xL = screenHeight - BitmapUtils.convertDpToPixel(this, 200);
                widgets.yL = BitmapUtils.convertDpToPixel(this, xpos);
            } else {
                widgets.xP = screenHeight - BitmapUtils.convertDpToPixel(this, 200);
                widgets.yP = BitmapUtils.convertDpToPixel(this, xpos);
                widgets.xL = screenWidth - BitmapUtils.convertDpToPixel(this, 200);
                widgets.yL = BitmapUtils.convertDpToPixel(this, xpos);
            }
            widgets.type = "AppWidget";
            widgets.parentFolder = "Widgets";
            widgets.isSystemWidget = false;
            widgets.widgetId = widgetId;
        } else {
            // system widget..
            if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                widgets.xP = screenWidth - BitmapUtils.convertDpToPixel(this, 200);
                widgets.yP = BitmapUtils.convertDpToPixel(this, xpos);
                widgets.xL = screenHeight - BitmapUtils.convertDpToPixel(this, 200);
                widgets.yL = BitmapUtils.convertDpToPixel(this, xpos);
            } else {
                widgets.xP = screenHeight - BitmapUtils.convertDpToPixel(this, 200);
                widgets.yP = BitmapUtils.convertDpToPixel(this, xpos);
                widgets.xL = screenWidth - BitmapUtils.convertDpToPixel(this, 200);
                widgets.yL = BitmapUtils.convertDpToPixel(this, xpos);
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
        isFlashOn();

        // check airplane mod
        isAirplaneModeOn();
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
}
