/*
 * Router entry that opens a web page from a route bundle: it reads the "webUrl" string and hands
 * it, with a fresh default config, to MdrWebViewActivity.
 */
package com.quanetia.xindao.webapp;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quanetia.xindao.route.router.JumpActRouter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Route(path = "/webapp/main")
public class MdrWebActEntry extends JumpActRouter {

    @Override
    public void openWebView(@NotNull Activity context, @Nullable Bundle bundle) {
        // A missing bundle or an empty URL ends the call silently, with nothing opened.
        if (bundle == null) {
            return;
        }
        String webUrl = bundle.getString("webUrl");
        if (TextUtils.isEmpty(webUrl)) {
            return;
        }
        MdrWebViewConfig config = new MdrWebViewConfig();
        MdrWebViewActivity.launchWithConfig(context, webUrl, config);
    }

}
