/*
 * Carries web page requests to a dialog host: closing, reloading, hiding loading and reading or
 * changing the dialog config go to the dialog, while loading URLs, running script and going back
 * act on the WebView. Loads and back navigation are posted with the activity's runOnUiThread and
 * script with the WebView's own post, so callers on other threads reach the view on its UI thread.
 */
package com.quanetia.xindao.feature.webapp.listener;

import android.app.Activity;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.quanetia.xindao.feature.webapp.MdrWebViewConfig;
import com.quanetia.xindao.feature.webapp.MdrWebViewClient;
import com.quanetia.xindao.feature.webapp.MdrWebViewDialog;

/**
 * description： dialog模式宿主监听器
 */
public class WebViewDialogListener implements WebViewListener2 {

    private final Activity activity;

    private final MdrWebViewDialog dialog;

    private final MdrWebViewClient host;

    private final WebView webView;

    public WebViewDialogListener(MdrWebViewDialog dialog, Activity activity, MdrWebViewClient mdrWebViewClient, WebView webView) {
        this.dialog = dialog;
        this.activity = activity;
        this.host = mdrWebViewClient;
        this.webView = webView;
    }

    @Override
    public void close() {
        // With no dialog nothing happens; the dialog is dismissed only when its config exists and
        // fullScreen is false, so close does nothing in full screen mode.
        if (dialog == null) {
            return;
        }
        if (this.dialog.getConfig() != null && !this.dialog.getConfig().fullScreen) {
            this.dialog.dismiss();
        }
    }

    /**
     * Full screen changes are ignored in dialog mode.
     */
    @Override
    public void setFullScreen(boolean fullScreen) {
    }

    @Override
    public void hideLoading() {
        if (this.dialog == null) {
            return;
        }
        this.dialog.hideLoading();
    }

    @Override
    public MdrWebViewConfig getConfig() {
        return dialog.getConfig();
    }

    @Override
    public void setConfigValue(Boolean b) {
        getConfig().showLoading = b;
    }

    @Override
    public boolean isHostReady() {
        // Readiness is taken directly from the client's isFirstLoad flag.
        return host.isFirstLoad();
    }

    @Override
    public void loadUrl2(String s) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(s);
            }
        });
    }

    @Override
    public void evaluateJs(String s, ValueCallback<String> valueCallback) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                // The prefix is added here, so s must be bare script; s = "f()" runs as
                // "javascript:f()".
                webView.evaluateJavascript("javascript:" + s, valueCallback);
            }
        });
    }

    @Override
    public void reload() {
        dialog.reload();
    }

    @Override
    public void goBack2() {
        //在主线程中执行返回操作
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no page history left to go back to, back closes the dialog through close,
                // which keeps the full screen rule.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    close();
                }
            }
        });
    }
}
