/*
 * Builds the settings screen and tracks what changed while it was open. onCreate first reads the
 * stored values of the tracked settings, then ticks each box and registers this activity as the
 * listener for every box and entry. Each tick writes its preference at once; the file-manager lock
 * first needs a PIN, and blur first needs storage permission. Dialogs and the colour picker raise
 * flags, and finish compares the opening values with the stored ones. It packs those differences
 * and flags into the result. Permission results pass through EasyPermissions back to
 * onPermissionsGranted, which ticks the blur box again.
 */
package com.pc2021.launcher.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;

import com.pc2021.launcher.dialog.BrightnessDialog;
import com.pc2021.launcher.dialog.DateFormatDialog;
import com.pc2021.launcher.dialog.NavKeysDialog;
import com.pc2021.launcher.dialog.RateAppDialog;
import com.pc2021.launcher.util.LauncherPrefs;
import com.pc2021.launcher.util.LauncherUtils;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The launcher's settings: a box for each on/off setting and entries that open the setting
 * dialogs and screens. On leaving it returns RESULT_OK with a boolean extra for each changed part,
 * which MainActivity applies (request 13).
 */
public class SettingsActivity extends AppCompatActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, EasyPermissions.PermissionCallbacks {

    // Set by DateFormatDialog and BrightnessDialog.
    public boolean isDateFormatChanged;
    public boolean isCalibrateBrightness;

    /**
     * Only this screen's own entries set these: the default-theme entry and the colour picker.
     * Once one is true it stays true until the screen closes, even if the same colour is picked
     * again.
     */
    private boolean isApplyDefaultTheme, isTimeColorChanged, isDesktopTextColorChanged;
    // The values on opening; leaving compares them with the stored ones to tell what changed.
    private boolean showHiddenApps, recentApps, contacts, cortana, taskbarIconsHidden, transparentTaskbar, blur, fahrenheit;

    /**
     * The default preferences file; the taskbar-icons, Fahrenheit and push-notification keys are
     * read and written here directly rather than through LauncherPrefs.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Kept so that onPermissionsGranted can tick the blur box once storage access arrives.
     */
    private CheckBox cb_blur;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // These reads must come before the boxes are bound, because finish compares against them.
        // A box ticked and then unticked again leaves its stored value equal to the opening value,
        // so nothing is reported.
        showHiddenApps = LauncherPrefs.getShowHiddenApps(this);
        recentApps = LauncherPrefs.getRecentAppsEnabled(this);
        contacts = LauncherPrefs.getContactsEnabled(this);
        cortana = LauncherPrefs.getCortanaEnabled(this);
        taskbarIconsHidden = sharedPreferences.getBoolean("isTaskbarIconsHidden", false);
        transparentTaskbar = LauncherPrefs.getTransparentTaskbar(this);
        blur = LauncherPrefs.getBlurEnabled(this);
        fahrenheit = sharedPreferences.getBoolean("isFahrenheitUnit", false);

        bindCheckBox(R.id.cb_show_hidden_apps, showHiddenApps);
        bindCheckBox(R.id.cb_lock_file_manager, LauncherPrefs.getLockFileManager(this));
        bindCheckBox(R.id.cb_contacts, contacts);
        bindCheckBox(R.id.cb_cortana, cortana);
        bindCheckBox(R.id.cb_recent_apps, recentApps);
        bindCheckBox(R.id.cb_hide_taskbar_icons, taskbarIconsHidden);
        bindCheckBox(R.id.cb_transparent_taskbar, transparentTaskbar);
        cb_blur = bindCheckBox(R.id.cb_blur, blur);
        bindCheckBox(R.id.cb_fahrenheit, fahrenheit);
        // Push notifications default to on, unlike the other keys. Neither this box nor the
        // file-manager lock is kept as an opening value, so finish reports no change for them.
        bindCheckBox(R.id.cb_push_notifications, sharedPreferences.getBoolean("isPushNotiEnabled", true));

