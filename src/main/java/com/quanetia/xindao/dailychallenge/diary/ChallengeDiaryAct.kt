/*
 * Lists the records of one challenge run under the challenge's title, with paging across the
 * user's runs. The page view model loads the title from the challenge id and holds the list of run
 * ids and the current index. Each change of index looks up the run id at that position and has the
 * list view model load its records. The adapter then shows them. The two view models are tied
 * together only by the page index observer.
 */
package com.quanetia.xindao.dailychallenge.diary

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.reflect.TypeToken
import com.quanetia.cookielib.observe
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.entity.challenge.UserChallengeRecordInfo
import com.quanetia.xindao.feature.base.ui.act.BaseActivity

/**
 * A challenge diary (/daily_challenge/diary): the records of the user's run (extras_arg) under the
 * challenge's title (extras_append the challenge id); extras_data the JSON list of the runs to page.
 */
@Route(path = "/daily_challenge/diary")
class ChallengeDiaryAct : BaseActivity() {

    private val pageVM by lazy { getViewModel(DiaryPageVM::class.java) }
    private val listVM by lazy { getViewModel(DiaryListVM::class.java) }

    /**
     * A record with no message shows its absent text, or nothing if that is also null.
     */
    private val adapter = object : BaseQuickAdapter<UserChallengeRecordInfo, BaseViewHolder>(R.layout.mdr_dailychallenge_item_diary) {
        override fun convert(holder: BaseViewHolder, item: UserChallengeRecordInfo) {
            holder.setText(R.id.tv_content, item.message?.content ?: item.absentText.orEmpty())
        }
    }

    override val layoutId: Int
        get() = R.layout.mdr_dailychallenge_act_diary

    override fun initView() {
        super.initView()
        findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
        observe(pageVM.challengeSubDetail) { findViewById<TextView>(R.id.tv_title).text = it?.title }
        // A null index reads the first run; an index beyond the list, or an unfilled pageList,
        // loads nothing.
        observe(pageVM.pageIdx) { idx -> pageVM.pageList.value?.getOrNull(idx ?: 0)?.let { listVM.loadRecords(it) } }
        observe(listVM.dataList) { adapter.setList(it) }
    }

    override fun initData() {
        super.initData()
        val userNoteId = intent.getStringExtra("extras_arg").orEmpty()
        // A missing extra leaves pageIds null.
        val pageIds: List<String>? = intent.getStringExtra("extras_data")?.let {
            GsonHelper.fromJsonType(it, object : TypeToken<List<String>>() {}.type)
        }
        pageVM.loadData(intent.getStringExtra("extras_append").orEmpty())
        // The records come through the page index observer, which only loads once pageList holds
        // the run ids.
        pageVM.setPageData(userNoteId, pageIds)
    }
}
