package com.quanetia.xindao.post.editor

import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.observe
import com.quanetia.util.ToastUtils
import com.quanetia.util.json.fromJson
import com.quanetia.xindao.entity.island.PostIslandBean
import com.quanetia.xindao.entity.island.PostsDetailBean
import com.quanetia.xindao.entity.topic.TopicBean
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.post.R
import com.quanetia.xindao.route.path.PostRoutes
import com.quanetia.xindao.route.path.PostRoutes.PostExtraKeys
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import com.quanetia.xindao.route.router.base.provideController

/**
 * 帖子编辑 (route /post/editor): the post's text on the editor background ([EditorBgVC]), sent to
 * the island or topic given by [PostRoutes.openEditor], or an existing post edited ([PostRoutes.openEditPost]).
 */
@Route(path = "/post/editor")
class PostEditorAct : BaseActivity() {

    private val viewModel by lazy { getViewModel(PostEditorVM::class.java) }

    override val layoutId: Int
        get() = R.layout.mdr_post_act_editor

    override fun initView() {
        viewModel.topic = fromJson(intent.getStringExtra(PostExtraKeys.topicBeanKey), TopicBean::class.java)
        viewModel.island = fromJson(intent.getStringExtra(PostExtraKeys.islandBeanKey), PostIslandBean::class.java)
        val content = findViewById<EditText>(R.id.et_content)
        // type 10 edits the post given under editPost
        if (intent.getIntExtra(PostExtraKeys.publishTypeKey, 1) == 10) {
            val post = fromJson(intent.getStringExtra(PostExtraKeys.editPostKey), PostsDetailBean::class.java)
            viewModel.editPostOf(post)
            content.setText(post?.content)
        }
        findViewById<TextView>(R.id.tv_target).text = viewModel.island?.name ?: viewModel.topic?.name
        (ARouter.getInstance().build(PostRoutes.vcBackgroundPath).navigation() as ViewControllerProvider)
            .provideController(this).attachTo(findViewById<FrameLayout>(R.id.fl_bg))
        findViewById<TextView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_publish).setOnClickListener {
            val text = content.text.toString().trim()
            if (text.isEmpty()) {
                ToastUtils.showToast("写点什么吧")
            } else {
                viewModel.publish(text)
            }
        }
        observe(viewModel.publishSuccess) {
            ToastUtils.showToast("发布成功")
            finish()
        }
    }
}
