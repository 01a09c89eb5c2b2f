package com.pc2021.launcher.activity;

import android.app.Activity;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import com.pc2021.launcher.base.BaseActivity;
import com.pc2021.launcher.model.ThemeInfo;
import com.pc2021.launcher.util.SettingsContentObserver;
import com.pc2021.launcher.util.LauncherUtils;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;
import java.lang.reflect.Method;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback, SettingsContentObserver.AppChangeReceiver.ThemeChangeListener, EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {
    Activity mContext;
    
    private ImageView iv_gsmSignalInfo;
    public List<ThemeInfo> themeInfo;
    
    /**
     * Shows the GSM strength as a signal icon, trying a level lookup by reflection first, then the
     * public API, then its own dBm bands.
     */
    private class SignalListener extends PhoneStateListener {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            // Convert the GSM ASU value to dBm
            int asu = signalStrength.getGsmSignalStrength();
            // Each ASU step is 2 dBm: asu 0 gives -113, asu 5 gives -103, asu 31 gives -51.
            int dbm = -113 + 2 * asu;
            try {
                // Null parameter types select the no-argument getLevel; any failure here,
                // including a missing method, drops to the next attempt.
                Method getLevel = SignalStrength.class.getDeclaredMethod("getLevel", null);
                getLevel.setAccessible(true);
                int level = (Integer) getLevel.invoke(signalStrength, null);
                setGSMSignalLevel(level);
            } catch (Exception e) {
                try {
                    // Below API 23 nothing is set here, and without an exception the dBm bands are
                    // never reached.
                    if (Build.VERSION.SDK_INT >= 23) {
                        int signalLevel = signalStrength.getLevel();
                        setGSMSignalLevel(signalLevel);
                    }
                } catch (Exception ee) {
                    // Fall back to picking the icon from the dBm value
                    if (iv_gsmSignalInfo != null) {
                        // Only exactly -113 counts as no signal. The bands are closed at the top,
                        // so -103 still shows one bar, and anything above -78 is full.
                        if (dbm == -113) {
                            LauncherUtils.setThemeIcon(mContext, themeInfo, "signal_0_white", iv_gsmSignalInfo, R.drawable.signal_0_black);
                        } else if ((dbm > -113) && (dbm <= -103)) {
                            LauncherUtils.setThemeIcon(mContext, themeInfo, "signal_1_white", iv_gsmSignalInfo, R.drawable.signal_1_black);
                        } else if ((dbm > -103) && (dbm <= -94)) {
                            LauncherUtils.setThemeIcon(mContext, themeInfo, "signal_2_white", iv_gsmSignalInfo, R.drawable.signal_2_black);
                        } else if ((dbm > -94) && (dbm <= -86)) {
                            LauncherUtils.setThemeIcon(mContext, themeInfo, "signal_3_white", iv_gsmSignalInfo, R.drawable.signal_3_black);
                        } else if ((dbm > -86) && (dbm <= -78)) {
                            LauncherUtils.setThemeIcon(mContext, themeInfo, "signal_4_white", iv_gsmSignalInfo, R.drawable.signal_4_black);
                        } else if (dbm > -78) {
                            LauncherUtils.setThemeIcon(mContext, themeInfo, "signal_full_white", iv_gsmSignalInfo, R.drawable.signal_full_black);
                        }
                    }
                }
            }
        }
    }
}
