package com.belbera.sim.game.cash;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.belbera.sim.game.cash.notification.UserNotificationManager;
import com.belbera.sim.game.cash.service.SyncService;
import com.belbera.sim.game.cash.util.Utility;
import com.fw.basemodules.ad.notify.event.*;
import com.fw.basemodules.event.ReUpdateEvent;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private MyApplication app;

    @Before
    public void setUp() throws Exception {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        final CountDownLatch started = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                started.countDown();
            }
        });
        started.await(5, TimeUnit.SECONDS);
        sinceLastNotification(0);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(app);
    }

    // The app started, or the last notification was shown, at time.
    private void sinceLastNotification(long time) {
        app.getSharedPreferences("notification", Context.MODE_PRIVATE).edit()
                .putLong(UserNotificationManager.APP_START, 0).putLong(UserNotificationManager.LAST_SHOWN, time).commit();
    }

    private String slot(SlotEvent event) {
        final String[] answer = {null};
        event.callback = new SlotEvent.Callback() {
            @Override
            public void onShown() {
                answer[0] = "shown";
            }

            @Override
            public void onSkipped() {
                answer[0] = "skipped";
            }
        };
        EventBus.getDefault().post(event);
        return answer[0];
    }

    private String lastNotification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        manager.cancelAll();
        assertEquals(UnityPlayerActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        sinceLastNotification(0);
        return n.extras.getString(Notification.EXTRA_TITLE) + ": " + n.extras.getString(Notification.EXTRA_TEXT);
    }

    private String lastUnityMessage() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void startMakesFoldersStartsServiceAndEmptiesImageCache() throws Exception {
        assertEquals(SyncService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(EventBus.getDefault().isRegistered(app));
        File old = new File(Utility.getImageCachePathDir(app), "old.png");
        assertTrue(old.createNewFile());
        tearDown();
        app.onCreate();
        for (int i = 0; i < 250 && old.exists(); i++) {
            Thread.sleep(20);
        }
        assertFalse(old.exists());
        for (String dir : new String[]{"image", "video", "level_scs_img"}) {
            assertTrue(new File(app.getFilesDir(), dir).isDirectory());
        }
    }

    @Test
    public void launcherRunsTheGameAndPaymentsReachIt() {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity activity = controller.get();
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
        assertTrue(UnityPlayerActivity.mIsRunning);
        BillingClient.approvePurchase("remove_ads");
        activity.purchase("remove_ads");
        assertEquals(1, app.getPlayerPrefs().getInt("RemoveAds", 0));
        assertEquals("PaymentController(Clone).PaymentSuccess(remove_ads)", lastUnityMessage());
        BillingClient.approvePurchase("coins");
        activity.purchase("coins");
        assertEquals("PaymentController(Clone).PaymentSuccess(coins)", lastUnityMessage());
        activity.purchase("coins");
        assertEquals("PaymentController(Clone).PaymentFailure()", lastUnityMessage());
        controller.pause();
        assertFalse(UnityPlayerActivity.mIsRunning);
    }

    @Test
    public void slotsShowEachNotificationByItsRules() {
        app.getPlayerPrefs().edit().putInt("MaxPassedLevel", 3).putInt("RecommendGameplayTitle", 2)
                .putInt("RecommendGameplayLevel", 7).putInt("VideoLikeTitle", 4).putInt("VideoLikeLevel", 5)
                .putInt("VideoLikeRecommendLevel", 6).commit();
        assertEquals("shown", slot(new ChallengeSlotEvent()));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("Cash Game: Today's challenge is ready: level 4", lastNotification());
        assertEquals("skipped", slot(new ChallengeSlotEvent()));
        assertEquals("shown", slot(new HintVideoSlotEvent()));
        assertEquals("skipped", slot(new GameplaySlotEvent()));
        assertEquals("Cash Game: Stuck? Watch the hint video for level 4", lastNotification());
        assertEquals("skipped", slot(new HintVideoSlotEvent()));
        assertEquals("shown", slot(new GameplaySlotEvent()));
        assertEquals("Tricky: Level 7 is waiting for you", lastNotification());
        assertEquals(7, UnityPlayerActivity.mRecommendGameplayLevel);
        assertEquals("shown", slot(new VideoLikeSlotEvent()));
        assertEquals("Classic: See how others solved level 5", lastNotification());
        assertEquals(6, UnityPlayerActivity.mVideoLikeRecommendLevel);
        assertEquals("skipped", slot(new VideoLikeSlotEvent()));
    }

    @Test
    public void slotsAreSkippedWhenOffWhilePlayingOrWithinTheInterval() {
        app.getPlayerPrefs().edit().putInt("NotificationOn", 0).commit();
        assertEquals("skipped", slot(new ChallengeSlotEvent()));
        app.getPlayerPrefs().edit().putInt("NotificationOn", 1).commit();
        UnityPlayerActivity.mIsRunning = true;
        assertEquals("skipped", slot(new ChallengeSlotEvent()));
        UnityPlayerActivity.mIsRunning = false;
        sinceLastNotification(System.currentTimeMillis() - 60000);
        assertEquals("skipped", slot(new ChallengeSlotEvent()));
        sinceLastNotification(0);
        assertEquals("shown", slot(new ChallengeSlotEvent()));
    }

    @Test
    public void reUpdateReachesTheGame() {
        EventBus.getDefault().post(new ReUpdateEvent());
        assertEquals("AdBridge(Clone).OnReUpdate()", lastUnityMessage());
    }
}
