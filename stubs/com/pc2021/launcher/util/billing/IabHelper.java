// Stand-in for the in-app billing helper: the store (Play billing) is not here. Setup succeeds,
// the inventory holds no purchase, and a purchase flow ends not bought (a failure result).
// Results come back on the main thread, as the store's would.
// Test-only hook: paidSkus. No main code writes it; only a test in this package may add a SKU to
// it, and the stand-in then answers that SKU as paid (owned in the inventory, bought by a flow).
package com.pc2021.launcher.util.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class IabHelper {

    /** Written only by tests in this package: the SKUs the stand-in store answers as paid. */
    static final Set<String> paidSkus = new HashSet<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        mainHandler.post(() -> listener.onIabSetupFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Setup successful.")));
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) throws AsyncInProgressException {
        final Inventory inventory = new Inventory();
        for (String sku : paidSkus) {
            inventory.addPurchase(new IconHelper(sku, ""));
        }
        mainHandler.post(() -> listener.onQueryInventoryFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory));
    }

    public void launchPurchaseFlow(Activity activity, final String sku, int requestCode, final OnIabPurchaseFinishedListener listener, final String developerPayload) throws AsyncInProgressException {
        if (paidSkus.contains(sku)) {
            mainHandler.post(() -> listener.onIabPurchaseFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Success"), new IconHelper(sku, developerPayload)));
        } else {
            mainHandler.post(() -> listener.onIabPurchaseFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "No store here: " + sku + " was not bought."), null));
        }
    }

    /** The flow above ends without a store activity, so no result is ever this helper's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, IconHelper purchase);
    }

    public static class IabException extends Exception {
        public IabException(String message) {
            super(message);
        }
    }

    public static class AsyncInProgressException extends IabException {
        public AsyncInProgressException(String message) {
            super(message);
        }
    }
}
