/*
 * Shows an article's short comments as a scrolling bullet-comment strip. The comments come from
 * ShortCmtVM, keyed by the article id in the hosting activity's intent. ArticleDetailVM decides
 * whether the strip is visible, and newly sent bullets arrive through an app-wide event. The
 * scroll listener reports the last visible position so the view model can load more. initData
 * registers its observers and then starts the first load.
 */
package com.quanetia.xindao.video

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.getViewModel
import com.quanetia.cookielib.viewGone
import com.quanetia.cookielib.viewShow
import com.quanetia.xindao.feature.base.ui.frag.BaseFrag
import com.quanetia.xindao.article.ArticleDetailVM
import com.quanetia.xindao.feature.views.widgets.sortcmt.SortCmtAdapter
import com.quanetia.xindao.route.event.AppEvents
import com.quanetia.xindao.route.util.trackEvent
import kotlinx.android.synthetic.main.mdr_video_frag_barrage.*

class BarrageFrag : BaseFrag() {

    private val shortCmtVM by lazy { viewModelOwner().getViewModel(ShortCmtVM::class.java) }
    private val barrageAdapter by lazy { SortCmtAdapter() }
    private val articleDetailVM by lazy { viewModelOwner().getViewModel(ArticleDetailVM::class.java) }

    private val extrasArg: String?
        get() = activity?.intent?.getStringExtra("extras_arg")

    override val layoutId: Int
        get() = R.layout.mdr_video_frag_barrage

    override fun initData(view: View, savedInstanceState: Bundle?) {
        // If the intent has no extra, the article id becomes an empty string instead of null.
        shortCmtVM.setArticleId(extrasArg ?: "")
        observe(articleDetailVM.barrageVisible()) {
            if (it) {
                scr_cmt.viewShow()
                scr_cmt.startScroll()
            } else {
                scr_cmt.viewGone()
                scr_cmt.stopScroll()
                trackEvent("SPXQ0001")
            }
        }
        observe(shortCmtVM.list) {
            barrageAdapter.setItems(it?.map {
                // Newlines are removed so each comment shows as one run of text, and null content
                // becomes an empty bullet.
                val comment: CharSequence = it.content?.replace("\n", "") ?: ""
                // the user's own bullets are highlighted
                if (it.type == 1) {
                    SpannableString(comment).apply {
                        setSpan(ForegroundColorSpan(Color.parseColor("#FFE362")), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                } else {
                    comment
                }
            }.orEmpty())
        }
        // Bullets the user has just sent are added straight away in the same highlight colour,
        // without waiting for the list to reload.
        observe(AppEvents.bulletSent()) { bean ->
            val content = SpannableString(bean.content).apply {
                setSpan(ForegroundColorSpan(Color.parseColor("#FFE362")), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            barrageAdapter.addItem(content)
        }
        shortCmtVM.initData(false)
    }

    override fun initRootView(view: View, savedInstanceState: Bundle?) {
        scr_cmt.setAdapter(barrageAdapter)
        barrageAdapter.setDisplayCount(4)
        scr_cmt.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The cast requires scr_cmt to use a LinearLayoutManager; otherwise it throws when
                // the list scrolls.
                val lm = recyclerView.layoutManager as LinearLayoutManager
                val lastPosition = lm.findLastVisibleItemPosition()
                shortCmtVM.checkLoadMore(lastPosition)
            }
        })
    }

}
