package state

import app.state.AppState

/** Ids of letters taken away, for the letter lists to drop (the app's letter-removed event). */
object QueryState {
    fun queryChanges() = AppState.keywordEvent()
}
