/*
 * Loads a remote image into an ImageView. with returns a fresh loader, and load and placeholder
 * set its fields. into shows the placeholder at once, downloads on OkHttp's threads, and posts the
 * decoded bitmap to the main thread.
 */
package com.belbera.sim.game.cash.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.belbera.sim.game.cash.MyApplication;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImageLoader {
    private static final OkHttpClient client = MyApplication.createSimpleHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String url;
    private int placeholder;

    public static ImageLoader with(Context context) { return new ImageLoader(); }

    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    public ImageLoader placeholder(int resId) {
        placeholder = resId;
        return this;
    }

    public void into(final ImageView view) {
        // A value of 0 means no placeholder, so the view keeps its current image; without a URL,
        // nothing more happens after this.
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        if (url == null || url.isEmpty()) {
            return;
        }
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Decoding runs on the callback thread. A body that isn't an image decodes to null
                // and the placeholder stays, just as it does when the request fails.
                final Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                response.close();
                if (bitmap != null) {
                    // Views may be touched only on the main thread, so the bitmap is handed over
                    // through mainHandler.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() { view.setImageBitmap(bitmap); }
                    });
                }
            }
        });
    }
}
