/*
 * An OkHttp interceptor that wraps each response body in a ProgressResponseBody, which reports
 * read progress to the listener registered under the request's URL string. Listeners live in a
 * static map shared across threads and are added or removed by URL; they have to be registered
 * before the response is wrapped to receive updates.
 */
package com.quanetia.xindao.feature.image.glide;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * <p> 描述：将响应体包装为 ProgressResponseBody，按 URL 回调下载进度
 * <p>
 */
public class ProgressInterceptor implements Interceptor {

    // Progress listeners keyed by request URL
    public static final Map<String, ProgressListener> listeners = new ConcurrentHashMap<>();

    @NonNull
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // The key is request.url().toString(); a listener registered under any other spelling of
        // the same URL is not found.
        String url = request.url().toString();
        ResponseBody body = response.body();
        // ProgressResponseBody looks up the listener when it is constructed, so a listener added
        // after this point gets no updates for this response.
        return response.newBuilder()
                .body(new ProgressResponseBody(url, body))
                .build();
    }

    public static void removeListener(String url) {
        listeners.remove(url);
    }

    /**
     * ConcurrentHashMap rejects a null URL or listener with a NullPointerException, and a second
     * add for the same URL replaces the first listener.
     */
    public static void addListener(String url, ProgressListener listener) {
        listeners.put(url, listener);
    }
}
