package com.pc2021.launcher.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.pc2021.launcher.PrefsBean;

/** The launcher's default preferences, and the file-sharing servers' settings kept in them. */
public class PrefsHelper {

    public static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The ports are stored as text, like "cidr". FTP defaults to 9997, the port MainActivity shows
     * (FTP_PORT).
     */
    public static PrefsBean loadPrefs(SharedPreferences prefs) {
        return new PrefsBean(Integer.parseInt(prefs.getString("ftp_port", "9997")),
                Integer.parseInt(prefs.getString("sftp_port", "2222")),
                Integer.parseInt(prefs.getString("http_port", "8080")));
    }
}
