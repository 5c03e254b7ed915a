/*
 * Hosts the graph home screen. initView wires the back button and six part views, and initData
 * registers observers on GraphHomeVM before asking it for home data. A tap on a part sends an
 * index taken from that view's tag into viewModel.rewardTypes. The view model's rewards and
 * rewardReceivedFlags LiveData then come back here, and each one opens its own dialog.
 */
package com.quanetia.xindao.graph

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.LiveDataBinder
import com.quanetia.ui.ClickBinder
import com.quanetia.util.PrefStorage
import com.quanetia.util.json.JsonUtils
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.feature.base.ui.dialog.DialogUtils
import com.quanetia.xindao.feature.base.utils.ContextUtils

@Route(path = "/graph/home")
class GraphHomeAct : BaseActivity() {

    private val viewModel by lazy { getViewModel(GraphHomeVM::class.java) }
    private val guide by lazy { GraphGuide(this) }
    /**
     * Resolved on first use in initView; each view's part index comes from its tag, not from its
     * position in this array.
     */
    private val clickViews by lazy {
        arrayOf<View>(
            findViewById(R.id.click_part1),
            findViewById(R.id.click_part2),
            findViewById(R.id.click_part3),
            findViewById(R.id.click_part4),
            findViewById(R.id.click_part5),
            findViewById(R.id.click_part6),
        )
    }

    override val layoutId: Int
        get() = R.layout.mdr_graph_act_home

    override fun initView() {
        super.initView()
        ClickBinder.bindStatusBar(this)
        ClickBinder.click(findViewById<ImageView>(R.id.iv_back)) {
            ContextUtils.finishActivity(this)
        }
        clickViews.forEach {
            it.setOnClickListener { view: View ->
                onPartClick(view)
            }
        }
    }

    override fun initData() {
        super.initData()
        markGuideShown()
        // Reading the lazy property constructs GraphGuide here; without this line the guide would
        // never be created when the screen starts.
        guide
        // Each reward value is serialised to JSON and handed to GraphRewardDialog under the
        // extras_data argument.
        LiveDataBinder.observe(this, viewModel.rewards) {
            DialogUtils.show(GraphRewardDialog().apply {
                arguments = Bundle().apply {
                    putString("extras_data", JsonUtils.toJson(it))
                }
            }, this)
        }
        LiveDataBinder.observe(this, viewModel.rewardReceivedFlags) {
            DialogUtils.show(GraphRewardOpenedDialog(), this)
        }
        // Runs only after both observers above are registered.
        viewModel.getHomeData()
    }

    private fun markGuideShown() {
        // Writes the flag only while it is still false, so later visits leave storage untouched.
        if (!PrefStorage.get("spkey_guide_graph", false)) {
            PrefStorage.put("spkey_guide_graph", true)
        }
    }

    // The part index is stored in the clicked view's tag.
    private fun onPartClick(view: View) {
        val part = LiveDataBinder.parseInt(view.tag.toString())
        viewModel.rewardTypes.emit(part)
    }
}
