/*
 * The calls a page's host offers to the web layer: closing, full-screen and loading state, access
 * to its MdrWebViewConfig, driving its web view (load, run a script with a result callback,
 * reload, go back), and a readiness check.
 */
package com.quanetia.xindao.feature.webapp.listener;

import android.webkit.ValueCallback;

import com.quanetia.xindao.feature.webapp.MdrWebViewConfig;

/**
 * description： H5 宿主（dialog 或 Activity）能为页面做的事
 */
public interface WebViewListener2 {

    void close();

    void setFullScreen(boolean fullScreen);

    void hideLoading();

    MdrWebViewConfig getConfig();

    void setConfigValue(Boolean showLoading);

    boolean isHostReady();

    void loadUrl2(String url);

    void evaluateJs(String script, ValueCallback<String> callback);

    void reload();

    void goBack2();
}
