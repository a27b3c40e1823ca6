/*
 * Wraps a Play Billing BillingClient for one activity. The constructor opens the connection, and
 * initiatePurchaseFlow and consumeAsync start requests. Every result is passed on to a single
 * BillingUpdatesListener. Results arrive asynchronously, so callers learn about setup, purchases
 * and consumption only through that listener.
 */
package com.belbera.sim.game.cash.iap.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

public class BillingManager implements PurchasesUpdatedListener {
    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();
        void onConsumeFinished(String token, int responseCode);
        void onPurchasesUpdated(List<Purchase> purchases);
    }

    private final Activity activity;
    private final BillingUpdatesListener listener;
    private final BillingClient billingClient;

    public BillingManager(Activity activity, final BillingUpdatesListener listener) {
        this.activity = activity;
        this.listener = listener;
        billingClient = BillingClient.newBuilder(activity).setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                // Only an OK code reports setup as finished. Any other code is dropped, so the
                // listener hears nothing and setup is not retried here.
                if (responseCode == BillingClient.BillingResponse.OK) {
                    listener.onBillingClientSetupFinished();
                }
            }
        });
    }

    public void initiatePurchaseFlow(String skuId) {
        // Launches the purchase screen on the activity given to the constructor.
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSku(skuId).build());
    }

    public void consumeAsync(String purchaseToken) {
        billingClient.consumeAsync(purchaseToken, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(int responseCode, String token) { listener.onConsumeFinished(token, responseCode); }
        });
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // Any non-OK code, such as a cancelled purchase, reaches the listener as a null list, so
        // the listener must treat null as failure.
        listener.onPurchasesUpdated(responseCode == BillingClient.BillingResponse.OK ? purchases : null);
    }
}
