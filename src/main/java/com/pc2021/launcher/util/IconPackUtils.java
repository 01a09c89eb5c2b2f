package com.pc2021.launcher.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import java.util.Calendar;

/**
 * Icons that an app provides for its activities beyond the plain launcher icon. The calendar app
 * lists one icon per day of the month in its activity's meta-data, and today's is used.
 */
public class IconPackUtils {
    private static final String DYNAMIC_ICONS = "com.google.android.calendar.dynamic_icons";

    /**
     * Returns today's icon of the given activity, its own icon when it has no daily icons, or null
     * when the app or the activity is not found.
     */
    public static Drawable getDrawable(Context context, String pkg, String activityName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            ActivityInfo activityInfo = null;
            if (activityName != null && !activityName.isEmpty()) {
                activityInfo = packageManager.getActivityInfo(new ComponentName(pkg, activityName), PackageManager.GET_META_DATA);
            }
            if (activityInfo == null) {
                return packageManager.getApplicationIcon(pkg);
            }
            Bundle metaData = activityInfo.metaData;
            if (metaData != null && metaData.getInt(DYNAMIC_ICONS, 0) != 0) {
                Resources resources = packageManager.getResourcesForApplication(pkg);
                TypedArray icons = resources.obtainTypedArray(metaData.getInt(DYNAMIC_ICONS));
                int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1;
                int iconId = day < icons.length() ? icons.getResourceId(day, 0) : 0;
                icons.recycle();
                if (iconId != 0) {
                    return resources.getDrawable(iconId, null);
                }
            }
            return activityInfo.loadIcon(packageManager);
        } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
            return null;
        }
    }
}
