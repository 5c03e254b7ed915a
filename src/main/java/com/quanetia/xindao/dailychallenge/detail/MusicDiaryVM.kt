/*
 * Loads one challenge's check-in records by challengeId and keeps that list in step with likes and
 * deletions. likeMood changes the matching record before its API call, and deleteMood changes the
 * list only after its call succeeds. reloadIfPresent refetches only when the message is already
 * listed.
 */
package com.quanetia.xindao.dailychallenge.detail

import com.quanetia.loading.LoadingState
import com.quanetia.loading.LoadingUtil
import com.quanetia.util.ToastUtil
import com.quanetia.xindao.entity.PageResp
import com.quanetia.xindao.entity.article.MultiContentBean
import com.quanetia.xindao.entity.challenge.UserChallengeRecordInfo
import com.quanetia.xindao.entity.mood.MoodBean
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.feature.base.viewmodel.LoadState
import com.quanetia.xindao.general.R
import com.quanetia.xindao.route.event.EventBusHolder

/**
 * @Description 音乐打卡列表
 */
class MusicDiaryVM : ListLoadMoreVM<UserChallengeRecordInfo>() {

    var challengeId: String = ""

    var showEmpty: Boolean = false

    override fun loadData(refresh: Boolean) {
        requestList(refresh)
    }

    private fun requestList(refresh: Boolean) {
        request({ recommendApi().getRecordList(challengeId) }, {
            // A null body is posted as an empty list.
            sendPageData(PageResp(0, 0, it ?: emptyList()), false)
        }, refreshState = refresh, loadingState = LoadingState(
            iconRes = if (showEmpty) R.drawable.ic_empty else 0,
            content = if (showEmpty) "这里空空如也" else ""
        )
        )

    }

    override fun loadEnd() {
        loadStateStore.post(LoadState.END)
    }

    fun likeMood(message: MoodBean) {
        // The new state is read before the list changes, and it also picks the API value: 1 to
        // like, 2 to unlike.
        val toLike = !message.isLike
        val record = listStore.value?.find { it.message?.id == message.id }
        listStore.modify {
            record?.message?.let {
                it.isLike = toLike
                /**
                 * For example, 4 likes become 5 on like and 3 on unlike; if no record matches,
                 * nothing changes.
                 */
                it.likeCounter += if (toLike) 1 else -1
            }
        }

        request({ moodApi().likeMood(message.id, if (toLike) "1" else "2") }, {
            EventBusHolder.navigate(MultiContentBean(message = message, type = 1))
        }, refreshState = false)
    }

    fun deleteMood(bean: MoodBean) {
        request({ moodApi().deleteMood(bean.id) }, {
            ToastUtil.showToast("这个心情已永久抹除")
            val record = listStore.value?.find { it.message?.id == bean.id }
            if (record != null) {
                listStore.modify { remove(record) }
                // Removing the last record updates the loading state from the now empty list.
                if (listStore.value.isNullOrEmpty()) {
                    LoadingUtil.setList(loadingStore, listStore.value)
                }
            }
            EventBusHolder.moodDeleted.send(MultiContentBean(message = bean, type = 1))
        }, refreshState = false)
    }

    fun reloadIfPresent(messageId: String?) {
        // If no record matches, no request is made; a null messageId matches a record whose
        // message is null.
        listStore.value?.find { it.message?.id == messageId } ?: return
        requestList(false)
    }
}
