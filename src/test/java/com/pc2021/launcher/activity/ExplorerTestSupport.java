package com.pc2021.launcher.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pc2021.launcher.LauncherTestSupport;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import desktop.CustomViews.DesktopView;

import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/** What the explorer's and the file sharing's tests share: a started launcher with storage access, desktop taps, file rows. */
final class ExplorerTestSupport {

    private ExplorerTestSupport() {
    }

    /** The launcher with storage access granted; the device-name question already answered unless askName. */
    static MainActivity launcher(boolean askName) {
        shadowOf(LauncherTestSupport.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PreferenceManager.getDefaultSharedPreferences(LauncherTestSupport.app()).edit()
                .putBoolean("showUsernameDialog", askName).putBoolean("generateKey", false).commit();
        return LauncherTestSupport.startLauncher().get();
    }

    /** A tap on the desktop icon with this label. */
    static void tapDesktop(MainActivity main, String label) {
        DesktopView desktop = main.findViewById(R.id.desktopView);
        int index = -1;
        for (int i = 0; i < desktop.mViews.size(); i++) {
            if (label.equals(desktop.mViews.get(i).label)) index = i;
        }
        int rows = ReflectionHelpers.getField(desktop, "rows");
        int cellWidth = ReflectionHelpers.getField(desktop, "cellWidth");
        int cellHeight = ReflectionHelpers.getField(desktop, "cellHeight");
        float x = (index / rows + 0.5f) * cellWidth, y = (index % rows + 0.5f) * cellHeight;
        long now = SystemClock.uptimeMillis();
        desktop.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        desktop.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        LauncherTestSupport.idle(500);
    }

    /** The listed row of the explorer window that shows this file name. */
    static View row(ExplorerFragment fragment, String name) {
        LauncherTestSupport.idle(100);
        RecyclerView files = fragment.getView().findViewById(R.id.explorer_files);
        for (int i = 0; i < files.getChildCount(); i++) {
            View row = files.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.explorer_resName)).getText().toString())) return row;
        }
        throw new AssertionError("no row " + name);
    }

    /** Chooses an option of the window's "more" menu by its position. */
    static void more(ExplorerFragment fragment, int position) {
        fragment.getView().findViewById(R.id.explorer_more).performClick();
        LauncherTestSupport.idle(100);
        PopupWindow popup = shadowOf(LauncherTestSupport.app()).getLatestPopupWindow();
        RecyclerView options = popup.getContentView().findViewById(R.id.rv_more_popup);
        options.getChildAt(position).performClick();
        LauncherTestSupport.idle(700);
    }

    /** Makes a file of size bytes in dir. */
    static File file(File dir, String name, int size) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    static void click(ExplorerFragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
        LauncherTestSupport.idle(100);
    }
}
