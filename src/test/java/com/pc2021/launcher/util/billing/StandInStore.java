package com.pc2021.launcher.util.billing;

/** For tests only: makes the billing stand-in answer a SKU as paid, and unpaid again. */
public final class StandInStore {

    private StandInStore() {
    }

    public static void pay(String sku) {
        IabHelper.paidSkus.add(sku);
    }

    public static void reset() {
        IabHelper.paidSkus.clear();
    }
}
