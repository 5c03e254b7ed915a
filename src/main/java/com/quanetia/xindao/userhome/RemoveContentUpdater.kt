/*
 * Removes the held content from the given list; only the first equal element goes, and the list
 * stays unchanged if none matches.
 */
package com.quanetia.xindao.userhome

import com.quanetia.xindao.entity.article.MultiContentBean

private class RemoveContentUpdater(
    private val content: MultiContentBean,
) : Function1<MutableList<MultiContentBean>, Unit> {

    override fun invoke(p1: MutableList<MultiContentBean>) {
        removeFromList(p1)
    }

    fun removeFromList(list: MutableList<MultiContentBean>) {
        list.remove(content)
    }
}
