package com.quanetia.xindao.mood

import app.state.SettingsManager
import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.article.MultiContentBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

/**
 * Shared by a content list's adapter and its holders: the page the list sits on (which decides the
 * card layouts and how a card shows), the highlighted item, likes, and the delete/edit requests
 * the page acts on.
 */
class ContentListViewModel : BaseViewModel() {

    /** The page this list sits on. */
    var type: ContentListType = ContentListType.DISCOVER_WORLD

    @get:JvmName("listTypeValue")
    val listType: ContentListType
        get() = type

    fun setListType(type: ContentListType) {
        this.type = type
    }

    fun setContentType(type: ContentListType) = setListType(type)

    fun getListType() = type

    /** Sets the page again, before the adapter registers its layouts. */
    fun reload(type: ContentListType) = setListType(type)

    /** The page's card layouts (see ContentListStyle). */
    val config get() = type

    val itemStyle get() = type

    fun getItemLayout() = type

    /** The "type" parameter of the island list events. */
    val eventType: String
        get() = if (type == ContentListType.TOPIC_ISLAND_HOT) "hot" else "new"

    /** The item to light up once. */
    var itemData: MultiContentBean? = null

    /** Cards the page added itself (a mood just published). */
    val contents = Store<List<MultiContentBean>>(emptyList())

    /** The user asked to delete / edit a card; the page answers. */
    val deleter = BaseLiveEvent<MultiContentBean>()
    val editor = BaseLiveEvent<MultiContentBean>()

    fun addContent(item: MultiContentBean) {
        contents.update(listOf(item) + contents.value.orEmpty())
    }

    /** Likes or unlikes [item] by its kind; every list and detail follows the result. */
    fun onLikeClicked(item: MultiContentBean) {
        val like = !item.liked
        val success: (Any?) -> Unit = { SettingsManager.notifyLikeChange(item) }
        when (item.type) {
            1 -> request(LikeContentTextCoroutine(item, like), { LikeTextResultHandler(like)(it); success(it) }, showLoading = false)
            2 -> request(LikeContentCoroutine(item, like), { LikeResultHandler(like)(it); success(it) }, showLoading = false)
            3 -> request(LikeContentAltCoroutine(item, like), { LikeAltResultHandler(like)(it); success(it) }, showLoading = false)
        }
    }
}
