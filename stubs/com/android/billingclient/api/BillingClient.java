// Stand-in for Play Billing: it answers unpaid unless a test's own call approves a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class BillingClient {
    public interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    private static String approvedSku;
    private PurchasesUpdatedListener listener;
    private final Set<String> issuedTokens = new HashSet<>();

    // For tests only.
    public static void approvePurchase(String sku) { approvedSku = sku; }
    public static BillingClient newBuilder(Context context) { return new BillingClient(); }
    public BillingClient build() { return this; }

    public BillingClient setListener(PurchasesUpdatedListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Calls back at once with OK, whereas Play Billing connects to the Play Store service
     * asynchronously.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(BillingResponse.OK);
    }

    /**
     * Shows no purchase screen: it answers USER_CANCELED unless approvePurchase named this SKU,
     * and one purchase uses that approval up.
     */
    public void launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!params.getSku().equals(approvedSku)) {
            listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
            return;
        }
        approvedSku = null;
        Purchase purchase = new Purchase(params.getSku(), params.getSku() + System.nanoTime());
        issuedTokens.add(purchase.getPurchaseToken());
        listener.onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(purchase));
    }

    public void consumeAsync(String purchaseToken, ConsumeResponseListener consumeListener) {
        int response = issuedTokens.remove(purchaseToken) ? BillingResponse.OK : BillingResponse.ITEM_NOT_OWNED;
        consumeListener.onConsumeResponse(response, purchaseToken);
    }
}
