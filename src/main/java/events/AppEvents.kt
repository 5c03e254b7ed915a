package events

/** The course last bought (see [state.ChatRouter]). */
object AppEvents {
    val courseBought get() = state.ChatRouter.detailData()
}
