/*
 * Stores a loaded mood as the bean's message, then passes the view model's list to Store.refresh.
 */
package com.quanetia.xindao.userhome

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.article.MultiContentBean
import com.quanetia.xindao.entity.mood.MoodBean

private class SetMoodMessageCallback(
    private val bean: MultiContentBean,
    private val viewModel: MoodZoneVM,
) : Function1<MoodBean?, Unit> {

    override fun invoke(p1: MoodBean?) {
        onMoodLoaded(p1)
    }

    fun onMoodLoaded(res: MoodBean?) {
        // A null result leaves the bean and list untouched.
        res ?: return
        bean.message = res
        Store.refresh(viewModel.list)
    }
}
