/*
 * Robolectric tests of the launcher's network features against a local WebServicesStub HTTP
 * server: search suggestions, the online wallpaper gallery with download, share and set, the
 * weather widget and tile, and the camera tile's photo as wallpaper. Before each test the server
 * starts on a free port and the launcher.server system property is pointed at it. After each test
 * the server stops and the property's earlier value is put back, or cleared if there was none.
 * serveUnder with a path prefix makes every reply an error, which the tests use to drive failure
 * paths, and FileProvider's static root cache is reset on both sides so each test resolves Uris
 * against its own storage.
 */
package com.pc2021.launcher.activity;

import static com.pc2021.launcher.LauncherTestSupport.app;
import static com.pc2021.launcher.LauncherTestSupport.idle;
import static com.pc2021.launcher.LauncherTestSupport.startLauncher;
import static com.pc2021.launcher.LauncherTestSupport.waitFor;
import static com.pc2021.launcher.activity.DesktopTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.pc2021.launcher.WallpaperManagerShadow;
import com.pc2021.launcher.background.BackgroundSelection;
import com.pc2021.launcher.background.FullScreenViewActivity;
import com.pc2021.launcher.util.LauncherPrefs;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.IOException;
import java.util.HashMap;

import fi.iki.elonen.NanoHTTPD;
import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;
import webstub.WebServicesStub;

