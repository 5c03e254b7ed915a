/*
 * Opens by route with a mood id extra, loads that mood through the nested MoodVM and shows its
 * content. start is the way in, and it puts the id under the key the activity reads.
 */
package com.quanetia.xindao.scenes.moodList

import android.app.Activity
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.observeData
import com.quanetia.ui.click
import com.quanetia.xindao.entity.mood.MoodBean
import com.quanetia.xindao.feature.base.ui.act.BaseAct
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.feature.http.moodServiceView
import com.quanetia.xindao.scenes.R
import kotlinx.android.synthetic.main.mdr_scenes_act_mood_list.*

/**
 * A mood picked in the mood warehouse.
 */
@Route(path = "/scenes/moodWarehouse")
class MoodListAct : BaseAct() {

    companion object {
        fun start(activity: Activity, id: String?) {
            // The id goes under "id", the same key initViews reads. A null id arrives as a missing
            // extra, so nothing is loaded.
            ARouter.getInstance().build("/scenes/moodWarehouse").withString("id", id).navigation(activity)
        }
    }

    class MoodVM : BaseViewModel() {
        val mood = Store<MoodBean>()

        /**
         * Each successful fetch emits the mood into the store that initViews observes.
         */
        fun load(id: String) = request({ moodServiceView.getMood(id) }, success = { mood.emit(it) })
    }

    override val layoutId = R.layout.mdr_scenes_act_mood_list

    private val viewModel by lazy { getViewModel(MoodVM::class.java) }

    override fun initViews() {
        iv_back.click { finish() }
        observeData(viewModel.mood) { tv_content.text = it?.content }
        // With no id, initViews returns here, leaving the back button working and the content
        // empty.
        viewModel.load(intent.getStringExtra("id") ?: return)
    }
}
