/*
 * A singleton of function type that builds a new, default SortCommentModel each time it is
 * invoked.
 */
package com.quanetia.xindao.sail.memoir.event

import com.quanetia.xindao.feature.views.widgets.sortcmt.SortCommentModel

internal object SortCommentDefaultFactory : () -> SortCommentModel {

    override fun invoke(): SortCommentModel = SortCommentModel()
}
