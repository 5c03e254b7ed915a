/*
 * Shows the content of the barrage being replied to. On send, it posts a triple to the host
 * activity's MusicSceneVM.sendBarrageEvent and then closes. The triple is built in the event's
 * order: group from extras_append2, reply id from extras_arg, then the typed text.
 */
package com.quanetia.xindao.bgmusic.scene.barrage

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.quanetia.cookielib.getViewModel
import com.quanetia.ui.onClick
import com.quanetia.xindao.bgmusic.R
import com.quanetia.xindao.bgmusic.scene.MusicSceneVM
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.utils.dismissDialogSafely

/**
 * 回复一条弹幕（extras_arg 弹幕 id，extras_data 对方，extras_append 弹幕内容，extras_append2 群）：
 * 发送交给 BarrageFrag 的 sendBarrageEvent
 */
class BarrageReplyFrag : BaseDialogFragment() {

    override val layoutId: Int
        get() = R.layout.mdr_bgmusic_frag_barrage_reply

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_content).text = arguments?.getString("extras_append")
        view.findViewById<View>(R.id.tv_send).onClick {
            val text = view.findViewById<EditText>(R.id.et_text).text.toString()
            // Taken from the host activity so the event reaches the scene page's shared view
            // model. The text is posted as typed, even when it is empty.
            hostActivity.getViewModel(MusicSceneVM::class.java).sendBarrageEvent
                .post(Triple(arguments?.getString("extras_append2"), arguments?.getString("extras_arg"), text))
            dismissDialogSafely()
        }
    }
}
