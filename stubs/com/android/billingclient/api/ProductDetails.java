// Stand-in for Google Play Billing, which Maven Central does not serve: only the members that the
// shop calls. See BillingClient.
package com.android.billingclient.api;

public class ProductDetails {
    private final String productId;

    ProductDetails(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
