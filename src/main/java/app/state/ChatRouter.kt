package app.state

/** The store purchases (see [state.ChatRouter]) under the name the relax store uses. */
object ChatRouter {
    fun getChatPresenter() = state.ChatRouter.get()
}
