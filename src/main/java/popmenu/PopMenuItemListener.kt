package popmenu

/** A tap on a pop menu action: the message's position in the list, and the message. */
fun interface PopMenuItemListener {
    fun onClick(position: Int, data: Any?)
}
