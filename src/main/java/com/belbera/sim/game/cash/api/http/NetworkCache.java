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
    private long cacheSeconds;
    private NetworkChecker checker;

    private NetworkCache(OkHttpClient.Builder builder) {
        this.builder = builder;
    }

    public static NetworkCache setup(OkHttpClient.Builder builder) {
        return new NetworkCache(builder);
    }

    public NetworkCache cacheTime(long time, TimeUnit unit) {
        cacheSeconds = unit.toSeconds(time);
        return this;
    }

    public NetworkCache networkChecker(NetworkChecker checker) {
        this.checker = checker;
        return this;
    }

    public OkHttpClient.Builder apply() {
        if (checker != null) {
            // Offline: answer from the cache.
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    if (!checker.isNetworkAvailable()) {
                        request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
                    }
                    return chain.proceed(request);
                }
            });
        }
        if (cacheSeconds > 0) {
            // Responses may be served from the cache for the cache time.
            builder.addNetworkInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    return chain.proceed(chain.request()).newBuilder().removeHeader("Pragma")
                            .header("Cache-Control", "public, max-age=" + cacheSeconds).build();
                }
            });
        }
        return builder;
    }
}