        int[] entries = {R.id.iv_back, R.id.tv_date_format, R.id.tv_nav_keys, R.id.tv_calibrate_brightness,
                R.id.tv_change_pin, R.id.tv_colors, R.id.tv_time_color, R.id.tv_desktop_text_color,
                R.id.tv_default_theme, R.id.tv_rate_app, R.id.tv_default_launcher};
        for (int id : entries) {
            findViewById(id).setOnClickListener(this);
        }
    }

    private CheckBox bindCheckBox(int id, boolean checked) {
        CheckBox checkBox = findViewById(id);
        // The box is ticked before the listener is attached, so loading the stored value neither
        // writes it back nor starts the PIN or permission flow.
        checkBox.setChecked(checked);
        checkBox.setOnCheckedChangeListener(this);
        return checkBox;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unticking a box inside this method calls it again with isChecked false. For example,
        // ticking the lock with no PIN unticks the box, which re-enters here, takes the else
        // branch and stores false. Blur works the same way.
        switch (buttonView.getId()) {
            case R.id.cb_show_hidden_apps:
                LauncherPrefs.setShowHiddenApps(this, isChecked);
                break;
            case R.id.cb_lock_file_manager:
                // Locking needs a PIN; without one the user sets a PIN first.
                if (isChecked && LauncherPrefs.getAppPin(this).isEmpty()) {
                    buttonView.setChecked(false);
                    // Nothing ticks the box again after a PIN is set, so the user has to tick it a
                    // second time.
                    startActivity(new Intent(this, HideAppSetPin.class).putExtra("screen", "set_pin"));
                    overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
                } else {
                    LauncherPrefs.setLockFileManager(this, isChecked);
                }
                break;
            case R.id.cb_contacts:
                LauncherPrefs.setContactsEnabled(this, isChecked);
                break;
            case R.id.cb_cortana:
                LauncherPrefs.setCortanaEnabled(this, isChecked);
                break;
            case R.id.cb_recent_apps:
                LauncherPrefs.setRecentAppsEnabled(this, isChecked);
                break;
            case R.id.cb_hide_taskbar_icons:
                sharedPreferences.edit().putBoolean("isTaskbarIconsHidden", isChecked).apply();
                break;
            case R.id.cb_transparent_taskbar:
                LauncherPrefs.setTransparentTaskbar(this, isChecked);
                break;
            case R.id.cb_blur:
                // Blur reads the wallpaper, which needs storage access. The box is ticked again
                // once access is granted (request 44).
                if (isChecked && !LauncherUtils.hasPermissions(this, MainActivity.STORAGE_PERMISSION)) {
                    buttonView.setChecked(false);
                    // Request code 44 is the one that onPermissionsGranted checks before ticking
                    // the box again.
                    EasyPermissions.requestPermissions(this, getString(R.string.rationale_storage), 44, MainActivity.STORAGE_PERMISSION);
                } else {
                    LauncherPrefs.setBlurEnabled(this, isChecked);
                }
                break;
            case R.id.cb_fahrenheit:
                sharedPreferences.edit().putBoolean("isFahrenheitUnit", isChecked).apply();
                break;
            case R.id.cb_push_notifications:
                sharedPreferences.edit().putBoolean("isPushNotiEnabled", isChecked).apply();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // finish is overridden below, so leaving through the back arrow also builds the
                // result.
                finish();
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
                break;
            case R.id.tv_date_format:
                new DateFormatDialog(this).showDialog();
                break;
            case R.id.tv_nav_keys:
                new NavKeysDialog(this).showDialog();
                break;
            case R.id.tv_calibrate_brightness:
                new BrightnessDialog(this).showDialog();
                break;
            case R.id.tv_change_pin:
                // With no PIN yet there is no old PIN to give, so the PIN is set instead.
                startActivity(new Intent(this, HideAppSetPin.class)
                        .putExtra("screen", LauncherPrefs.getAppPin(this).isEmpty() ? "set_pin" : "change_pin"));
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
                break;
            case R.id.tv_colors:
                // MainActivity applies the colours on any RESULT_OK from this screen.
                startActivityForResult(new Intent(this, ColorsActivity.class), 19);
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
                break;
            case R.id.tv_time_color:
                showColorDialog(true);
                break;
            case R.id.tv_desktop_text_color:
                showColorDialog(false);
                break;
            case R.id.tv_default_theme:
                // The flag is set before finish so that the result carries isApplyDefaultTheme as
                // true.
                isApplyDefaultTheme = true;
                finish();
                break;
            case R.id.tv_rate_app:
                new RateAppDialog(this, false).showDialog();
                break;
            case R.id.tv_default_launcher:
                makeDefaultLauncher();
                break;
        }
    }

    /**
     * Black, white and the accent palette, each shown with a swatch. The time colour is stored as
     * "#RRGGBB", the desktop text colour as an int.
     */
    private void showColorDialog(final boolean isTimeColor) {
        // Every colour entry is hex digits without a leading '#', because '#' is added before
        // parsing. With a palette of 10 there are 12 entries: index 0 is black, index 1 is white,
        // and index 2 maps to palette[0].
        String[] palette = getResources().getStringArray(R.array.colors);
        final String[] colors = new String[palette.length + 2];
        colors[0] = "000000";
        colors[1] = "FFFFFF";
        System.arraycopy(palette, 0, colors, 2, palette.length);
        CharSequence[] items = new CharSequence[colors.length];
        for (int i = 0; i < colors.length; i++) {
            // The span covers only the first character, so only the square takes the colour and
            // the hex text keeps the dialog's own colour.
            SpannableString item = new SpannableString("\u25A0 #" + colors[i]);
            item.setSpan(new ForegroundColorSpan(Color.parseColor("#" + colors[i])), 0, 1, 0);
            items[i] = item;
        }

        new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom))
                .setTitle(isTimeColor ? R.string.settings_time_color : R.string.settings_desktop_text_color)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isTimeColor) {
                            // Stored as text, for example "#FFFFFF".
                            LauncherPrefs.setTimeColor(SettingsActivity.this, "#" + colors[which]);
                            isTimeColorChanged = true;
                        } else {
                            // Stored as a parsed int, so "#FFFFFF" becomes 0xFFFFFFFF, which is
                            // -1.
                            LauncherPrefs.setDesktopAppColor(SettingsActivity.this, Color.parseColor("#" + colors[which]));
                            isDesktopTextColorChanged = true;
                        }
                    }
                })
                .show();
    }

    /**
     * Enabling the second home activity, FakeLauncher, clears the preferred home app, so the HOME
     * intent brings up the system's chooser. FakeLauncher is disabled again straight after.
     */
    private void makeDefaultLauncher() {
        PackageManager packageManager = getPackageManager();
        ComponentName fakeLauncher = new ComponentName(this, FakeLauncher.class);
        // DONT_KILL_APP keeps this process running while the component state changes.
        packageManager.setComponentEnabledSetting(fakeLauncher, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        // FLAG_ACTIVITY_NEW_TASK lets the home chooser open in a task of its own.
        startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // FakeLauncher is disabled right after the HOME intent is sent, so it is enabled only for
        // that one start.
        packageManager.setComponentEnabledSetting(fakeLauncher, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * Every way out ends here: the result flags each part MainActivity must refresh, and a change
     * to the hidden apps' visibility makes it reload the apps.
     */
    @Override
    public void finish() {
        // Hidden-app visibility is passed through a static field on MainActivity, not through a
        // result extra.
        if (showHiddenApps != LauncherPrefs.getShowHiddenApps(this)) {
            MainActivity.isReloadAppsAgain = true;
        }
        // Each compared extra is true only if the stored value now differs from the opening one.
        // For example, if blur was off on opening and was ticked, it is true; if it was ticked and
        // then unticked, it is false.
        Intent intent = new Intent()
                .putExtra("setHideTaskBar", taskbarIconsHidden != sharedPreferences.getBoolean("isTaskbarIconsHidden", false))
                .putExtra("showHideRecentApps", recentApps != LauncherPrefs.getRecentAppsEnabled(this))
                .putExtra("showHideCortana", cortana != LauncherPrefs.getCortanaEnabled(this))
                .putExtra("showHideContacts", contacts != LauncherPrefs.getContactsEnabled(this))
                .putExtra("isApplyDefaultTheme", isApplyDefaultTheme)
                .putExtra("isBlurEnabled", blur != LauncherPrefs.getBlurEnabled(this))
                .putExtra("isFahrenheitChanged", fahrenheit != sharedPreferences.getBoolean("isFahrenheitUnit", false))
                .putExtra("isTimeColorChanged", isTimeColorChanged)
                .putExtra("isDesktopTextColorChanged", isDesktopTextColorChanged)
                .putExtra("isDateFormatChanged", isDateFormatChanged)
                .putExtra("isCalibrateBrightness", isCalibrateBrightness)
                // Set by NavKeysConfirmDialog; MainActivity clears it once the grid is rebuilt.
                .putExtra("isRefreshGrid", LauncherPrefs.getRefreshGrid(this))
                .putExtra("isTransparentTaskbar", transparentTaskbar != LauncherPrefs.getTransparentTaskbar(this));
        // RESULT_OK is set on every exit, because each path out goes through this method.
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // The default back handling ends in the overridden finish, so the result is set here as
        // well; the slide transition is applied after it.
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into calls to onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // The permission is checked again because EasyPermissions can report a partial grant.
        // Ticking the box re-enters onCheckedChanged, which now finds the permission and stores
        // blur as on.
        if (requestCode == 44 && LauncherUtils.hasPermissions(this, MainActivity.STORAGE_PERMISSION)) {
            cb_blur.setChecked(true);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // The blur box stays unticked.
    }
}
