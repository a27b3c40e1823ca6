/*
 * Passes billing results on to Unity's PaymentController and to the BillingHost. beginPayment
 * marks a purchase as in progress. onPurchasesUpdated grants remove_ads at once; for every other
 * purchase it stores the token with its SKU and asks the billing manager to consume it.
 * onConsumeFinished then turns the consume result into success or failure, and both outcomes clear
 * the in-progress flag.
 */
package com.belbera.sim.game.cash;

import com.android.billingclient.api.Purchase;
import com.belbera.sim.game.cash.analytics.AnalyticsHelper;
import com.belbera.sim.game.cash.iap.billing.BillingHost;
import com.belbera.sim.game.cash.iap.billing.BillingManager;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.List;

public class PaymentListener implements BillingManager.BillingUpdatesListener {
    private BillingHost billingHost;

    private boolean paymentPending;
    /**
     * Maps purchase token to SKU so that a consume callback, which carries only the token, can be
     * matched to its product. It is created on the first consumable purchase.
     */
    private HashMap<String, String> pendingTokens;

    public PaymentListener(BillingHost billingHost) {
        this.billingHost = billingHost;
    }

    @Override
    public void onBillingClientSetupFinished() {
        billingHost.notifyBillingManagerReady();
    }

    @Override
    public void onConsumeFinished(String token, int responseCode) {
        // Response code 0 with a known token counts as success. Any other code, or an unknown
        // token, is reported as failure.
        if (responseCode == 0 && pendingTokens != null) {
            String sku = pendingTokens.get(token);
            if (sku != null) {
                handlePurchaseSuccess(sku);
                return;
            }
        }

        notifyPaymentFailure();
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
        // An empty update counts as a failure only while a payment started with beginPayment is
        // still pending.
        if (purchases == null || purchases.size() == 0) {
            if (paymentPending) {
                notifyPaymentFailure();
            }

            return;
        }

        for (Purchase purchase : purchases) {
            String sku = purchase.getSku();

            // remove_ads is saved and reported without being consumed, while every other SKU goes
            // through consumeAsync.
            if ("remove_ads".equals(sku)) {
                UnityPlayerActivity.sPlayerActivity.saveRemoveAds();
                handlePurchaseSuccess(sku);
            } else {
                String purchaseToken = purchase.getPurchaseToken();
                if (pendingTokens == null) {
                    pendingTokens = new HashMap<>();
                }

                pendingTokens.put(purchaseToken, sku);
                billingHost.getBillingManager().consumeAsync(purchaseToken);
            }
        }
    }

    public void beginPayment() {
        this.paymentPending = true;
    }

    public void endPayment() {
        this.paymentPending = false;
    }

    private void handlePurchaseSuccess(String sku) {
        notifyPaymentSuccess(sku);
        billingHost.onPurchaseSuccess(sku);
        UnityPlayerActivity.logEvent("iap");
    }

    private void notifyPaymentSuccess(String tag) {
        AnalyticsHelper.sendRealTimeEvents("pay", tag, "consume");
        UnityPlayer.UnitySendMessage("PaymentController(Clone)", "PaymentSuccess", tag);
        endPayment();
    }

    public void notifyPaymentFailure() {
        UnityPlayer.UnitySendMessage("PaymentController(Clone)", "PaymentFailure", "");
        endPayment();
    }
}
