// Stand-in for Google Play Billing, which Maven Central does not serve: only the members that the
// shop calls. See BillingClient.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
