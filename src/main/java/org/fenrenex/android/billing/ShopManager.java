/*
 * Wraps the Play Billing client for one-time in-app products. If the application has the shop
 * enabled, the constructor connects. Once setup finishes, it queries details for every product in
 * the application's list, caches them by id, marks the shop usable and loads existing purchases.
 * Purchases from that query and from the purchase flow both go through handlePurchases. It marks
 * each purchased product as bought on the activity, acknowledges any not yet acknowledged, then
 * refreshes the shop. startBuy launches a flow only for products whose details were cached.
 */
package org.fenrenex.android.billing;

import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.fenrenex.android.R;
import org.fenrenex.android.analytics.Analytics;
import org.fenrenex.android.play.GamePlayActivity;
import org.fenrenex.android.view.FenreNexAlertDialog;

public class ShopManager implements PurchasesUpdatedListener {

    private static final String TAG = "SHOP";
    private final GamePlayActivity activity;
    /**
     * Stays null when the application has the shop disabled; queryPurchases returns early in that
     * case.
     */
    private BillingClient billingClient;
    /**
     * Becomes true only after product details arrive, and false again when the billing service
     * disconnects.
     */
    private boolean shopEnabled;
    private final Map<String, ProductDetails> productSkuDetails = new HashMap<>();
    /**
     * Set after a flow launches successfully, and cleared by the next purchase update.
     */
    private boolean inPurchase;

    public ShopManager(final GamePlayActivity activity) {

        this.activity = activity;

        if (!activity.getGameApplication().isShopEnabled()) {
            return;
        }

        this.billingClient = BillingClient.newBuilder(activity)
                .enablePendingPurchases()
                .setListener(this)
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(final BillingResult billingResult) {
                List<G4AProduct> products = activity.getGameApplication().createProductList();
                retrieveSkuDetails(products);
            }

            @Override
            public void onBillingServiceDisconnected() {
                shopEnabled = false;
            }
        });
    }


    private void retrieveSkuDetails(List<G4AProduct> list) {

        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (G4AProduct g4aProduct : list) {
            productList.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(g4aProduct.getProductId())
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build());
        }

        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList).build();

        // Ids the store does not return are simply absent from the map, so startBuy ignores those
        // products.
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, (result, skuDetailsList) -> {
            Log.i(TAG, "queryProductDetailsAsync returned: " + result.getResponseCode() + ", count: " + skuDetailsList.size());
            for (ProductDetails details : skuDetailsList) {
                Log.i(TAG, "Retrieved SKU details: " + details.getProductId());
                productSkuDetails.put(details.getProductId(), details);
            }
            shopEnabled = true;
            // Existing purchases are loaded only after details are cached, so handlePurchases
            // always runs with the shop already marked enabled.
            queryPurchases();

        });
    }

    public void queryPurchases() {

        if (billingClient == null) {
            return;
        }

        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();

        billingClient.queryPurchasesAsync(params, (billingResult, purchases) -> {
            int responseCode = billingResult.getResponseCode();
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                handlePurchases(purchases);
            } else {
                Log.w(TAG, "queryPurchases returned " + responseCode);
            }
        });

    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

        // An OK code with a null list falls through to the last branch and is only logged.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            handlePurchases(purchases);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            Log.w(TAG, "User cancelled purchase flow");
        } else {
            // Handle any other error codes.
            Log.w(TAG, "Error in purchase flow: " + billingResult.getResponseCode());
        }
        // Cleared on every outcome, whether success, cancellation or error.
        inPurchase = false;
    }


    private void handlePurchases(List<Purchase> purchases) {

        for (Purchase purchase : purchases) {
            // Purchases in any other state, such as pending, are neither marked as bought nor
            // acknowledged here.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                for (String productId : purchase.getProducts()) {
                    // Marked on every pass, including purchases already acknowledged, so the query
                    // at startup restores items the user already owns.
                    activity.setBought(productId);
                    if (!purchase.isAcknowledged()) {
                        AcknowledgePurchaseParams acknowledgePurchaseParams =
                                AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();
                        // The bought event fires when acknowledgement completes, whatever result
                        // it reports, and is logged with value 0.
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, responseCode -> Analytics.event(Analytics.EVENT_CATEGORY_SHOP, "bought", productId, 0L));
                    }

                }
            }
        }
        // Runs even for an empty list, so the shop view refreshes after every query.
        activity.updateShop();

    }

    public boolean isShopEnabled() {
        return shopEnabled;
    }


    public void startBuy(String productId) {

        ProductDetails productDetails = productSkuDetails.get(productId);
        // An unknown id, or one whose details never arrived, does nothing at all: no flow, no
        // error dialog and no event.
        if (productDetails != null) {

            List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                    Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetails).build()
                    );
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList).build();

            BillingResult billingResult =
                    billingClient.launchBillingFlow(activity, billingFlowParams);
            int responseCode = billingResult.getResponseCode();
            if (responseCode != BillingClient.BillingResponseCode.OK) {
                Log.w(TAG, "Billing error: " + responseCode);
                showShopError(activity);
            } else {
                inPurchase = true;
                Analytics.event(Analytics.EVENT_CATEGORY_SHOP, "start_buy", productId, 0L);
            }


        }
    }


    public void showShopError(final GamePlayActivity activity) {
        // When the activity is not active, no dialog is shown and the error appears only in the
        // log.
        if (activity.isActive()) {
            final FenreNexAlertDialog alert = new FenreNexAlertDialog(activity, 1);
            alert.setTitle(R.string.g4a_shopDialogErrorTitle);
            alert.setMessage(R.string.g4a_shopDialogErrorMessage);
            alert.setButtonText(0, R.string.g4a_closeButton);
            alert.show();
        }
    }
}
