// Stand-in for Play Billing.
package com.android.billingclient.api;

public class BillingFlowParams {
    private String sku;

    /**
     * The params serve as their own builder, unlike Play Billing.
     */
    public static BillingFlowParams newBuilder() { return new BillingFlowParams(); }
    public String getSku() { return sku; }
    public BillingFlowParams build() { return this; }

    public BillingFlowParams setSku(String sku) {
        this.sku = sku;
        return this;
    }
}
