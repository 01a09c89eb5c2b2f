/*
 * Drives the start menu's RecyclerView from one list mixing AlphabetHeader and AppInfo items, with
 * the view type chosen by isSection. App icons load through a Picasso that has an AppIconHandler,
 * found by a key built from the app's fields. App taps read the row's position at tap time, then
 * either open the PIN dialog or record the app and launch it through MainActivity. A long press
 * builds a popup of the app's shortcuts, read from LauncherApps, above its action list. The
 * context must be a MainActivity, because several handlers cast it.
 */
package com.pc2021.launcher.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Process;
import android.os.UserHandle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pc2021.launcher.activity.MainActivity;
import com.pc2021.launcher.dialog.PinPromptDialog;
import com.pc2021.launcher.icon.AppIconHandler;
import com.pc2021.launcher.icon.UserProfile;
import com.pc2021.launcher.model.AlphabetHeader;
import com.pc2021.launcher.model.AppAttributes;
import com.pc2021.launcher.model.AppInfo;
import com.pc2021.launcher.model.AppListItem;
import com.pc2021.launcher.util.LauncherPrefs;
import com.squareup.picasso.Picasso;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The start menu's alphabetical list: a letter header before each group of apps. A header opens
 * the letter grid; an app opens (after the PIN when it is locked) and a long press shows its
 * shortcuts and actions. The list is MainActivity's own and is changed in place by it.
 */
