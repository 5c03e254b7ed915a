/*
 * Tracks a web view's page loads and reports them to registered listeners. onPageStarted prepares
 * the bridges for the URL, records it as current, keeps the first one as the initial URL and
 * resets the flags. onLoadResource signals the first resource whose URL differs from the page. A
 * main-page error clears pageLoading, so onPageFinished then reports finished but not success.
 * Listeners are called in registration order for each event.
 */
package com.quanetia.xindao.feature.webapp;

import androidx.annotation.NonNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.just.agentweb.WebViewClient;
import com.quanetia.xindao.feature.webapp.listener.WebViewListener;

import java.util.ArrayList;
import java.util.List;

public final class MdrWebViewClient extends WebViewClient {

    /**
     * Listeners are never removed, and adding the same one twice makes it fire twice.
     */
    private final List<WebViewListener> listeners = new ArrayList<>();

    private String initialUrl;
    private String currentUrl;
    private final Context context;
    private final MdrWebViewConfig config;

    /**
     * firstLoad stays true until the first page start. resourceLoaded limits the first-resource
     * event to once per page. pageLoading is set on start and cleared by a main-page error.
     */
    private boolean firstLoad;
    private boolean resourceLoaded;
    private boolean pageLoading;


    public MdrWebViewClient(Context context, MdrWebViewConfig config) {
        this.context = context;
        this.firstLoad = true;
        this.config = config;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        // Example: while a.html loads b.js, the event fires once, on b.js. Later resources fire
        // nothing until the next page start clears the flag.
        if (!TextUtils.equals(currentUrl, url) && !resourceLoaded) {
            resourceLoaded = true;
            for (WebViewListener listener : listeners) {
                listener.onFirstResourceLoaded();
            }
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        for (WebViewListener listener : listeners) {
            listener.onPageFinished();
            // pageLoading is not cleared here, so another finish without a new start reports
            // success again.
            if (pageLoading) {
                listener.onPageLoadSuccess();
            }
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        // Runs on every page start, before the URL is recorded.
        MdrWebViewDialog.prepareForUrl(context, url, config.jsBridges);
        currentUrl = url;
        if (firstLoad) {
            initialUrl = url;
            firstLoad = false;
        }
        pageLoading = true;
        resourceLoaded = false;
    }

    @Override
    public void onReceivedError(WebView view,
                                int errorCode, String description,
                                String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Only errors whose URL equals the current page count, so failing subresources such as
        // images are ignored.
        if (TextUtils.equals(currentUrl, failingUrl)) {
            pageLoading = false;
            for (WebViewListener listener : listeners) {
                listener.onPageError();
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Same rule for the request-based callback, comparing the request URL as a string.
        if (TextUtils.equals(currentUrl, request.getUrl().toString())) {
            pageLoading = false;
            for (WebViewListener listener : listeners) {
                listener.onPageError();
            }
        }
    }


    /**
     * True only before any page has started.
     */
    public boolean isFirstLoad() {
        return firstLoad;
    }

    public void addListener(@NonNull WebViewListener listener) {
        listeners.add(listener);
    }

    public String getInitialUrl() {
        return initialUrl;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }


}
