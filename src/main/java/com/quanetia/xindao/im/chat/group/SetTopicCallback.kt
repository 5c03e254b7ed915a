/*
 * After a topic is set, it calls the optional hook, shows a toast, then sets the view model's
 * topic event to true.
 */
package com.quanetia.xindao.im.chat.group

import com.quanetia.util.ToastUtils

class SetTopicCallback(private val onComplete: (() -> Unit)?, private val viewModel: GroupTopicVM) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        onComplete?.invoke()
        ToastUtils.showToast("主题设置完成")
        viewModel.topicSetEvent().value = true
    }
}
