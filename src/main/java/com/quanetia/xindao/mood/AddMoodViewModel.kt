/*
 * Fetches the mood tag list through a remote request and publishes it in a Store that observers
 * watch; lists longer than five are reordered first, and a non-empty list already held is re-sent
 * without a new request.
 */
package com.quanetia.xindao.mood

import com.quanetia.cookielib.livedata.Store
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.mood.MoodTagBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.route.util.request
import com.quanetia.xindao.feature.http.moodServiceView

class AddMoodViewModel : BaseViewModel() {

    val moodItems = Store<List<MoodTagBean>>()

    fun loadMoodTags() {
        // A null or empty stored list falls through to a fresh request.
        moodItems.value?.let {
            if (it.isNotEmpty()) {
                moodItems.notifyChanged()
                return
            }
        }
        request(
            { moodServiceView.listMoodTags(1) },
            {
                // A null response leaves the stored list untouched.
                it?.let {
                    // With more than five tags, the first three are moved to the end
                    val data = if (it.size > 5) {
                        // For seven tags A–G, this yields D, E, F, G, A, B, C.
                        val list = it.subList(0, 3)
                        val subList = it.subList(3, it.size)
                        val newList = arrayListOf<MoodTagBean>()
                        newList.addAll(subList)
                        newList.addAll(list)
                        newList
                    } else {
                        it
                    }
                    moodItems.update(data)
                }
            },
            { _, msg -> ToastUtils.show(msg.toString()) }
        )
    }
}
