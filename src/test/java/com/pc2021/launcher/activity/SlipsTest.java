/*
 * Each test follows a person's path across the launcher's screens, building every activity with
 * Robolectric from the intent the previous one started and passing results back with
 * receiveResult. The first test goes launcher, then settings, then colors, and checks that a
 * picked swatch survives applying the default theme. The other two open the full-screen wallpaper
 * view on a green PNG written to the cache, make its download or share fail, and require the
 * progress dialog to close with an error toast. Both wait with waitFor for the buttons to appear
 * and for the dialog to close.
 */
package com.pc2021.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import com.pc2021.launcher.LauncherTestSupport;
import com.pc2021.launcher.background.FullScreenViewActivity;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Plain slips of jobs.md (b) and of issue finds that were mended: each test takes the path a person takes to the slip. */
@RunWith(RobolectricTestRunner.class)
public class SlipsTest {

    /** (b)12: a swatch picked in Colors, then "Default theme" in Settings, reaches getStartMenuColor. */
    @Test
    public void defaultThemeAfterAPickedSwatch() {
        MainActivity launcher = LauncherTestSupport.startLauncher().get();
        launcher.findViewById(R.id.iv_settings).performClick();
        IntentForResult toSettings = shadowOf(launcher).getNextStartedActivityForResult();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, toSettings.intent).setup().get();
        settings.findViewById(R.id.tv_colors).performClick();
        IntentForResult toColors = shadowOf(settings).getNextStartedActivityForResult();
        ColorsActivity colors = Robolectric.buildActivity(ColorsActivity.class, toColors.intent).setup().get();
        GridView grid = colors.findViewById(R.id.gv_colors);
        // The grid has no child views until Robolectric populates it.
        shadowOf(grid).populateItems();
        // The swatch at position 2, which the launcher must later store as color_pos 2.
        grid.getChildAt(2).performClick();
        // Only the result code is handed back; Colors returns no data intent here.
        shadowOf(settings).receiveResult(toColors.intent, shadowOf(colors).getResultCode(), null);
        settings.findViewById(R.id.tv_default_theme).performClick();
        assertTrue(shadowOf(settings).getResultIntent().getBooleanExtra("isApplyDefaultTheme", false));
        // applyDefaultTheme threw StringIndexOutOfBoundsException on the blank startmenu_color.
        shadowOf(launcher).receiveResult(toSettings.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        // -1 is the default, so it shows up if no position was stored at all.
        assertEquals(2, launcher.sharedPreferences.getInt("color_pos", -1));
    }

    /** (b)17: a download whose file can't be written takes the progress dialog down again. */
    @Test
    public void failedDownloadDismissesTheProgressDialog() throws Exception {
        shadowOf(LauncherTestSupport.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File picture = greenPicture();
        // A plain file where the gallery folder should be: the wallpaper can't be saved.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs is false if the folder already exists, hence the second check.
        assertTrue(pictures.mkdirs() || pictures.isDirectory());
        // A plain file with the name of the wallpaper folder makes saving into it fail.
        assertTrue(new File(pictures, "Win 10 Wallpapers").createNewFile());

        FullScreenViewActivity full = fullScreen(picture);
        View download = full.findViewById(R.id.llDownloadWallpaper);
        // The download button appears only once the picture has loaded.
        assertTrue(LauncherTestSupport.waitFor(() -> download.getVisibility() == View.VISIBLE));
        download.performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertTrue(LauncherTestSupport.waitFor(() -> !progress.isShowing()));
        assertEquals("An unknown error occurred.", ShadowToast.getTextOfLatestToast());
        // No broadcast of a finished wallpaper may be sent when saving failed.
        assertFalse(shadowOf(LauncherTestSupport.app()).getBroadcastIntents().stream()
                .anyMatch(i -> "android.intent.action.WALLPAPERDOWNLOADED".equals(i.getAction())));
    }

    private static File greenPicture() throws Exception {
        File picture = new File(LauncherTestSupport.app().getCacheDir(), "green.png");
        // A 40 by 60 solid green bitmap written as PNG at quality 100.
        Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture;
    }

    private static FullScreenViewActivity fullScreen(File picture) {
        // The picture's path goes in the TAG_SEL_IMAGE extra the view reads.
        return Robolectric.buildActivity(FullScreenViewActivity.class,
                new Intent(LauncherTestSupport.app(), FullScreenViewActivity.class)
                        .putExtra(FullScreenViewActivity.TAG_SEL_IMAGE, picture.getAbsolutePath())).setup().get();
    }

    /** Issue 22, 24: Robolectric keeps the app's files outside provider_paths' root, so the provider refuses the share. */
    @Test
    public void refusedShareDismissesTheProgressDialog() throws Exception {
        FullScreenViewActivity full = fullScreen(greenPicture());
        View share = full.findViewById(R.id.llShare);
        assertTrue(LauncherTestSupport.waitFor(() -> share.getVisibility() == View.VISIBLE));
        share.performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The toast is the sign the share was refused; by then the progress dialog must be closed.
        assertTrue(LauncherTestSupport.waitFor(() -> "Could not share the wallpaper.".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(progress.isShowing());
    }
}
