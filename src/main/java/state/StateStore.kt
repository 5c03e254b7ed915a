package state

import app.state.AppState
import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.xindao.entity.visualize.MoodVslDrawBean

/** Letters deleted and mood paintings started, for the screens that list them. */
object StateStore {

    class LetterState {
        /** The letter lists drop the letter with [id]. */
        fun setDeletedLetterId(id: String?) = AppState.keywordEvent().postEvent(id)
    }

    val letterState = LetterState()

    /** A mood painting sent off to be drawn. */
    val vslDraw = BaseLiveEvent<MoodVslDrawBean>()
}
