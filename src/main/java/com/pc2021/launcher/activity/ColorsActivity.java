/*
 * Lets the user pick a launcher color scheme from a grid built from a string-array resource, or
 * reset to the default scheme. The grid's adapter handles individual color choices. The reset
 * button writes default taskbar, start-menu and action-center colors and returns RESULT_OK.
 * Leaving by the back button or by system back plays the left slide animation.
 */
package com.pc2021.launcher.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.pc2021.launcher.adapter.ColorGridAdapter;
import com.pc2021.launcher.util.LauncherPrefs;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

public class ColorsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.colors_activity_layout);

        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // The transition is set right after finish() so the closing uses the slide-out
                // animation.
                overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
            }
        });

        findViewById(R.id.tv_default_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset goes through the shared editor, while the action-center color is saved
                // through LauncherPrefs instead. apply() saves the other four keys asynchronously
                // before RESULT_OK is set.
                editor.putInt("color_pos", -1);
                editor.putString("taskbar_drawable_id", null);
                editor.putString("taskbar_color", "#000206");
                editor.putString("startmenu_color", "#77171717");
                LauncherPrefs.setActionCenterButtonColor(ColorsActivity.this, "#0078d7");
                editor.apply();
                setResult(RESULT_OK);
                finish();
            }
        });

        String[] colors = getResources().getStringArray(R.array.colors);
        GridView colorsGrid = findViewById(R.id.gv_colors);
        ColorGridAdapter colorAdapter = new ColorGridAdapter(this, colors);
        colorsGrid.setAdapter(colorAdapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
    }
}
