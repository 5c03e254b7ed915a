/*
 * Keeps the newest reply barrage for subclasses: getLatestBarrage passes
 * groupService.latestBarrage to request, and the result it hands back is stored in replyInfo.
 */
package com.quanetia.xindao.bgmusic.scene.barrage

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.group.ReplyBarrageResp
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

/**
 * 弹幕逻辑
 */
abstract class BaseBarrageVM : BaseViewModel() {
    /**
     * 最新怼树洞弹幕
     */
    val replyInfo =  Store<ReplyBarrageResp?>()

    /**
     * 获取怼树洞最新弹幕
     */
    fun getLatestBarrage() {
        request(
            {
                groupService.latestBarrage()
            }, {
                // Each delivered result replaces the earlier replyInfo value.
                replyInfo.value = it
            }
        )
    }
}
