package event

import app.state.SettingsManager
import com.quanetia.xindao.entity.article.MultiContentBean

/** A content's like changed (sent with the content as it stood before). */
object ContentEvents {
    fun notifyChanged(bean: MultiContentBean) = SettingsManager.notifyLikeChange(bean)
}

object ContentEventBus {
    fun post(bean: MultiContentBean) = SettingsManager.notifyLikeChange(bean)
}
