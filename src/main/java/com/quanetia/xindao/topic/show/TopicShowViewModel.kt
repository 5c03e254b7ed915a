/*
 * Fetches the topic show through launchWithCatch, sending lastChallenge, and publishes the result
 * to one of two Stores chosen by the banner flag. Recommend-mode responses also update
 * lastChallenge, so later fetches depend on call order.
 */
package com.quanetia.xindao.topic.show

import android.net.Uri
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.topic.BannerBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

/**
 * @Description 话题秀
 */
class TopicShowViewModel : BaseViewModel() {

    /**
     * Null until a recommend-mode response sets it.
     */
    private var lastChallenge: String? = null

    private val banners = Store<Array<BannerBean>>()
    private val recommendList = Store<List<BannerBean>?>()

    fun getBanners(): Store<Array<BannerBean>> {
        return banners
    }

    fun getRecommendList(): Store<List<BannerBean>?> {
        return recommendList
    }

    /**
     * True fills banners, using an empty array when the response or its list is null.
     */
    fun requestTopicShow(banner: Boolean = true) {
        launchWithCatch(
            {
                getApiService().getTopicShow(lastChallenge)
            },
            { resp ->
                if (banner) banners.setValue(resp?.bannerList?.toTypedArray() ?: arrayOf())
                else {
                    recommendList.setValue(resp?.recommendBannerList)
                    // Remember the "id" query parameter of the first banner of type 1
                    resp?.recommendBannerList?.let { list ->
                        lastChallenge = list.firstOrNull { it.type == 1 }?.link?.run {
                            // A null list leaves lastChallenge unchanged, while no type-1 banner
                            // or an empty link resets it to null.
                            if (isNotEmpty()) Uri.parse(this).getQueryParameter("id") else null
                        }
                    }
                }
            }
        )
    }
}
