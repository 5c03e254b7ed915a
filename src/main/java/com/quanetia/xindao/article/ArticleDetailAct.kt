package com.quanetia.xindao.article

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.observe
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import kotlinx.android.synthetic.main.mdr_article_act_detail.*
import kotlinx.coroutines.launch

/**
 * An article's detail (/article/detail, its id under "extras_arg"): the header (title, author,
 * follow), the article's text and the article recommended at its end, loaded by [ArticleDetailVM],
 * and the comment bar (comment, comments, like, collect).
 */
@Route(path = "/article/detail")
class ArticleDetailAct : BaseActivity() {

    private val viewModel by lazy { getViewModel(ArticleDetailVM::class.java) }

    override val layoutId: Int
        get() = R.layout.mdr_article_act_detail

    fun findView(id: Int): View? = findViewById(id)

    override fun initView() {
        ArticleDetailHeaderVC(this).addTo(fl_header, 0)
        EndRecommendVC(this).attachTo(fl_recommend)
        BottomCommentVC(this).attachTo(fl_bottom)
    }

    override fun observeViewModel() {
        observe(viewModel.articleInfo) { article ->
            val content = article?.longContent ?: article?.briefContent
            // a newly shown text is read from its start; a like or a collect keeps the place
            if (tv_content.text.toString() != content.orEmpty()) lifecycleScope.launch(block = ScrollContentToTopAction(this))
            tv_content.text = content
            HideLoadingAction(this).invoke()
        }
    }

    override fun initData() {
        viewModel.initData(intent.getStringExtra("extras_arg") ?: "")
    }
}
