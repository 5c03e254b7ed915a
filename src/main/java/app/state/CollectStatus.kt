package app.state

import com.quanetia.xindao.entity.article.MultiContentBean

/**
 * A content's collect state after the user collected it or took it out of the collection
 * (type 4 is a good, whose contentId is its type id).
 */
class CollectStatus(
    val type: Int,
    val contentId: String?,
    val collected: Boolean,
    val collectCounter: Int,
) {
    val isCollected get() = collected
    val isCollect get() = collected
    /** True when this cancels a removal, i.e. the content was collected again. */
    val isCancel get() = collected
    val collectCount get() = collectCounter
    val typeId get() = contentId
    val goodsTypeId get() = contentId

    companion object {
        /** The state [bean] goes to when its collect is flipped. */
        fun flipped(bean: MultiContentBean) = CollectStatus(
            bean.type, bean.contentId, !bean.collected,
            (bean.collectCounter + if (bean.collected) -1 else 1).coerceAtLeast(0)
        )

        /** [bean] was taken out of the collection. */
        fun removed(bean: MultiContentBean) = CollectStatus(
            bean.type, bean.contentId, false,
            (bean.collectCounter - if (bean.collected) 1 else 0).coerceAtLeast(0)
        )
    }
}
