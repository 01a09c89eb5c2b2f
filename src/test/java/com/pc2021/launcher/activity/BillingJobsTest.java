/*
 * Tests the no_ads purchase on MainActivity: buying it from the remove-ads button, and getting it
 * back at start and when a PURCHASES_UPDATED broadcast arrives. StandInStore holds whether the
 * store reports no_ads as paid, and MainActivity.isAdRemoved is the static flag the tests read
 * together with the button's visibility. Each test starts the launcher through startWithBilling so
 * billing is ready before any click, and the @After method clears both the store and the static
 * flag so no test inherits a paid state.
 */
package com.pc2021.launcher.activity;

import static com.pc2021.launcher.LauncherTestSupport.app;
import static com.pc2021.launcher.LauncherTestSupport.idle;
import static com.pc2021.launcher.LauncherTestSupport.startLauncher;
import static com.pc2021.launcher.LauncherTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.pc2021.launcher.util.billing.StandInStore;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 14: remove ads (J20.1) and restore the purchase at start (J20.2), with the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BillingJobsTest {

    /**
     * Action MainActivity registers a receiver for; a registered receiver for it is the sign that
     * billing setup has run.
     */
    private static final String PURCHASES_UPDATED = "com.android.vending.billing.PURCHASES_UPDATED";

    /**
     * isAdRemoved is static and outlives every activity, so it must be reset by hand along with
     * the store.
     */
    @After
    public void unpaid() {
        StandInStore.reset();
        MainActivity.isAdRemoved = false;
    }

    /** Starts the launcher and waits for its billing setup and first inventory query. */
    private static ActivityController<MainActivity> startWithBilling() throws InterruptedException {
        ActivityController<MainActivity> controller = startLauncher();
        assertTrue(waitFor(() -> !shadowOf(app()).getReceiversForIntent(new Intent(PURCHASES_UPDATED)).isEmpty()));
        idle(100);
        return controller;
    }

    @Test
    public void removeAdsBuysNoAdsOnlyWhenTheStoreSaysPaidAndKeepsIt() throws Exception {
        ActivityController<MainActivity> controller = startWithBilling();
        View removeAds = controller.get().findViewById(R.id.iv_remove_ads);
        removeAds.performClick();
        // The store has not been paid yet, so this purchase attempt ends without removing ads.
        idle(100);
        assertFalse(MainActivity.isAdRemoved);
        assertEquals(View.VISIBLE, removeAds.getVisibility());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // the wait screen is gone, no message

        StandInStore.pay("no_ads");
        removeAds.performClick();
        idle(100);
        assertTrue(MainActivity.isAdRemoved);
        assertEquals(View.INVISIBLE, removeAds.getVisibility());
        // A further click once paid shows an error dialog instead of buying again.
        removeAds.performClick();
        AlertDialog said = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Error: " + app().getString(R.string.ads_already_removed), shadowOf(said).getMessage().toString());

        // after a restart, with the store unpaid again, the saved purchase keeps the ads off
        controller.pause().stop().destroy();
        // Resetting the store and the static flag leaves only what MainActivity saved itself to
        // turn ads off on the next start.
        StandInStore.reset();
        MainActivity.isAdRemoved = false;
        MainActivity again = startWithBilling().get();
        assertTrue(MainActivity.isAdRemoved);
        assertEquals(View.INVISIBLE, again.findViewById(R.id.iv_remove_ads).getVisibility());
    }

    @Test
    public void thePurchaseIsRestoredAtStartAndWhenThePurchasesChange() throws Exception {
        ActivityController<MainActivity> controller = startWithBilling();
        assertFalse(MainActivity.isAdRemoved);
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.iv_remove_ads).getVisibility());

        StandInStore.pay("no_ads");
        // The broadcast makes the launcher query the store again and pick up the new payment
        // without a restart.
        app().sendBroadcast(new Intent(PURCHASES_UPDATED));
        idle(100);
        assertTrue(MainActivity.isAdRemoved);
        assertEquals(View.INVISIBLE, controller.get().findViewById(R.id.iv_remove_ads).getVisibility());

        // a fresh install: nothing saved, the store's inventory restores the purchase at start
        controller.get().getPreferences(0).edit().clear().commit();
        // With the activity's own preferences cleared above and the store still paid, the restart
        // can only get the purchase back from the store's inventory.
        controller.pause().stop().destroy();
        MainActivity.isAdRemoved = false;
        MainActivity again = startWithBilling().get();
        assertTrue(MainActivity.isAdRemoved);
        assertEquals(View.INVISIBLE, again.findViewById(R.id.iv_remove_ads).getVisibility());
    }
}
