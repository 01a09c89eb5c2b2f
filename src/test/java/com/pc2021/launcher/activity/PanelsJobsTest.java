/*
 * Robolectric tests drive the taskbar's calendar, contacts and Cortana panels as a person would,
 * by clicking and typing into the launcher's views and then letting the main looper run before
 * asserting. Before each test, the static row list of the contacts provider in PanelsTestSupport
 * is refilled with three contacts and registered under the contacts authority, and then a fresh
 * launcher is started, so every contact query the launcher makes reads those rows. The tap, type
 * and expanded helpers pair findViewById with a click or a text change followed by idle(0), so
 * work the click posts has run. Contact tests wait with waitFor because the list fills after the
 * tap returns, not during it.
 */
package com.pc2021.launcher.activity;

import static com.pc2021.launcher.LauncherTestSupport.app;
import static com.pc2021.launcher.LauncherTestSupport.idle;
import static com.pc2021.launcher.LauncherTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.pc2021.launcher.util.LauncherPrefs;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import CustomTextClock.TextClock;
import net.cachapa.expandablelayout.ExpandableLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The calendar (J6.1), contacts (J7.1-J7.4) and Cortana (J8.1, open/close and offline) panels of the taskbar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PanelsJobsTest {

    /**
     * Permissions handed back to onRequestPermissionsResult, matching what the contacts button
     * asks for.
     */
    private static final String[] CONTACTS = {Manifest.permission.READ_CONTACTS};

    private MainActivity main;

    @Before
    public void contacts() {
        // The list is static and shared by all tests, so it is cleared first; otherwise a row
        // added by an earlier test (Carl) would still be served. Each row is id, name, number, the
        // order the provider's query copies them in.
        PanelsTestSupport.Contacts.rows.clear();
        PanelsTestSupport.Contacts.rows.add(new String[]{"1", "Anna", "555-0101"});
        PanelsTestSupport.Contacts.rows.add(new String[]{"2", "Ben", "555-0102"});
        PanelsTestSupport.Contacts.rows.add(new String[]{"3", "Dan", "555-0103"});
        Robolectric.setupContentProvider(PanelsTestSupport.Contacts.class, ContactsContract.AUTHORITY);
        // Started only after the provider exists, so a contact read that the launcher begins lands
        // on these rows; start also keeps the controller that a later test destroys.
        main = PanelsTestSupport.start();
    }

    private void tap(int id) {
        main.findViewById(id).performClick();
        // Runs the looper's pending tasks, so state the click posts is in place before the caller
        // asserts.
        idle(0);
    }

    private boolean expanded(int id) {
        // The contacts and Cortana panels open and close through these layouts, not through their
        // visibility.
        return ((ExpandableLayout) main.findViewById(id)).isExpanded();
    }

    private void type(int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
        // setText fires the field's text watchers; idling lets the filter or search results they
        // post arrive.
        idle(0);
    }

    @Test
    public void calendarOpensOnTodayAndClosesByTapOrBack() {
        tap(R.id.ll_date_time);
        ViewGroup panel = main.findViewById(R.id.ll_hidden_calendar);
        assertEquals(View.VISIBLE, panel.getVisibility());
        MaterialCalendarView calendar = main.findViewById(R.id.calendarView);
        assertEquals(CalendarDay.today(), calendar.getSelectedDate());
        // Advances the looper by 100 ms so work posted while the panel opened has run before the
        // colours are read.
        idle(100);
        // The clock in the time colour, the date in the accent colour (the default blue).
        assertEquals(Color.parseColor(LauncherPrefs.getTimeColor(main)), ((TextClock) main.findViewById(R.id.textClock_calendar)).getCurrentTextColor());
        assertEquals(Color.parseColor("#0078d7"), ((TextClock) main.findViewById(R.id.ctc_calendar_date)).getCurrentTextColor());
        // under the clock, the date (the format TextClock shows, 12- or 24-hour)
        TextClock date = main.findViewById(R.id.ctc_calendar_date);
        assertEquals("EEEE, d MMMM", String.valueOf(date.getFormat12Hour()));
        assertEquals("EEEE, d MMMM", String.valueOf(date.getFormat24Hour()));
        // A tap on another day selects today again.
        View otherDay = otherDay(calendar);
        // otherDay returns null if no enabled day other than today is found, in which case this
        // click fails with a NullPointerException.
        otherDay.performClick();
        assertEquals(CalendarDay.today(), calendar.getSelectedDate());

        // A tap on the panel itself closes it; after 300 ms the panel is gone and emptied of
        // children, and the next tap rebuilds it.
        tap(R.id.ll_hidden_calendar);
        idle(300);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(0, panel.getChildCount());
        tap(R.id.ll_date_time);
        assertEquals(View.VISIBLE, panel.getVisibility());
        main.onBackPressed();
        idle(300);
        assertEquals(View.GONE, panel.getVisibility());
    }

    /** A day of the shown month other than today. */
    private static View otherDay(View view) {
        // Depth-first search in child order. A day cell is an enabled, visible CheckedTextView,
        // and its date is read by reflection through getDate; the first cell whose date is not
        // today is returned.
        if (view instanceof CheckedTextView && view.isEnabled() && view.getVisibility() == View.VISIBLE) {
            Object day = ReflectionHelpers.callInstanceMethod(view, "getDate");
            if (!CalendarDay.today().equals(day)) return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = otherDay(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void contactsPanelAsksForThePermissionListsFiltersAndFollowsChanges() throws Exception {
        ListView list = main.findViewById(R.id.contact_list);
        // Refused once: nothing is read and the panel stays shut.
        tap(R.id.ib_people);
        // The tap must request the permission with code 31; the test then answers that request
        // itself.
        assertEquals(31, shadowOf(main).getLastRequestedPermission().requestCode);
        // With a rationale due, the next tap shows the explaining dialog before asking again,
        // which the positive-button click below relies on.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, true);
        main.onRequestPermissionsResult(31, CONTACTS, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Required permission is not granted.!", ShadowToast.getTextOfLatestToast());
        assertFalse(expanded(R.id.expandable_layout_contacts));
        // An empty adapter shows that no contact was read after the refusal.
        assertEquals(0, list.getAdapter().getCount());

        // Asked again, the reason is given first.
        tap(R.id.ib_people);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // grant answers the pending request as granted and returns its request code, which must
        // again be 31.
        assertEquals(31, DesktopTestSupport.grant(main));
        assertTrue(expanded(R.id.expandable_layout_contacts));
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 3));
        assertEquals(View.GONE, main.findViewById(R.id.progressbar_contacts).getVisibility());

        // "AN" keeps Anna and Dan but not Ben, which shows the filter matches a substring
        // regardless of case.
        type(R.id.et_search_contacts, "AN");
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 2));
        // An empty query restores all three rows.
        type(R.id.et_search_contacts, "");
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 3));

        // A contact added on the device shows up.
        PanelsTestSupport.Contacts.rows.add(2, new String[]{"4", "Carl", "555-0104"});
        app().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 4));

        tap(R.id.ib_people);
        assertFalse(expanded(R.id.expandable_layout_contacts));
    }

    @Test
    public void contactsAreWatchedOnceAndNoLongerOnceTheLauncherIsDestroyed() {
        // With no contacts the list stays empty, and the open, close, open sequence is where a
        // second observer could be registered; exactly one must remain, and none after destroy.
        PanelsTestSupport.Contacts.rows.clear();
        tap(R.id.ib_people);
        assertEquals(31, DesktopTestSupport.grant(main));
        // closed and opened again while the device has no contacts
        tap(R.id.ib_people);
        tap(R.id.ib_people);
        assertTrue(expanded(R.id.expandable_layout_contacts));
        assertEquals(1, shadowOf(app().getContentResolver()).getContentObservers(ContactsContract.Contacts.CONTENT_URI).size());
        PanelsTestSupport.launcher.pause().stop().destroy();
        assertEquals(0, shadowOf(app().getContentResolver()).getContentObservers(ContactsContract.Contacts.CONTENT_URI).size());
    }

    @Test
    public void aContactIsDialledOnATapAndOffersOpenAndDesktopOnALongPress() throws Exception {
        shadowOf(app()).grantPermissions(CONTACTS);
        tap(R.id.ib_people);
        ListView list = main.findViewById(R.id.contact_list);
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 3));
        // Lets the ListView lay out its rows so getChildAt(1), Ben, exists.
        idle(100);
        View ben = list.getChildAt(1);
        ben.performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:555-0102", dial.getDataString());

        // The long-press popup's first option dials the same number; the second puts Ben on the
        // desktop, storing the number in the item's pkg field.
        ben.performLongClick();
        popupOption(0);
        assertEquals("tel:555-0102", shadowOf(main).getNextStartedActivity().getDataString());
        ben.performLongClick();
        popupOption(1);
        idle(500);
        assertEquals("555-0102", DesktopTestSupport.item(DesktopTestSupport.desktop(main), "Ben").pkg);
    }

    @Test
    public void contactsTappedTwiceBeforeTheyAreReadAreListedOnce() throws Exception {
        shadowOf(app()).grantPermissions(CONTACTS);
        // No idle between the two taps, so the second arrives before the first read has finished.
        main.findViewById(R.id.ib_people).performClick();
        main.findViewById(R.id.ib_people).performClick();
        ListView list = main.findViewById(R.id.contact_list);
        // Waiting for at least 3 would also catch a doubled list of 6; the sleep and idle let any
        // second load finish before exactly 3 is required.
        assertTrue(waitFor(() -> list.getAdapter().getCount() >= 3));
        Thread.sleep(300);
        idle(0);
        assertEquals(3, list.getAdapter().getCount());
    }

    /** Taps an option of the popup that a long-press opened. */
    private void popupOption(int position) {
        // Rather than relying on laid-out rows, a row for the position is created and bound from
        // the popup's adapter and clicked; the option must also close the popup.
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView options = popup.getContentView().findViewById(R.id.rv_more_popup);
        RecyclerView.Adapter adapter = options.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(options, adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        row.itemView.performClick();
        idle(0);
        assertFalse(popup.isShowing());
    }

    @Test
    public void cortanaOpensClosesAndSaysWhenOffline() {
        tap(R.id.ib_cortana);
        assertTrue(expanded(R.id.expandable_layout_cortana));
        // A null active network makes the device offline for the search.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        type(R.id.ac_tv_search_cortana, "weather");
        // Searching offline shows the no-internet notice and leaves the result list empty.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_internet_available).getVisibility());
        assertEquals(0, ((ListView) main.findViewById(R.id.cortana_list)).getAdapter().getCount());

        tap(R.id.ib_cortana);
        assertFalse(expanded(R.id.expandable_layout_cortana));
        // Closing the panel clears the query and hides the notice again.
        assertEquals("", ((EditText) main.findViewById(R.id.ac_tv_search_cortana)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.tv_internet_available).getVisibility());
    }
}
