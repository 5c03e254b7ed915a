package com.quanetia.xindao.push

import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.DeviceUtils
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.livedata.ValueLiveEvent
import com.quanetia.xindao.route.router.IStatRouter
import com.quanetia.xindao.route.util.appKodein
import com.quanetia.xindao.route.util.reportToken
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import org.kodein.di.direct
import org.kodein.di.instance
import timber.log.Timber

/**
 * Umeng push (route /feature_push/stat), started once the user has agreed to the privacy terms:
 * sets how messages and taps are handled, registers the device, keeps and reports its token.
 */
@Route(path = "/feature_push/stat")
class PushStatRouter : IStatRouter() {
    override fun start() {
        val agent = PushAgent.getInstance(DeviceUtils.getApp())
        configurePushAgent(agent)
        agent.register(object : IUmengRegisterCallback {
            override fun onSuccess(token: String) {
                (appKodein.direct.instance<ValueLiveEvent<String>>("umeng_device_token") as? Store<String>)?.update(token)
                reportToken(token)
            }

            override fun onFailure(code: String?, desc: String?) {
                Timber.d("push register failed: $code $desc")
            }
        })
    }
}
