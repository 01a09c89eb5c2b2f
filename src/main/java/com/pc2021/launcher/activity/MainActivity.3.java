package com.pc2021.launcher.activity;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;
import com.pc2021.launcher.adapter.ContactListAdapter;
import com.pc2021.launcher.adapter.SectionedAppListAdapter;
import com.pc2021.launcher.base.BaseActivity;
import com.pc2021.launcher.database.RecentAppDao;
import com.pc2021.launcher.database.RecentAppInfo;
import com.pc2021.launcher.database.ThemeInfo;
import com.pc2021.launcher.dialog.PinPromptDialog;
import com.pc2021.launcher.icon.AppInfoIconHandler;
import com.pc2021.launcher.icon.UserProfile;
import com.pc2021.launcher.model.AppInfo;
import com.pc2021.launcher.model.ContactInfo;
import com.pc2021.launcher.observer.ContactsObserver;
import com.pc2021.launcher.section.AppListItem;
import com.pc2021.launcher.util.LauncherPrefs;
import com.pc2021.launcher.util.LauncherUtils;
import com.pc2021.launcher.util.receiver.AppChangeReceiver;
import com.squareup.picasso.Picasso;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity
        implements View.OnClickListener,
        SurfaceHolder.Callback, AppChangeReceiver.ThemeChangeListener,
        EasyPermissions.PermissionCallbacks,
        EasyPermissions.RationaleCallbacks {
    private static final String[] READ_CONTACTS_PERMISSION =
            new String[]
                    {Manifest.permission.READ_CONTACTS};
    Activity mContext;
    public AppCompatSeekBar sb_brightness;
    public Button folder_opened;
    /**
     * This is only a starting value, replaced once getBrightness reads the system setting.
     */
    private int brightness = 3;
    private ImageButton start;

    private RecentAppDao recentAppPackageDAO;
    private List<RecentAppInfo> recentAppInfo = new ArrayList<>();
    public ArrayList<ContactInfo> contactList = new ArrayList<>();
    public ArrayList<AppInfo> apps;
    public List<ThemeInfo> themeInfo;
    private boolean isAnyMenuOpen = false;
    private RelativeLayout rl_recent_thumbs;
    private ImageView iv_recent_thumb_one,
            iv_recent_thumb_two,
            iv_recent_thumb_three,
            iv_recent_thumb_four,
            iv_quick_settings;
    private Picasso mPicasso;
    private Picasso.Builder builder;
    private SectionedAppListAdapter sectionedAppListStartMenuAdapter;
    public String[] colors;
    private TextView tv_brightness;
    private ContactListAdapter contactListAdapter;
    public HashMap<String, UserProfile> userManagerHashMap = new HashMap<>();

    ArrayList<AppListItem> appList = new ArrayList<>();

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
        if (getBrightMode() == 0) {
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
        hideActionCenterMenu();
        // With the file manager lock on, a PIN prompt is shown instead of the explorer being
        // opened.
        if (LauncherPrefs.getLockFileManager(this)) {
            new PinPromptDialog(MainActivity.this, null, "file_manager_pin").showDialog();
        } else {
            fragmentTransaction("File Explorer", "");
        }
        // The opened-folder indicator is shown only when recent apps are turned off.
        if (!LauncherPrefs.getRecentAppsEnabled(MainActivity.this)) {
            folder_opened.setVisibility(View.VISIBLE);
        }
    }

    private int getBlurColor(int i) {

        if (Build.VERSION.SDK_INT >= 21 && LauncherPrefs.getBlurEnabled(this)) {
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
            // An empty contact list is taken to mean not loaded yet. Registering the observer and
            // the first refresh happen only then.
            if (contactList.size() == 0) {
                getApplication().getContentResolver().registerContentObserver(ContactsContract
                                .Contacts.CONTENT_URI, true,
                        new ContactsObserver(contactList, contactListAdapter,
                                new Handler(), MainActivity.this));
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

}
