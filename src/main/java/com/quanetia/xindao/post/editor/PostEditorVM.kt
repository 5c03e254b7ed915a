/*
 * Editor state built on MultiPicVM's picture list: the target topic or island, the post being
 * edited, and the publish request. publish refuses to run while a picture is still uploading,
 * sends only finished pictures with the text and target ids, and fires publishSuccess when the
 * request succeeds.
 */
package com.quanetia.xindao.post.editor

import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.island.PostIslandBean
import com.quanetia.xindao.entity.island.PostPublishBody
import com.quanetia.xindao.entity.island.PostsDetailBean
import com.quanetia.xindao.entity.topic.TopicBean
import com.quanetia.xindao.feature.http.tpIslandServiceView

/** The post editor's state: where the post goes, its pictures ([MultiPicVM]) and the publish call. */
class PostEditorVM : MultiPicVM() {

    var topic: TopicBean? = null
    var island: PostIslandBean? = null
    var editPost: PostsDetailBean? = null

    val publishSuccess = BaseLiveEvent<Boolean>()

    fun editPostOf(post: PostsDetailBean?) {
        // A null post returns before anything changes. Otherwise the post's topic and island
        // replace the current ones, and its pictures are added as already uploaded.
        editPost = post ?: return
        topic = post.topic
        island = post.island
        addUploadedPics(post.pictureList)
    }

    /**
     * Picture changes are passed on by refreshing picList, which the editor's picture row
     * observes.
     */
    override fun notifyPicChanged() = picList.refresh()

    fun publish(content: String) {
        // Any picture with stat 0 blocks publishing with a wait message.
        if (picList.value?.any { it.stat == 0 } == true) {
            ToastUtils.showText("图片正在上传，请稍候")
            return
        }
        // Only stat 1 pictures are sent, so pictures in any other state are left out; editPost's
        // id is null for a new post.
        val pictures = picList.value?.filter { it.stat == 1 }?.map { it.picture }
        request({
            tpIslandServiceView.publishPost(
                PostPublishBody(island?.id, topic?.id, content, pictures, editPost?.id)
            )
        }, {
            publishSuccess.send(true)
        })
    }
}
