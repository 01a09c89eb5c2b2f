/*
 * Splash screen that, after a delay, records the requested screen and the theme package name,
 * checks whether that theme was purchased, and starts MainActivity. A launch intent without
 * "pkgeName" starts this chain after waitTime; onNewIntent starts it at once with the new intent.
 * The shared intent field carries whichever intent arrived last into the delayed runnables, which
 * read it only when they run.
 */
package com.pc2021.launcher.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.pc2021.launcher.util.LauncherPrefs;
import com.pc2021.launcher.util.LauncherUtils;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SplashActivity extends AppCompatActivity {

    private static final String TAG = "SplashActivity999";
    /**
     * Delay before launchMainActivity acts: 1500 ms until the first-launch runnable sets it to 0,
     * so an onNewIntent arriving earlier waits 1500 ms.
     */
    protected int splashTime = 1500;
    /**
     * Delay before the first startup; on API 23 and up it is 3500 ms while "isAppLoadingFirstTime"
     * is unset or true, else 2500 ms.
     */
    protected int waitTime = 2500;
    Intent intent = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        setContentView(R.layout.splash_screen);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("isAppLoadingFirstTime", true)) {
                waitTime = 3500;
            } else {
                waitTime = 2500;
            }
        }

        Log.i(TAG, "wait Time= " + waitTime);
        intent = getIntent();
        Log.i(TAG, "pkgeName()" + intent.hasExtra("pkgeName") + " value: " + intent.getStringExtra("pkgeName"));
        findViewById(R.id.iv_app_icon).postDelayed(new Runnable() {
            @Override
            public void run() {
                // With "pkgeName" in the launch intent this step does nothing, and only
                // onNewIntent calls startup.
                if (!intent.hasExtra("pkgeName")) {
                    splashTime = 0;
                    Log.i(TAG, "onCreate Startup");
                    startup();
                }
            }
        }, waitTime);
    }

    private void launchMainActivity() {
        findViewById(R.id.iv_app_icon).postDelayed(new Runnable() {
            @Override
            public void run() {
                // finish only schedules the close, so the rest of this runnable still runs.
                SplashActivity.this.finish();
                String pkgeName = null;
                // Up to API 21 the name comes from the extra. Above that it comes only from a
                // referrer host matching these names. Either way it is saved to LauncherPrefs.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                    pkgeName = intent.getStringExtra("pkgeName");
                } else {
                    // Only a referrer host containing "computer.theme" or "launcher.theme", or
                    // equal to one of the three full names, is taken as the package name.
                    if (getReferrer() != null && (getReferrer().getHost().contains("computer.theme")
                            || getReferrer().getHost().contains("launcher.theme")
                            || getReferrer().getHost().equals("com.go.samsung.s7.edge.launcher")
                            || getReferrer().getHost().equals("com.go.galaxy.s7.launcher")
                            || getReferrer().getHost().equals("com.launcher.for.galaxy.s8.edge"))) {
                        pkgeName = getReferrer().getHost();
                    }
                }
                if (pkgeName != null) {
                    LauncherPrefs.setPkgName(SplashActivity.this, pkgeName);
                }
                // The stored name, which may come from an earlier launch, decides the purchase
                // check; with none stored the purchased flag is reset to false.
                if (LauncherPrefs.getPkgName(SplashActivity.this) != null) {
                    LauncherUtils.checkIfThemePurchased(SplashActivity.this, LauncherPrefs.getPkgName(SplashActivity.this));
                } else {
                    LauncherPrefs.setIsAppliedThemePurchased(SplashActivity.this,false);
                }
                if (pkgeName != null) {
                    // A newly seen name reopens MainActivity with the name as an extra, clearing
                    // activities above it so an existing instance gets it through onNewIntent, and
                    // stamps the call time and isNewIntentCall in default preferences first.
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    intent.putExtra("pkgeName", pkgeName);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Timestamp in "yyyy-MM-dd HH:mm:ss" form, in the default time zone and
                    // locale.
                    String currentDateTimeString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
                    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(SplashActivity.this).edit();
                    edit.putString("onNewIntentCallTime", currentDateTimeString);
                    edit.putBoolean("isNewIntentCall", true);
                    edit.apply();
                    startActivity(intent);
                    Log.i(TAG, "newIntent launch");
                    // Return so the plain launch below does not start a second MainActivity.
                    return;
                }
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                Log.i(TAG, "simple launch");
            }
        }, splashTime);
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        Log.i(TAG, "onNewIntent");
        intent = newIntent;
        startup();
        Log.i(TAG, "onNewIntent Startup");

    }

    private void startup() {
        // A non-null "screen" extra is saved before launch; otherwise the stored screen stays as
        // it was.
        if (intent.hasExtra("screen")) {
            String screen = intent.getStringExtra("screen");
            if (screen != null) {
                LauncherPrefs.setScreen(this, screen);
            }
        }
        launchMainActivity();
    }
}
