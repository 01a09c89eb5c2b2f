/*
 * Activity that loads one wallpaper at full resolution from the URL passed in TAG_SEL_IMAGE, shows
 * it in a zoomable view, and lets the user set it as the wallpaper, save it to the gallery or
 * share it. The loaded bitmap is kept in a field that every action reads, and
 * fetchFullResolutionImage hides the action buttons until that bitmap has arrived. Saving and
 * sharing write the bitmap to a file on a worker thread, then return to the UI thread to report
 * the result and dismiss the shared progress dialog. Saving first asks for storage permission
 * through EasyPermissions with request code 37.
 */
package com.pc2021.launcher.background;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.pc2021.launcher.activity.MainActivity;
import com.pc2021.launcher.util.LauncherUtils;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class FullScreenViewActivity extends AppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    /**
     * Intent extra key that holds the complete image URL, which BackgroundSelection builds.
     */
    public static final String TAG_SEL_IMAGE = "selectedImage";
    private LinearLayout llSetWallpaper, llDownloadWallpaper, llShare;
    SubsamplingScaleImageView imageViewTouch;
    private ImageUtils utils;
    private ProgressBar pbLoader;
    int height = 0;
    int width = 0;
    private String selectedImageUrl;
    /**
     * Assigned only in onResourceReady; the set, save and share actions all read it.
     */
    Bitmap bitmap=null;
    /**
     * One dialog is reused for sharing and downloading, and each action sets its own title before
     * showing it.
     */
    private ProgressDialog pd_progressDialog;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_view);
        //Custom progress dialog to be displayed while downloading
        pd_progressDialog = new ProgressDialog(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
        pd_progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd_progressDialog.setTitle("Loading");
        pd_progressDialog.setMessage("Please Wait...");
        pd_progressDialog.setCancelable(false);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;

        imageViewTouch =  findViewById(R.id.image_view);
        llSetWallpaper = findViewById(R.id.llSetWallpaper);
        llShare = findViewById(R.id.llShare);
        llDownloadWallpaper = findViewById(R.id.llDownloadWallpaper);
        ImageView back = findViewById(R.id.back_button);
        pbLoader = findViewById(R.id.pbLoader);
        utils = new ImageUtils(this);
        llSetWallpaper.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llDownloadWallpaper.setOnClickListener(this);
        // Alpha 70 out of 255 makes each button background about 27% opaque, so the image shows
        // through.
        llSetWallpaper.getBackground().setAlpha(70);
        llShare.getBackground().setAlpha(70);
        llDownloadWallpaper.getBackground().setAlpha(70);
        back.setOnClickListener(this);
        // Without this extra nothing is loaded and only an error toast is shown.
        selectedImageUrl = getIntent().getStringExtra(TAG_SEL_IMAGE);
        if (selectedImageUrl != null) {
            fetchFullResolutionImage();
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.msg_unknown_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides the action buttons while loading so none can run before bitmap is set. A CustomTarget
     * built without a size asks Glide for the image at its original size rather than scaled to a
     * view.
     */
    private void fetchFullResolutionImage() {
        pbLoader.setVisibility(View.VISIBLE);
        llSetWallpaper.setVisibility(View.GONE);
        llShare.setVisibility(View.GONE);
        llDownloadWallpaper.setVisibility(View.GONE);
        // Binding the load to this activity lets Glide cancel it if the activity is destroyed
        // first.
        Glide.with(FullScreenViewActivity.this
                ).asBitmap().load(selectedImageUrl).into(new CustomTarget<Bitmap>() {

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // The zoom view gets the decoded bitmap directly, and the same object is kept for
                // the actions.
                imageViewTouch.setImage(ImageSource.bitmap(resource));

                bitmap = resource;
                pbLoader.setVisibility(View.GONE);
                llSetWallpaper.setVisibility(View.VISIBLE);
                llShare.setVisibility(View.VISIBLE);
                llDownloadWallpaper.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) { }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                pbLoader.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), getString(R.string.msg_unknown_error), Toast.LENGTH_SHORT).show();
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llSetWallpaper:
                // Applies bitmap and reports RESULT_OK so BackgroundSelection closes too, then
                // finishes.
                LauncherUtils.setMobWallpaper(this, bitmap);
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case R.id.llDownloadWallpaper:
                // Saving writes to shared storage, so permission is checked first; if it is
                // missing, the request goes out with code 37 and onPermissionsGranted resumes the
                // download.
                if (!LauncherUtils.hasPermissions(this, MainActivity.STORAGE_PERMISSION))
                    EasyPermissions.requestPermissions(this, FullScreenViewActivity.this.getString(R.string.rationale_storage),  37, MainActivity.STORAGE_PERMISSION);
                else
                    downloadWallpaper();
                break;
            case R.id.llShare:
                //method called to share the displayed wallpaper

                //Display progress dialog while sharing the wallpaper
                pd_progressDialog.setTitle("Sharing Wallpaper");
                // Showing a dialog on a finishing activity can throw, so the call is skipped then,
                // and any other exception is only printed.
                if(!isFinishing()){
                    try{
                        pd_progressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                // Copied to a final local so the worker thread uses the bitmap as it was at click
                // time.
                final Bitmap finalBitmap = bitmap;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // File writing runs off the main thread, and a null path is treated as a
                        // failed save.
                        final String path = utils.saveToPrivateDirectory(finalBitmap, "ShareWallpaper.jpg");
                        FullScreenViewActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (path != null) {
                                        Intent i = new Intent(Intent.ACTION_SEND);
                                        i.setType("image/jpeg");
                                        i.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT < Build.VERSION_CODES.N?Uri.fromFile(new File(path)):FileProvider.getUriForFile(FullScreenViewActivity.this,getPackageName()+".fileprovider", new File(path)));
                                        FullScreenViewActivity.this.startActivity(Intent.createChooser(i, "Share Wallpaper!"));

                                    } else {
                                        Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.toast_wallpaper_shared_failed),
                                                Toast.LENGTH_LONG).show();
                                    }
                                } catch (IllegalArgumentException e) {
                                    Toast.makeText(FullScreenViewActivity.this, FullScreenViewActivity.this.getString(R.string.toast_wallpaper_shared_failed),
                                            Toast.LENGTH_LONG).show();
                                } finally {
                                    // The dialog is dismissed on every outcome unless the activity
                                    // is finishing.
                                    if(!isFinishing())
                                        pd_progressDialog.dismiss();
                                }
                            }
                        });
                    }
                }).start();

                break;
            case R.id.back_button:
                finish();
                break;

            default:
                break;

        }
    }

    //Method called to download the displayed wallpaper
    private void downloadWallpaper(){
        // Shows the reused dialog and saves bitmap to the gallery on a worker thread. On success
        // it scans the new file with the media scanner so other apps can see it.
        pd_progressDialog.setTitle("Downloading Wallpaper");
        if(!isFinishing()){
            try{
                pd_progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        final Bitmap finalBitmap = bitmap;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String path = utils.saveImageToGallary(finalBitmap, FullScreenViewActivity.this);
                // If the wallpaper was saved, scan the new file and broadcast that it was downloaded
                if(path != null){
                    LauncherUtils.scanFiles(FullScreenViewActivity.this, new File(path));
                    FullScreenViewActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Announces the download with a broadcast of a custom action carrying
                            // a message extra; any receiver registered for that action gets it.
                            Intent intent = new Intent("android.intent.action.WALLPAPERDOWNLOADED").putExtra("WALLPAPER_CHANGED", "Wallpaper Downloaded Successfully!");
                            FullScreenViewActivity.this.sendBroadcast(intent);
                            if(!isFinishing())
                                pd_progressDialog.dismiss();
                        }
                    });
                } else FullScreenViewActivity.this.runOnUiThread(() -> {
                    // On failure the dialog is dismissed and a generic error toast is shown.
                    pd_progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_unknown_error), Toast.LENGTH_SHORT).show();
                });

            }
        }).start();
    }

    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    @Override
    public void onRationaleDenied(int requestCode) {
        // Only the storage request uses code 37, so only that request gets the toast.
        if (requestCode == 37) {
            Toast.makeText(this, "Required permission is not granted.!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the raw result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // EasyPermissions reports granted permissions even when others in the same request were
        // denied, so the full set is checked again before downloading.
        if (requestCode == 37) {
            if(LauncherUtils.hasPermissions(this,  MainActivity.STORAGE_PERMISSION)){
                downloadWallpaper();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // If the user chose not to be asked again, only the system settings screen can grant the
        // permission, so the settings dialog is shown; otherwise a toast explains the refusal.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setThemeResId(R.style.AlertDialogCustom).build().show();
        } else {
            Toast.makeText(this, "Required permission is not granted.!", Toast.LENGTH_LONG).show();
        }
    }
}
