package com.quanetia.xindao.entity.recharge

import androidx.annotation.Keep

import com.quanetia.xindao.entity.boolValue

@Keep
data class FirstRechargeMeta(
    val id:String,
    val finished: Int,// (integer, optional): 1表示购买过 0表示未购买 ,
    var received: Int,// (integer, optional): 1表示已领取 0表示未领取 ,
    val title: String,// (string, optional): 弹窗标题 ,
    val banner: String?,// (string, optional): 首充礼包banner ,
    val finishedBanner: String?,// (string, optional): 领取后banner ,
    val icon: String?,// (string, optional): 右上角icon ,
    val document: String?// (string, optional): 领取礼包文本规则
){
    /**
     * Claimable after the pack is bought and before it is received; received is var so it can be
     * updated once claimed.
     */
    val canReceive: Boolean
        get() = finished.boolValue() && !received.boolValue()
}
