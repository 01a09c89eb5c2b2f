package com.pc2021.launcher.background;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Screen size and JPEG saving for the online wallpapers. The save methods run on worker threads
 * and return the saved file's path, or null when it could not be written.
 */
public class ImageUtils {
    private final Activity context;

    public ImageUtils(Activity context) {
        this.context = context;
    }

    public int getScreenWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Saves into the app's own folder on external storage, which the file provider can share.
     */
    public String saveToPrivateDirectory(Bitmap bitmap, String fileName) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) return null;
        return save(bitmap, new File(dir, fileName));
    }

    /**
     * Saves into Pictures/&lt;gallery name&gt; under a new name, so earlier downloads stay.
     */
    public String saveImageToGallary(Bitmap bitmap, Activity activity) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                new AppPreferences(activity).getGalleryName());
        return save(bitmap, new File(dir, "Wallpaper_" + System.currentTimeMillis() + ".jpg"));
    }

    private String save(Bitmap bitmap, File file) {
        if (bitmap == null) return null;
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) return null;
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) return null;
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
