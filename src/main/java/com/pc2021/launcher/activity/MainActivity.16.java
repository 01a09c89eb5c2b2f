package com.pc2021.launcher.activity;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.pc2021.launcher.adapter.PopupOptionsAdapter;
import com.pc2021.launcher.db.RecentAppDao;
import com.pc2021.launcher.db.RecentAppInfo;
import com.pc2021.launcher.dialog.RecentAppsDialog;
import com.pc2021.launcher.model.AppAttributes;
import com.pc2021.launcher.model.FileEntry;
import com.pc2021.launcher.network.BaseActivity;
import com.pc2021.launcher.network.NetUtils;
import com.pc2021.launcher.icon.UserProfile;
import com.pc2021.launcher.util.LauncherPrefs;
import com.pc2021.launcher.util.LauncherUtils;
import com.pc2021.launcher.util.receiver.AppChangeReceiver;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import desktop.CustomViews.AppWidgetHost2;
import desktop.CustomViews.DesktopView;
import home.data.AdItem;
import home.shortcut.DesktopItem;
import home.widgets.BatteryWidget;
import home.widgets.ClockWidget;
import home.widgets.MusicWidget;
import home.widgets.RamWidget;
import home.widgets.StorageWidget;
import home.widgets.WeatherWidget;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback
		, AppChangeReceiver.ThemeChangeListener,
		EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {
           /* for more popup menu clicks */
    public void recentAppPopupClickListener(int postion, String keyString, AppAttributes mAdapterList){
        // The position is the row index in PopupOptionsAdapter's list for the given key.
        switch (postion) {
            case 0: /* open recent apps dialog */
                if(keyString.equals("recent_apps_taskbar_popup")){
                    RecentAppsDialog recentAppsDialog = new RecentAppsDialog(mContext,
                            myFragOne, myFragTwo, recentAppInfo, userManagerHashMap);
                    recentAppsDialog.showDialog();
                }
                else if(keyString.equals("contacts_taskbar_popup")){
                    /* open specific contact */
                    onItemClickListener(mAdapterList, "");
                }
                break;

            case 1:
                if(keyString.equals("recent_apps_taskbar_popup")){
                    /* remove recent apps from taskbar */
                    LauncherPrefs.setRecentAppsEnabled(mContext, false);
                    rl_recent_thumbs.setVisibility(View.GONE);
                }
                else if(keyString.equals("contacts_taskbar_popup")){
                    addShortcut(new DesktopItem(mAdapterList.name, mAdapterList.type, "contacts_icon", mAdapterList.pkg));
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
    public void recentAppsPopup(View popupView, AppAttributes mAdapterList) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popView = inflater.inflate(R.layout.more_popup, null, false);
        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        RecyclerView rv_more_apps = (RecyclerView) popView.findViewById(R.id.rv_more_popup);
        rv_more_apps.setBackgroundResource(R.drawable.rounded_rectangle);

        // A null entry means the taskbar recent-apps popup. It is pinned to the bottom of the
        // screen, 60 dp up. Otherwise the popup drops down under the tapped contact.
        if(mAdapterList == null){ //recent apps taskbar popup
            rv_more_apps.setAdapter(new PopupOptionsAdapter(mContext, "recent_apps_taskbar_popup", null, popupWindow));
            popupWindow.showAtLocation(popupView, Gravity.BOTTOM,
                    0, (int) LauncherUtils.convertDpToPixel(60f, mContext));
        }
        else { //contacts taskbar popup
            rv_more_apps.setAdapter(new PopupOptionsAdapter(mContext, "contacts_taskbar_popup", mAdapterList, popupWindow));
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

	Activity mContext;
	public DesktopView desktopView;
	Resources resources;

    public static boolean isAdRemoved = false;
	public static boolean setWallpaper = true;
	private SubsamplingScaleImageView launcherBackground;

    public File file;
    public ArrayList<FileEntry> selectedFileEntries;
    public FileEntry fileListEntry;

    public LinearLayout fragment_one_layout, fragment_two_layout;
    RelativeLayout fragment_layout;
    RelativeLayout grid_layout;
    ExplorerFragment myFragOne;
    ExplorerFragment myFragTwo;

	public SharedPreferences.Editor editor;

    public long    network_ip = 0, network_start = 0, network_end = 0;
    public int currentNetwork = 0;

    private ProgressDialog pd_progressDialog;
    SharedPreferences sharedPreferences;

    private AppWidgetHost2 mAppWidgetHost;

    /* for recent apps taskbar icon */
    private List<RecentAppInfo> recentAppInfo = new ArrayList<>();
    private RecentAppDao recentAppPackageDAO;
    private RecyclerView rv_apps_list;
    private RelativeLayout rl_recent_thumbs;
    private ImageView iv_recent_thumb_one, iv_recent_thumb_three, iv_recent_thumb_two, iv_recent_thumb_four;
    private ImageButton start;

    public HashMap<String, UserProfile> userManagerHashMap = new HashMap<>();

    /* widgets */
    public  BatteryWidget batteryWidget = null;
    public  WeatherWidget weatherWidget = null;
    public RamWidget ramWidget = null;
    public StorageWidget storageWidget = null;
    public ClockWidget clockWidget = null;
    public MusicWidget mMusicWidget;

	Bitmap bmp = null;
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
                        wallpaperDrawable = resources.getDrawableForDensity(img, 480);
                    } else {
                        wallpaperDrawable = resources.getDrawable(img);
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(bmp!=null){
                                bmp.recycle();
                                bmp=null;
                            }

                        }
                    });


                    // The new bitmap is produced on the worker thread. The recycle posted just
                    // above runs on the UI thread whenever the UI thread gets to it.
                    bmp = LauncherUtils.drawableToBmp(mContext, wallpaperDrawable, -1);


                    if (bmp != null) {
                        if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {
                            LauncherUtils.setMobWallpaper(mContext, bmp);
                            if (pd_progressDialog != null && pd_progressDialog.isShowing()) {
                                // The dialog is not dismissed once the activity is finishing.
                                if (!MainActivity.this.isFinishing()) {
                                    pd_progressDialog.dismiss();
                                }
                            }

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
                            if (pd_progressDialog != null && pd_progressDialog.isShowing()) {
                                if (!MainActivity.this.isFinishing()) {
                                    pd_progressDialog.dismiss();
                                }
                            }
                        }


                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                catch (OutOfMemoryError e){
                    e.printStackTrace();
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
                    if (apiVersion >= 21) {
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
}
