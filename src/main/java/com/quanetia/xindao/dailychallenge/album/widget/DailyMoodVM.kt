/*
 * Holds one daily challenge and its linked mood: initData stores the challenge and fetches the
 * mood, saveMood edits the mood tagged with the challenge id, and deleteMood reports the removed
 * bean. initData should run before saveMood so that the challenge id is set.
 */
package com.quanetia.xindao.dailychallenge.album.widget

import com.quanetia.xindao.feature.http.getMoodServiceView
import androidx.lifecycle.MutableLiveData
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.challenge.ChallengeDailyInfo
import com.quanetia.xindao.entity.mood.MoodBean
import com.quanetia.xindao.entity.mood.MoodPublishBody
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

class DailyMoodVM : BaseViewModel() {

    val moodInfo = Store<MoodBean?>()

    val dailyChallenge = Store<ChallengeDailyInfo>()
    val deleteSuccess = MutableLiveData<MoodBean>()

    fun initData(challenge: ChallengeDailyInfo) {
        dailyChallenge.update(challenge)
        val messageId = challenge.userDetailInfo?.msgId
        // With a null or empty message id there is nothing to fetch, so moodInfo keeps its current
        // value.
        if ( messageId==null || messageId.isEmpty())
            return

        launchRequest({
            getMoodServiceView().getMood(messageId)
        }, {
            moodInfo.update(it)
        })
    }

    /** Saves the mood as the album day's own. */
    fun saveMood(bean: MoodBean) {
        launchRequest({
            getMoodServiceView().editMood(MoodPublishBody(bean.type, bean.content, null, bean.contentTagIdList, bean.contentSubTagIdList,
                bean.moodTagId, bean.id, null, 1, null, dailyChallenge.value?.id))
        }, {
            // When the response is null, the bean that was sent is stored instead.
            moodInfo.update(it ?: bean)
        })
    }

    fun deleteMood(bean: MoodBean) {
        launchRequest({
            getMoodServiceView().deleteMessage(bean.id)
        }, {
            deleteSuccess.value = bean
        }, showDialog = false)
    }
}
