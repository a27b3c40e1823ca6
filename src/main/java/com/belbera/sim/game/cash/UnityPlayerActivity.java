/*
 * Hosts the game's UnityPlayer view and connects in-app purchases to it. onCreate stores a static
 * reference to itself, then builds a PaymentListener and a BillingManager. The BillingHost
 * callbacks mark billing as ready and log each successful purchase. Static fields expose run state
 * and recommended levels to other code. mIsRunning is set true in onResume and false in onPause.
 */
package com.belbera.sim.game.cash;

import android.app.Activity;
import android.os.Bundle;

import com.belbera.sim.game.cash.analytics.AnalyticsHelper;
import com.belbera.sim.game.cash.iap.billing.BillingHost;
import com.belbera.sim.game.cash.iap.billing.BillingManager;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity implements BillingHost {
    public static boolean mIsRunning;
    public static int mVideoLikeRecommendLevel;
    public static int mRecommendGameplayLevel;
    /**
     * Set in onCreate to the most recently created instance, so static callers can reach the
     * activity.
     */
    public static UnityPlayerActivity sPlayerActivity;
    private PaymentListener paymentListener;
    private BillingManager billingManager;
    private boolean billingReady;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sPlayerActivity = this;
        setContentView(new UnityPlayer(this));
        paymentListener = new PaymentListener(this);
        // Created after paymentListener because the BillingManager constructor receives it as its
        // updates listener and starts the billing connection right away.
        billingManager = new BillingManager(this, paymentListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsRunning = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsRunning = false;
    }

    // The game calls this to buy a product.
    public void purchase(String productId) {
        // Until notifyBillingManagerReady has run, a purchase reports failure at once instead of
        // launching a purchase flow.
        if (!billingReady) {
            paymentListener.notifyPaymentFailure();
            return;
        }
        paymentListener.beginPayment();
        billingManager.initiatePurchaseFlow(productId);
    }

    public void saveRemoveAds() { MyApplication.instance.getPlayerPrefs().edit().putInt("RemoveAds", 1).apply(); }
    public static void logEvent(String event) { AnalyticsHelper.sendEvents("game", event, ""); }

    @Override
    public void notifyBillingManagerReady() { billingReady = true; }

    @Override
    public BillingManager getBillingManager() { return billingManager; }

    @Override
    public void onPurchaseSuccess(String sku) { AnalyticsHelper.sendEvents("pay", sku, "success"); }
}
