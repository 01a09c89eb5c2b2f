/*
 * Shows recent apps in a three-column grid inside an AlertDialog and hands a tapped item back to
 * the hosting MainActivity. When either explorer fragment reference is non-null, the four desktop
 * entries (This PC, User, Recycle Bin and Network) toggle the explorer fragment through
 * showHideFragment. Every other tap, and every tap when both references are null, becomes an
 * AppAttributes passed to onItemClickListener with an empty string. The dialog closes after any
 * tap, and its dismissal calls setFlags. The context must be a MainActivity, because the click and
 * dismiss handlers both cast it.
 */
package com.pc2021.launcher.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.GridView;

import androidx.appcompat.view.ContextThemeWrapper;

import com.pc2021.launcher.activity.ExplorerFragment;
import com.pc2021.launcher.activity.MainActivity;
import com.pc2021.launcher.adapter.RecentAppsAdapter;
import com.pc2021.launcher.db.RecentAppInfo;
import com.pc2021.launcher.icon.UserProfile;
import com.pc2021.launcher.model.AppAttributes;
import com.pc2021.launcher.util.LauncherUtils;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import java.util.HashMap;
import java.util.List;

public class GridViewDialog {

    private final Activity context;
    /**
     * The shown code only checks these for null; it never calls into the fragments.
     */
    private final ExplorerFragment myFragOne, myFragTwo;
    /**
     * The adapter and the click handler share this list, so a position reported by the grid
     * indexes straight into it.
     */
    private final List<RecentAppInfo> recentAppInfo;
    private final HashMap<String, UserProfile> userManagerHashMap;

    public GridViewDialog(Activity context,
                          ExplorerFragment myFragOne, ExplorerFragment myFragTwo,
                          List< RecentAppInfo> recentAppInfo, HashMap<String, UserProfile> userManagerHashMap) {
        this.context = context;
        this.myFragOne = myFragOne;
        this.myFragTwo = myFragTwo;
        this.recentAppInfo = recentAppInfo;
        this.userManagerHashMap = userManagerHashMap;
    }

    public void showDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom)).create();
        GridView gridView = new GridView(this.context);
        gridView.setAdapter(new RecentAppsAdapter(this.context, this.recentAppInfo, userManagerHashMap));
        gridView.setNumColumns(3);
        // The same 10 dp converted to pixels sets the row gap and all four paddings, so spacing
        // scales with screen density. The int cast drops any fraction.
        gridView.setVerticalSpacing((int) LauncherUtils.convertDpToPixel(10, context));
        gridView.setPadding((int) LauncherUtils.convertDpToPixel(10, context),
                (int) LauncherUtils.convertDpToPixel(10, context),
                (int) LauncherUtils.convertDpToPixel(10, context),
                (int) LauncherUtils.convertDpToPixel(10, context));

        gridView.setOnItemClickListener((parent, view, position, id) -> {

            if (myFragOne != null || myFragTwo != null) {

                // Names are compared exactly and case-sensitively against the four desktop
                // entries.
                String name = recentAppInfo.get(position).name;

                // Desktop system entries toggle the explorer fragment instead of launching an app
                if (name.equals("This PC") ||
                        name.equals("User") ||
                        name.equals("Recycle Bin") ||
                        name.equals("Network")) {

                    ((MainActivity) context).showHideFragment();

                } else {
                    ((MainActivity) context).onItemClickListener(
                            new AppAttributes(recentAppInfo.get(position).userId,
                                    recentAppInfo.get(position).name,
                                    recentAppInfo.get(position).type,
                                    recentAppInfo.get(position).pkg,
                                    recentAppInfo.get(position).infoName, false,
                                    recentAppInfo.get(position).isLocked,
                                    recentAppInfo.get(position).isCurrentUser), "");

                }

            } else {

                ((MainActivity) context).onItemClickListener(
                        new AppAttributes(recentAppInfo.get(position).userId,
                                recentAppInfo.get(position).name,
                                recentAppInfo.get(position).type,
                                recentAppInfo.get(position).pkg,
                                recentAppInfo.get(position).infoName, false,
                                recentAppInfo.get(position).isLocked,
                                recentAppInfo.get(position).isCurrentUser), "");
            }

            // Runs after either branch, and the dismissal triggers the listener registered below.
            alertDialog.dismiss();

        });
        alertDialog.setView(gridView);
        alertDialog.setTitle("Recent Apps");
        alertDialog.show();

        // Registering after show() still works, because the listener fires only on a later
        // dismissal, including the one from an item tap.
        alertDialog.setOnDismissListener(dialog -> ((MainActivity) context).setFlags());

    }

}
