/*
 * Shows the device's launchable apps in a searchable list and returns the user's choice to the
 * caller as an activity result. onCreate reads the caller's extras. loadApps then fills apps from
 * LauncherApps, profile by profile, or from a launcher-intent query; along the way it marks locked
 * apps and drops apps that a named folder already holds. loadListView copies apps into
 * applications, which is the list the adapter displays, and addClickListener wires up the result
 * paths. Search rewrites only applications, so apps stays the full set that filtering and
 * multi-selection read from.
 */
package com.pc2021.launcher.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.UserHandle;
import android.os.UserManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.pc2021.launcher.adapter.AppListAdapter;
import com.pc2021.launcher.db.LockedApp;
import com.pc2021.launcher.db.LockedAppDao;
import com.pc2021.launcher.icon.UserProfile;
import com.pc2021.launcher.model.AppInfo;
import com.pc2021.launcher.util.LauncherUtils;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import desktop.model.DesktopItem;
import desktop.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppsListActivity extends Activity {

    /**
     * Backing list of the adapter, holding the rows currently shown. It is refilled from apps on
     * every search change, and row-click positions index into it.
     */
    private ArrayList<AppInfo> applications = new ArrayList<>();

    /**
     * Every loaded app after folder filtering. It is null until loadApps first runs and is never
     * narrowed by search.
     */
    private ArrayList<AppInfo> apps;
    private ListView list;
    private String name;
    private boolean isTaskBar;
    /**
     * Slot index supplied by the caller, or -1 when none was given. It is echoed back in the
     * result of a non-taskbar pick.
     */
    private int position;
    /**
     * When true, the OK/Cancel bar is shown and the adapter receives true as its third argument.
     */
    private boolean isAddApps;
    private AppListAdapter adapter;
    /**
     * Folder being added to. When non-null, apps the folder already contains are hidden, and the
     * OK button caps the folder at 20 items in total.
     */
    private String folderName;

    public LockedAppDao lockedAppDAO;
    public List<LockedApp> lockedApps;

    /**
     * Maps an app's identifier to its user profile, only for apps of profiles other than the
     * current user; the same map is handed to the adapter.
     */
    private HashMap<String, UserProfile> userManagerHashMap = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.applist_activity);

        name = getIntent().getStringExtra("name");
        position = getIntent().getIntExtra("position", -1);
        isTaskBar = getIntent().getBooleanExtra("isTaskBar", true);
        isAddApps = getIntent().getBooleanExtra("isAddApps", false);
        folderName = getIntent().getStringExtra("folderName");
        lockedAppDAO = new LockedAppDao();
        // Locked apps are read once here, before loadApps, because addAppsToList checks every
        // loaded app against this list.
        lockedApps = lockedAppDAO.getAll();

        // Order matters: loadListView reads the apps filled by loadApps, and addClickListener
        // needs the list view that loadListView looks up.
        loadApps();
        loadListView();
        addClickListener();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is created in loadListView during onCreate, so it exists by the time the
        // activity is destroyed.
        adapter.shutdown();
    }

    private void loadListView() {
        EditText search = findViewById(R.id.search_field);
        search.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Any non-empty text filters case-insensitively, because the query is upper-cased
                // once here; empty text restores the full app set into the shown rows.
                if (!s.toString().equals("")) {
                    getFilteredList(s.toString().toUpperCase());
                } else {
                    apps.addAll(LauncherUtils.sortAppsAlphabetically(AppsListActivity.this.apps));
                    applications.clear();
                    applications.addAll(apps);
                    adapter.notifyDataSetChanged();
                }
            }

            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s,
                                      int start, int before, int count) {
            }
        });


        list = findViewById(R.id.apps_list);
        apps.addAll(LauncherUtils.sortAppsAlphabetically(apps));
        applications.clear();
        applications.addAll(apps);

        // Add-apps mode reveals the OK/Cancel bar and passes true instead of false as the
        // adapter's third argument.
        if (isAddApps) {
            findViewById(R.id.buttons_layout).setVisibility(View.VISIBLE);
            adapter = new AppListAdapter(this, applications, true, userManagerHashMap);
        } else {
            adapter = new AppListAdapter(this, applications, false, userManagerHashMap);
        }

        list.setAdapter(adapter);

    }

    /**
     * Method: loadApps
     * Loads the launchable apps from the Android operating system. It checks the version number and runs different code based on that.
     **/
    private void loadApps() {

        try {
            ArrayList<DesktopItem> addedApps = new ArrayList<>();
            // Only when adding to a folder: the folder's current items are fetched in ascending
            // order so addAppsToList can skip apps already inside it.
            if (folderName != null) {
                addedApps = BitmapUtils.getData(folderName, "ASC");
            }
            AppInfo app;
            final PackageManager packageManager = getPackageManager();

            // A repeated call reuses the same list object and empties it, rather than replacing
            // it.
            if (apps != null) {
                apps.clear();
            } else {
                apps = new ArrayList<>();
            }

            // Profile entries are rebuilt from scratch on each load, so stale identifiers do not
            // linger.
            if (!userManagerHashMap.isEmpty()) {
                userManagerHashMap.clear();
            }

            // Lollipop and above: list the launcher activities of every user profile.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                final UserManager userManager = (UserManager) getSystemService(Context.USER_SERVICE);
                final LauncherApps launcherApps = (LauncherApps) getSystemService(Context.LAUNCHER_APPS_SERVICE);
                if (userManager != null) {
                    for (UserHandle profile : userManager.getUserProfiles()) {
                        UserProfile currentUserProfile = new UserProfile(userManager.getSerialNumberForUser(profile), profile);
                        if (launcherApps != null) {
                            for (LauncherActivityInfo lai : launcherApps.getActivityList(null, profile)) {
                                ApplicationInfo ai = lai.getApplicationInfo();
                                // The identifier is built from the package and activity class
                                // names and passed through the profile's addUserSuffixToString
                                // with '/' as separator. It then becomes the app's userId and the
                                // key into userManagerHashMap.
                                String identifier = String.format("(none)://%s/%s", ai.packageName, lai.getName());
                                identifier = currentUserProfile.addUserSuffixToString(identifier, '/');

                                app = new AppInfo();
                                app.userId = identifier;
                                app.label = lai.getLabel().toString();
                                app.pkg = ai.packageName;
                                app.activityInfoName = lai.getName();
                                app.isSorted = false;
                                app.isCurrentUser = currentUserProfile.isCurrentUser();
                                // Only apps whose profile is not the current user are recorded in
                                // the map.
                                if (!currentUserProfile.isCurrentUser()) {
                                    userManagerHashMap.put(identifier, currentUserProfile);
                                }
                                addAppsToList(app, addedApps);
                            }
                        }
                    }
                }

            } else {
                // Creating an Intent which will help us to load the launcher apps.
                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);

                //Get all the apps which are in "LAUNCHER" category through package manager.
                List<ResolveInfo> availableActivities = packageManager.queryIntentActivities(intent, 0);

                //Creating the AppInfo object for the apps.
                for (ResolveInfo ri : availableActivities) {
                    // This path sets neither userId nor isCurrentUser, leaving those AppInfo
                    // fields at whatever defaults the class gives them.
                    app = new AppInfo();
                    app.label = ri.loadLabel(packageManager).toString();
                    app.pkg = ri.activityInfo.packageName;
                    app.activityInfoName = ri.activityInfo.name;
                    addAppsToList(app, addedApps);
                }
            }
        } catch (Exception e) {
            // Any failure is only logged; apps keeps whatever entries were added before the
            // exception.
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds the shown rows from apps, keeping those whose upper-cased label contains the query
     * anywhere; for example, "CAM" matches both "Camera" and "WebCam". Null entries and null
     * labels are skipped. The matches are sorted and swapped into applications, and apps is left
     * untouched so that clearing the search can restore it.
     */
    private void getFilteredList(String query) {
        ArrayList<AppInfo> newList = new ArrayList<>();
        for (int i = 0; i < apps.size(); i++) {
            if (apps.get(i) != null) {
                if (apps.get(i).label != null) {
                    if (apps.get(i).label.toUpperCase().startsWith(query)
                            || apps.get(i).label.toUpperCase().contains(query)) {
                        newList.add(apps.get(i));
                    }
                }
            }
        }

        newList = LauncherUtils.sortAppsAlphabetically(newList);
        applications.clear();
        applications.addAll(newList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Marks app as locked when a stored entry has the same name as its label, the same package and
     * the same current-user flag, stopping at the first match. It then appends the app to apps
     * unless a folder is being filled and already holds it.
     */
    private void addAppsToList(AppInfo app, ArrayList<DesktopItem> addedApps) {

        if (lockedApps != null) {
            if (lockedApps.size() > 0) {
                for (int j = 0; j < lockedApps.size(); j++) {

                    if (lockedApps.get(j).name.equals(app.label)
                            && lockedApps.get(j).pkg.equals(app.pkg)
                            && lockedApps.get(j).isCurrentUser == app.isCurrentUser) {
                        app.isLocked = true;
                        break;
                    }

                }
            }
        }


        // Inside a folder, skip apps the folder already holds.
        if (folderName != null) {
            // Folder membership is matched on package and user flag only. If the folder holds one
            // activity of a package, every launcher activity of that package for the same user
            // flag is hidden.
            boolean isAdded = false;
            for (int j = 0; j < addedApps.size(); j++) {

                if (addedApps.get(j).pkg.equals(app.pkg)
                        && addedApps.get(j).isCurrentUser == app.isCurrentUser) {
                    isAdded = true;
                }
            }
            if (!isAdded) {
                apps.add(app);
            }
        } else {
            apps.add(app);
        }

    }

    private void addClickListener() {

        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Room left in the folder, out of 20 items. With 17 items, freeSlots is 3, and
                // selecting 5 apps shows "You have selected 2 extra app(s)" while the activity
                // stays open.
                int freeSlots = 20 - BitmapUtils.getData(folderName, "ASC").size();
                ArrayList<AppInfo> selectedApps = new ArrayList<>();
                // Selection is read from apps, not the filtered applications, so apps checked
                // before the search was narrowed are still returned.
                for (int i = 0; i < apps.size(); i++) {
                    if (apps.get(i).isSelected) {
                        selectedApps.add(apps.get(i));
                    }
                }
                if (selectedApps.size() <= freeSlots) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("folderName", folderName);
                    // Putting the list as a parcelable extra requires AppInfo to be Parcelable,
                    // which the caller relies on to rebuild the selection.
                    resultIntent.putParcelableArrayListExtra("selectedApps", selectedApps);
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();
                } else {
                    Toast.makeText(AppsListActivity.this, "You have selected " + (selectedApps.size() - freeSlots) + " extra app(s)", Toast.LENGTH_LONG).show();
                }
            }
        });

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

                Intent resultIntent = new Intent();
                // A taskbar pick with no slot returns the caller's own name extra plus isTaskBar.
                // Any other pick returns the slot position and uses the app's label as name.
                if (AppsListActivity.this.position == -1 && isTaskBar) {
                    resultIntent.putExtra("userId", applications.get(position).userId);
                    resultIntent.putExtra("name", name);
                    resultIntent.putExtra("pkg", applications.get(position).pkg);
                    resultIntent.putExtra("activity_info", applications.get(position).activityInfoName);
                    resultIntent.putExtra("isTaskBar", isTaskBar);
                    resultIntent.putExtra("isLocked", applications.get(position).isLocked);
                    resultIntent.putExtra("isCurrentUser", applications.get(position).isCurrentUser);
                } else {
                    resultIntent.putExtra("userId", applications.get(position).userId);
                    resultIntent.putExtra("position", AppsListActivity.this.position);
                    resultIntent.putExtra("name", applications.get(position).label);
                    resultIntent.putExtra("pkg", applications.get(position).pkg);
                    resultIntent.putExtra("activity_info", applications.get(position).activityInfoName);
                    resultIntent.putExtra("isLocked", applications.get(position).isLocked);
                    resultIntent.putExtra("isCurrentUser", applications.get(position).isCurrentUser);
                }

                // The keyboard is hidden before finishing, since the search field may still hold
                // focus.
                LauncherUtils.hideKeyboard(AppsListActivity.this);
                setResult(Activity.RESULT_OK, resultIntent);
                finish();

            }
        });

    }


}
