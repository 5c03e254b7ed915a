package com.quanetia.xindao.entity.furniture

import androidx.annotation.Keep

import com.quanetia.xindao.entity.boolValue

import com.google.gson.annotations.SerializedName

@Keep
data class FurnitureSuitBean(
    val id:String,//	家具id	string
    var bought:Int=0,//	是否解锁：0否，1是	int : 0
    val type:Int,//	类型：1付费家具,2礼包	int
    val img:String?,//	图片	string
    val name:String?,//	名称	string
    val newed:Int=0,//	是否最新：0否，1是	int :
    val used:Int=0,//	是否使用：0否，1是	int :
    val hotSale:Int=0,//是否热销：0否，1是	int :0
    val recommend:Int,//	是否推荐礼包：0否，1是	int
    val recommendText:String?,//	推荐语	string
    val recommendSeq:Int,//	礼包商品排序	int
    @SerializedName("totalVirtualCoin", alternate = ["virtualCoin"])
    val virtualCoin:Int,//	购买礼包仅收取贝壳总数	int
    val productList:List<FurnitureBean>?,//	商品对象	array
    val banner:String?,//	购买礼包banner图	String
    var finished:Int=0,//	是否完成首充：0否，1是 int
    val receivedBanner:String?,//已领取图标
    val icon:String?,//完成首充图标
){
    /**
     * True only when finished is set and bought is not, meaning the first-recharge reward is
     * earned but not yet taken.
     */
    val canReceive: Boolean
        get() = finished.boolValue() && !bought.boolValue()

    /**
     * Type 2 (gift pack) counts as the first-recharge reward.
     */
    val firstRechargeReward:Boolean
        get() = type == 2
}
