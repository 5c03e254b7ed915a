package state

/**
 * A content of [type] (5 a travel story) was published or edited; [id] is empty for a new one.
 */
class StateEvent(
    val id: String?,
    val type: Int,
    val needUpdate: Boolean = true,
    val topicId: String? = null,
) {
    val isNEW get() = id.isNullOrEmpty()
}
