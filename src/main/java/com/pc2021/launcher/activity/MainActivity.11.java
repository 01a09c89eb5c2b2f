package com.pc2021.launcher.activity;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.UserHandle;
import android.os.UserManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.pc2021.launcher.PrefsBean;
import com.pc2021.launcher.adapter.AlphabetGridAdapter;
import com.pc2021.launcher.adapter.SectionedAppListAdapter;
import com.pc2021.launcher.base.BaseActivity;
import com.pc2021.launcher.db.HiddenApp;
import com.pc2021.launcher.db.HiddenAppDao;
import com.pc2021.launcher.db.LockedApp;
import com.pc2021.launcher.db.LockedAppDao;
import com.pc2021.launcher.db.TaskBarDao;
import com.pc2021.launcher.db.ThemeInfo;
import com.pc2021.launcher.dialog.AppErrorDialog;
import com.pc2021.launcher.dialog.PinPromptDialog;
import com.pc2021.launcher.icon.UserProfile;
import com.pc2021.launcher.interfaces.AdCallback;
import com.pc2021.launcher.interfaces.AppListItem;
import com.pc2021.launcher.model.AlphabetHeader;
import com.pc2021.launcher.model.AlphabetSection;
import com.pc2021.launcher.model.AppInfo;
import com.pc2021.launcher.prefs.PrefsHelper;
import com.pc2021.launcher.util.LauncherPrefs;
import com.pc2021.launcher.util.LauncherUtils;
import com.pc2021.launcher.util.receiver.AppChangeReceiver;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import desktop.CustomViews.DesktopView;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;
import workspace.ads.AdItem;
import workspace.data.DesktopDatabase;
import workspace.items.DesktopItem;

