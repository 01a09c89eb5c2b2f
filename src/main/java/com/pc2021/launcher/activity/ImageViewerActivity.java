/*
 * Full-screen viewer that pages through every picture in the folder of the file named by the
 * "image_path" extra, opening at that file. Three buttons act on the current page: share it
 * through a chooser, set it as wallpaper, or show its file properties. Setting wallpaper decodes
 * the image with Glide, writes it on a worker thread, then returns to the UI thread to close the
 * progress dialog and toast. When the extra is absent, image_paths and viewPager stay null and
 * every button does nothing.
 */
package com.pc2021.launcher.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pc2021.launcher.adapter.ImagePagerAdapter;
import com.pc2021.launcher.model.FileEntry;
import com.pc2021.launcher.util.FilePropertiesHelper;
import com.pc2021.launcher.util.LauncherUtils;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class ImageViewerActivity extends AppCompatActivity implements View.OnClickListener {
    ViewPager viewPager;
    PagerAdapter adapter;
    /**
     * Absolute paths of the pictures shown, in page order; null when no path extra arrived, so
     * handlers test it before indexing with the pager's current item.
     */
    ArrayList<String> image_paths = null;
    /**
     * Non-cancelable spinner shown from the wallpaper tap until the image fails to load or the
     * wallpaper call returns.
     */
    private ProgressDialog pd_progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_viewer_activity);
        // The ContextThemeWrapper gives the dialog the AlertDialogCustom style.
        pd_progressDialog = new ProgressDialog(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
        pd_progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd_progressDialog.setTitle("Applying Wallpaper");
        pd_progressDialog.setMessage("Please Wait...");
        pd_progressDialog.setCancelable(false);
        String path = getIntent().getStringExtra("image_path");
        if (path != null) {
            File[] files = new File(path).getParentFile().listFiles();
            image_paths = new ArrayList<>();
            // listFiles gives null for a folder that cannot be listed; no picture is shown then.
            for (File file : files != null ? files : new File[0]) {
                // Only files LauncherUtils.isPicture accepts become pages; other files in the
                // folder are skipped.
                if (LauncherUtils.isPicture(file)) {
                    image_paths.add(file.getAbsolutePath());
                }
            }
            // Finds the start page by exact string match against the absolute paths; with no match
            // it stays 0. Example: pictures a.jpg and b.png listed in that order, with path equal
            // to b.png's absolute path, give page 1. listFiles order is not defined, so page order
            // follows whatever it returns.
            int selectedPage = 0;
            for (int i = 0; i < image_paths.size(); i++) {
                if (image_paths.get(i).equals(path)) {
                    selectedPage = i;
                }
            }
            viewPager = findViewById(R.id.pager);
            adapter = new ImagePagerAdapter(ImageViewerActivity.this, image_paths);
            viewPager.setAdapter(adapter);
            // The current item is set after the adapter, since the pager has no pages to select
            // before.
            viewPager.setCurrentItem(selectedPage);
            // Keeps one page on each side of the current one alive.
            viewPager.setOffscreenPageLimit(1);
        } else {
            Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
        }

        // Registered even when no path arrived; the image_paths checks in onClick then keep the
        // buttons inert.
        findViewById(R.id.iv_set_wallpaper).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.iv_detail).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_share:
                try {
                    // Shares the current page only when at least one picture exists.
                    if (image_paths != null && image_paths.size() > 0) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        Uri imageUri;
                        // From API 24 the URI comes from the FileProvider whose authority is the
                        // package name plus ".fileprovider". getUriForFile throws
                        // IllegalArgumentException for paths outside its roots, and that is caught
                        // below.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            imageUri = Uri.fromFile(new File(image_paths.get(viewPager.getCurrentItem())));
                        } else {
                            imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(image_paths.get(viewPager.getCurrentItem())));
                        }
                        // Sent with a generic image MIME type and the URI as EXTRA_STREAM.
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        startActivity(Intent.createChooser(shareIntent, "Share image using"));
                    }
                } catch (IllegalArgumentException e) {
                    Toast.makeText(ImageViewerActivity.this, "Unable to share image.!", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_set_wallpaper:
                try {
                    if (image_paths != null && image_paths.size() > 0) {
                        // Shown before the asynchronous load starts; each outcome below tries to
                        // dismiss it.
                        pd_progressDialog.show();
                        // Glide decodes the current page's file to a Bitmap and hands it to the
                        // target below.
                        Glide.with(ImageViewerActivity.this).asBitmap()
                                .load(image_paths.get(viewPager.getCurrentItem()))
                                .into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {
                                    }

                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        pd_progressDialog.dismiss();
                                        Toast.makeText(ImageViewerActivity.this, "Unable to set wallpaper.!", Toast.LENGTH_LONG).show();
                                    }

                                    @Override
                                    public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        // setMobWallpaper runs on a new thread to keep the UI
                                        // thread free; the dialog and toast then go back through
                                        // runOnUiThread, since views may only be touched there.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                LauncherUtils.setMobWallpaper(ImageViewerActivity.this, resource);
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            // The activity may be finishing by the time the
                                                            // worker returns, so the dialog is dismissed only
                                                            // while it is showing and the activity is alive; any
                                                            // exception from dismissing is logged and ignored.
                                                            if (pd_progressDialog != null && pd_progressDialog.isShowing()) {
                                                                if (!isFinishing()) {
                                                                    pd_progressDialog.dismiss();
                                                                }
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                        // Shown once setMobWallpaper returns.
                                                        Toast.makeText(ImageViewerActivity.this, "Wallpaper applied", Toast.LENGTH_LONG).show();
                                                    }
                                                });
                                            }
                                        }).start();
                                    }
                                });
                    }
                } catch (Exception e) {
                    Toast.makeText(ImageViewerActivity.this, "Unable to set wallpaper.!", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_detail:
                if (image_paths != null && image_paths.size() > 0) {
                    // Builds a FileEntry for the current page and fills its size and last-modified
                    // date from the entry's path before FilePropertiesHelper shows them.
                    FileEntry fileEntry = new FileEntry(image_paths.get(viewPager.getCurrentItem()));
                    fileEntry.setSize(fileEntry.getPath().length());
                    fileEntry.setLastModified(new Date(fileEntry.getPath().lastModified()));
                    FilePropertiesHelper.showProperties(fileEntry, this);
                }
                break;
        }
    }
}
