/*
 * Loads app icons for Picasso from app-icon URIs, for a list that mixes section entries with app
 * entries. load reads the key from the URI and finds the matching app entry. For an app of another
 * user profile on Lollipop or newer, it takes the badged icon through LauncherApps and the profile
 * map. Otherwise it loads the activity's icon, except for one fixed package, whose drawable comes
 * from IconPackUtils. LauncherUtils.drawableToBmp turns the drawable into a bitmap.
 */
package com.pc2021.launcher.icon;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import com.pc2021.launcher.model.AppListItem;
import com.pc2021.launcher.model.AppInfo;
import com.pc2021.launcher.util.IconPackUtils;
import com.pc2021.launcher.util.LauncherUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppIconHandler extends RequestHandler
{
    private static final String SCHEME_APP_ICON = "app-icon";

    private final Activity context;
    private final PackageManager mPackageManager;
    private final ArrayList<AppListItem> apps;
    private final HashMap<String, UserProfile> userManagerHashMap;

    public AppIconHandler(Activity context,ArrayList<AppListItem> apps, HashMap<String, UserProfile> userManagerHashMap)
    {
        this.context = context;
        this.mPackageManager = context.getPackageManager();
        this.apps = apps;
        this.userManagerHashMap=userManagerHashMap;
    }

    /**
     * The key becomes the scheme-specific part, and load reads it back with getSchemeSpecificPart,
     * so callers must build it as load does: label Mail, user id 0 and package org.example.mail
     * give Mail0org.example.mail.
     */
    public static Uri getUri(String key)
    {
        return Uri.fromParts(SCHEME_APP_ICON, key, null);
    }

    @Override
    public boolean canHandleRequest(Request data)
    {
        return SCHEME_APP_ICON.equals(data.uri.getScheme());
    }


    @Override
    public Result load(Request request, int networkPolicy) {

        final String key = request.uri.getSchemeSpecificPart();

        int pos=-1;

        // the request key is label + user id + package of a non-section entry
        for(int i=0;i<apps.size();i++)
        {
            if(!apps.get(i).isSection())
            {
                // The parts are joined with no separator and the loop breaks on the first hit, so
                // if two entries give the same string, the earlier one in the list wins.
                if((((AppInfo) apps.get(i)).label+((AppInfo) apps.get(i)).userId+((AppInfo) apps.get(i)).pkg).equals(key))
                {
                    pos=i;
                    break;
                }
            }
        }

        Bitmap icon=null;

        // Only entries outside the current user on Lollipop or newer take this path; before
        // Lollipop every entry, whatever its user, goes to the else branch.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP&&!((AppInfo) apps.get(pos)).isCurrentUser)
        {
            LauncherApps launcherApps = (LauncherApps) context.getSystemService(context.LAUNCHER_APPS_SERVICE);

            if(launcherApps!=null)
            {
                UserProfile currentUserProfile = userManagerHashMap.get(((AppInfo) apps.get(pos)).userId);

                if(currentUserProfile!=null)
                {
                    List<LauncherActivityInfo> activityInfoList = launcherApps.getActivityList(((AppInfo) apps.get(pos)).pkg, currentUserProfile.getRealHandle());
                    LauncherActivityInfo launcherActivityInfo = activityInfoList.get(0);
                    // The first activity listed for the package in that profile supplies the icon;
                    // density 0 asks for the default density, and the icon carries the profile
                    // badge.
                    icon= LauncherUtils.drawableToBmp(context,launcherActivityInfo.getBadgedIcon(0),40);
                }

            }
        }
        else
        {
            if("com.google.android.calendar".equals(((AppInfo) apps.get(pos)).pkg))
            {
                icon= LauncherUtils.drawableToBmp(context, IconPackUtils.getDrawable(context,"com.google.android.calendar",((AppInfo) apps.get(pos)).activityInfoName),40);
            }
            else
            {
                ActivityInfo activityInfo = LauncherUtils.getActivityInfo(context,((AppInfo) apps.get(pos)).pkg,((AppInfo) apps.get(pos)).activityInfoName);
                if(activityInfo!=null)
                {
                    icon= LauncherUtils.drawableToBmp(context,activityInfo.loadIcon(mPackageManager),40);
                }
            }
        }

        if(icon!=null)
        {

            return new Result(icon, Picasso.LoadedFrom.DISK);

        }

        // Reached when no path produced a bitmap, such as a user id missing from the profile map
        // or a null activity info.
        return null;

    }



}
