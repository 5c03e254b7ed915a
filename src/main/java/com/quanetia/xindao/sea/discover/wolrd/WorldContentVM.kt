/*
 * Drives a paged feed of mixed content items on top of ListLoadMoreVM. initData fetches the first
 * page with no anchor. reload fetches the next page, anchored on the last contentType 1 item, and
 * only while hasMore is set. On a first-page success, pinned listTop items go to the front and a
 * card is inserted at index 2. addPost pushes a new post to the front of a non-empty list.
 */
package com.quanetia.xindao.sea.discover.wolrd

import com.quanetia.xindao.feature.http.moodServiceView
import com.quanetia.xindao.entity.article.MultiContentBean
import com.quanetia.xindao.entity.island.PostsDetailBean
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM

class WorldContentVM : ListLoadMoreVM<MultiContentBean>() {

    override fun reload() {
        // If no contentType 1 item exists, anchor stays null and loadContent treats the request as
        // a first page.
        val bean = findLastTypeOneBean(list.value)
        var anchor: String? = null
        if (bean != null) {
            anchor = bean.contentId
        }
        var type: Int? = null
        // A type of zero or less is not sent, so type stays null.
        if ((bean?.type ?: 0) > 0 && bean != null) {
            type = bean.type
        }
        if (hasMore) {
            loadContent(id = anchor, type = type)
        }
    }

    fun addPost(postInfo: PostsDetailBean) {
        // A post is only inserted into a list that already has items; with a null or empty list
        // nothing is added.
        list.value.takeUnless { it.isNullOrEmpty() }?.let{
            list.modify {
                add(0,MultiContentBean(posts = postInfo, contentType = 3))
            }
        }

    }

    /**
     * 查找最后一个 contentType = 1 的对象,更新的接口使用它的 contentId 作为 anchor
     */
    private fun findLastTypeOneBean(old: List<MultiContentBean>?): MultiContentBean? {
        return old?.lastOrNull { it.contentType == 1 }
    }


    override fun initData(showLoading: Boolean) {
        loadContent(showDialog = showLoading)
    }


    private fun loadContent(id: String? = null, type: Int? = null, showDialog: Boolean = false) {
        // A non-null anchor marks a next-page load: it skips the pinned and card insertions, and
        // setData receives it as well.
        val showLoading = id != null
        launchRequest(request = {
            moodServiceView.recommendList(id, type)
        }, success = {
            if (!showLoading && it?.listTop?.takeUnless { e -> e.isNullOrEmpty() } != null) {
                (it?.list as? ArrayList<MultiContentBean>)?.let { list ->
                    val listTop = it.listTop!!
                    // Pinned items are retagged as contentType 4 and flagged top before they go in
                    // front of the page.
                    listTop.forEach { bean ->
                        bean.contentType = 4
                        bean.contentTop = true
                    }
                    list.addAll(0, listTop)
                }
            }
            // 在第三个位置插入岛屿卡片
            if (!showLoading && (it?.size ?: 0) > 2) {
                (it!!.list as? ArrayList<MultiContentBean>)?.let { list ->
                    list.add(2, MultiContentBean(contentType = -95, id = "island-007"))
                }
            }
            it.setData(showLoading)
        }, error = { _, _ ->
            onLoadFail()
        }, showDialog = showDialog) { rid ->
            requestId = rid
        }

    }

}
