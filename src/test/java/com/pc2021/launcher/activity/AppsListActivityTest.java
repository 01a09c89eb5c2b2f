/*
 * Drives AppsListActivity under Robolectric in the three modes its launch extras select: picking
 * one app for a taskbar slot, picking one for a start-menu position, or ticking several apps to
 * add to a desktop folder. Each test opens the picker with open(), reads its rows through
 * shownLabels() and acts through tap() or the row checkboxes. It then reads the finishing state
 * and result intent from the activity's shadow. The folder test goes on to hand that result to
 * MainActivity's onActivityResult and checks the stored folder rows. A separate test counts live
 * Picasso dispatcher threads over the picker's lifetime.
 */
package com.pc2021.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pc2021.launcher.LauncherTestSupport;
import com.pc2021.launcher.db.LockedAppDao;
import com.pc2021.launcher.model.AppInfo;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import desktop.db.AdItem;
import desktop.model.DesktopItem;
import desktop.utils.BitmapUtils;

/**
 * J18.1 pick an app for a taskbar/start slot, J2.5 add apps into a desktop folder. Native graphics:
 * under the legacy ones LauncherActivityInfo.getLabel finds no visible glyph and gives the package name.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class AppsListActivityTest {

    /**
     * Runs before every test, so each test sees the same four apps; they are installed out of
     * alphabetical order, which lets the label assertions show that the picker sorts them.
     */
    @Before
    public void install() {
        LauncherTestSupport.installApp("com.example.mail", "Mail");
        LauncherTestSupport.installApp("com.example.alpha", "Alpha");
        LauncherTestSupport.installApp("com.example.calc", "Calculator");
        LauncherTestSupport.installApp("com.example.maps", "Maps");
    }

    /**
     * Wraps the given extras in an explicit intent for AppsListActivity and runs it through
     * setup(), that is create, start and resume, so its list and search field exist when the test
     * reads them.
     */
    private AppsListActivity open(Intent extras) {
        Intent intent = new Intent(LauncherTestSupport.app(), AppsListActivity.class).putExtras(extras);
        return Robolectric.buildActivity(AppsListActivity.class, intent).setup().get();
    }

    /**
     * populateItems makes the shadow ListView build its child rows from the adapter, without which
     * getChildCount stays at zero; it is called again on every read because each search change
     * alters the rows.
     */
    private static List<String> shownLabels(ListView list) {
        shadowOf(list).populateItems();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_app_name)).getText().toString());
        }
        return labels;
    }

    /**
     * Lays out the rows first so getChildAt(row) is not null, then clicks that row as the item
     * listener sees it; row indexes the currently filtered list, not the full one.
     */
    private static void tap(ListView list, int row) {
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(row), row, 0);
    }

    @Test
    public void pickForTaskbarSlotReturnsTheAppSortedAndFiltered() {
        // Stores Mail as locked before the picker opens, which is why the result below carries
        // isLocked true.
        new LockedAppDao().save("Mail", "com.example.mail", true);
        AppsListActivity picker = open(new Intent().putExtra("name", "Chrome").putExtra("isTaskBar", true));
        ListView list = picker.findViewById(R.id.apps_list);
        assertEquals(List.of("Alpha", "Calculator", "Mail", "Maps"), shownLabels(list));

        EditText search = picker.findViewById(R.id.search_field);
        // Typing 'ma' keeps Mail and Maps and drops Alpha and Calculator; clearing the field must
        // bring all four back in sorted order.
        search.setText("ma");
        assertEquals(List.of("Mail", "Maps"), shownLabels(list));
        search.setText("");
        assertEquals(List.of("Alpha", "Calculator", "Mail", "Maps"), shownLabels(list));
        // Filtering again makes row 0 Mail rather than Alpha, so the tap below picks Mail.
        search.setText("ma");

        tap(list, 0);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The caller's name and isTaskBar extras come back unchanged, while pkg, activity_info,
        // userId and the lock flag describe the tapped app.
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("Chrome", result.getStringExtra("name"));
        assertEquals("com.example.mail", result.getStringExtra("pkg"));
        assertEquals("com.example.mail.Main", result.getStringExtra("activity_info"));
        assertEquals("(none)://com.example.mail/com.example.mail.Main/0", result.getStringExtra("userId"));
        assertTrue(result.getBooleanExtra("isTaskBar", false));
        assertTrue(result.getBooleanExtra("isLocked", false));
        assertTrue(result.getBooleanExtra("isCurrentUser", false));
    }

    @Test
    public void pickForStartMenuSlotReturnsLabelAndPosition() {
        // With no search text the sorted rows are Alpha, Calculator, Mail, Maps, so row 1 is
        // Calculator; position 2 is only echoed back in the result.
        AppsListActivity picker = open(new Intent().putExtra("position", 2).putExtra("isTaskBar", false));
        tap(picker.findViewById(R.id.apps_list), 1);
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("Calculator", result.getStringExtra("name"));
        assertEquals(2, result.getIntExtra("position", -1));
        assertEquals("com.example.calc", result.getStringExtra("pkg"));
        // The default here is true, so the assertion fails unless the picker writes false for an
        // app with no lock record.
        assertFalse(result.getBooleanExtra("isLocked", true));
    }

    /** Each picker builds a Picasso of its own for the icons: its dispatcher thread ends with the picker. */
    @Test
    public void closingThePickerStopsItsIconLoader() throws Exception {
        // Takes a baseline instead of expecting zero, so the check measures only the one thread
        // this picker adds.
        long before = picassoDispatchers();
        ActivityController<AppsListActivity> picker = Robolectric.buildActivity(AppsListActivity.class,
                new Intent(LauncherTestSupport.app(), AppsListActivity.class)).setup();
        assertEquals(before + 1, picassoDispatchers());
        picker.pause().stop().destroy();
        // Polls instead of asserting at once, so a dispatcher that quits shortly after destroy
        // still counts as stopped.
        assertTrue(LauncherTestSupport.waitFor(() -> picassoDispatchers() == before));
    }

    /**
     * Scans every live JVM thread by name, so the count covers the dispatcher of any Picasso
     * instance, not just this picker's.
     */
    private static long picassoDispatchers() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.isAlive() && t.getName().equals("Picasso-Dispatcher")).count();
    }

    @Test
    public void addAppsToFolderSkipsItsAppsAndCountsFreeSlots() {
        // Mail plus 17 fillers put 18 items in Work; the toast expected below shows a folder holds
        // 20, leaving 2 free slots.
        BitmapUtils.addToFolder("Work", new DesktopItem("Mail", "AppIcon", "", "com.example.mail"));
        for (int i = 0; i < 17; i++) {
            BitmapUtils.addToFolder("Work", new DesktopItem("Filler" + i, "AppIcon", "", "com.example.filler" + i));
        }
        AppsListActivity picker = open(new Intent().putExtra("isAddApps", true).putExtra("folderName", "Work"));
        ListView list = picker.findViewById(R.id.apps_list);
        // Mail is left out of the list because Work already holds it.
        assertEquals(List.of("Alpha", "Calculator", "Maps"), shownLabels(list));
        // Ticks all three rows: 3 chosen against 2 free slots is 1 extra, so OK shows the toast
        // and the picker stays open.
        for (int i = 0; i < 3; i++) {
            list.getChildAt(i).findViewById(R.id.cb_apps).performClick();
        }
        picker.findViewById(R.id.tv_ok).performClick();
        assertEquals("You have selected 1 extra app(s)", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        // Unticking row 1, Calculator, leaves Alpha and Maps, exactly the 2 free slots, so OK now
        // finishes with the selection in list order.
        list.getChildAt(1).findViewById(R.id.cb_apps).performClick();
        picker.findViewById(R.id.tv_ok).performClick();
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("Work", result.getStringExtra("folderName"));
        ArrayList<AppInfo> selected = result.getParcelableArrayListExtra("selectedApps");
        assertEquals(2, selected.size());
        assertEquals("Alpha", selected.get(0).label);
        assertEquals("Maps", selected.get(1).label);

        // MainActivity's request 43 stores them in the folder.
        MainActivity main = LauncherTestSupport.startLauncher().get();
        // The 18 existing rows plus the 2 picked apps give 20 stored items in Work.
        main.onActivityResult(43, Activity.RESULT_OK, result);
        assertEquals(20, AdItem.getAll("Work", "ASC").size());
        assertEquals("com.example.maps", AdItem.getItemByLabel("Maps", "Work").get(0).pkg);
    }
}
