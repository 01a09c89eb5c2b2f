/*
 * Builds a settings screen with three panels in one layout; only one panel is visible at a time.
 * onCreate fills the theme icon grid from ThemeInfoDao rows, links the lock checkbox to
 * LauncherPrefs, routes six clicks to onClick and then opens the tab named by the intent. The
 * default-theme button ends the screen with a result that asks the caller to apply the default
 * theme. Setting or changing the PIN happens in HideAppSetPin, which the checkbox and the PIN
 * button both open.
 */
package com.pc2021.launcher.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.pc2021.launcher.adapter.RecentAppsGridAdapter;
import com.pc2021.launcher.db.ThemeInfo;
import com.pc2021.launcher.db.ThemeInfoDao;
import com.pc2021.launcher.model.RecentAppItem;
import com.pc2021.launcher.util.LauncherPrefs;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import java.util.ArrayList;

/**
 * Three sections picked by the "tab_pos" extra: 0 themes (the applied theme's icons and the
 * default theme), 1 lock screen (launcher lock and PIN), 2 more apps.
 */
public class ThemesActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Kept as a field because the change listener writes its state back to LauncherPrefs.
     */
    private CheckBox cb_lock_launcher;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.themes_activity);

        // Themes: one icon for each drawable the applied theme package gave the launcher.
        ArrayList<RecentAppItem> icons = new ArrayList<>();
        // With no theme package stored, the grid gets an empty list and only the no-theme text
        // shows.
        if (LauncherPrefs.getPkgName(this) != null) {
            for (ThemeInfo themeInfo : new ThemeInfoDao().getAll()) {
                RecentAppItem item = new RecentAppItem();
                // Only the drawable id is copied; the grid adapter draws each cell from it.
                item.resId = themeInfo.drawableID;
                icons.add(item);
            }
        }
        ((GridView) findViewById(R.id.gv_theme_icons)).setAdapter(new RecentAppsGridAdapter(this, icons));
        // Visible exactly when the grid has no icons, so the empty grid never shows alone.
        findViewById(R.id.tv_no_theme).setVisibility(icons.isEmpty() ? View.VISIBLE : View.GONE);

        // Lock screen: locking needs a PIN; without one the user sets a PIN first.
        cb_lock_launcher = findViewById(R.id.cb_lock_launcher);
        // Set before the listener is attached, so restoring the saved state does not write it
        // back.
        cb_lock_launcher.setChecked(LauncherPrefs.getLockLauncher(this));
        cb_lock_launcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking the box inside this branch calls the listener again with false, and
                // that call saves false; so without a PIN the lock stays off and the PIN screen
                // opens in "set_pin" mode.
                if (isChecked && LauncherPrefs.getAppPin(ThemesActivity.this).isEmpty()) {
                    buttonView.setChecked(false);
                    openPinScreen();
                } else {
                    LauncherPrefs.setLockLauncher(ThemesActivity.this, isChecked);
                }
            }
        });

        // The activity handles every tap here and tells them apart by view id in onClick.
        int[] entries = {R.id.iv_back, R.id.tv_tab_themes, R.id.tv_tab_lock_screen, R.id.tv_tab_more_apps,
                R.id.tv_default_theme, R.id.tv_set_pin};
        for (int id : entries) {
            findViewById(id).setOnClickListener(this);
        }
        // A missing extra gives tab 0; any value other than 0, 1 or 2 hides all panels and
        // highlights no tab.
        showTab(getIntent().getIntExtra("tab_pos", 0));
    }

    private void showTab(int tabPos) {
        findViewById(R.id.ll_themes).setVisibility(tabPos == 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.ll_lock_screen).setVisibility(tabPos == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_more_apps).setVisibility(tabPos == 2 ? View.VISIBLE : View.GONE);
        // The array order must match the tab numbers 0 to 2, because index i is compared with
        // tabPos.
        int[] tabs = {R.id.tv_tab_themes, R.id.tv_tab_lock_screen, R.id.tv_tab_more_apps};
        for (int i = 0; i < tabs.length; i++) {
            findViewById(tabs[i]).setBackgroundColor(i == tabPos ? Color.parseColor("#CCE4F7") : Color.TRANSPARENT);
        }
    }

    /** Sets the PIN, or changes it (asking for the old one) when one is set. */
    private void openPinScreen() {
        // The mode is chosen when the screen opens: "set_pin" with no stored PIN, otherwise
        // "change_pin".
        startActivity(new Intent(this, HideAppSetPin.class)
                .putExtra("screen", LauncherPrefs.getAppPin(this).isEmpty() ? "set_pin" : "change_pin"));
        overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
                break;
            case R.id.tv_tab_themes:
                showTab(0);
                break;
            case R.id.tv_tab_lock_screen:
                showTab(1);
                break;
            case R.id.tv_tab_more_apps:
                showTab(2);
                break;
            case R.id.tv_default_theme:
                // The result goes back to whoever started this screen for a result, with code OK
                // and the default-theme flag.
                setResult(RESULT_OK, new Intent().putExtra("isApplyDefaultTheme", true));
                finish();
                overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
                break;
            case R.id.tv_set_pin:
                openPinScreen();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Uses the same slide-out animation as the back arrow, so both ways of leaving look the
        // same.
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
    }
}
