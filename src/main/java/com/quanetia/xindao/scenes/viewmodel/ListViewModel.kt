/*
 * Base list view model that shares its repository with subclasses, exposes a refresh LiveData of
 * (position, flag) pairs, and toggles a mood's like.
 */
package com.quanetia.xindao.scenes.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jeremyliao.liveeventbus.LiveEventBus
import com.quanetia.xindao.base.viewmodel.BaseViewModel
import com.quanetia.xindao.entity.mood.MoodListItemBean
import com.quanetia.xindao.scenes.ScenesRepository

open class ListViewModel(
    val repository: ScenesRepository
) : BaseViewModel() {

    val refresh by lazy { MutableLiveData<Pair<Int, Boolean>>() }

    /**
     * isLike is read once, before the request, so the same value picks the request code and,
     * negated, becomes the value posted on the bus.
     */
    fun likeMood(bean: MoodListItemBean, pos: Int) {
        val like = bean.isLike()
        onlyNet(
            // "2" withdraws an existing like, "1" adds one
            { repository.likeMood(bean.id, if (like) "2" else "1") },
            {
                bean.changeLike()
                refresh.value = Pair(pos, true)
                LiveEventBus.get<Boolean>("moodLikeAdd").post(!like)
            },
            showDialog = false
        )
    }
}
