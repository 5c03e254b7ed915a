/*
 * Lists every daily challenge of the trainings TrainPageVM loads, flattened into one list, and
 * opens a challenge's detail page on tap. The list is observed in initData before refresh is
 * called, so the first result reaches the adapter.
 */
package com.quanetia.xindao.character

import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.observe
import com.quanetia.xindao.entity.challenge.ChallengeSubDetail
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.route.path.DailyChallengePath

/**
 * 性格详情 (/character/detail): the trainings of [TrainPageVM] with their daily challenges; a
 * challenge opens its detail page.
 */
@Route(path = "/character/detail")
class CharacterDetailAct : BaseActivity() {

    private val trainVM by lazy { getViewModel(TrainPageVM::class.java) }

    private val adapter = object : BaseQuickAdapter<ChallengeSubDetail, BaseViewHolder>(R.layout.mdr_character_item_train) {
        override fun convert(holder: BaseViewHolder, item: ChallengeSubDetail) {
            holder.setText(R.id.tv_title, item.title)
        }
    }

    override val layoutId: Int
        get() = R.layout.mdr_character_act_detail

    override fun initView() {
        super.initView()
        findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
        // Passes the tapped row's challenge id, with this activity, to
        // DailyChallengePath.goChallengeDetail.
        adapter.setOnItemClickListener { _, _, position ->
            DailyChallengePath.goChallengeDetail(adapter.getItem(position).id, activity = this)
        }
    }

    override fun initData() {
        super.initData()
        // Trainings without a challenge list add nothing: training A with 2 challenges and B with
        // null give 2 rows, in training order.
        observe(trainVM.trainList) { list -> adapter.setList(list?.flatMap { it.dailyChallengeVOs.orEmpty() }) }
        trainVM.refresh()
    }
}
