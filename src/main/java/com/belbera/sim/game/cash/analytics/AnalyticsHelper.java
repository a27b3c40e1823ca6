/*
 * Writes analytics events to the Android log, one line per event.
 */
package com.belbera.sim.game.cash.analytics;

import android.content.Context;
import android.util.Log;

// No analytics service can be had: events go to the log.
public class AnalyticsHelper {
    private static final AnalyticsHelper instance = new AnalyticsHelper();

    /**
     * Returns the one shared instance, whatever context is passed.
     */
    public static AnalyticsHelper getInstance(Context context) { return instance; }

    public static void sendEvents(String category, String action, String label) {
        // For example, category pay, action coins and label success log pay/coins/success under
        // the Analytics tag.
        Log.i("Analytics", category + "/" + action + "/" + label);
    }

    public static void sendRealTimeEvents(String category, String action, String label) { sendEvents(category, action, label); }
}
