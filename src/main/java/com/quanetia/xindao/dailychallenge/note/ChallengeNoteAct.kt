/*
 * Lists the challenges of category "-2" from NoteSubPagesVM in a paged list. The view model's list
 * replaces the adapter's rows, its loadMoreState drives the adapter's load-more footer, and
 * reaching the end calls reload(). A tapped row opens the album or challenge detail page, passing
 * the user's run id and whether the page opens styled.
 */
package com.quanetia.xindao.dailychallenge.note

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.observe
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.feature.base.viewmodel.LoadState
import com.quanetia.xindao.route.path.DailyChallengePath

/**
 * The daily challenge page (/daily_challenge/main): the challenges one can take; a challenge
 * opens its detail page, where it is joined.
 */
@Route(path = "/daily_challenge/main")
class ChallengeNoteAct : BaseActivity() {

    private val viewModel by lazy { getViewModel(NoteSubPagesVM::class.java) }

    private val adapter = ChallengeNoteAdapter(false)

    override val layoutId: Int
        get() = R.layout.mdr_dailychallenge_act_note

    override fun initView() {
        super.initView()
        findViewById<RecyclerView>(R.id.rv_challenge).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            // A challenge the user is not in opens styled (4), showing its text first.
            val styled = item.userChallengeInfo?.id.isNullOrEmpty()
            // styled is true when the user has no run of this challenge. For example, a null
            // userChallengeInfo gives styled = true and a null run id.
            if (item.isAlbum) {
                DailyChallengePath.goAlbumDetail2(item.id, item.userChallengeInfo?.id, this, AlbumDetailStyleSetter(styled))
            } else {
                DailyChallengePath.goChallengeDetail2(item.id, item.userChallengeInfo?.id, context = this, extras = ChallengeDetailStyleSetter(styled))
            }
        }
        adapter.loadMoreModule.setOnLoadMoreListener { viewModel.reload() }
        observe(this, viewModel.list) { adapter.setList(it) }
        // END shows that there are no more pages, FAIL shows the retry footer, and any other state
        // ends the current load.
        observe(this, viewModel.loadMoreState) {
            when (it) {
                LoadState.END -> adapter.loadMoreModule.loadMoreEnd()
                LoadState.FAIL -> adapter.loadMoreModule.loadMoreFail()
                else -> adapter.loadMoreModule.loadMoreComplete()
            }
        }
    }

    override fun initData() {
        super.initData()
        // "-2" lists every challenge (type 2).
        viewModel.category = "-2"
        // The category is assigned first, so it is in place when initData() runs.
        viewModel.initData()
    }
}
