/*
 * Fragment that shows the current user's uniqueNo and lets the user copy it or go back.
 * initRootView fills tv_passport, and onViewCreatedHook wires the click handlers on tv_passport
 * and iv_back. The copy handler reads the label at tap time, so it copies whatever value
 * initRootView last set.
 */
package com.quanetia.xindao.teenager

import android.os.Bundle
import android.view.View
import com.quanetia.ui.bindClick
import com.quanetia.util.ToastUtils
import com.quanetia.util.copyToClipboard
import com.quanetia.xindao.feature.base.ui.frag.BaseFrag
import com.quanetia.xindao.navigator.findNavController
import com.quanetia.xindao.route.util.userInfo
import com.quanetia.xindao.teenager.R
import kotlinx.android.synthetic.main.mdr_teenager_frag_restore.*

class TeenagerRestoreFrag : BaseFrag() {

    override val layoutId: Int
        get() = R.layout.mdr_teenager_frag_restore

    override fun onViewCreatedHook(view: View, savedInstanceState: Bundle?) {
        tv_passport.bindClick {
            val text = tv_passport.text
            // Skips copying when there is nothing to copy, for example when userInfo was null and
            // the label was set to null.
            if (!text.isNullOrEmpty()) {
                // The Boolean result of copyToClipboard picks which toast is shown: success on
                // true, a permission hint on false.
                if (activity.copyToClipboard(text)) {
                    ToastUtils.showText("护照号已复制到剪贴板")
                } else {
                    ToastUtils.showText("复制出错了,请确认APP权限")
                }
            }
        }

        iv_back.bindClick {
            findNavController().popBackStack()
        }
    }

    override fun initRootView(view: View, savedInstanceState: Bundle?) {
        // With a null userInfo this sets null, which leaves the label empty.
        tv_passport.text = userInfo?.uniqueNo
    }
}
