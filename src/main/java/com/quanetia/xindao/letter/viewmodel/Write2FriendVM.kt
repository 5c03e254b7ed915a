/*
 * Loads the mutual-follow list used for writing a letter and keeps it in order after follow-backs.
 * fetchFriends requests the list and may drop letter-box rows. insertHint then adds a hint row and
 * stores its index in sectionIdx, and the result goes to loadMore. After a successful follow,
 * moveFriendToSection uses sectionIdx to move that user just in front of the hint.
 */
package com.quanetia.xindao.letter.viewmodel

import com.quanetia.xindao.feature.http.letterServiceView
import collections.firstIndexedMatch
import com.quanetia.loading.EmptyConfig
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.PageResp
import com.quanetia.xindao.entity.letter.LetterFriend
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.feature.base.viewmodel.LoadState
import com.quanetia.xindao.letter.R

class Write2FriendVM : ListLoadMoreVM<LetterFriend>() {

    /**
     * Stored by reload so that initData repeats the last filter; a value of 1 also switches the
     * request code from 4 to 5.
     */
    private var filter: Int? = null

    // 提示项所在位置，回关的岛友插到这里
    private var sectionIdx = -1

    private fun removeLetterBox(list: List<LetterFriend>?): List<LetterFriend>? {
        // Only an ArrayList is filtered; any other list, or null, is returned unchanged.
        val arrayList = list as? ArrayList ?: return list
        return arrayList.filterNot { it.isLetterBox }
    }

    private fun moveFriendToSection(uuid: String) {
        val list = this.list.value as? ArrayList ?: return
        // Yields the index and item of the first row whose uuid matches, or null, which ends the
        // method; the predicate also sets followed = 1 on that row.
        val (toSectionPos, userItem) = list.firstIndexedMatch { item ->
            if (item.uuid == uuid) {
                item.followed = 1
                true
            } else {
                false
            }
        } ?: return
        // Example: hint at 2 and user at 4. removeAt(4) and then add(2) put the user at 2 and the
        // hint at 3, so the increment keeps sectionIdx on the hint.
        if (sectionIdx > 0) {
            list.removeAt(toSectionPos)
            list.add(sectionIdx, userItem)
            sectionIdx++
            loadMore(PageResp(0, 0, list), false)
        }
    }

    private fun fetchFriends(showLoading: Boolean = true, filter: Int? = null) {
        launchRequest(showDialog = showLoading, empty = EmptyConfig(
            emptyRes = R.drawable.mdr_letter_ic_empty_holder_light,
            emptyText = "没有互相关注的岛友呢，去共鸣海找找感兴趣的人吧"
        ), request = {
            letterServiceView.getLetterFriends(if (filter == 1) 5 else 4)
        }, success = {
            val data = if (filter == 1) removeLetterBox(it) else it
            val resultList = data.apply { insertHint(this as? ArrayList) }
            loadMore(PageResp(0, 0, resultList), false)
        })
    }

    fun reload(showLoading: Boolean, filter: Int? = null) {
        this.filter = filter
        fetchFriends(showLoading, this.filter)
    }

    private fun insertHint(list: ArrayList<LetterFriend>?) {
        list ?: return
        if (list.size == 0) return
        sectionIdx = -1
        var insertIdx = -1
        // Letter-box rows are skipped. The first friend leaves -2 (no hint), the first user who
        // only follows us puts the hint before that user, and finding neither leaves -1.
        for (index in list.indices) {
            val item = list[index]
            if (item.isLetterBox) continue
            if (item.isFriend) {
                // 已有好友，不显示提示语
                insertIdx = -2
                break
            }
            if (item.onlyBeFollowed) {
                insertIdx = index
                break
            }
        }
        if (insertIdx == -1) {
            // The hint is appended, so its index is the size before the add.
            sectionIdx = list.size
            list.add(
                LetterFriend(
                    emptyList = true,
                    contentDesc = "只能和岛友通信，你还没有相互关注的岛友",
                    contentId = "sc_007"
                )
            )
        } else if (insertIdx >= 0) {
            sectionIdx = insertIdx
            list.add(
                insertIdx,
                LetterFriend(
                    emptyList = true,
                    contentDesc = "回关小伙伴后，就可以通信了",
                    contentId = "sc_007"
                )
            )
        }
    }

    override fun initData(showLoading: Boolean) = fetchFriends(showLoading, filter)

    fun follow(uuid: String) {
        launchRequest(showDialog = false, request = {
            followService.followUser(1, uuid)
        }, success = {
            moveFriendToSection(uuid)
            ToastUtils.showText("关注成功")
        })
    }

    // 列表不分页，加载更多直接结束
    override fun reload() {
        loadMoreState.update(LoadState.END)
    }
}
