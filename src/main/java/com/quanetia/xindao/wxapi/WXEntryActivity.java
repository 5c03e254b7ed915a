/*
 * Receives WeChat SDK responses and hands each one unchanged to the inherited callback handling.
 */
package com.quanetia.xindao.wxapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * des: wx entry activity
 */
public class WXEntryActivity extends WXCallbackActivity {

    @Override
    public void onResp(BaseResp baseResp) {
        super.onResp(baseResp);
    }
}
