package com.pc2021.launcher.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.pc2021.launcher.FileExplorerApp;
import com.pc2021.launcher.apps.AlphabetHeader;
import com.pc2021.launcher.apps.AppInfo;
import com.pc2021.launcher.base.BaseActivity;
import com.pc2021.launcher.list.AppListItem;
import com.pc2021.launcher.model.RecentAppInfo;
import com.pc2021.launcher.model.ThemeInfo;
import com.pc2021.launcher.icon.UserProfile;
import com.pc2021.launcher.util.IconPackUtils;
import com.pc2021.launcher.util.LauncherPrefs;
import com.pc2021.launcher.util.LauncherUtils;
import com.pc2021.launcher.util.receiver.AppChangeReceiver;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;
import org.json.JSONArray;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Launcher home screen. It owns the taskbar, start and notification menus, launcher lock, torch
 * and search suggestions, and reacts to theme changes and permission results.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback, AppChangeReceiver.ThemeChangeListener, EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {
    public HashMap<String, UserProfile> userManagerHashMap = new HashMap<>();
    public List<ThemeInfo> themeInfo;
    public RelativeLayout bottom_layer, rl_main;
    public AppCompatSeekBar sb_brightness;
    public Button folder_opened;
    SharedPreferences sharedPreferences;
    private ImageButton msgs;
    private TextView tv_brightness, tv_data, tv_hotspot;
    private RelativeLayout rl_recent_thumbs;
    private LinearLayout ll_hidden_icons;
    private SubsamplingScaleImageView launcherBackground;
    private Camera cam;
    private TelephonyManager mTelephonyManager;
    private ImageButton chrome;
    private ImageButton call;
    private boolean isShowCallBtn;
    private ArrayAdapter cortana_adapter;
    private final List<String> cortanaList = new ArrayList<>();
    private Boolean isFlashOn = false;
    private Camera.Parameters params;
    /**
     * One flag covers all pop-up menus. Opening a menu while it is set closes everything instead.
     */
    private boolean isAnyMenuOpen = false;
    /**
     * Kept as a field so the previous wallpaper bitmap can be recycled before a new one is
     * assigned.
     */
    Bitmap bmp = null;
    Activity mContext;
    SurfaceHolder mHolder;

    private void setTaskBarIcon(String pkg, String path, String contextMenuText, ImageButton btn, boolean forceLegacy) {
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
                    if (themeInfo.get(i).pkgName.equals(path) && themeInfo.get(i).info != null && themeInfo.get(i).info.equals(contextMenuText)) {
                        isSpecialIcon = true;
                        index = i;
                    }
                }
                // When no theme entry matches both package and activity text, the app's own icon
                // is used.
                if (!isSpecialIcon) {
                    btn.setImageDrawable(LauncherUtils.drawableToBitmap(mContext, getPackageManager().getApplicationIcon(path), false));
                    btn.setBackgroundColor(Color.TRANSPARENT);
                    return;
                }
                try {
                    Drawable mDrawable = ResourcesCompat.getDrawable(mResources, themeInfo.get(index).drawableID, null);
                    btn.setImageDrawable(LauncherUtils.drawableToBitmap(mContext, mDrawable, false));
                    btn.setBackgroundColor(Color.TRANSPARENT);
                } catch (Exception e) {
                    btn.setImageDrawable(LauncherUtils.drawableToBitmap(mContext, getPackageManager().getApplicationIcon(path), false));
                    btn.setBackgroundColor(Color.TRANSPARENT);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            // Without a theme, these packages get bundled icons instead of their own.
            if (path.equals("com.android.chrome")) {
                btn.setImageResource(R.drawable.google_chrome);
            } else if (path.contains("mms") || path.contains("messaging") || path.equals("sms")) {
                btn.setImageResource(R.drawable.sms);
            } else if (contextMenuText.toLowerCase().contains("dialler") || contextMenuText.toLowerCase().contains("dial") || path.equals("phone") || path.contains("dialer")) {
                btn.setImageResource(R.drawable.phone);
            } else {
                try {
                    // forceLegacy skips LauncherApps and resolves the icon through the activity
                    // info instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !forceLegacy) {
                        LauncherApps launcher = (LauncherApps) getSystemService(Context.LAUNCHER_APPS_SERVICE);
                        if (launcher != null) {
                            // The profile map is keyed by pkg, while the activity lookup uses
                            // path. With no profile for pkg, the button is left unchanged.
                            UserProfile mProfile = userManagerHashMap.get(pkg);
                            if (mProfile != null) {
                                LauncherActivityInfo info = launcher.getActivityList(path, mProfile.getRealHandle()).get(0);
                                btn.setImageDrawable(LauncherUtils.drawableToBitmap(this, info.getBadgedIcon(0), false));
                            }
                        }
                    } else {
                        if ("com.google.android.calendar".equals(path)) {
                            btn.setImageDrawable(LauncherUtils.drawableToBitmap(this, IconPackUtils.getDrawable(this, "com.google.android.calendar", contextMenuText), false));
                        } else if (!contextMenuText.isEmpty()) {
                            ActivityInfo mActivityInfo = LauncherUtils.getActivityInfo(mContext, path, contextMenuText);
                            if (mActivityInfo != null) {
                                Drawable icon = mActivityInfo.loadIcon(this.getPackageManager());
                                btn.setImageDrawable(LauncherUtils.drawableToBitmap(mContext, icon, false));
                            } else {
                                btn.setImageDrawable(LauncherUtils.drawableToBitmap(mContext, getPackageManager().getApplicationIcon(path), false));
                            }
                        } else {
                            btn.setImageDrawable(LauncherUtils.drawableToBitmap(mContext, getPackageManager().getApplicationIcon(path), false));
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
            LauncherUtils.setThemeIcon(mContext, themeInfo, "bluetooth_white", ((ImageView) findViewById(R.id.iv_bluetooth)), R.drawable.bluetooth_black);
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
        String url = "http://google.com/complete/search?client=chrome&q=" + Uri.encode(text);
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

    private ArrayList<AppListItem> sortAppsAlphabetically(ArrayList<AppInfo> list, boolean sortSecred) {
        ArrayList<AppListItem> result;
        ArrayList<AppListItem> normalResult = new ArrayList<>();
        ArrayList<AppListItem> alphaResult = new ArrayList<>();
        list.addAll(LauncherUtils.sortAppsAlphabetically(list));
        //Sorting Alphabetically
        if (!sortSecred) {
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
        if (getBrightMode() == 1) {
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            LauncherUtils.setNotiMenuIcon(this, themeInfo, "launcher_control_bright", tv_brightness, R.drawable.brightness_black, ContextCompat.getDrawable(mContext, R.drawable.white_rounded_bg_action_center));
            tv_brightness.setText("Manual");
            // The slider is only usable in manual mode, because the system ignores manual levels
            // while automatic mode is on.
            sb_brightness.setEnabled(true);
        } else if (getBrightMode() == 0) {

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
        isFlashOn();
    }

    private void updateDataAndHotSpot() {
        // With no telephony service or no SIM, mobile data is always shown as off.
        if (mTelephonyManager != null && mTelephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT) {
            if (LauncherUtils.isDataOn(mContext)) {
                LauncherUtils.setNotiMenuIcon(this, themeInfo, "launcher_control_n_data", tv_data, R.drawable.data_white, LauncherUtils.getActionCenterButtonDrawable(mContext));
                tv_data.setTextColor(Color.WHITE);
            } else {
                LauncherUtils.setNotiMenuIcon(this, themeInfo, "launcher_control_data", tv_data, R.drawable.data_black, ContextCompat.getDrawable(mContext, R.drawable.white_rounded_bg_action_center));
                tv_data.setTextColor(Color.BLACK);
            }
        } else {
            LauncherUtils.setNotiMenuIcon(this, themeInfo, "launcher_control_data", tv_data, R.drawable.data_black, ContextCompat.getDrawable(mContext, R.drawable.white_rounded_bg_action_center));
            tv_data.setTextColor(Color.BLACK);
        }

        // The hotspot state is checked independently of the SIM state.
        if (LauncherUtils.isHotspotOn(mContext)) {
            LauncherUtils.setNotiMenuIcon(this, themeInfo, "launcher_control_n_hotspot", tv_hotspot, R.drawable.hotspot_white, LauncherUtils.getActionCenterButtonDrawable(mContext));
            tv_hotspot.setTextColor(Color.WHITE);
        } else {
            LauncherUtils.setNotiMenuIcon(this, themeInfo, "launcher_control_n_hotspot", tv_hotspot, R.drawable.hotspot_black, ContextCompat.getDrawable(mContext, R.drawable.white_rounded_bg_action_center));
            tv_hotspot.setTextColor(Color.BLACK);
        }
    }
}
