/*
 * Robolectric tests that run against the real application. A local HttpServer on the api_url port
 * records every request and answers each one with the same PNG. Assertions read results from the
 * places the app writes them: the Unity log tag for messages to the game, the shadow
 * NotificationManager, the player and notification prefs, and the recorded request lines. setUp
 * waits for the startup stamp, and notification() resets the time stamps after reading, so later
 * notifications are not blocked by the two-hour interval.
 */
package com.belbera.sim.game.cash;

import android.app.*;
import android.content.*;
import android.net.*;
import android.support.v7.widget.*;
import android.view.*;
import android.widget.*;

import com.android.billingclient.api.BillingClient;
import com.belbera.sim.game.cash.adapter.*;
import com.belbera.sim.game.cash.api.model.*;
import com.belbera.sim.game.cash.notification.UserNotificationManager;
import com.belbera.sim.game.cash.res.R;
import com.belbera.sim.game.cash.service.SyncService;
import com.belbera.sim.game.cash.util.Utility;
import com.fw.basemodules.ad.notify.event.*;
import com.fw.basemodules.event.ReUpdateEvent;
import com.sun.net.httpserver.*;
import com.unity3d.player.UnityPlayer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import okhttp3.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest implements SlotEvent.Callback, HttpHandler {
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    /**
     * The same prefs file in which UserNotificationManager keeps its time stamps and shown keys.
     */
    private final SharedPreferences times = app.getSharedPreferences("notification", Context.MODE_PRIVATE);
    private final String api = app.getString(R.string.api_url);
    /**
     * A Vector, because the server thread adds entries while the test thread reads them.
     */
    private final List<String> requests = new Vector<>();
    private HttpServer server;
    /**
     * Set by the SlotEvent callbacks and read by slot after posting.
     */
    private String answer;

    @Override
    public void onShown() { answer = "shown"; }

    @Override
    public void onSkipped() { answer = "skipped"; }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        // Each entry is the method, then the URI with its query, then the body, for example POST
        // /api/video/action?... id=42&action=1.
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + new String(exchange.getRequestBody().readAllBytes()));
        // Every path gets this image, so the preview request decodes to a real bitmap.
        byte[] image = Files.readAllBytes(Paths.get("src/main/res/drawable/ratingbar_full_filled.png"));
        exchange.sendResponseHeaders(200, image.length);
        exchange.getResponseBody().write(image);
        exchange.close();
    }

    @Before
    public void setUp() throws Exception {
        // Waits until APP_START is written, as StartupTask does in the background, so that write
        // can't land after resetTimes and restore a recent start time.
        while (times.getLong(UserNotificationManager.APP_START, 0) == 0) {
            Thread.sleep(5);
        }
        // Binds to the port of the api_url string, so the app's requests reach this server.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", Uri.parse(api).getPort()), 0);
        server.createContext("/", this);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Unregistered after each test, because EventBus rejects registering a subscriber that is
        // already registered.
        EventBus.getDefault().unregister(app);
    }

    private void resetTimes() {
        // Zero in both stamps counts as long ago, so isIntervalSatisfied passes immediately.
        times.edit().putLong(UserNotificationManager.APP_START, 0).putLong(UserNotificationManager.LAST_SHOWN, 0).commit();
    }

    private String toGame() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
        // The last message logged under the Unity tag is taken as the last message sent to the
        // game.
        return logs.get(logs.size() - 1).msg;
    }

    private String slot(SlotEvent event) {
        event.callback = this;
        // answer is read right after post, so the tests rely on the subscriber answering during
        // the post call.
        EventBus.getDefault().post(event);
        return answer;
    }

    private String notification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first notification, then cancels all and resets the stamps, so the next slot
        // isn't blocked by the two-hour interval.
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        manager.cancelAll();
        resetTimes();
        // Every notification must open UnityPlayerActivity.
        assertEquals(UnityPlayerActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        return n.extras.getString(Notification.EXTRA_TITLE) + ": " + n.extras.getString(Notification.EXTRA_TEXT);
    }

    private String request(int index) throws InterruptedException {
        // Polls for up to 250 × 20 ms = 5 s, because requests arrive on the server thread.
        for (int i = 0; i < 250 && requests.size() <= index; i++) {
            Thread.sleep(20);
        }
        return requests.get(index);
    }

    @Test
    public void startMakesFoldersStartsServiceAndEmptiesImageCache() throws Exception {
        // Expects SyncService to have been started while the app was created.
        assertEquals(SyncService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        File old = new File(Utility.getImageCachePathDir(app), "old.png");
        old.createNewFile();
        // onCreate runs a second time here; unregistering first keeps the repeat EventBus
        // registration from failing.
        EventBus.getDefault().unregister(app);
        app.onCreate();
        // Polls for up to 5 s for old.png to disappear, which allows the cache clearing to run off
        // the calling thread.
        for (int i = 0; i < 250 && old.exists(); i++) {
            Thread.sleep(20);
        }
        assertFalse(old.exists());
        assertTrue(new File(app.getFilesDir(), "level_scs_img").isDirectory());
    }

    @Test
    public void launcherRunsTheGameAndPaymentsReachIt() {
        // setup runs create, start and resume, so mIsRunning is expected to be true.
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity activity = controller.get();
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
        assertTrue(UnityPlayerActivity.mIsRunning);
        // A purchase is expected to succeed only after approvePurchase for that product, and
        // remove_ads also sets RemoveAds to 1. The third call, for coins without a fresh approval,
        // is expected to report PaymentFailure.
        BillingClient.approvePurchase("remove_ads");
        activity.purchase("remove_ads");
        assertEquals(1, app.getPlayerPrefs().getInt("RemoveAds", 0));
        assertEquals("PaymentController(Clone).PaymentSuccess(remove_ads)", toGame());
        BillingClient.approvePurchase("coins");
        activity.purchase("coins");
        assertEquals("PaymentController(Clone).PaymentSuccess(coins)", toGame());
        activity.purchase("coins");
        assertEquals("PaymentController(Clone).PaymentFailure()", toGame());
        controller.pause();
        assertFalse(UnityPlayerActivity.mIsRunning);
    }

    @Test
    public void slotsShowEachNotificationByItsRules() {
        // The values make each expected text traceable: next level 3 + 1 = 4, gameplay title 2 and
        // level 7, video-like title 4 and level 5, and recommend level 6. NotificationOn 0 blocks
        // the first slot.
        app.getPlayerPrefs().edit().putInt("MaxPassedLevel", 3).putInt("RecommendGameplayTitle", 2).putInt("RecommendGameplayLevel", 7)
                .putInt("VideoLikeTitle", 4).putInt("VideoLikeLevel", 5).putInt("VideoLikeRecommendLevel", 6).putInt("NotificationOn", 0).commit();
        assertEquals("skipped", slot(new ChallengeSlotEvent()));
        app.getPlayerPrefs().edit().putInt("NotificationOn", 1).commit();
        UnityPlayerActivity.mIsRunning = true;
        // While the game is running, the slot is expected to be skipped.
        assertEquals("skipped", slot(new ChallengeSlotEvent()));
        UnityPlayerActivity.mIsRunning = false;
        // Still skipped, because APP_START is recent and the two-hour interval hasn't passed.
        assertEquals("skipped", slot(new ChallengeSlotEvent()));
        resetTimes();
        assertEquals("shown", slot(new ChallengeSlotEvent()));
        // Idles the main looper 3 s ahead before reading, because the challenge notification is
        // not expected to be posted synchronously.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Title number 0 gives the app name, and the level is MaxPassedLevel 3 + 1.
        assertEquals("Cash Game: Today's challenge: level 4", notification());
        // Today's challenge key is now recorded, so a second challenge is skipped.
        assertEquals("skipped", slot(new ChallengeSlotEvent()));
        assertEquals("shown", slot(new HintVideoSlotEvent()));
        // Skipped because the hint post just set LAST_SHOWN; notification() then resets the
        // stamps.
        assertEquals("skipped", slot(new GameplaySlotEvent()));
        assertEquals("Cash Game: Watch the hint for level 4", notification());
        assertEquals("skipped", slot(new HintVideoSlotEvent()));
        assertEquals("skipped", slot(new VideoLikeSlotEvent()));
        assertEquals("shown", slot(new GameplaySlotEvent()));
        // Title 2 picks game_titles index (2 - 1) % length = 1, and level 7 comes from
        // RecommendGameplayLevel.
        assertEquals("Tricky: Level 7 awaits you", notification());
        assertEquals(7, UnityPlayerActivity.mRecommendGameplayLevel);
        assertEquals("shown", slot(new VideoLikeSlotEvent()));
        // Title 4 picks index 3 and the text names VideoLikeLevel 5, while recommend level 6 goes
        // to the activity's static field.
        assertEquals("Classic: Answers to level 5", notification());
        assertEquals(6, UnityPlayerActivity.mVideoLikeRecommendLevel);
        assertEquals("skipped", slot(new VideoLikeSlotEvent()));
        // A ReUpdateEvent is expected to be forwarded to the game as OnReUpdate.
        EventBus.getDefault().post(new ReUpdateEvent());
        assertEquals("AdBridge(Clone).OnReUpdate()", toGame());
    }

    private int get(OkHttpClient client) throws IOException {
        Response response = client.newCall(new Request.Builder().url(api + "page").build()).execute();
        response.close();
        // The code stays readable after close, since close releases only the body.
        return response.code();
    }

    @Test
    public void clientAddsParametersCachesAndAnswersOfflineFromTheCache() throws IOException {
        OkHttpClient client = MyApplication.createHttpClient();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        // Offline with an empty cache, FORCE_CACHE yields OkHttp's 504.
        assertEquals(504, get(client));
        shadowOf(manager).setActiveNetworkInfo(online);
        assertEquals(200, get(client));
        // The second online GET is answered from the cache because of the max-age header.
        assertEquals(200, get(client));
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(200, get(client));
        // Of the four GETs, only one reached the server, and its query carries the three
        // parameters that RequestInterceptor adds.
        assertEquals(1, requests.size());
        assertTrue(requests.get(0).startsWith("GET /api/page?pkg=com.belbera.sim.game.cash&version_code=1&lang="));
    }

    private View row(BaseListAdapter adapter, ListItem item) {
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        list.addItemDecoration(adapter.createItemDecoration());
        list.setAdapter(adapter);
        adapter.setNewData(Collections.singletonList(item));
        // Measuring and laying out at 480×800 makes the RecyclerView create and bind the row that
        // getChildAt(0) returns.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list.getChildAt(0);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private int image(View row, int id) {
        // Returns the resource id the ImageView's drawable was created from, so star and icon
        // images can be compared by id.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void videoRowBindsLikesOnceAndPlays() throws Exception {
        Video video = new Video();
        video.id = 42;
        video.viewCount = 1234;
        video.rating = 2;
        video.userName = "Ann";
        video.likeCount = 3;
        video.previewUrl = api + "preview.png";
        video.videoUrl = api;
        View row = row(new VideoListAdapter(app, "answers"), new ListItem<>(1, video));
        // 1234 views are expected to show as 1.2K, which is what formatViews returns for that
        // count.
        assertEquals("1.2K Ann", text(row, R.id.view_num) + " " + text(row, R.id.user_name));
        // Rating 2 is expected to fill star 2 and leave star 3 empty.
        assertEquals(R.drawable.ratingbar_full_filled, image(row, R.id.star2));
        assertEquals(R.drawable.ratingbar_full_empty, image(row, R.id.star3));
        // With no userIcon set, the default head image is expected.
        assertEquals(R.drawable.ic_leftbar_head_default, image(row, R.id.user_icon));
        ImageView preview = row.findViewById(R.id.video_preview);
        // Polls for up to 5 s, idling the main looper each time, so the bitmap ImageLoader posts
        // can reach the view.
        for (int i = 0; i < 250 && preview.getDrawable() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(preview.getDrawable());
        // Two like clicks and one unlike click are expected to give like count 3 + 1 = 4, unlike
        // count 0, and a selected like button, while sending only one action request.
        row.findViewById(R.id.like_btn).performClick();
        row.findViewById(R.id.like_btn).performClick();
        row.findViewById(R.id.unlike_btn).performClick();
        assertEquals("4 0", text(row, R.id.like_count) + " " + text(row, R.id.unlike_count));
        assertTrue(row.findViewById(R.id.like_btn).isSelected());
        // Request 0 is the preview image; request 1 must be the like action, POSTed with the
        // interceptor's query and a form body.
        assertTrue(request(1).matches("POST /api/video/action\\?.* id=42&action=1"));
        // Clicking the row is expected to open videoUrl and report action 3, for three requests in
        // all.
        row.performClick();
        assertEquals(Uri.parse(video.videoUrl), shadowOf(app).getNextStartedActivity().getData());
        assertTrue(request(2).endsWith("id=42&action=3"));
        assertEquals(3, requests.size());
    }

    @Test
    public void commentShowsUserReplyTargetAndDay() {
        Comment comment = new Comment();
        comment.userName = "Alice";
        // Content of the form #@name|&|text is expected to show the reply target followed by the
        // text after the author's name; plain content is shown as it is.
        comment.content = "#@Bob|&|hi";
        comment.time = new GregorianCalendar(2026, 2, 5, 12, 0).getTimeInMillis();
        CommentListAdapter adapter = new CommentListAdapter(app, "comments");
        View row = row(adapter, new ListItem<>(6, comment));
        // text_time is expected in month-day form.
        assertEquals("Alice @Bob hi 03-05", text(row, R.id.text_content) + " " + text(row, R.id.text_time));
        comment.content = "plain";
        assertEquals("Alice plain", text(row(adapter, new ListItem<>(6, comment)), R.id.text_content));
    }
}
