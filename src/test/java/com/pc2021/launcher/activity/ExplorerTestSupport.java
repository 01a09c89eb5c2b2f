package com.pc2021.launcher.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pc2021.launcher.LauncherTestSupport;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import java.io.File;
import java.io.FileOutputStream;

/** What the explorer's and the file sharing's tests share: a started launcher with storage access, file rows. */
final class ExplorerTestSupport {

    private ExplorerTestSupport() {
    }

    /** The launcher with storage access granted; the device-name question already answered. */
    static MainActivity launcher() {
        shadowOf(LauncherTestSupport.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PreferenceManager.getDefaultSharedPreferences(LauncherTestSupport.app()).edit()
                .putBoolean("showUsernameDialog", false).putBoolean("generateKey", false).commit();
        return LauncherTestSupport.startLauncher().get();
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
