/*
 * Shows an event's name and image from the JSON argument and fetches the full event by id when the
 * argument has no name. It runs the icon collapse animation on open. Closing runs the content and
 * dismiss animations first, then finishes through FinishTransition after a one-second delay posted
 * on the decor view.
 */
package com.quanetia.xindao.sail.memoir.event

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.sail.SailEventBean
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.feature.http.sailServiceView
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.route.util.launchRequest
import com.quanetia.xindao.sail.R

/**
 * 奇遇详情: a memoir event (extras_arg: the SailEventBean as JSON, SailPath.navigateMemoir). Closing
 * hides the content, plays the dismiss animation and then leaves.
 */
@Route(path = "/sail/medal_page")
class EventDetailAct : BaseActivity() {

    override val layoutId: Int
        get() = R.layout.mdr_sail_act_event_detail

    override fun initView() {
        val event = GsonHelper.fromJson(intent.getStringExtra("extras_arg"), SailEventBean::class.java)
        // Shown at once, even for a partial or null event, so the views fill with whatever the
        // argument holds until the fetch below calls show again.
        show(event)
        // a message row names only the event's id
        if (event?.name == null) event?.id?.let { id -> launchRequest({ sailServiceView.getEventDetail(id) }, { show(it) }) }
        CollapseIconLoader(this).run()
        findViewById<View>(R.id.iv_close).setOnClickListener { close() }
    }

    private fun show(event: SailEventBean?) {
        findViewById<TextView>(R.id.tv_event_name).text = event?.name
        loadImage(findViewById<ImageView>(R.id.iv_event_img), event?.img)
    }

    private fun close() {
        ContentLayoutShower(this).run()
        DismissIconLoader(this).run()
        // The 1000 ms delay gives the two animations above time to play before the page goes away.
        window.decorView.postDelayed({ FinishTransition(this).run() }, 1000)
    }

    companion object {
        fun finishPage(act: EventDetailAct) = act.finish()
    }
}
