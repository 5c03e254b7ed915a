package com.quanetia.xindao.hostexam

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.host.HostExamHomeBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.route.util.appDI
import org.kodein.di.instance
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 入驻页面VM
 */
internal class HostExamVM : BaseViewModel() {

    // 入驻信息
    val homeData: Store<HostExamHomeBean> by appDI().instance(tag = "host_exam_resp")

    /**
     * 防止重复请求
     */
    private val netLock = AtomicBoolean()
    fun initData() {
        // getAndSet returns the old flag, so calls made while a request is in flight return at
        // once; complete clears it afterwards.
        if (netLock.getAndSet(true)) return
        launchRequest({ hostService.getExamPremise() }, {
            homeData.value = it
        }, onFinish = { _: Int, _: String, _: Any -> netLock.set(false) })
    }
}
