// Stands in for AgentWeb's com.just.agentweb.WebViewClient (AgentWeb is not served by Maven Central):
// the framework's WebViewClient, which, once AgentWeb's interceptUnkownUrl() is on, keeps the page
// from opening urls that are not web, file, about or data urls.
package com.just.agentweb;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.util.Arrays;
import java.util.List;

public class WebViewClient extends android.webkit.WebViewClient {

    private static final List<String> KNOWN = Arrays.asList("http", "https", "file", "about", "data");

    boolean interceptUnknownUrl;

    private boolean isUnknown(Uri uri) {
        String scheme = uri == null ? null : uri.getScheme();
        return interceptUnknownUrl && (scheme == null || !KNOWN.contains(scheme.toLowerCase()));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return isUnknown(request == null ? null : request.getUrl()) || super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return isUnknown(url == null ? null : Uri.parse(url)) || super.shouldOverrideUrlLoading(view, url);
    }
}