public class SectionedAppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types; getItemViewType picks one for each row, and onCreateViewHolder inflates the
     * matching layout.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_APP = 1;

    private final Activity context;
    private final ArrayList<AppListItem> appList;
    /**
     * Maps a userId to its UserProfile; it is used to query shortcuts for apps of other profiles
     * and is shared with the icon handler.
     */
    private final HashMap<String, UserProfile> userManagerHashMap;
    private final Picasso mPicasso;

    public SectionedAppListAdapter(Activity context, ArrayList<AppListItem> appList, HashMap<String, UserProfile> userManagerHashMap) {
        this.context = context;
        this.appList = appList;
        this.userManagerHashMap = userManagerHashMap;
        // Icons are drawn by a Picasso whose handler resolves them against this same list.
        Picasso.Builder builder = new Picasso.Builder(context);
        builder.addRequestHandler(new AppIconHandler(context, appList, userManagerHashMap));
        mPicasso = builder.build();
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return appList.get(position).isSection() ? VIEW_TYPE_HEADER : VIEW_TYPE_APP;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            return new HeaderViewHolder(context.getLayoutInflater().inflate(R.layout.item_start_menu_header, parent, false));
        }
        return new AppViewHolder(context.getLayoutInflater().inflate(R.layout.item_start_menu_app, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // Read on every bind, so a change to the start-menu text colour applies as rows are
        // rebound.
        int textColor = Color.parseColor(LauncherPrefs.getStartMenuTextColor(context));

        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            // The header's letter is a char, turned into a one-character string for the TextView.
            headerViewHolder.tv_header.setText(String.valueOf(((AlphabetHeader) appList.get(position)).getAlphabet()));
            headerViewHolder.tv_header.setTextColor(textColor);
            headerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) context).loadStartMenuGridView();
                }
            });
            // Header rows stop here; the app binding below casts to AppViewHolder and AppInfo.
            return;
        }

        AppViewHolder appViewHolder = (AppViewHolder) holder;
        AppInfo appInfo = (AppInfo) appList.get(position);
        appViewHolder.tv_app_name.setText(appInfo.label);
        appViewHolder.tv_app_name.setTextColor(textColor);
        // The icon key joins label, userId and pkg with no separator, as AppIconHandler matches it.
        mPicasso.load(AppIconHandler.getUri(appInfo.label + appInfo.userId + appInfo.pkg)).into(appViewHolder.iv_icon);

        appViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is taken at tap time, not bind time, because MainActivity may
                // change the list after binding; NO_POSITION means the row is leaving or the
                // layout is pending.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                AppInfo app = (AppInfo) appList.get(pos);
                // A snapshot of the tapped app's fields, given to the PIN dialog or the
                // recent-apps list.
                AppAttributes attributes = new AppAttributes(app.userId, app.label, "AppIcon", app.pkg,
                        app.activityInfoName, app.isHidden, app.isLocked, app.isCurrentUser);
                // A locked app opens through the PIN dialog, which records it and launches it.
                if (app.isLocked) {
                    new PinPromptDialog(context, attributes, pos, "app_pin_start_menu").showDialog();
                } else {
                    // The app joins the recents list only when the preference is on; it is
                    // launched either way.
                    if (LauncherPrefs.getRecentAppsEnabled(context)) {
                        ((MainActivity) context).addRecentApp(attributes);
                    }
                    ((MainActivity) context).listClickListener(pos);
                }
            }
        });

        appViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return false;
                // Returning true consumes the long press, so the tap handler does not also fire.
                showAppPopup(v, (AppInfo) appList.get(pos), pos);
                return true;
            }
        });
    }

    /**
     * The app's shortcuts, when it has any, above the long-press actions (LongClickAppAdapter,
     * which hands the chosen action to MainActivity.listLongClickShowPopup).
     */
    private void showAppPopup(final View anchor, AppInfo appInfo, int position) {
        // Inflated with no parent, because it becomes the content of a PopupWindow.
        View popView = context.getLayoutInflater().inflate(R.layout.popup_start_menu_app, null, false);
        // The window is focusable, so it takes input, such as back, that closes it.
        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popView.setBackgroundResource(R.drawable.rounded_rectangle);

        RecyclerView rv_shortcuts = popView.findViewById(R.id.rv_app_shortcuts);
        List<ShortcutInfo> shortcuts = getShortcuts(appInfo);
        // With no shortcuts the section is hidden, and the popup shows only the action list.
        if (shortcuts.isEmpty()) {
            rv_shortcuts.setVisibility(View.GONE);
        } else {
            rv_shortcuts.setLayoutManager(new LinearLayoutManager(context));
            rv_shortcuts.setAdapter(new ShortcutAdapter(context, shortcuts, popupWindow));
        }

        RecyclerView rv_options = popView.findViewById(R.id.rv_app_options);
        rv_options.setLayoutManager(new LinearLayoutManager(context));
        rv_options.setAdapter(new LongClickAppAdapter(context, appInfo, position, popupWindow));

        // Shown just below the long-pressed row.
        popupWindow.showAsDropDown(anchor);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // MainActivity.setFlags runs 600 ms after the popup closes, posted through the
                // row's view.
                anchor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((MainActivity) context).setFlags();
                    }
                }, 600);
            }
        });
    }

    /**
     * App shortcuts exist from API 25 and only the default launcher may read them; otherwise the
     * list is empty.
     */
    private List<ShortcutInfo> getShortcuts(AppInfo appInfo) {
        List<ShortcutInfo> shortcuts = new ArrayList<>();
        // Shortcut queries need API 25 (N_MR1); on older systems the empty list is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            try {
                LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                if (launcherApps != null && launcherApps.hasShortcutHostPermission()) {
                    // The current user is the default; an app of another profile uses that
                    // profile's handle when the map has one, otherwise it stays on the current
                    // user.
                    UserHandle user = Process.myUserHandle();
                    UserProfile userProfile = userManagerHashMap.get(appInfo.userId);
                    if (!appInfo.isCurrentUser && userProfile != null) {
                        user = userProfile.getRealHandle();
                    }
                    LauncherApps.ShortcutQuery query = new LauncherApps.ShortcutQuery();
                    query.setPackage(appInfo.pkg);
                    // Dynamic, manifest and pinned shortcuts are asked for together, so every kind
                    // shows in one list.
                    query.setQueryFlags(LauncherApps.ShortcutQuery.FLAG_MATCH_DYNAMIC
                            | LauncherApps.ShortcutQuery.FLAG_MATCH_MANIFEST
                            | LauncherApps.ShortcutQuery.FLAG_MATCH_PINNED);
                    List<ShortcutInfo> result = launcherApps.getShortcuts(query, user);
                    if (result != null) {
                        shortcuts.addAll(result);
                    }
                }
            } catch (Exception e) {
                // Any failure of the query is only logged, and the list comes back empty, so the
                // popup shows no shortcuts.
                e.printStackTrace();
            }
        }
        return shortcuts;
    }

    /**
     * Holds the header row's letter view, found once when the holder is made.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_header;

        HeaderViewHolder(View itemView) {
            super(itemView);
            tv_header = itemView.findViewById(R.id.tv_start_menu_header);
        }
    }

    /**
     * Holds the app row's icon and name views, found once when the holder is made.
     */
    static class AppViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_icon;
        private final TextView tv_app_name;

        AppViewHolder(View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(R.id.iv_start_menu_app_icon);
            tv_app_name = itemView.findViewById(R.id.tv_start_menu_app_name);
        }
    }
}
