/*
 * Builds folders of tiny real PNG files mixed with entries that are not pictures, opens
 * ImageViewerActivity on one file through the image_path extra, and checks the pager's page count,
 * the details dialog, the share chooser and the wallpaper set through WallpaperManagerShadow.
 * detailsName reads a page's file name from the details dialog and dismisses it, so each call
 * reads a fresh dialog. Setting the wallpaper completes asynchronously, so tests wait in real time
 * while idling the main looper; the failure paths cover a missing path, an unlistable folder and
 * an undecodable file.
 */
package com.pc2021.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import androidx.viewpager.widget.ViewPager;

import com.pc2021.launcher.LauncherTestSupport;
import com.pc2021.launcher.WallpaperManagerShadow;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/** J14.1 view the pictures of a folder; details, share, set as wallpaper. Native graphics: Glide decodes real PNGs. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ImageViewerActivityTest {

    private static File picture(File folder, String name) throws IOException {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8×8 bitmap compressed at quality 100 gives a small valid PNG whatever the file's
            // extension.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static ImageViewerActivity open(String path) {
        Intent intent = new Intent(LauncherTestSupport.app(), ImageViewerActivity.class).putExtra("image_path", path);
        return Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
    }

    private static String detailsName(ImageViewerActivity viewer) {
        viewer.findViewById(R.id.iv_detail).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = String.valueOf(shadowOf(dialog).getMessage());
        dialog.dismiss();
        // The message starts with "Name: " and the name runs to the first newline, e.g. "Name:
        // b.png\n…" gives "b.png".
        return message.substring("Name: ".length(), message.indexOf('\n'));
    }

    @Test
    public void pagesThroughTheFolderPicturesSharesAndSetsWallpaper() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Pictures/trip");
        assertTrue(folder.mkdirs());
        picture(folder, "a.png");
        File given = picture(folder, "b.png");
        // c.jpg holds PNG bytes; the text file and the directory named old.png are the entries
        // that must not become pages.
        picture(folder, "c.jpg");
        assertTrue(new File(folder, "notes.txt").createNewFile());
        assertTrue(new File(folder, "old.png").mkdir());

        ImageViewerActivity viewer = open(given.getAbsolutePath());
        ViewPager pager = viewer.findViewById(R.id.pager);
        // Three pages: a.png, b.png and c.jpg; notes.txt and the old.png directory are left out.
        assertEquals(3, pager.getAdapter().getCount());
        // The viewer opens on the page of the file it was given.
        assertEquals("b.png", detailsName(viewer));
        Set<String> seen = new HashSet<>();
        // The names are collected into a set, so the test holds whatever order the pages come in.
        for (int i = 0; i < 3; i++) {
            pager.setCurrentItem(i);
            seen.add(detailsName(viewer));
        }
        assertEquals(Set.of("a.png", "b.png", "c.jpg"), seen);

        // seen.size() - 1 is 2, the last page; its name is read back because the order is not
        // asserted.
        pager.setCurrentItem(seen.size() - 1);
        String current = detailsName(viewer);
        viewer.findViewById(R.id.iv_share).performClick();
        // Sharing starts a chooser that wraps an ACTION_SEND intent for an image.
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The picture goes out as a content URI, not a file path; its path still ends in the
        // folder and file name.
        assertEquals("content", uri.getScheme());
        assertTrue(uri.getPath().endsWith("/Pictures/trip/" + current));

        assertNull(WallpaperManagerShadow.wallpaper);
        viewer.findViewById(R.id.iv_set_wallpaper).performClick();
        // Waits up to 20 seconds of real time for the toast, idling the main looper every 20 ms so
        // posted results are delivered.
        long end = System.currentTimeMillis() + 20000;
        while (!"Wallpaper applied".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("Wallpaper applied", ShadowToast.getTextOfLatestToast());
        assertNotNull(WallpaperManagerShadow.wallpaper);
        // A width of 8 ties the applied bitmap to the 8×8 source picture.
        assertEquals(8, WallpaperManagerShadow.wallpaper.getWidth());
    }

    @Test
    public void withoutAPathItSaysSoAndTheButtonsDoNothing() {
        // No image_path extra is given.
        Intent intent = new Intent(LauncherTestSupport.app(), ImageViewerActivity.class);
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
        assertEquals("Something went wrong.", ShadowToast.getTextOfLatestToast());
        viewer.findViewById(R.id.iv_detail).performClick();
        viewer.findViewById(R.id.iv_share).performClick();
        viewer.findViewById(R.id.iv_set_wallpaper).performClick();
        // None of the three buttons shows a dialog, starts an activity or sets a wallpaper.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(viewer).getNextStartedActivity());
        assertNull(WallpaperManagerShadow.wallpaper);
    }

    @Test
    public void aPictureWhoseFolderCannotBeListedOpensNoPage() {
        // The folder "gone" is never created, so listing it fails and the pager has no page.
        ImageViewerActivity viewer = open(new File(Environment.getExternalStorageDirectory(), "gone/a.png").getAbsolutePath());
        assertEquals(0, ((ViewPager) viewer.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void aPictureThatCannotBeDecodedTakesTheWallpaperDialogDown() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Pictures/broken");
        assertTrue(folder.mkdirs());
        File bad = new File(folder, "bad.png");
        try (FileOutputStream out = new FileOutputStream(bad)) {
            // Text bytes under a .png name, so decoding fails.
            out.write("not a picture".getBytes());
        }
        open(bad.getAbsolutePath()).findViewById(R.id.iv_set_wallpaper).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog shown for the wallpaper must close even though decoding failed;
        // waitFor polls until it is hidden.
        assertTrue(LauncherTestSupport.waitFor(() -> !progress.isShowing()));
        assertEquals("Unable to set wallpaper.!", ShadowToast.getTextOfLatestToast());
        assertNull(WallpaperManagerShadow.wallpaper);
    }
}
