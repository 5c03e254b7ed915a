/*
 * Shows a postcard's details, opened either with a parcelled PostcardDetail or by route with only
 * an id string. The data goes to a view model that the screen's fragments read. The nav graph is
 * chosen from isNew, so new postcards see an opening step first. If an id is present the full
 * detail is then loaded. Later, image events open a photo viewer.
 */
package com.quanetia.xindao.postcard.ui.detail

import android.content.Context
import android.content.Intent
import androidx.navigation.fragment.NavHostFragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.observe
import com.quanetia.xindao.entity.postcard.PostcardDetail
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.postcard.R
import com.quanetia.xindao.route.routeTo
import com.quanetia.ui.applyStatusBar as setupSystemBars

@Route(path = "/postcard/detail")
class PostcardDetailAct : BaseActivity() {

    companion object {
        const val EXTRA_DATA = "key_data"

        fun start(context: Context, data: PostcardDetail) {
            context.startActivity(Intent(context, PostcardDetailAct::class.java).apply {
                putExtra(EXTRA_DATA, data)
            })
        }
    }

    private val viewModel by lazy { getViewModel(PostcardDetailViewModel::class.java) }

    override val layoutId: Int
        get() = R.layout.mdr_postcard_detail

    override fun initData() {
        // Without a parcelled object, a PostcardDetail is built from the "extras_arg" string
        // alone, so only its id is set.
        val data = intent.getParcelableExtra<PostcardDetail>(EXTRA_DATA)
            ?: PostcardDetail(id = intent.getStringExtra("extras_arg"))
        val isNew = data.isNew
        viewModel.setPostcard(data)

        // New postcards get the opening graph, others go straight to the content
        (supportFragmentManager.findFragmentById(R.id.nav_postcard_detail) as NavHostFragment).let { hostFragment ->

            hostFragment.navController.apply {
                graph = navInflater.inflate(hostFragment.navController.let {
                    if (isNew) R.xml.mdr_postcard_nav_detail else R.xml.mdr_postcard_nav_content
                })
            }

        }
        // A null id skips loading, so the view model keeps only the passed data.
        data.id?.let {
            viewModel.loadDetail(it)
        }

        observe(viewModel.viewImageEvent) {
            val bean = viewModel.detail.value
            // detailImg wins over headerImg; if both are null, no viewer opens.
            val imgUrl = bean?.detailImg ?: bean?.headerImg
            if (imgUrl != null) {
                routeTo("/picture_view/show_photo") {
                    withString("extras_data", imgUrl)
                    // source is passed as an extra even when it is null.
                    withString("extras_append", bean?.source)
                }
            }
        }
    }

    override fun initView() {
        setupSystemBars()
    }

    override fun finish() {
        // Runs after super.finish so the transition replaces the default one: 0 gives no enter
        // animation and the closing screen fades with alpha_out.
        super.finish()
        overridePendingTransition(0, R.anim.alpha_out)
    }
}
