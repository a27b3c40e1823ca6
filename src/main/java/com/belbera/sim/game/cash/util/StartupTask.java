/*
 * Records the app start time in the notification prefs off the main thread, because markTime
 * writes with a blocking commit.
 */
package com.belbera.sim.game.cash.util;

import android.content.Context;
import android.os.AsyncTask;

import com.belbera.sim.game.cash.notification.UserNotificationManager;

public class StartupTask extends AsyncTask<Void, Void, Void> {
    private final Context context;

    /**
     * Keeps only the application context, so a running task holds no reference to an Activity.
     */
    public StartupTask(Context context) { this.context = context.getApplicationContext(); }

    @Override
    protected Void doInBackground(Void... params) {
        UserNotificationManager.markTime(context, UserNotificationManager.APP_START);
        return null;
    }
}
