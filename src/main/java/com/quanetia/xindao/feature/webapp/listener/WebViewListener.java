package com.quanetia.xindao.feature.webapp.listener;

/**
 * description： 页面加载事件（MdrWebViewClient 按添加顺序回调）
 */
public interface WebViewListener {

    /** The first resource of a page that is not the page itself has loaded. */
    void onFirstResourceLoaded();

    void onPageFinished();

    /** The page finished with no error for its own url. */
    void onPageLoadSuccess();

    /** Loading the page's own url failed. */
    void onPageError();
}
