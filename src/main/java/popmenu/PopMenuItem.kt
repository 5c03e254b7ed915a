package popmenu

/** One action of a message's pop menu: its text and icon, and what a tap does. */
class PopMenuItem {
    var text: String? = null

    var icon: Int = 0

    /** The text in bold. */
    var isBold: Boolean = false

    /** 1 plain, 2 with the image of [imageUrl]. */
    var style: Int = 1

    var imageUrl: String? = null

    var listener: PopMenuItemListener? = null
}
