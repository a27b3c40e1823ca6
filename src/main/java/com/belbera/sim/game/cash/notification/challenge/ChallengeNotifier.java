/*
 * Posts notification id 2 under the app name, naming the next level to play, which is the highest
 * passed level plus one. For example, MaxPassedLevel 3 gives level 4.
 */
package com.belbera.sim.game.cash.notification.challenge;

import android.content.Context;

import com.belbera.sim.game.cash.notification.UserNotificationManager;
import com.belbera.sim.game.cash.res.R;
import com.belbera.sim.game.cash.util.Utility;

public class ChallengeNotifier {
    private final Context context;

    public ChallengeNotifier(Context context) { this.context = context; }

    public void show() {
        UserNotificationManager.post(context, 2, 0,
                context.getString(R.string.notify_challenge, Utility.getMaxPassedLevel(context) + 1));
    }
}
