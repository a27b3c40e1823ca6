/*
 * Static helpers for reading game-progress ints from the player prefs, locating app folders under
 * the files directory, clearing the image cache, converting dp to pixels, formatting dates and
 * view counts, and launching a video player.
 */
package com.belbera.sim.game.cash.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belbera.sim.game.cash.MyApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utility {
    public static int getMaxPassedLevel(Context context) { return playerPrefs("MaxPassedLevel")[0]; }

    public static int[] getRecommendGameplayLevel(Context context) {
        return playerPrefs("RecommendGameplayTitle", "RecommendGameplayLevel");
    }

    public static int[] getVideoCommentNotifyInfos(Context context) {
        return playerPrefs("VideoLikeTitle", "VideoLikeLevel", "VideoLikeRecommendLevel");
    }

    /**
     * Returns one int per key, in key order, with 0 for any missing key. For example,
     * getRecommendGameplayLevel gives {title, level}.
     */
    private static int[] playerPrefs(String... keys) {
        int[] values = new int[keys.length];
        for (int i = 0; i < keys.length; i++) {
            values[i] = MyApplication.instance.getPlayerPrefs().getInt(keys[i], 0);
        }
        return values;
    }

    public static String getImageFilePathDir(Context context) { return dir(context, "image"); }
    public static String getVideoFilePathDir(Context context) { return dir(context, "video"); }
    public static String getLevelScsImgFilePathDir(Context context) { return dir(context, "level_scs_img"); }
    public static String getImageCachePathDir(Context context) { return dir(context, "image_cache"); }

    private static String dir(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        // Runs on every lookup so the folder exists; a folder that already exists is left as it
        // is.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static void clearCacheFile(Context context) {
        // listFiles returns null if the folder can't be read, hence the check. Only files directly
        // inside the folder are deleted.
        File[] files = new File(getImageCachePathDir(context)).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 5dp at density 1.5 is 7.5 + 0.5
        // = 8px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String formatDate(Context context, long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    public static String formatViews(String count) {
        // count must be a decimal integer string; otherwise parseLong throws
        // NumberFormatException.
        long views = Long.parseLong(count);
        if (views < 1000) {
            return count;
        }
        // Locale.US keeps a dot as the decimal separator. For example, 1234 gives 1.2K and 2500000
        // gives 2.5M.
        return views < 1000000 ? String.format(Locale.US, "%.1fK", views / 1e3) : String.format(Locale.US, "%.1fM", views / 1e6);
    }

    public static void playVideo(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "video/*");
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
