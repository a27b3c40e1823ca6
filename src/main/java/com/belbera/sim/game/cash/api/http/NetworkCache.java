/*
 * Adds caching interceptors to an OkHttpClient.Builder through a fluent chain. cacheTime makes
 * responses cacheable for a fixed time, networkChecker answers from the cache when offline, and
 * apply hands back the same builder for building. Each call adds one more interceptor, so calling
 * a method twice adds two.
 */
package com.belbera.sim.game.cash.api.http;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkCache {
    public interface NetworkChecker {
        boolean isNetworkAvailable();
    }

    private final OkHttpClient.Builder builder;

    private NetworkCache(OkHttpClient.Builder builder) { this.builder = builder; }
    public static NetworkCache setup(OkHttpClient.Builder builder) { return new NetworkCache(builder); }
    public OkHttpClient.Builder apply() { return builder; }

    public NetworkCache cacheTime(long time, TimeUnit unit) {
        final long seconds = unit.toSeconds(time);
        builder.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // As a network interceptor, this sees only responses that came from the server and
                // replaces their Cache-Control with max-age. For example, 10 minutes gives
                // max-age=600, while a time under one second truncates to 0.
                return chain.proceed(chain.request()).newBuilder().header("Cache-Control", "max-age=" + seconds).build();
            }
        });
        return this;
    }

    public NetworkCache networkChecker(final NetworkChecker checker) {
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                if (!checker.isNetworkAvailable()) {
                    // FORCE_CACHE makes OkHttp answer only from its cache; with nothing cached,
                    // the call gets a 504 response.
                    request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
                }
                return chain.proceed(request);
            }
        });
        return this;
    }
}
