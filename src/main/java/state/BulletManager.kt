package state

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.sail.EventBulletBean

/** The comment last posted, to run as a bullet over the screen. */
object BulletManager {
    val store = Store<EventBulletBean>()
}
