/*
 * Test helpers that drive the launcher's desktop grid under Robolectric. They find a labelled cell
 * in the desktop's mViews list and turn its index into pixel coordinates from the view's private
 * rows, cellWidth and cellHeight fields. They then dispatch synthetic touch events at those
 * coordinates and wait through idle after each gesture so that the resulting windows and dialogs
 * have appeared. Menus, pin prompts, permission requests and started activities are read back and
 * answered through the latest AlertDialog and the Robolectric shadows.
 */
package com.pc2021.launcher.activity;

import static com.pc2021.launcher.LauncherTestSupport.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.TextView;

import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import desktop.CustomViews.DesktopView;
import desktop.model.DesktopItem;

/** Touches on the desktop's cells and choices in its menus, as a finger and the user make them. */
final class DesktopTestSupport {

    static DesktopView desktop(MainActivity main) {
        return main.findViewById(R.id.desktopView);
    }

    /** The cell that shows this label. */
    static int cell(DesktopView desktop, String label) {
        // The first match in list order wins; empty placeholders are skipped, so a placeholder
        // whose label matches never does, and a missing label fails the test.
        for (int i = 0; i < desktop.mViews.size(); i++) {
            if (label.equals(desktop.mViews.get(i).label) && !"AppEmpty".equals(desktop.mViews.get(i).type)) return i;
        }
        throw new AssertionError("no cell " + label);
    }

    static DesktopItem item(DesktopView desktop, String label) {
        return desktop.mViews.get(cell(desktop, label));
    }

    /** An empty cell that no widget covers. */
    static int freeCell(DesktopView desktop) {
        // Scans from the last index down, so it returns the highest-numbered free cell; since
        // centre numbers cells down each column, that is the rightmost column holding a free cell.
        for (int i = desktop.mViews.size() - 1; i >= 0; i--) {
            if (!covered(desktop, i) && "AppEmpty".equals(desktop.mViews.get(i).type)) return i;
        }
        throw new AssertionError("no free cell");
    }

    /** Whether a widget lies over some of the cell, so that it hides an icon there. */
    static boolean covered(DesktopView desktop, int index) {
        // The cell is treated as a rectangle of one cell size around its centre and tested for
        // overlap with every child view of the desktop.
        float[] p = centre(desktop, index);
        float halfWidth = (int) ReflectionHelpers.getField(desktop, "cellWidth") / 2f;
        float halfHeight = (int) ReflectionHelpers.getField(desktop, "cellHeight") / 2f;
        for (int c = 0; c < desktop.getChildCount(); c++) {
            View w = desktop.getChildAt(c);
            // Strict comparisons mean a child that only touches the cell's edge does not count as
            // covering it.
            if (p[0] + halfWidth > w.getLeft() && p[0] - halfWidth < w.getRight()
                    && p[1] + halfHeight > w.getTop() && p[1] - halfHeight < w.getBottom()) return true;
        }
        return false;
    }

    static float[] centre(DesktopView desktop, int index) {
        int rows = ReflectionHelpers.getField(desktop, "rows");
        int cellWidth = ReflectionHelpers.getField(desktop, "cellWidth");
        int cellHeight = ReflectionHelpers.getField(desktop, "cellHeight");
        // Cells run down each column first: with rows 5, cellWidth 100 and cellHeight 120, index 7
        // is column 1, row 2, so its centre is (150, 300).
        return new float[]{(index / rows + 0.5f) * cellWidth, (index % rows + 0.5f) * cellHeight};
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, and the meta state is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    static void tap(DesktopView desktop, String label) {
        float[] p = centre(desktop, cell(desktop, label));
        touch(desktop, MotionEvent.ACTION_DOWN, p[0], p[1]);
        touch(desktop, MotionEvent.ACTION_UP, p[0], p[1]);
        // The wait lets whatever the tap opens, such as an explorer window or a prompt, appear
        // before the caller checks it.
        idle(500);
    }

    /** Holds the finger on the cell until its long-press menu shows, then lifts it. */
    private static void longPress(DesktopView desktop, int index) {
        float[] p = centre(desktop, index);
        touch(desktop, MotionEvent.ACTION_DOWN, p[0], p[1]);
        // Holding for the platform's long-press timeout plus 100 ms makes the long-press fire
        // before the finger lifts.
        idle(ViewConfiguration.getLongPressTimeout() + 100);
        touch(desktop, MotionEvent.ACTION_UP, p[0], p[1]);
        idle(300);
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Long-presses the cell, then picks the entries of the menus that show, one after the other. */
    static void menu(DesktopView desktop, int index, String... entries) {
        longPress(desktop, index);
        for (String entry : entries) {
            // The dialog is read again for each entry because picking one may show a new menu.
            CharSequence[] items = shadowOf(dialog()).getItems();
            int at = Arrays.asList(items).indexOf(entry);
            // A missing entry fails with the entries that were shown.
            if (at < 0) throw new AssertionError(entry + " not in " + Arrays.toString(items));
            shadowOf(dialog()).clickOnItem(at);
            idle(500);
        }
    }

    static void typePin(String pin) {
        ((EditText) dialog().findViewById(R.id.et_userName)).setText(pin);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(300);
    }

    /** Grants what the launcher last asked for and hands it the answer; returns the request code. */
    static int grant(MainActivity main) {
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        shadowOf(main.getApplication()).grantPermissions(asked.requestedPermissions);
        // A new int array holds only zeros, which equal PackageManager.PERMISSION_GRANTED, so
        // every requested permission is reported as granted.
        int[] granted = new int[asked.requestedPermissions.length];
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        return asked.requestCode;
    }

    static String launched(MainActivity main) {
        // Takes the next activity start from the shadow's queue, so each call consumes one start.
        return shadowOf(main).getNextStartedActivity().getComponent().getPackageName();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static List<String> labels(List<DesktopItem> items) {
        List<String> labels = new ArrayList<>();
        for (DesktopItem item : items) {
            // Empty placeholder cells are left out, so the list holds only real items, in grid
            // order.
            if (!"AppEmpty".equals(item.type)) labels.add(item.label);
        }
        return labels;
    }
}
