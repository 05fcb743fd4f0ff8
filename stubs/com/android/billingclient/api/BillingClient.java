// Stand-in for Google Play Billing, which Maven Central does not serve: only the members that the
// shop calls. It connects, describes the products asked for, reports the purchases it holds (kept
// in the app's own storage) and answers every purchase flow as not paid: no payment can be made
// here. Only a test's own call to recordPurchase records a purchase. Answers come on the main
// thread, after the call, as the service's do.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ERROR = 6;
    }

    public interface ProductDetailsResponseListener {
        void onProductDetailsResponse(BillingResult result, List<ProductDetails> details);
    }

    public interface PurchasesResponseListener {
        void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases);
    }

    public interface AcknowledgePurchaseResponseListener {
        void onAcknowledgePurchaseResponse(BillingResult result);
    }

    public static class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * The listener is dropped, so unlike Play Billing no purchase update ever reaches it.
         */
        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context);
        }
    }

    private static final BillingResult OK = new BillingResult(BillingResponseCode.OK);

    private final SharedPreferences purchases;

    private final Handler handler = new Handler(Looper.getMainLooper());

    BillingClient(Context context) {
        purchases = storage(context);
    }

    private static SharedPreferences storage(Context context) {
        return context.getSharedPreferences("billing-stand-in", Context.MODE_PRIVATE);
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * For tests only: records a purchase as if it had been paid on another device.
     */
    public static void recordPurchase(Context context, String productId) {
        storage(context).edit().putBoolean(productId, false).commit();
    }

    public void startConnection(BillingClientStateListener listener) {
        handler.post(() -> listener.onBillingSetupFinished(OK));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            details.add(new ProductDetails(product.getProductId()));
        }
        handler.post(() -> listener.onProductDetailsResponse(OK, details));
    }

    /**
     * The params are ignored: unlike Play Billing, every stored id is reported, whatever its type.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> held = new ArrayList<>();
        for (String productId : purchases.getAll().keySet()) {
            held.add(new Purchase(productId, purchases.getBoolean(productId, false)));
        }
        handler.post(() -> listener.onQueryPurchasesResponse(OK, held));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        purchases.edit().putBoolean(params.getPurchaseToken(), true).commit();
        handler.post(() -> listener.onAcknowledgePurchaseResponse(OK));
    }

    /**
     * No payment can be made here, so every purchase flow fails.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        return new BillingResult(BillingResponseCode.ERROR);
    }
}
