package com.belbera.sim.game.cash.analytics;

import android.content.Context;
import android.util.Log;

// No analytics service can be had here: events go to the Android log, tag "Analytics".
public class AnalyticsHelper {
    private static AnalyticsHelper instance;

    public static synchronized AnalyticsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsHelper();
        }
        return instance;
    }

    public static void sendEvents(String category, String action, String label) {
        Log.i("Analytics", category + "/" + action + "/" + label);
    }

    public static void sendRealTimeEvents(String category, String action, String label) {
        sendEvents(category, action, label);
    }
}
