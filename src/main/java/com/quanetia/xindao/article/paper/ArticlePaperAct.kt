/*
 * Hosts a paper-style article screen that uses the layout below, inserts a router-supplied view
 * controller into the root container once views are set up, and makes the back icon trigger back
 * navigation.
 */
package com.quanetia.xindao.article.paper

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.ui.bindingClick
import com.quanetia.ui.click
import com.quanetia.xindao.article.R
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.feature.base.utils.onBackPressedSafely
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import com.quanetia.xindao.route.router.base.provideController
import kotlinx.android.synthetic.main.mdr_article_act_paper.*

@Route(path = "/article/paper_page")
class ArticlePaperAct : BaseActivity() {

    // The article view controller is looked up through the router and bound to this activity
    private val articleVC: ViewController by lazy {
        val path = "/article/vc_paper"
        // The path is a non-empty constant, so the router branch is always taken, and the cast
        // throws if navigation returns something other than a ViewControllerProvider.
        val provider = if (path.isEmpty()) null
            else ARouter.getInstance().build(path).navigation() as ViewControllerProvider
        provider!!.provideController(this)
    }

    override val layoutId: Int
        get() = R.layout.mdr_article_act_paper

    override fun initView() {
        super.initView()
        bindingClick()
        // Reading articleVC here runs the lazy lookup for the first time, once per activity
        // instance.
        articleVC.addTo(fl_root, 0)
        iv_back.click {
            onBackPressedSafely()
        }
    }
}
