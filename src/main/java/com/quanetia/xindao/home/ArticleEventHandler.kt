/*
 * Fills a mutable event map for an article push: the invoke operator delegates to
 * fillTypeAndVideo, which writes a fixed "type" label and then a "video" label chosen from the
 * bean's newArticle.hasVideo.
 */
package com.quanetia.xindao.home

import com.quanetia.xindao.entity.PushMessageBean

// 文章
internal class ArticleEventHandler(private val bean: PushMessageBean) :
    (MutableMap<String, String>) -> Unit {
    fun fillTypeAndVideo(event: MutableMap<String, String>) {
        event["type"] = "\u56fe\u6587"

        // Only hasVideo == 1 counts as video; a null newArticle, a null hasVideo, or any other
        // value (for example 0 or 2) yields false.
        val has = bean.newArticle?.hasVideo.run {
            if (this == null) {
                false
            } else when (this) {
                1 -> true
                else -> false
            }
        }

        // Existing "type" and "video" entries are overwritten.
        event["video"] =
            if (has) "\u89c6\u9891" else "\u6587\u7ae0"
    }

    override fun invoke(event: MutableMap<String, String>) = fillTypeAndVideo(event)
}
