/*
 * Posts notification id 1 under the app name with a text naming the level; it replaces any earlier
 * notification with the same id.
 */
package com.belbera.sim.game.cash.notification;

import android.content.Context;

import com.belbera.sim.game.cash.res.R;

public class HintVideoNotifier {
    public static void show(Context context, int level) {
        UserNotificationManager.post(context, 1, 0, context.getString(R.string.notify_hint_video, level));
    }
}
