/*
 * Appends the app's package name, version code and current language as query parameters to every
 * request it intercepts.
 */
package com.belbera.sim.game.cash.api.http;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestInterceptor implements Interceptor {
    private final String packageName;
    private int versionCode;

    public RequestInterceptor(Context context) {
        packageName = context.getPackageName();
        try {
            // Read once, here; if the package can't be found, version_code is sent as 0.
            versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = 0;
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The language is read on each request, so a locale change takes effect without rebuilding
        // the client. For example, /api/page becomes /api/page?pkg=...&version_code=1&lang=en.
        HttpUrl url = request.url().newBuilder().addQueryParameter("pkg", packageName)
                .addQueryParameter("version_code", String.valueOf(versionCode))
                .addQueryParameter("lang", Locale.getDefault().getLanguage()).build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
