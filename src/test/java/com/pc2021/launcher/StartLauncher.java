/*
 * Drives one full start of the launcher under Robolectric's native graphics and reports its state
 * on standard output rather than through assertions. The launcher.server system property is
 * process-wide and points the app at the local server; it is restored afterwards. The apps, the
 * battery broadcast and the clock are all set before SplashActivity is built, so the launcher sees
 * them from its first screen. Once MainActivity settles, the wallpaper and the decor view are
 * drawn into one bitmap, and the desktop view, saved widgets and taskbar views are read back for
 * the printed summary.
 */
package com.pc2021.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pc2021.launcher.activity.MainActivity;
import com.pc2021.launcher.activity.SplashActivity;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import desktop.CustomViews.DesktopView;
import desktop.model.DesktopItem;
import desktop.utils.BitmapUtils;
import fi.iki.elonen.NanoHTTPD;
import webstub.WebServicesStub;

/**
 * The start command (README): `mvn -B -ntp -q test -Dtest=StartLauncher`. Starts the web services
 * stand-in on a free port with launcher.server set to it, launches SplashActivity with the
 * MAIN/LAUNCHER intent as the system would, lets it hand over to MainActivity, writes the home
 * screen to target/home.png and prints what is showing. Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartLauncher {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port; getListeningPort below gives the port actually
        // bound.
        WebServicesStub server = new WebServicesStub(0, new File("stubs/webstub"));
        // The second argument, false, makes the server's threads non-daemon; the finally block
        // stops them.
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
        // The previous value, or null, is kept so the finally block can restore it or clear it.
        String setting = System.getProperty("launcher.server");
        System.setProperty("launcher.server", "http://127.0.0.1:" + server.getListeningPort());
        try {
            // Setting Robolectric's clock to the host's current time makes the printed clock and
            // date current.
            SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
            LauncherTestSupport.installApp("com.android.messaging", "Messages");
            LauncherTestSupport.installApp("com.android.dialer", "Phone");
            LauncherTestSupport.installApp("com.android.chrome", "Chrome");
            LauncherTestSupport.installApp("com.example.notes", "Notes");
            // The battery state the system always holds as a sticky broadcast.
            LauncherTestSupport.app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                    .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));

            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(LauncherTestSupport.app(), SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
            // Lets the splash's delayed work run so that it starts the next activity.
            // getNextStartedActivity only records the intent, so MainActivity is built from that
            // intent by hand below.
            LauncherTestSupport.idle(4000);
            Intent next = shadowOf(splash).getNextStartedActivity();
            System.out.println("Splash handed over to " + next.getComponent().getShortClassName()
                    + (splash.isFinishing() ? " and finished" : ""));
            MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            LauncherTestSupport.idle(6000);

            View decor = home.getWindow().getDecorView();
            // The decor view's laid-out size sets the size of the picture.
            Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(shot);
            // The window shows the system wallpaper behind it, as the system draws it.
            Drawable wallpaper = WallpaperManager.getInstance(home).getDrawable();
            if (wallpaper != null) {
                wallpaper.setBounds(0, 0, shot.getWidth(), shot.getHeight());
                wallpaper.draw(canvas);
            }
            // Drawn after the wallpaper so the launcher's views land on top of it.
            decor.draw(canvas);
            File png = new File("target/home.png");
            try (OutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }

            DesktopView desktop = home.findViewById(R.id.desktopView);
            List<String> items = new ArrayList<>();
            for (DesktopItem item : desktop.mViews) {
                // Items of type AppEmpty are left out; only the other items are listed, by label.
                if (!"AppEmpty".equals(item.type)) {
                    items.add(item.label);
                }
            }
            System.out.println("Home screen: " + png.getAbsolutePath() + " (" + shot.getWidth() + "x" + shot.getHeight() + ")");
            System.out.println("Desktop items: " + items);
            String[] names = home.getResources().getStringArray(R.array.desktop_widget_names);
            List<String> widgets = new ArrayList<>();
            for (DesktopItem widget : BitmapUtils.getWidgetsData()) {
                // Widget ids are offset from 10001 into the names array: id 10001 gives names[0]
                // and 10003 gives names[2].
                widgets.add(names[widget.widgetId - 10001]);
            }
            System.out.println("Widgets: " + widgets);
            List<String> taskbar = new ArrayList<>();
            for (int id : new int[]{R.id.start, R.id.ib_cortana, R.id.ib_people, R.id.msgs, R.id.call, R.id.chrome}) {
                View button = home.findViewById(id);
                // Only taskbar buttons left visible are listed, each by its content description.
                if (button.getVisibility() == View.VISIBLE) {
                    taskbar.add(String.valueOf(button.getContentDescription()));
                }
            }
            taskbar.add(((TextView) home.findViewById(R.id.clock)).getText() + " " + ((TextView) home.findViewById(R.id.date)).getText());
            System.out.println("Taskbar: " + taskbar);
            // The lock screen counts as showing when its password container holds any child view.
            System.out.println("Lock screen: " + (((ViewGroup) home.findViewById(R.id.ll_launcher_password)).getChildCount() > 0 ? "showing" : "off"));
        } finally {
            // Runs even when a step above throws, so the server's port is released and the
            // property no longer points at it.
            server.stop();
            if (setting == null) {
                System.clearProperty("launcher.server");
            } else {
                System.setProperty("launcher.server", setting);
            }
        }
    }
}
