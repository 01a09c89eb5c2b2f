/*
 * Tests the PIN screen in its set_pin and change_pin modes: open starts it with the "screen"
 * extra, type fills the old, new and confirm fields and presses done. Each case checks the toast
 * shown, the PIN stored through LauncherPrefs and whether the activity finishes.
 */
package com.pc2021.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.pc2021.launcher.util.LauncherPrefs;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HideAppSetPinTest {

    private HideAppSetPin open(String screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HideAppSetPin.class).putExtra("screen", screen);
        return Robolectric.buildActivity(HideAppSetPin.class, intent).setup().get();
    }

    private void type(HideAppSetPin activity, String old, String pin, String confirm) {
        ((EditText) activity.findViewById(R.id.et_enter_old_pin)).setText(old);
        ((EditText) activity.findViewById(R.id.et_enter_pin)).setText(pin);
        ((EditText) activity.findViewById(R.id.et_confirm_pin)).setText(confirm);
        activity.findViewById(R.id.doneBtn).performClick();
    }

    @Test
    public void setPinRefusesEmptyOrDifferentEntriesThenStoresTwoEqualOnesAndCloses() {
        HideAppSetPin activity = open("set_pin");
        // An empty confirmation marks that field with the error "Empty" and also shows the
        // mismatch toast.
        type(activity, "", "4321", "");
        EditText confirm = activity.findViewById(R.id.et_confirm_pin);
        assertEquals("Empty", String.valueOf(confirm.getError()));
        assertEquals("Pin doesn't match", ShadowToast.getTextOfLatestToast());
        type(activity, "", "4321", "1234");
        assertEquals("Pin doesn't match", ShadowToast.getTextOfLatestToast());
        // Rejected entries keep the screen open and store nothing; an unset PIN may read back as
        // null or empty.
        assertFalse(activity.isFinishing());
        assertTrue(LauncherPrefs.getAppPin(activity) == null || LauncherPrefs.getAppPin(activity).isEmpty());
        type(activity, "", "4321", "4321");
        assertEquals("4321", LauncherPrefs.getAppPin(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void changePinChecksTheOldPin() {
        // A PIN is stored before the screen opens, so change_pin has one to compare the old entry
        // against.
        LauncherPrefs.setAppPin(RuntimeEnvironment.getApplication(), "1111");
        HideAppSetPin activity = open("change_pin");
        type(activity, "2222", "5555", "5555");
        assertEquals("Incorrect old Pin", ShadowToast.getTextOfLatestToast());
        // A wrong old PIN leaves the stored one unchanged.
        assertEquals("1111", LauncherPrefs.getAppPin(activity));
        type(activity, "1111", "5555", "5556");
        // With the right old PIN, differing new entries are still refused and the screen stays
        // open until both match.
        assertEquals("New Pin doesn't match", ShadowToast.getTextOfLatestToast());
        type(activity, "1111", "5555", "5555");
        assertEquals("5555", LauncherPrefs.getAppPin(activity));
        assertTrue(activity.isFinishing());
    }
}
