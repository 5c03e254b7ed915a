/*
 * Receives the IM SDK's result for removing group members, showing a toast and reporting true on
 * success or false on error to the optional listener.
 */
package com.quanetia.xindao.im.chat.group

import com.quanetia.util.ToastUtils
import com.tencent.imsdk.v2.V2TIMGroupMemberOperationResult
import com.tencent.imsdk.v2.V2TIMValueCallback

class RemoveMemberCallback(private val onResult: ((Boolean) -> Unit)?) :
    V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> {
    /**
     * The per-member results in t are not inspected.
     */
    override fun onSuccess(t: List<V2TIMGroupMemberOperationResult>?) {
        ToastUtils.showToast("该用户已移出浮岛")
        onResult?.invoke(true)
    }

    override fun onError(code: Int, desc: String?) {
        ToastUtils.showToast("移出失败:$desc")
        onResult?.invoke(false)
    }
}
