// Stand-in for Play Billing's client. No store can be had here, so it answers unpaid: a billing flow ends in
// USER_CANCELED with no purchase, unless a test's own call to approvePurchase set the product the store pays.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class BillingClient {
    public interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    private static String approvedSku;
    private PurchasesUpdatedListener listener;
    private final Set<String> issuedTokens = new HashSet<>();

    /** For tests only: the next billing flow for this product is paid. */
    public static void approvePurchase(String sku) { approvedSku = sku; }
    public static Builder newBuilder(Context context) { return new Builder(); }

    public static class Builder {
        private final BillingClient client = new BillingClient();

        public Builder setListener(PurchasesUpdatedListener listener) {
            client.listener = listener;
            return this;
        }

        public BillingClient build() { return client; }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(BillingResponse.OK);
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!params.getSku().equals(approvedSku)) {
            listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
            return BillingResponse.OK;
        }
        approvedSku = null;
        Purchase purchase = new Purchase(params.getSku(), UUID.randomUUID().toString());
        issuedTokens.add(purchase.getPurchaseToken());
        listener.onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(purchase));
        return BillingResponse.OK;
    }

    public void consumeAsync(String purchaseToken, ConsumeResponseListener consumeListener) {
        int response = issuedTokens.remove(purchaseToken) ? BillingResponse.OK : BillingResponse.ITEM_NOT_OWNED;
        consumeListener.onConsumeResponse(response, purchaseToken);
    }
}
