package com.pc2021.launcher.model.weather;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.appcompat.view.ContextThemeWrapper;

import com.pc2021.launcher.activity.MainActivity;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

/**
 * The device position for the weather, from the location manager's last known fix. It is built
 * before the location permission is granted, so a missing permission only leaves it without a fix.
 */
public class GPSTracker {
    private final Context mContext;
    private final LocationManager locationManager;
    private Location location;
    private double latitude;
    private double longitude;

    public GPSTracker(Context context) {
        this.mContext = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        getLocation();
    }

    /**
     * True when the GPS or the network provider is switched on.
     */
    public boolean isLocationEnabled() {
        if (locationManager == null) return false;
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Reads the newest last known fix of the enabled providers. Returns null, and keeps the
     * previous coordinates, when there is none or the permission is missing.
     */
    public Location getLocation() {
        if (locationManager == null) return null;
        Location best = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
            try {
                if (!locationManager.isProviderEnabled(provider)) continue;
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no location permission yet, or a provider this device lacks
            }
        }
        if (best != null) {
            location = best;
            latitude = best.getLatitude();
            longitude = best.getLongitude();
        }
        return best;
    }

    /**
     * True once a fix has been read.
     */
    public boolean canGetLocation() {
        return location != null;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Offers the location settings. From an activity they open with request code 16061, whose
     * result refreshes the weather.
     */
    public void showSettingsAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(mContext, R.style.AlertDialogCustom));
        builder.setTitle("Location is off");
        builder.setMessage("Location is not enabled. Do you want to go to the settings to turn it on?");
        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                try {
                    if (mContext instanceof Activity) {
                        ((Activity) mContext).startActivityForResult(intent, 16061);
                    } else {
                        mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (mContext instanceof MainActivity) {
                    ((MainActivity) mContext).setFlags();
                }
            }
        });
        dialog.show();
    }
}