/**
 * Issue 13: the web services through the stand-in server each test starts (launcher.server names
 * it): Cortana suggestions (J8.1), the online wallpapers (J11.1, J11.2), the weather (J17.1, J4.7),
 * and the camera tile's photo as wallpaper (J11.5). Native graphics: the wallpapers are real PNGs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class WebJobsTest {

    /**
     * Both location permissions, which the weather tests grant together or report as denied
     * together.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Centre-pixel colour of the third gallery wallpaper, compared against both the wallpaper that
     * gets set and the redrawn background.
     */
    private static final int ORANGE = 0xFFE6781E;

    private WebServicesStub server;
    /**
     * Value of launcher.server before the test, put back in stopStandIn.
     */
    private String setting;

    @Before
    public void startStandIn() throws IOException {
        // Port 0 lets the system pick a free port, which getListeningPort then reports to
        // serveUnder.
        server = new WebServicesStub(0, new File("stubs/webstub"));
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
        setting = System.getProperty("launcher.server");
        serveUnder("");
        // On a device the app's external files lie in external storage, which provider_paths shares
        // whole; Robolectric keeps them apart. FileProvider keeps the roots it saw in a static cache.
        String files = app().getExternalFilesDir(null).getPath();
        // The path is cut just before "/Android/", so a files path of the form
        // root/Android/data/pkg/files yields root as the external storage directory.
        ShadowEnvironment.setExternalStorageDirectory(new File(files.substring(0, files.indexOf("/Android/"))).toPath());
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    @After
    public void stopStandIn() {
        // Cleared again so that a later test's FileProvider does not reuse roots seen in this one.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        server.stop();
        if (setting == null) {
            System.clearProperty("launcher.server");
        } else {
            System.setProperty("launcher.server", setting);
        }
    }

    /** Points the setting at the stand-in; under a path prefix it answers every request "Not found". */
    private void serveUnder(String prefix) {
        // An empty prefix gives the server's normal answers.
        System.setProperty("launcher.server", "http://127.0.0.1:" + server.getListeningPort() + prefix);
    }

    /** The start-menu tile of the seeded "life at a glance" item with this name (opens the start menu). */
    private static View tile(MainActivity home, String name) {
        if (home.findViewById(R.id.startMenu).getVisibility() != View.VISIBLE) {
            home.findViewById(R.id.start).performClick();
        }
        // Adapter position is list index plus one, so an item at index 2 sits at position 3. If no
        // item has this name the loop runs past the list's end and fails with an
        // IndexOutOfBoundsException.
        int position = 1; // after the section header
        while (!home.lifeAtGlanceList.get(position - 1).name.equals(name)) {
            position++;
        }
        RecyclerView list = home.findViewById(R.id.rv_sectioned);
        // Scrolling and then idling binds the row, so findViewHolderForAdapterPosition returns a
        // holder instead of null.
        list.scrollToPosition(position);
        idle(500);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int centre(Bitmap bitmap) {
        // Integer division picks the centre, for example (32, 24) in a 64x48 bitmap.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static void atParis() {
        // Enables GPS and sets a last-known fix with the current time, so the weather request has
        // coordinates to send.
        LocationManager locations = app().getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location paris = new Location(LocationManager.GPS_PROVIDER);
        paris.setLatitude(48.85);
        paris.setLongitude(2.35);
        paris.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, paris);
    }

    @Test
    public void cortanaSuggestsWhatWasTypedAndOpensTheSearch() throws Exception {
        MainActivity home = startLauncher().get();
        home.findViewById(R.id.ib_cortana).performClick();
        AutoCompleteTextView box = home.findViewById(R.id.ac_tv_search_cortana);
        ListView suggestions = home.findViewById(R.id.cortana_list);
        box.setText("wea");
        // Suggestions arrive asynchronously from the server, which answers "wea" with two entries.
        assertTrue(waitFor(() -> suggestions.getAdapter().getCount() == 2));
        assertEquals("weather", suggestions.getAdapter().getItem(0));
        assertEquals("weather forecast", suggestions.getAdapter().getItem(1));

        // populateItems lays out the rows so that performItemClick at position 1 reaches a real
        // row.
        shadowOf(suggestions).populateItems();
        shadowOf(suggestions).performItemClick(1);
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The picked suggestion becomes a search URL with its space encoded as "+". After the
        // idle, both the box and the suggestion list are empty.
        assertEquals("http://www.google.com/search?q=weather+forecast", browser.getDataString());
        idle(1000);
        assertEquals("", box.getText().toString());
        assertEquals(0, suggestions.getAdapter().getCount());

        // an error answer
        serveUnder("/gone");
        // Under "/gone" the server answers not found, so the next query shows the error toast and
        // leaves the list empty.
        box.setText("news");
        assertTrue(waitFor(() -> "Something went wrong.!".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, suggestions.getAdapter().getCount());

        // the tapped suggestion closed the panel as a tap on Cortana does: the action center opens at the first tap
        home.findViewById(R.id.iv_action_center).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_action_center).getVisibility());
    }

    @Test
    public void galleryWallpaperIsSetDownloadedAndShared() throws Exception {
        // Blur is turned on so that the final assertions can check home.bmp being redrawn from the
        // new wallpaper.
        LauncherPrefs.setBlurEnabled(app(), true);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity home = startLauncher().get();

        // a failed fetch
        serveUnder("/gone");
        // With the server failing, the gallery shows the fetch-error toast and keeps its grid
        // hidden.
        home.findViewById(R.id.tv_background).performClick();
        IntentForResult failed = shadowOf(home).getNextStartedActivityForResult();
        BackgroundSelection empty = Robolectric.buildActivity(BackgroundSelection.class, failed.intent).setup().get();
        String fetchError = empty.getString(R.string.msg_wall_fetch_error);
        assertTrue(waitFor(() -> fetchError.equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.GONE, empty.findViewById(R.id.grid_view).getVisibility());
        empty.finish();

        serveUnder("");
        home.findViewById(R.id.tv_background).performClick();
        IntentForResult toGallery = shadowOf(home).getNextStartedActivityForResult();
        // The launcher opens the gallery with request 22, and the gallery opens the viewer with
        // request 10. Each reply is fed back by hand so the test can check that the whole chain
        // ends with RESULT_OK.
        assertEquals(22, toGallery.requestCode);
        BackgroundSelection gallery = Robolectric.buildActivity(BackgroundSelection.class, toGallery.intent).setup().get();
        GridView grid = gallery.findViewById(R.id.grid_view);
        assertTrue(waitFor(() -> grid.getVisibility() == View.VISIBLE));
        assertEquals(3, grid.getAdapter().getCount()); // blue, green, orange
        assertEquals(View.GONE, gallery.findViewById(R.id.pbLoader).getVisibility());
        shadowOf(grid).populateItems();
        // Position 2 is the orange wallpaper, the third of blue, green and orange.
        shadowOf(grid).performItemClick(2);
        IntentForResult toFull = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(10, toFull.requestCode);

        FullScreenViewActivity full = Robolectric.buildActivity(FullScreenViewActivity.class, toFull.intent).setup().get();
        View set = full.findViewById(R.id.llSetWallpaper);
        // The set button turns visible asynchronously, so the test waits for it before using any
        // of the viewer's buttons.
        assertTrue(waitFor(() -> set.getVisibility() == View.VISIBLE));

        full.findViewById(R.id.llDownloadWallpaper).performClick();
        // The download counts as done once the WALLPAPERDOWNLOADED broadcast has been sent.
        // Exactly one file must then be in the wallpapers folder under Pictures.
        assertTrue(waitFor(() -> shadowOf(app()).getBroadcastIntents().stream()
                .anyMatch(i -> "android.intent.action.WALLPAPERDOWNLOADED".equals(i.getAction()))));
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Win 10 Wallpapers").listFiles();
        assertEquals(1, saved.length);

        // Earlier starts are cleared so that the next one is the share chooser. Its EXTRA_INTENT
        // holds the ACTION_SEND, whose stream is a content Uri for ShareWallpaper.jpg.
        shadowOf(full).clearNextStartedActivities();
        full.findViewById(R.id.llShare).performClick();
        assertTrue(waitFor(() -> shadowOf(full).peekNextStartedActivity() != null));
        Intent share = shadowOf(full).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri sent = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", sent.getScheme());
        assertTrue(sent.getPath().endsWith("ShareWallpaper.jpg"));

        // Set puts the orange image into the wallpaper shadow and gives RESULT_OK, and on that
        // reply the gallery finishes with RESULT_OK as well.
        set.performClick();
        assertEquals(ORANGE, centre(WallpaperManagerShadow.wallpaper));
        assertEquals(Activity.RESULT_OK, shadowOf(full).getResultCode());
        shadowOf(gallery).receiveResult(toFull.intent, Activity.RESULT_OK, null);
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        // The blurred background still shows the old wallpaper until the launcher receives the
        // gallery's result.
        assertNotEquals(ORANGE, centre(home.bmp));
        shadowOf(home).receiveResult(toGallery.intent, Activity.RESULT_OK, null);
        // the blurred background under the panels is redrawn from the new wallpaper
        assertEquals(ORANGE, centre(home.bmp));
    }

    @Test
    public void weatherWidgetAndTileShowTheAnswerForTheLocation() throws Exception {
        shadowOf(app()).grantPermissions(LOCATION);
        atParis();
        MainActivity home = startLauncher().get();
        // The weather request needs keys from the app config, so the test first waits for
        // appThemeObj.
        assertTrue(waitFor(() -> home.appThemeObj != null)); // the app config's weather keys

        home.weatherWidget.findViewById(R.id.iv_widget_refresh).performClick();
        assertEquals("Updating Weather", ShadowToast.getTextOfLatestToast());
        // 6000 ms of idle covers the refresh's delayed work before the widget is polled.
        idle(6000);
        // 48.85° N: the stand-in answers Paris at 274.28 K
        assertTrue(waitFor(() -> "Paris".equals(text(home.weatherWidget, R.id.tv_widget_location))));
        // 274.28 K is 1.28 °C, which the widget shows as "1°C".
        assertEquals("1°C", text(home.weatherWidget, R.id.tv_widget_temp));
        assertEquals("Clouds", text(home.weatherWidget, R.id.tv_widget_condition));
        View weather = tile(home, "Weather");
        assertEquals("Paris", text(weather, R.id.tv_weather_loc));
        assertEquals("1°C", text(weather, R.id.tv_temp));
    }

    @Test
    public void withoutLocationPermissionTheWeatherTileAsksWithCode30() throws Exception {
        // Fahrenheit is set in the default shared preferences, so both the tile and the widget
        // show °F.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("isFahrenheitUnit", true).apply();
        shadowOf(app().getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity home = startLauncher().get();
        assertTrue(waitFor(() -> home.appThemeObj != null));

        tile(home, "Weather").performClick();
        // The tile asks for location with request code 30.
        assertEquals(30, shadowOf(home).getLastRequestedPermission().requestCode);
        // Both permissions are denied while no rationale is due, so the EasyPermissions library
        // treats them as permanently denied and opens its settings dialog holder activity.
        home.onRequestPermissionsResult(30, LOCATION, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // refused for good (no rationale due): the app's settings are offered
        assertEquals(AppSettingsDialogHolderActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        atParis(); // Robolectric gives the fix without the permission too, a device only with it
        // grant answers the pending request 30 with the permissions allowed, and the tile then
        // fetches the weather.
        assertEquals(30, DesktopTestSupport.grant(home));
        idle(6000);
        assertTrue(waitFor(() -> "Paris".equals(text(tile(home, "Weather"), R.id.tv_weather_loc))));
        // 1.28 × 1.8 = 2.304, plus 32 is 34.304, rounded up to 35.
        assertEquals("35°F", text(tile(home, "Weather"), R.id.tv_temp)); // ceil(1.28 * 1.8 + 32)
        assertEquals("35°F", text(home.weatherWidget, R.id.tv_widget_temp));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY) // native BitmapFactory.decodeFile needs java.io opened to Robolectric
    public void cameraTilePhotoBecomesTheWallpaper() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity home = startLauncher().get();

        // no app on the device takes pictures
        shadowOf(app()).checkActivities(true);
        // With unresolved starts rejected and no capture activity registered, the tile shows a
        // toast and starts nothing.
        tile(home, "Camera").performClick();
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivityForResult());

        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        // Registering an activity with an IMAGE_CAPTURE filter in the DEFAULT category lets the
        // capture intent resolve, so the tile now starts it with request code 100.
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter takesPictures = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        takesPictures.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(camera, takesPictures);
        tile(home, "Camera").performClick();
        IntentForResult capture = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(100, capture.requestCode);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the camera app writes the photo to the file behind the Uri
        File photo = new File(home.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // On RESULT_OK the launcher decodes that file and sets it as the wallpaper, so the
        // wallpaper keeps the 64x48 size.
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals(64, WallpaperManagerShadow.wallpaper.getWidth());
        assertEquals(48, WallpaperManagerShadow.wallpaper.getHeight());
    }
}
