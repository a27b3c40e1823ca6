/*
 * Sets up the process at launch and, as an EventBus subscriber, decides whether each of four
 * notification slots (hint video, challenge, video like, gameplay) is shown. onCreate initialises
 * libraries, stores the static instance, starts background work and registers for events. The
 * static HTTP client factories depend on that instance from then on. Each slot handler runs the
 * same gates: notifications on, game activity not running, interval satisfied. It then gives way
 * to higher-priority notification types and reports exactly one of onSkipped or onShown to the
 * event's callback. Challenge notifications go out through a delayed handler message rather than
 * at once.
 */
package com.belbera.sim.game.cash;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;

import com.ads.ad.APP;
import com.crashlytics.android.Crashlytics;
import com.belbera.sim.game.cash.analytics.AnalyticsHelper;
import com.belbera.sim.game.cash.api.http.NetworkCache;
import com.belbera.sim.game.cash.api.http.RequestInterceptor;
import com.belbera.sim.game.cash.notification.GameplayNotifier;
import com.belbera.sim.game.cash.notification.HintVideoNotifier;
import com.belbera.sim.game.cash.notification.UserNotificationManager;
import com.belbera.sim.game.cash.notification.VideoLikeNotifier;
import com.belbera.sim.game.cash.notification.challenge.ChallengeNotifier;
import com.belbera.sim.game.cash.service.SyncService;
import com.belbera.sim.game.cash.util.StartupTask;
import com.belbera.sim.game.cash.util.Utility;
import com.fw.basemodules.ad.notify.event.ChallengeSlotEvent;
import com.fw.basemodules.ad.notify.event.GameplaySlotEvent;
import com.fw.basemodules.ad.notify.event.HintVideoSlotEvent;
import com.fw.basemodules.ad.notify.event.VideoLikeSlotEvent;
import com.fw.basemodules.event.ReUpdateEvent;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import io.fabric.sdk.android.Fabric;
import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MyApplication extends Application {
    /**
     * Set in onCreate. The static factories below dereference it, so they must not be called
     * before the application has been created.
     */
    public static MyApplication instance;
    /**
     * Created while the application object is built on the main thread, so delayed messages are
     * handled there. Message 0 builds and shows a challenge notification. Returning false lets
     * Handler's own handleMessage run as well, and that does nothing here.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    new ChallengeNotifier(getApplicationContext()).show();
                    break;

                default:
                    break;
            }

            return false;
        }
    });

    @Override
    public void onCreate() {
        super.onCreate();
        APP.initAPP(this);
        Fabric.with(this, new Crashlytics());
        // Assigned before the startup task, sync service and analytics start, so any of them that
        // reads instance finds it set.
        instance = this;
        initUtils();
        startSyncService();
        AnalyticsHelper.getInstance(this);
        // Registering makes the onEventMainThread methods receive posted events, and EventBus
        // delivers them on the main thread because of that method name.
        EventBus.getDefault().register(this);
        UserNotificationManager.Init();
        warmUpCache();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run here, before onCreate, so classes held in secondary dex files
        // can be loaded.
        MultiDex.install(this);
    }

    private void initUtils() {
        StartupTask t = new StartupTask(this);
        t.execute();
    }

    private void startSyncService() {
        Intent i = new Intent(this, SyncService.class);
        startService(i);
    }

    public void onEventMainThread(HintVideoSlotEvent event) {
        // With a null event or callback there is nothing to report to, so the method returns
        // without any callback.
        if (event == null || event.callback == null) return;

        if (!UserNotificationManager.isNotificationOn(getApplicationContext())) {
            event.callback.onSkipped();
            return;
        }

        // Skipped while UnityPlayerActivity.mIsRunning is set, just as in the other three slot
        // handlers.
        if (UnityPlayerActivity.mIsRunning) {
            event.callback.onSkipped();
            return;
        }

        // Hint videos need at least three passed levels, and the notification offers the next
        // level: a max passed level of 5 gives a hint for level 6.
        if (Utility.getMaxPassedLevel(getApplicationContext()) < 3) {
            event.callback.onSkipped();
            return;
        }

        if (!UserNotificationManager.isIntervalSatisfied(getApplicationContext())) {
            event.callback.onSkipped();
            return;
        }

        // A challenge notification outranks the hint video, so this slot gives way when the
        // challenge check, called with true, says one should show.
        if (UserNotificationManager.shouldShowChallengeNotification(getApplicationContext(), true)) {
            event.callback.onSkipped();
            return;
        }

        if (event == null || !UserNotificationManager.shouldShowHintVideoNotification(getApplicationContext(), false)) {
            event.callback.onSkipped();
            return;
        }

        HintVideoNotifier.show(this, Utility.getMaxPassedLevel(getApplicationContext()) + 1);
        event.callback.onShown();
    }

    public void onEventMainThread(ChallengeSlotEvent event) {
        if (event == null || event.callback == null) return;

        if (!UserNotificationManager.isNotificationOn(getApplicationContext())) {
            event.callback.onSkipped();
            return;
        }

        if (UnityPlayerActivity.mIsRunning) {
            event.callback.onSkipped();
            return;
        }

        if (!UserNotificationManager.isIntervalSatisfied(getApplicationContext())) {
            event.callback.onSkipped();
            return;
        }

        // Called with false here. When it returns true, the notification is scheduled about 3 s
        // later, but onShown is reported straight away.
        if (UserNotificationManager.shouldShowChallengeNotification(this, false)) {
            postRecommendNotification();
            event.callback.onShown();
        } else {
            event.callback.onSkipped();
        }
    }

    public void onEventMainThread(VideoLikeSlotEvent event) {
        if (event == null || event.callback == null)
            return;

        if (!UserNotificationManager.isNotificationOn(getApplicationContext())) {
            event.callback.onSkipped();
            return;
        }

        if (UnityPlayerActivity.mIsRunning) {
            event.callback.onSkipped();
            return;
        }

        if (!UserNotificationManager.isIntervalSatisfied(getApplicationContext())) {
            event.callback.onSkipped();
            return;
        }

        // Video-like has the lowest priority: it gives way to the challenge, hint video and
        // gameplay checks, in that order, before its own check runs.
        if (UserNotificationManager.shouldShowChallengeNotification(this, true)) {
            event.callback.onSkipped();
            return;
        }

        if (UserNotificationManager.shouldShowHintVideoNotification(getApplicationContext(), true)) {
            event.callback.onSkipped();
            return;
        }

        if (UserNotificationManager.shouldShowGamePlayNotification(this, true)) {
            event.callback.onSkipped();
            return;
        }

        // Entries 0 and 1 go to the eligibility check and to the notifier. Entry 2 is stored on
        // UnityPlayerActivity only after the notification has been shown.
        int[] videoLikeTitleAndLevel = Utility.getVideoCommentNotifyInfos(this);
        if (UserNotificationManager.shouldShowVideoLikeNotification(getApplicationContext(),
                videoLikeTitleAndLevel[0], videoLikeTitleAndLevel[1], false)) {
            VideoLikeNotifier.show(getApplicationContext(), videoLikeTitleAndLevel[0], videoLikeTitleAndLevel[1]);
            event.callback.onShown();
            UnityPlayerActivity.mVideoLikeRecommendLevel = videoLikeTitleAndLevel[2];
        } else {
            event.callback.onSkipped();
        }
    }

    public void onEventMainThread(GameplaySlotEvent event) {
        if (event == null || event.callback == null) return;

        if (!UserNotificationManager.isNotificationOn(getApplicationContext())) {
            event.callback.onSkipped();
            return;
        }

        if (UnityPlayerActivity.mIsRunning) {
            event.callback.onSkipped();
            return;
        }

        if (!UserNotificationManager.isIntervalSatisfied(getApplicationContext())) {
            event.callback.onSkipped();
            return;
        }

        if (UserNotificationManager.shouldShowChallengeNotification(getApplicationContext(), true)) {
            event.callback.onSkipped();
            return;
        }

        if (UserNotificationManager.shouldShowHintVideoNotification(getApplicationContext(), true)) {
            event.callback.onSkipped();
            return;
        }

        // A null result, or a zero in either of the first two entries, means nothing to recommend,
        // so the slot is skipped. Entry 1 is both the level checked and the level recorded on
        // UnityPlayerActivity.
        int[] recommendGameplayInfos = Utility.getRecommendGameplayLevel(this);
        if (recommendGameplayInfos != null && recommendGameplayInfos[0] != 0 && recommendGameplayInfos[1] != 0) {
            if(UserNotificationManager.shouldShowGamePlayNotification(getApplicationContext(), recommendGameplayInfos[1], false)) {
                GameplayNotifier.show(getApplicationContext(), recommendGameplayInfos[0], recommendGameplayInfos[1]);
                UnityPlayerActivity.mRecommendGameplayLevel = recommendGameplayInfos[1];
                event.callback.onShown();
            } else {
                event.callback.onSkipped();
            }
        } else {
            event.callback.onSkipped();
        }
    }

    public SharedPreferences getPlayerPrefs() {
        // The file name is the package name plus .v2.playerprefs, opened private to the app.
        return getSharedPreferences(getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE);
    }

    private void postRecommendNotification() {
        // Removing any pending message 0 first merges bursts into one: two challenge events 1 s
        // apart give a single notification about 3 s after the second.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 3000);
    }

    public void onEventMainThread(ReUpdateEvent event) {
        if (event == null) {
            return;
        }
        // Forwards the event to the OnReUpdate method of Unity's AdBridge(Clone) object with an
        // empty argument.
        UnityPlayer.UnitySendMessage("AdBridge(Clone)", "OnReUpdate", "");
    }

    private void warmUpCache() {
        // Runs off the main thread. The directories are requested before clearCacheFile runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //init some dir we may need.
                Utility.getImageFilePathDir(getApplicationContext());
                Utility.getVideoFilePathDir(getApplicationContext());
                Utility.getLevelScsImgFilePathDir(getApplicationContext());
                Utility.getImageCachePathDir(getApplicationContext());
                //clear cached files.
                Utility.clearCacheFile(getApplicationContext());
            }
        }).start();

    }
    /**
     * Passes each request down the chain and returns the response unchanged.
     */
    private static final Interceptor loggingInterceptor = new Interceptor() {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            System.nanoTime();
            Response response = chain.proceed(request);
            System.nanoTime();
            return response;
        }
    };

    /**
     * Builds a client with NetworkCache's 30-minute cache time and connectivity check, and a 10
     * MiB (10,485,760 byte) disk cache under cacheDir/.cache. It sets a 10 s read timeout, a 5 s
     * connect timeout and the RequestInterceptor.
     */
    public static OkHttpClient createHttpClient() {
        NetworkCache.NetworkChecker networkChecker = new NetworkCache.NetworkChecker() {
            @Override
            public boolean isNetworkAvailable() {
                // Counts as online only when there is an active network that reports itself
                // available. A null NetworkInfo counts as offline.
                ConnectivityManager cm = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo ni = cm.getActiveNetworkInfo();
                return ni != null && ni.isAvailable();
            }
        };
        OkHttpClient.Builder builder = NetworkCache.setup(new OkHttpClient.Builder()).cacheTime(30, TimeUnit.MINUTES).networkChecker(networkChecker).apply();
        int size = 10 * 1024 * 1024;
        File cacheDir = new File(instance.getCacheDir(), ".cache");
        Cache cache = new Cache(cacheDir, size);
        builder.readTimeout(10000, TimeUnit.MILLISECONDS)
                .connectTimeout(5000, TimeUnit.MILLISECONDS)
                .addInterceptor(new RequestInterceptor(instance.getApplicationContext()));
        builder.cache(cache);
        return builder.build();
    }

    /**
     * Uses the same interceptor, but sets no disk cache or cache time here, and allows 60 s each
     * for read, write and connect.
     */
    public static OkHttpClient createSimpleHttpClient() {
        OkHttpClient.Builder builder = NetworkCache.setup(new OkHttpClient.Builder()).apply();
        builder
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new RequestInterceptor(instance.getApplicationContext()));
        return builder.build();
    }

}
