/*
 * View model for a user's challenge record list that loads every record in one request and lets
 * the screen like or delete the mood message attached to a record. requestList fetches by
 * userChallengeId and hands the result to loadMore as a single page. Likes update the list before
 * the server call. Deletes remove the record only after the server confirms. userChallengeId must
 * be set before initData runs.
 */
package com.quanetia.xindao.dailychallenge.detail.widget

import com.quanetia.xindao.feature.http.challengeServiceView
import com.quanetia.xindao.feature.http.moodServiceView
import app.state.SettingsManager
import com.quanetia.loading.EmptyConfig
import com.quanetia.loading.syncEmptyState
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.PageResp
import com.quanetia.xindao.entity.article.MultiContentBean
import com.quanetia.xindao.entity.challenge.UserChallengeRecordInfo
import com.quanetia.xindao.entity.mood.MoodBean
import com.quanetia.xindao.feature.base.viewmodel.ListLoadMoreVM
import com.quanetia.xindao.feature.base.viewmodel.LoadState
import com.quanetia.xindao.general.R

class MusicDiaryVM : ListLoadMoreVM<UserChallengeRecordInfo>() {

    var userChallengeId : String = ""
    /**
     * Read on each request: when false, the empty state gets no icon and no text.
     */
    var showEmpty: Boolean = false

    // The whole list comes in one page, so there is never more to load.
    override fun reload() {
        loadMoreState.post(LoadState.END)
    }

    override fun initData(showLoading: Boolean) {
        requestList(showLoading)
    }

    private fun requestList(showLoading: Boolean) {
        launchRequest({
            challengeServiceView.getMusicHome(userChallengeId)
        }, {
            // A null response becomes an empty list, so the empty state can still be computed.
            loadMore(PageResp(0, 0, it ?: emptyList()), false)
        }, showDialog = showLoading, empty = EmptyConfig(if (showEmpty) R.drawable.ic_empty else 0, if (showEmpty) "这里空空如也" else ""))
    }

    fun likeMood(message: MoodBean) {
        // The new state comes from the message passed in, for example liked with 5 likes becomes
        // unliked with 4. If no record holds that message id, only the request is sent.
        val isLike = !message.isLike()
        val info = list.value?.firstOrNull { it.message?.id == message.id }
        list.modify {
            info?.message?.run {
                val counter = likeCounter
                val newCounter = if (isLike) counter + 1 else counter - 1
                setLike(isLike)
                this.likeCounter = newCounter
            }
        }
        launchRequest({
            // "1" sends a like and "2" removes it.
            moodServiceView.likeMessage(message.id, if (isLike) "1" else "2")
        }, {
            SettingsManager.publishContent(MultiContentBean(message = message, type = 1))
        }, showDialog = false)
    }

    fun deleteMood(bean: MoodBean) {
        launchRequest({
            moodServiceView.deleteMessage(bean.id)
        }, {
            ToastUtils.toast("这个心情已永久抹除")
            list.value?.firstOrNull { it.message?.id == bean.id }?.let { record ->
                list.modify {
                    remove(record)
                }
                // The screen switches to the empty state only when the last record is removed.
                if (list.value.isNullOrEmpty()) {
                    loadingState.syncEmptyState(list.value)
                }
            }
            SettingsManager.getContentStore().addContent(MultiContentBean(message = bean, type = 1))
        }, showDialog = false)
    }

    fun refreshIfPresent(id: String?) {
        // Refreshes silently, and only when a loaded record holds a message with this id.
        if (list.value?.firstOrNull { it.message?.id == id } != null) {
            requestList(false)
        }
    }
}
