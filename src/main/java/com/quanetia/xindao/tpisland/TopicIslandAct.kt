/*
 * Shows one of two island-list fragments in a single container, choosing it from the int extra
 * "extras_style". A value of 1 selects MyIslandsFragment and its title, and any other value
 * selects ResonanceIslandsFragment. setTitle drives both the fragment and the title text.
 */
package com.quanetia.xindao.tpisland

import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.ui.setupStatusBar
import com.quanetia.xindao.feature.base.ui.act.BaseAct
import com.quanetia.xindao.feature.base.utils.onBackPressedSafely
import com.quanetia.xindao.tpisland.list.MyIslandsFragment
import com.quanetia.xindao.tpisland.list.ResonanceIslandsFragment
import kotlinx.android.synthetic.main.mdr_topicisland_act_islands.*

@Route(path = "/topic_island/islands")
class TopicIslandAct : BaseAct() {

    // Keeps the fragment already in fl_content when its class matches the requested type, and
    // otherwise creates a new one. For example, type 0 with a MyIslandsFragment present yields a
    // new ResonanceIslandsFragment.
    private fun showFragment(type: Int) {
        var fragment = supportFragmentManager.findFragmentById(R.id.fl_content)
        fragment = if (fragment == null) {
            when (type) {
                1 -> MyIslandsFragment()
                else -> ResonanceIslandsFragment()
            }
        } else {
            when {
                type == 1 -> {
                    if (fragment !is MyIslandsFragment) MyIslandsFragment() else fragment
                }
                fragment !is ResonanceIslandsFragment -> {
                    ResonanceIslandsFragment()
                }
                else -> {
                    fragment
                }
            }
        }

        // The replace is issued even when the existing instance is reused.
        supportFragmentManager.beginTransaction().replace(R.id.fl_content, fragment).commit()
    }

    override val layoutId: Int
        get() = R.layout.mdr_topicisland_act_islands

    override fun setTitle() {
        // The fragment and the title are both chosen from the same settle value, so the list
        // always matches the heading.
        showFragment(settle)
        tv_title.setText(when (settle) {
            1 -> "我驻扎的群岛"
            else -> "共鸣群岛"
        })
    }

    override fun initViews() {
        super.initViews()
        setupStatusBar(lightMode = true)
        iv_back.setOnClickListener {
            onBackPressedSafely()
        }
    }

    // A null intent or a missing extra gives 0, which selects the resonance list.
    private val settle: Int
        get() = intent?.getIntExtra("extras_style", 0) ?: 0

    override val pageId: Int
        get() = 38
}
