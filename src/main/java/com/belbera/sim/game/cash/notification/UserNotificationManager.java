/*
 * Decides when reminder notifications may appear, and posts them. The shouldShow methods build one
 * key per kind of reminder (per day, per next level, per gameplay level, per video-like title and
 * level) and pass it to once, which keeps a shown flag for each key in the notification prefs.
 * isIntervalSatisfied requires two hours since both the app start and the last post. post builds
 * the notification on the reminders channel, which Init must create first on API 26 and up, and
 * then stamps LAST_SHOWN.
 */
package com.belbera.sim.game.cash.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import com.belbera.sim.game.cash.MyApplication;
import com.belbera.sim.game.cash.UnityPlayerActivity;
import com.belbera.sim.game.cash.res.R;
import com.belbera.sim.game.cash.util.Utility;

// check: only check; else also record it as shown.
public class UserNotificationManager {
    public static final String APP_START = "app_start";
    public static final String LAST_SHOWN = "last_shown";
    private static final String CHANNEL_ID = "reminders";

    public static void Init() {
        // Channels exist only from API 26; on those versions, a notification posted to a channel
        // that hasn't been created is not shown.
        if (Build.VERSION.SDK_INT >= 26) {
            manager(MyApplication.instance).createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    MyApplication.instance.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public static boolean isNotificationOn(Context context) {
        // Defaults to 1, so reminders stay on until the player prefs hold NotificationOn 0.
        return MyApplication.instance.getPlayerPrefs().getInt("NotificationOn", 1) == 1;
    }

    public static boolean isIntervalSatisfied(Context context) {
        long since = System.currentTimeMillis() - 2 * DateUtils.HOUR_IN_MILLIS;
        // Both stamps must be at least two hours old, and a missing stamp reads as 0, which
        // passes. For example, an app start 3 hours ago with a last post 1 hour ago gives false.
        return prefs(context).getLong(APP_START, 0) <= since && prefs(context).getLong(LAST_SHOWN, 0) <= since;
    }

    public static boolean shouldShowChallengeNotification(Context context, boolean check) {
        // One key per local calendar day, so at most one challenge is recorded per day.
        return once(context, "challenge_" + DateFormat.format("yyyyMMdd", System.currentTimeMillis()), check);
    }

    public static boolean shouldShowHintVideoNotification(Context context, boolean check) {
        // Keyed by the next level: MaxPassedLevel 3 gives hint_4, so a new hint becomes possible
        // only after another level is passed.
        return once(context, "hint_" + (Utility.getMaxPassedLevel(context) + 1), check);
    }

    public static boolean shouldShowGamePlayNotification(Context context, int level, boolean check) {
        return once(context, "gameplay_" + level, check);
    }

    public static boolean shouldShowGamePlayNotification(Context context, boolean check) {
        int[] info = Utility.getRecommendGameplayLevel(context);
        // Title and level must both be nonzero; otherwise && skips the call, so nothing is
        // recorded.
        return info[0] != 0 && info[1] != 0 && shouldShowGamePlayNotification(context, info[1], check);
    }

    public static boolean shouldShowVideoLikeNotification(Context context, int title, int level, boolean check) {
        // Level 0 returns false without recording anything.
        return level != 0 && once(context, "video_like_" + title + "_" + level, check);
    }

    private static boolean once(Context context, String key, boolean check) {
        boolean shown = prefs(context).getBoolean(key, false);
        // A peek with check true never writes, so it can be repeated. With check false, the first
        // caller gets true and every later caller gets false.
        if (!shown && !check) {
            prefs(context).edit().putBoolean(key, true).apply();
        }
        return !shown;
    }

    public static void markTime(Context context, String key) {
        // commit writes synchronously, so the stamp is on disk before this returns.
        prefs(context).edit().putLong(key, System.currentTimeMillis()).commit();
    }

    // title: game_titles item from 1, wrapping; 0: the app's name.
    public static void post(Context context, int id, int title, String text) {
        String[] titles = context.getResources().getStringArray(R.array.game_titles);
        // NEW_TASK is needed because the context may not be an Activity.
        Intent intent = new Intent(context, UnityPlayerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        // Title 5 with four titles uses index (5 - 1) % 4 = 0. The id is also the PendingIntent
        // request code, so each kind of notification keeps its own intent, and a later post with
        // the same id replaces the earlier one. FLAG_IMMUTABLE is required from API 31, and
        // auto-cancel removes the notification once it is tapped.
        manager(context).notify(id, builder.setSmallIcon(R.drawable.ic_notification).setContentText(text)
                .setContentTitle(title == 0 ? context.getString(R.string.app_name) : titles[(title - 1) % titles.length])
                .setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_IMMUTABLE)).setAutoCancel(true).build());
        // Stamping LAST_SHOWN makes isIntervalSatisfied false for the next two hours.
        markTime(context, LAST_SHOWN);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("notification", Context.MODE_PRIVATE);
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
