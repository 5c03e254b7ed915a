/*
 * Gives the bean the source's story object itself, shared rather than copied, after rewriting that
 * story's content; a null source story leaves the bean with a null story.
 */
package com.quanetia.xindao.userhome

import com.quanetia.xindao.entity.article.MultiContentBean

private class StoryTextUpdater(
    private val bean: MultiContentBean,
    private val source: MultiContentBean,
) : Function1<MutableList<MultiContentBean>, Unit> {

    override fun invoke(p1: MutableList<MultiContentBean>) {
        applyStoryText(p1)
    }

    fun applyStoryText(list: MutableList<MultiContentBean>) {
        // The story's content is taken from its first graph entry
        bean.story = source.story?.apply {
            // this.list is the story's own list, not the parameter; if it is null or empty,
            // content becomes null.
            content = this.list?.firstOrNull()?.content
        }
    }
}
