/*
 * Checks the two ways ColorsActivity ends: the default-colour entry writes fixed default values
 * into the default shared preferences, and a tap on a swatch in the colour grid stores that
 * swatch's index as color_pos. Both end with RESULT_OK and finish the activity.
 */
package com.pc2021.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.GridView;

import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorsActivityTest {

    @Test
    public void defaultColourEntryStoresTheDefaults() {
        ColorsActivity activity = Robolectric.buildActivity(ColorsActivity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Non-default values are written first, so the asserts can only pass if the click
        // overwrites them.
        prefs.edit().putInt("color_pos", 3).putString("taskbar_color", "#123456").commit();
        activity.findViewById(R.id.tv_default_color).performClick();
        // The default entry sets color_pos to -1, below the 0-based swatch indexes the other test
        // stores.
        assertEquals(-1, prefs.getInt("color_pos", 0));
        assertEquals("#000206", prefs.getString("taskbar_color", null));
        assertEquals("#77171717", prefs.getString("startmenu_color", null));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingASwatchStoresItsPosition() {
        ColorsActivity activity = Robolectric.buildActivity(ColorsActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gv_colors);
        // Builds the grid's child views so getChildAt(2) exists; the position stored equals that
        // child index.
        shadowOf(grid).populateItems();
        grid.getChildAt(2).performClick();
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(activity).getInt("color_pos", -1));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
