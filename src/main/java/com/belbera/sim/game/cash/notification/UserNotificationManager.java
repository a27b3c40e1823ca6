package com.belbera.sim.game.cash.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.format.DateUtils;

import com.belbera.sim.game.cash.MyApplication;
import com.belbera.sim.game.cash.UnityPlayerActivity;
import com.belbera.sim.game.cash.res.R;
import com.belbera.sim.game.cash.util.Utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UserNotificationManager {
    public static final String APP_START = "app_start";
    public static final String LAST_SHOWN = "last_shown";
    private static final String CHANNEL_ID = "reminders";
    private static final long INTERVAL = 2 * DateUtils.HOUR_IN_MILLIS;

    public static void Init() {
        if (Build.VERSION.SDK_INT >= 26) {
            Context context = MyApplication.instance;
            manager(context).createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public static boolean isNotificationOn(Context context) {
        return MyApplication.instance.getPlayerPrefs().getInt("NotificationOn", 1) == 1;
    }

    public static boolean isIntervalSatifsfy(Context context) {
        long now = System.currentTimeMillis();
        SharedPreferences prefs = prefs(context);
        return now - prefs.getLong(APP_START, 0) >= INTERVAL && now - prefs.getLong(LAST_SHOWN, 0) >= INTERVAL;
    }

    public static boolean shouldShowChallengeNotification(Context context, boolean check) {
        return once(context, "challenge_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()), check);
    }

    public static boolean shouldShowHintVideoNotification(Context context, boolean check) {
        return once(context, "hint_" + (Utility.getMaxPassedLevel(context) + 1), check);
    }

    public static boolean shouldShowGamePlayNotification(Context context, int level, boolean check) {
        return once(context, "gameplay_" + level, check);
    }

    public static boolean shouldShowGamePlayNotification(Context context, boolean check) {
        int[] info = Utility.getRecommendGameplayLevel(context);
        return info[0] != 0 && info[1] != 0 && shouldShowGamePlayNotification(context, info[1], check);
    }

    public static boolean shouldShowVideoLikeNotification(Context context, int title, int level, boolean check) {
        return level != 0 && once(context, "video_like_" + title + "_" + level, check);
    }

    public static void markTime(Context context, String key) {
        prefs(context).edit().putLong(key, System.currentTimeMillis()).commit();
    }

    // Posts a notification that opens the game, and records the time for the interval rule.
    public static void post(Context context, int id, String title, String text) {
        Intent intent = new Intent(context, UnityPlayerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pending = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        manager(context).notify(id, builder.setSmallIcon(R.drawable.ic_notification).setContentTitle(title)
                .setContentText(text).setContentIntent(pending).setAutoCancel(true).build());
        markTime(context, LAST_SHOWN);
    }

    // Item title of the game's titles, counting from 1 and wrapping around.
    static String title(Context context, int title) {
        String[] titles = context.getResources().getStringArray(R.array.game_titles);
        return titles[((title - 1) % titles.length + titles.length) % titles.length];
    }

    private static boolean once(Context context, String key, boolean check) {
        SharedPreferences prefs = prefs(context);
        if (prefs.getBoolean(key, false)) {
            return false;
        }
        if (!check) {
            prefs.edit().putBoolean(key, true).apply();
        }
        return true;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("notification", Context.MODE_PRIVATE);
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
