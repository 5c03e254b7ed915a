package events

import app.state.SettingsManager

/** Deleted contents: the app's content-deleted event. */
object ContentEvents {
    fun deleted() = SettingsManager.contentDeleted()
}
