// Stand-in for the in-app billing inventory (see IabHelper here: the store is not here): the
// purchases the store reports, by SKU.
package com.pc2021.launcher.util.billing;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

    private final Map<String, IconHelper> purchases = new HashMap<>();

    void addPurchase(IconHelper purchase) {
        purchases.put(purchase.getSku(), purchase);
    }

    /** The purchase of this SKU, or null when it was not bought. */
    public IconHelper getPurchase(String sku) {
        return purchases.get(sku);
    }
}
