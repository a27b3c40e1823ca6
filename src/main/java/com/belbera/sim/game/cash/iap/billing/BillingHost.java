/*
 * Callbacks the billing side uses to reach the activity that hosts purchases: readiness, access to
 * the BillingManager, and successful purchases.
 */
package com.belbera.sim.game.cash.iap.billing;

public interface BillingHost {
    void notifyBillingManagerReady();

    BillingManager getBillingManager();

    void onPurchaseSuccess(String sku);
}
