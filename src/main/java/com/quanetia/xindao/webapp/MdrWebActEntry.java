package com.quanetia.xindao.webapp;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quanetia.xindao.route.router.JumpActRouter;

@Route(path = "/webapp/main")
public class MdrWebActEntry extends JumpActRouter {

    @Override
    public void openWebView(@i.b.a.e_2 Activity context, @i.b.a.f_2 Bundle bundle) {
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
