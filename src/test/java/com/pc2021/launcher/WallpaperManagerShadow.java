package com.pc2021.launcher;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.concurrent.Phaser;

/**
 * Robolectric 4.18.1's own WallpaperManager shadow names a class that SDK 35 lacks and cannot load
 * there; this one keeps the wallpaper the launcher sets, for every test (robolectric.properties).
 */
@Implements(WallpaperManager.class)
public class WallpaperManagerShadow {

    public static Bitmap wallpaper;

    /** When a test sets it, the next setBitmap takes it, meets the test there and goes on when the test arrives again. */
    public static Phaser hold;

    /** Keeps a copy, as the device stores the picture: the caller may recycle its bitmap afterwards. */
    @Implementation
    protected void setBitmap(Bitmap bitmap) {
        Phaser meet = hold;
        hold = null;
        if (meet != null) {
            meet.arriveAndAwaitAdvance();
            meet.arriveAndAwaitAdvance();
        }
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