public class MainActivity extends BaseActivity implements
		View.OnClickListener, SurfaceHolder.Callback,
		AppChangeReceiver.ThemeChangeListener, EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {
	Activity mContext;
	private ImageButton start, chrome, call, msgs;
	private EditText searchBar;
	public DesktopView desktopView;
	public ArrayList<AppInfo> apps, allApps;
	public static boolean isAdRemoved = false;
	SharedPreferences sharedPreferences;
	public SharedPreferences.Editor editor;
	public LockedAppDao lockedAppDAO;
	private HiddenAppDao hiddenAppDAO;

	private boolean isAppLoadingFirstTime;
	private TaskBarDao taskBarDao;
	public AppInfo appToBeDeleted;
	public List<LockedApp> lockedApps;
	private List<HiddenApp> hiddenApps;
	public String promotionAppPkg;

	private RecyclerView rv_apps_list;
	private SectionedAppListAdapter sectionedAppListStartMenuAdapter;
	ArrayList<AppListItem> appList = new ArrayList<>();
	SectionedRecyclerViewAdapter sectionAdapter;
	boolean isThreadWorking = false;
	public String pkgeName;
	private GridView alphabets_grid;
	public HashMap<String, UserProfile> userManagerHashMap = new HashMap<>();
	public List<ThemeInfo> themeInfo;
	private PrefsBean prefsBean;

	// on clicked on life at glance dialog respective app will launch
	public void lifeAtGlanceAppClickListener(AppInfo appInfo) {

		// "Camera" is a placeholder package. The real camera app is read from the stored
		// "camera_pkg" value, and an empty value sends the user to the camera-permission flow
		// instead.
		if (appInfo.pkg.equals("Camera")) {
			try {
				if (!sharedPreferences.getString("camera_pkg", "").isEmpty()) {

					startActivity(new Intent(getPackageManager()
							.getLaunchIntentForPackage(sharedPreferences.getString("camera_pkg", ""))));
					hideStartMenu();

				} else {
					getCameraPermission(false);
					hideStartMenu();
				}

			} catch (Exception e) {
				// Covers a stored camera package that no longer resolves, for example after it was
				// uninstalled.
				Toast.makeText(mContext, "Camera is not available", Toast.LENGTH_SHORT).show();
			}

		} else {
			try {
				// These labels are launched by explicit component with startActivity. Every other
				// app goes through launchApp, which receives the profile id and user flag.
				if (appInfo.label.equals("Contacts") || appInfo.label.equals("Dialler")
						|| appInfo.label.equals("Phone") || appInfo.label.equals("Voice Search")
						|| appInfo.label.equals("Google")) {
					Intent a = new Intent();
					a.setComponent(new ComponentName(appInfo.pkg, appInfo.activityInfoName));
					startActivity(a);
				} else {
					launchApp(appInfo.pkg, appInfo.activityInfoName, appInfo.userId, appInfo.isCurrentUser);
				}
				hideStartMenu();
			} catch (Exception e) {
				new AppErrorDialog(this, appInfo.pkg, appInfo.resIdName, "", true).showDialog();
			}

		}
		// Runs even when the launch failed and the error dialog was shown.
		increaseCount();
	}

	public void listClickListener(int position) {
		try {
			// The position indexes appList, which also holds section headers. A header at this
			// position fails the cast, and the catch absorbs it.
			AppInfo appInfo = (AppInfo) appList.get(position);
			if (appInfo.label.equals("Contacts") || appInfo.label.equals("Dialler") || appInfo.label.equals("Phone")
					|| appInfo.label.equals("Voice Search") || appInfo.label.equals("Google")) {
				Intent a = new Intent();
				a.setComponent(new ComponentName(appInfo.pkg, appInfo.activityInfoName));
				startActivity(a);
			} else {
				launchApp(appInfo.pkg, appInfo.activityInfoName, appInfo.userId, appInfo.isCurrentUser);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		increaseCount();
		hideStartMenu();
		// Clearing the text fires onTextChanged with an empty string, which restores the full
		// sorted list.
		searchBar.setText("");
	}

	public void listLongClickShowPopup(AppInfo appInfo, int clickType, int position) {
		switch (clickType) {
			// Add to taskbar
			case 5: {
				if (msgs.getVisibility() == View.GONE) {
					// The slot's existing row is deleted before saving, so each slot key keeps a
					// single row.
					taskBarDao.deleteItem("message");
					taskBarDao.save(appInfo.userId, "message", appInfo.pkg, appInfo.activityInfoName, appInfo.isLocked,
							appInfo.isCurrentUser);

					replaceTaskBarApp();
					editor.putBoolean("isMessageBtnHidden", false);
					editor.apply();

					showHideTaskbarBtns();
				} else if (call.getVisibility() == View.GONE) {
					taskBarDao.deleteItem("call");
					taskBarDao.save(appInfo.userId, "call", appInfo.pkg, appInfo.activityInfoName, appInfo.isLocked,
							appInfo.isCurrentUser);

					replaceTaskBarApp();
					editor.putBoolean("isCallBtnHidden", false);
					editor.apply();

					showHideTaskbarBtns();
				} else if (chrome.getVisibility() == View.GONE) {
					taskBarDao.deleteItem("chrome");
					taskBarDao.save(appInfo.userId, "chrome", appInfo.pkg, appInfo.activityInfoName, appInfo.isLocked,
							appInfo.isCurrentUser);

					replaceTaskBarApp();
					editor.putBoolean("isChromeBtnHidden", false);
					editor.apply();

					showHideTaskbarBtns();
				} else {
					Toast.makeText(mContext, getString(R.string.taskbar_limit), Toast.LENGTH_LONG).show();
				}
				break;
			}
			// show app info | open Application Manager
			case 4: {
				try {
					Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					intent.setData(Uri.parse("package:" + appInfo.pkg));
					startActivity(intent);
				} catch (Exception e) {
					// Falls back to the general app list when this device offers no per-app
					// details screen.
					try {
						Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
						startActivity(intent);
					} catch (Exception ex) {
						Toast.makeText(mContext, getString(R.string.mobile_doesnt_allow), Toast.LENGTH_LONG).show();
					}
				}
				break;
			}
			// lock / unlock app
			case 3: {
				// Locking needs an existing PIN; without one the user is sent to set a PIN first.
				// Unlocking always asks for the PIN.
				if (!appInfo.isLocked) {
					if (!LauncherPrefs.getAppPin(mContext).isEmpty()) {
						new PinPromptDialog(mContext, appInfo, position, "lock_app", null).showDialog();
					} else {
						startActivity(new Intent(mContext, HideAppSetPin.class).putExtra("screen", "set_pin"));
						overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
					}
				} else {
					new PinPromptDialog(mContext, appInfo, position, "unlock_app", null).showDialog();
				}
				break;
			}
			// hide / unhide app
			case 2: {
				if (!appInfo.isHidden) {
					if (!LauncherPrefs.getAppPin(mContext).isEmpty()) {
						if (!LauncherPrefs.getAppPin(mContext).isEmpty()) {
							// The row is dropped from appList by position right away, and loadApps
							// then rebuilds the list from the refreshed hidden set.
							appList.remove(position);
							hiddenAppDAO.save(appInfo.label, appInfo.pkg, appInfo.isCurrentUser);
							hiddenApps = hiddenAppDAO.getAll();
							loadApps(null);
							hideDesktopShortcuts();
							desktopView.refreshAppGrid();
						} else {
							startActivity(new Intent(mContext, HideAppSetPin.class).putExtra("screen", "set_pin"));
							overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
						}
					} else {
						startActivity(new Intent(mContext, HideAppSetPin.class));
						overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
					}
				} else {
					// Unhiding asks for no PIN.
					hiddenAppDAO.deleteItem(appInfo.pkg, appInfo.isCurrentUser);
					hiddenApps = hiddenAppDAO.getAll();
					loadApps(null);
				}
				break;
			}
			// Add to desktop
			case 1: {
				if (pkgeName != null) {
					int pos = getThemeIconIndex(appInfo);
					// Index 0 is treated the same as "no themed icon", so that path is used with a
					// null icon name.
					if (pos > 0) {
						addShortcut(new DesktopItem(appInfo.userId, appInfo.label, "AppIcon", appInfo.pkg,
								appInfo.activityInfoName, appInfo.isHidden, appInfo.isLocked, 0, true, false, pkgeName,
								themeInfo.get(pos).iconName, appInfo.isCurrentUser));
					} else {
						addShortcut(new DesktopItem(appInfo.userId, appInfo.label, "AppIcon", appInfo.pkg,
								appInfo.activityInfoName, appInfo.isHidden, appInfo.isLocked, 0, true, true, pkgeName,
								null, appInfo.isCurrentUser));
					}
				} else {
					addShortcut(new DesktopItem(appInfo.userId, appInfo.label, "AppIcon", appInfo.pkg,
							appInfo.activityInfoName, appInfo.isHidden, appInfo.isLocked, 0, appInfo.isCurrentUser));
				}
				break;
			}
			// Uninstall
			case 0: {
				if (appInfo.isLocked) {
					// A locked app must pass the PIN prompt before uninstall. Position -1 marks
					// that the call did not come from a list row.
					new PinPromptDialog(mContext, appInfo, -1, "uninstall_app", null).showDialog();
				} else {
					// Kept so the pending uninstall can be matched when its result comes back.
					appToBeDeleted = appInfo;
					uninstallApp(appInfo.pkg, null);
				}
				searchBar.clearFocus();
				hideStartMenu();
			}
		}
	}


	public void loadApps(Boolean isAppInstall) {
		// A call made while a load is running is dropped, not queued. The flag is cleared only
		// inside the UI-thread block below.
		if (!isThreadWorking) {
			isThreadWorking = true;
			isAppLoadingFirstTime = sharedPreferences.getBoolean("isAppLoadingFirstTime", true);

			new Thread(new Runnable() {
				public void run() {
					try {
						PackageManager pm = getPackageManager();
						if (apps != null) apps.clear();
						else apps = new ArrayList<>();

						if (allApps != null)
							allApps.clear();
						else
							allApps = new ArrayList<>();

						if (!userManagerHashMap.isEmpty()) userManagerHashMap.clear();

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							// Android 5.0+
							UserManager mUserManager = (UserManager) getSystemService(Context.USER_SERVICE);
							LauncherApps mLauncherApps = (LauncherApps) getSystemService(Context.LAUNCHER_APPS_SERVICE);

							if (mUserManager != null) {
								for (UserHandle profile : mUserManager.getUserProfiles()) {
									UserProfile userProfile = new UserProfile(mUserManager.getSerialNumberForUser(profile), profile);
									if (mLauncherApps != null) {
										List<LauncherActivityInfo> lai = mLauncherApps.getActivityList(null, profile);
										for (LauncherActivityInfo b : lai) {
											ApplicationInfo ai = b.getApplicationInfo();
											// This id is also the key into userManagerHashMap, so
											// the adapter can find the owning profile for each
											// entry.
											String appId = userProfile.addUserSuffixToString("(none)://" + ai.packageName + "/" + b.getName(), '/');
											AppInfo appInfo = new AppInfo();
											appInfo.userId = appId;
											appInfo.label = b.getLabel().toString();
											appInfo.pkg = ai.packageName;
											appInfo.activityInfoName = b.getName();
											appInfo.isSorted = false;
											appInfo.isCurrentUser = userProfile.isCurrentUser();
											userManagerHashMap.put(appId, userProfile);

											addAppsToList(appInfo);
										}
									}
								}
							}
						} else {
							// Android 4.x
							Intent i = new Intent(Intent.ACTION_MAIN, null);
							i.addCategory(Intent.CATEGORY_LAUNCHER);
							List<ResolveInfo> availableActivities = pm.queryIntentActivities(i, 0);
							for (ResolveInfo ri : availableActivities) {
								AppInfo appInfo = new AppInfo();
								appInfo.label = ri.loadLabel(pm).toString();
								appInfo.pkg = ri.activityInfo.packageName;
								appInfo.activityInfoName = ri.activityInfo.name;
								appInfo.isSorted = false;

								addAppsToList(appInfo);
							}
						}
						// Sorting runs on the worker thread. Only the swap into appList happens on
						// the UI thread, because the adapter reads that list.
						final ArrayList<AppListItem> sortedAppList = sortAppsAlphabetically(apps, false);

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// appList is changed in place rather than replaced. The adapter
								// was given this exact instance in loadListView.
								appList.clear();
								appList.addAll(sortedAppList);

								if (sectionedAppListStartMenuAdapter != null)
									sectionedAppListStartMenuAdapter.notifyDataSetChanged();
								isThreadWorking = false;

								// A null isAppInstall means a plain refresh with no promotion
								// handling.
								if (isAppInstall != null) {
									if (isAppInstall && promotionAppPkg != null) {
										DesktopItem promotionAppItem = null;
										for (int i = 0; i < apps.size(); i++) {
											if (apps.get(i) != null) {
												if (promotionAppPkg.equals(apps.get(i).pkg)) {
													promotionAppItem = new DesktopItem(apps.get(i).label, "AppIcon",
															apps.get(i).pkg, apps.get(i).activityInfoName, apps.get(i).isHidden);
													break;
												}
											}
										}
										if (promotionAppItem != null) {
											// Cleared once matched, so the promotion is applied to
											// only one install.
											promotionAppPkg = null;
											List<AdItem> adItem = AdItem.getAdItemByPkg(promotionAppItem.pkg);

											if (adItem.size() > 0) {
												DesktopDatabase.updateDBItem(adItem.get(0), promotionAppItem);
												desktopView.refreshAppGrid();
											}
											startAlarm();
											editor.putBoolean("isAdEnabled", false);
											editor.apply();

											editor.putString("promotionAppPkg", promotionAppItem.pkg);
											editor.apply();
										}
									}
								}
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	void loadData() {
		// Mode 0 is MODE_PRIVATE. These preferences belong to this activity only, separate from
		// sharedPreferences.
		SharedPreferences settings = getPreferences(0);
		MainActivity.isAdRemoved = settings.getBoolean("isAdRemoved", false);

		if (MainActivity.isAdRemoved) {
			removeAds();
		} else {
			if (!LauncherPrefs.getIsAppliedThemePurchased(this)) {
				initializeInterstitial();
				LauncherUtils.updateConsentForm(mContext, new AdCallback() {});
			}
		}
	}


	public void loadListView() {
		searchBar = findViewById(R.id.search_field);
		searchBar.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
									  int arg3) {

				if (!s.toString().equals("")) {
					// The query is upper-cased before filtering.
					getFilteredList(s.toString().toUpperCase());
				} else {
					// An empty query rebuilds the full alphabetical list from apps.
					ArrayList<AppListItem> sortedAppList = sortAppsAlphabetically(apps, false);

					appList.clear();
					appList.addAll(sortedAppList);
					sectionedAppListStartMenuAdapter.notifyDataSetChanged();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		searchBar.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Matches both the key-down and key-up events of Enter.
				if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					LauncherUtils.hideKeyboard(mContext);
					searchBar.clearFocus();
				}

				// Returning false lets the EditText still handle the key itself.
				return false;
			}
		});

		searchBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				searchBar.requestFocus();

				InputMethodManager imgr = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imgr != null) imgr.showSoftInput(searchBar, InputMethodManager.SHOW_IMPLICIT);

			}
		});

		// loadApps only notifies this adapter when it is non-null, so a load that finishes before
		// this point just fills appList.
		sectionedAppListStartMenuAdapter = new SectionedAppListAdapter(mContext, appList, userManagerHashMap);
		rv_apps_list.setLayoutManager(new LinearLayoutManager(this));
		rv_apps_list.setAdapter(sectionedAppListStartMenuAdapter);

	}

	protected void loadPrefs() {
		SharedPreferences prefs = PrefsHelper.getPrefs(getBaseContext());
		prefsBean = PrefsHelper.loadPrefs(prefs);
	}

	public void loadStartMenuGridView() {
		ArrayList<AlphabetSection> alphabets = new ArrayList<>();

		for (int i = 0; i < appList.size(); i++) {
			if (appList.get(i).isSection()) {
				AlphabetHeader alphabetHeader = (AlphabetHeader) appList.get(i);
				// Each section stores the index of its header in appList, which lets the grid jump
				// to that letter.
				alphabets.add(new AlphabetSection(String.valueOf(alphabetHeader.getAlphabet()), i));
			}
		}

		AlphabetGridAdapter adapter = new AlphabetGridAdapter(MainActivity.this, alphabets);
		alphabets_grid.setAdapter(adapter);

		showHideStartMenuGrid(true);
	}

	public void lockApp(AppInfo appInfo, int position) {
		new Thread(new Runnable() {
			public void run() {
				((AppInfo) appList.get(position)).isLocked = true;

				DesktopDatabase.lockUnlockDesktopApp(appInfo.label, appInfo.pkg, appInfo.isCurrentUser, true);

				DesktopItem desktopItem = new DesktopItem(appInfo.userId, appInfo.label, "AppIcon", appInfo.pkg, appInfo.activityInfoName, appInfo.isHidden, appInfo.isLocked, 0, appInfo.isCurrentUser);
				// The "Locked Apps" folder takes a shortcut only while it holds fewer than 20
				// items. Beyond that the app is still locked but not added.
				if (DesktopDatabase.getData("Locked Apps", "ASC").size() < 20) {
					DesktopDatabase.addToFolder("Locked Apps", desktopItem);
				}

				lockUnlockTaskbarItem(appInfo, true);
				lockUnlockRecentItem(appInfo, true);
				lockUnlockStartMenuApp(appInfo, true);
				lockedAppDAO.save(appInfo.label, appInfo.pkg, appInfo.isCurrentUser);

				lockedApps = lockedAppDAO.getAll();

				// Adapters and views may be touched only on the UI thread, so the refresh is
				// posted back there.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						sectionAdapter.notifyDataSetChanged();
						sectionedAppListStartMenuAdapter.notifyDataSetChanged();
						desktopView.refreshAppGrid();
					}
				});
			}
		}).start();
	}

}
