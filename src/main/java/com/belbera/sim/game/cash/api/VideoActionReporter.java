/*
 * Sends a video id and an action code to the server's video/action endpoint as an asynchronous
 * form POST, ignoring the outcome.
 */
package com.belbera.sim.game.cash.api;

import com.belbera.sim.game.cash.MyApplication;
import com.belbera.sim.game.cash.res.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class VideoActionReporter {
    private static final OkHttpClient client = MyApplication.createHttpClient();

    public static void report(String videoId, int action) {
        // The path is appended directly to the api_url string, so that base must end with a slash.
        Request request = new Request.Builder().url(MyApplication.instance.getString(R.string.api_url) + "video/action")
                .post(new FormBody.Builder().add("id", videoId).add("action", String.valueOf(action)).build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            // Closing the response releases its connection; the body is never read.
            @Override
            public void onResponse(Call call, Response response) { response.close(); }
        });
    }
}
