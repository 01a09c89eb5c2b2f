// Stand-in for an in-app billing purchase (see IabHelper here: the store is not here): the SKU
// bought and the developer payload sent with the purchase flow.
package com.pc2021.launcher.util.billing;

public class IconHelper {

    private final String sku;
    private final String developerPayload;

    IconHelper(String sku, String developerPayload) {
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
