/*
 * Posts notification id 3 with the given title number and a text naming the level.
 */
package com.belbera.sim.game.cash.notification;

import android.content.Context;

import com.belbera.sim.game.cash.res.R;

public class GameplayNotifier {
    public static void show(Context context, int title, int level) {
        UserNotificationManager.post(context, 3, title, context.getString(R.string.notify_gameplay, level));
    }
}
