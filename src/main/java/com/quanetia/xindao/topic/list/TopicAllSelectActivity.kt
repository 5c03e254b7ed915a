/*
 * Shows the full topic list as a selection screen. The activity inflates its layout and makes the
 * back button go back. It then builds a TopicAllVC through its Provider from a bundle and attaches
 * it to the content frame.
 */
package com.quanetia.xindao.topic.list

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.ui.applyWindowStyle
import com.quanetia.ui.onClick
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.feature.base.utils.onBackPressedSafely
import com.quanetia.xindao.topic.R

@Route(path = "/topic/topic_select")
class TopicAllSelectActivity : BaseActivity() {

    override val layoutId: Int
        get() = R.layout.mdr_topic_activity_all_select

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyWindowStyle()
        val back = findViewById<ImageView>(R.id.back)
        back.onClick {
            onBackPressedSafely()
        }
        // The bundle receives every intent extra first, so the view controller sees the caller's
        // arguments unchanged.
        TopicAllVC.Provider().create(this) {
            intent?.extras?.let {
                this.putAll(it)
            }
            // This runs after the copy, so select_mode is always present and defaults to true when
            // the intent or the extra is missing.
            putBoolean("select_mode", intent?.getBooleanExtra("select_mode", true) ?: true)
        }.attachTo(findViewById<FrameLayout>(R.id.content))
    }
}
