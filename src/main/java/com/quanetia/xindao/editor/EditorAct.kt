/*
 * Screen reached by route "/editor/home" that fills EditorViewModel from intent extras and reacts
 * to its stores. On start it fetches the tag and the mood when their ids are present, and attaches
 * a challenge chosen by the "type" extra. It then observes moodBeanStore to remember the current
 * container's id. When toContainer emits 1, it opens ContainerAct with that id as the
 * preselection. The picked container comes back through onActivityResult to setUserContainer.
 */
package com.quanetia.xindao.editor

import android.app.Activity
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.base.ui.activity.BaseActivity
import com.quanetia.cookielib.observe
import com.quanetia.xindao.base.ui.bind
import com.quanetia.xindao.editor.container.ContainerAct
import com.quanetia.xindao.entity.mood.ContainerBean
import com.quanetia.cookielib.livedata.Store
import com.quanetia.util.json.parseObj
import com.quanetia.xindao.entity.challenge.MoodDailyChallengeBean
import com.quanetia.xindao.route.util.getAppKodein
import org.kodein.di.DI
import org.kodein.di.instance
import timber.log.Timber

@Route(path = "/editor/home")
class EditorAct : BaseActivity() {

    override val layoutId: Int = R.layout.mdr_editor_act_home

    /**
     * Resolved from the DI container, which includes the module imported in initKodeinModule.
     */
    private val viewModel: EditorViewModel by instance()
    /**
     * Stays null until moodBeanStore emits a bean whose userContainer is set.
     */
    private var selectedContainer: String? = null

    /** The app-wide store of the user's challenge (its DI type is MoodDailyChallengeToken's). */
    private val dailyChallenge by getAppKodein().instance<Store<MoodDailyChallengeBean>>(tag = "daily_challenge")
    /**
     * Request code shared by the ContainerAct launch and the onActivityResult check, so results
     * with other codes are ignored here.
     */
    private val selectContainerCode = 0x222

    override fun initKodeinModule(builder: DI.MainBuilder) {
        super.initKodeinModule(builder)

        // Adds this screen's bindings on top of those the base class sets up.
        builder.import(kodeinModule())
    }

    override fun initData() {
        super.initData()
        bind(viewModel)

        val tagId: String? = intent.getStringExtra("moodTagId")
        val moodId: String? = intent.getStringExtra("moodId");
        Timber.d("moodTagId:$tagId")
        // A missing extra skips its fetch, so the editor starts without that data.
        tagId?.let {
            viewModel.fetchTag(it)
        }

        moodId?.let {
            viewModel.fetchMood(it)
        }

        // type 1 signs the user's challenge of the day, type 2 the album day handed over under extras_append
        when (intent.getIntExtra("type", 0)) {
            // Any other type, including the default 0 when the extra is absent, leaves challenge
            // untouched.
            1 -> viewModel.moodBean.challenge = dailyChallenge.value
            2 -> viewModel.moodBean.challenge = intent.getStringExtra("extras_append").parseObj<MoodDailyChallengeBean>()
        }

        observe(viewModel.moodBeanStore) {
            selectedContainer = it.userContainer?.id
        }

        observe(viewModel.toContainer) { type ->
            when (type) {
                // 1 opens the container picker
                1 -> {
                    ContainerAct.start(this, true, selectedContainer, selectContainerCode)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or a null result keeps the current container.
        if (requestCode == selectContainerCode && resultCode == Activity.RESULT_OK && data != null) {
            // 传递容器数据
            viewModel.setUserContainer(data.getParcelableExtra("info"))
        }
    }
}
