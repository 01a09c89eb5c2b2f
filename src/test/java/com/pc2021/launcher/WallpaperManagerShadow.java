package com.pc2021.launcher;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Robolectric 4.18.1's own WallpaperManager shadow names a class that SDK 35 lacks and cannot load
 * there; this one keeps the wallpaper the launcher sets, for every test (robolectric.properties).
 */
@Implements(WallpaperManager.class)
public class WallpaperManagerShadow {

    public static Bitmap wallpaper;

    /** Keeps a copy, as the device stores the picture: the caller may recycle its bitmap afterwards. */
    @Implementation
    protected void setBitmap(Bitmap bitmap) {
        wallpaper = bitmap.copy(bitmap.getConfig(), false);
    }

    @Implementation
    protected Drawable getDrawable() {
        return wallpaper == null ? null : new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), wallpaper);
    }

    @Resetter
    public static void reset() {
        wallpaper = null;
    }
}
