package footer

import com.chad.library.adapter.base.entity.node.BaseNode as FooterNode

/**
 * Callers must treat a null result as having no footer node.
 */
interface FooterNodeProvider {
    // The footer node, or null when there is none.
    fun getFooterNode(): FooterNode?
}
