package app.state

import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.xindao.entity.article.MultiContentBean
import state.StateEvent

/**
 * The content events every list and detail follows: likes, collects, published, edited and
 * deleted content. A like or collect is sent with the content as it stood before the change.
 */
object SettingsManager {

    /** Likes and unlikes of any content. */
    val likeEvent = BaseLiveEvent<LikeStatus>()

    fun likeEvent() = likeEvent

    val likeStatus get() = likeEvent

    /** Collects and un-collects of any content. */
    val collectEvent = BaseLiveEvent<CollectStatus>()

    fun collectEvent() = collectEvent

    /** The like of [bean] was flipped. */
    fun notifyLikeChange(bean: MultiContentBean) = likeEvent.postEvent(LikeStatus.flipped(bean))

    fun openContent(bean: MultiContentBean) = notifyLikeChange(bean)

    /** The collect of [bean] was flipped. */
    fun notifyCollectChange(bean: MultiContentBean) = collectEvent.postEvent(CollectStatus.flipped(bean))

    fun notifyCollectChanged(bean: MultiContentBean) = notifyCollectChange(bean)

    fun postCollectRemoved(bean: MultiContentBean) = collectEvent.postEvent(CollectStatus.removed(bean))

    val publisher = Publisher()

    class Publisher {
        fun publish(bean: MultiContentBean) = notifyCollectChange(bean)
    }

    /** The like the user last chose, kept after the request succeeded. */
    class ContentSettings {
        var likeEnabled = false

        fun setEnabled(enabled: Boolean) {
            likeEnabled = enabled
        }

        fun refresh(liked: Boolean) = setEnabled(liked)
    }

    val contentSettings = ContentSettings()

    fun settings() = contentSettings

    fun likeState() = contentSettings

    /** A content that changed (a diary entry liked, deleted ...). */
    val messageLive = BaseLiveEvent<MultiContentBean>()

    fun publishContent(bean: MultiContentBean) = messageLive.postEvent(bean)

    class ContentStore {
        fun addContent(bean: MultiContentBean) = publishContent(bean)
    }

    private val contentStore = ContentStore()

    fun getContentStore() = contentStore

    /** Deleted contents. */
    private val deleted = BaseLiveEvent<MultiContentBean>()

    fun contentDeleted() = deleted

    /** Operations on content (operation 5: a travel story deleted, in data). */
    val eventBus = BaseLiveEvent<MultiContentBean>()

    /** A content published (1) or edited (2). */
    private val contentChanges = BaseLiveEvent<Pair<Int, MultiContentBean>>()

    fun contentEvent() = contentChanges

    private val states = BaseLiveEvent<StateEvent>()

    fun stateEvent() = states

    /** Score changes: whether the score changed, the points, the source (1 a mood). */
    val scoreEvents = BaseLiveEvent<Triple<Boolean, Int, Int>>()
}
