/*
 * Shows a bottom-sheet menu of take-down choices for one piece of content, described by a
 * PhotoConfig read from the fragment arguments. Tapping a choice passes the numbers 1, 2 or 3 to
 * OfflineConfirmDialog. On confirmation, the config's type decides which endpoint gets that
 * number: the comment-status endpoint or the post take-down endpoint. A toast reports either
 * success or bad input.
 */
package com.quanetia.xindao.report

import com.quanetia.xindao.feature.http.getTpIslandServiceView
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.ui.onClick
import com.quanetia.util.ToastUtils
import com.quanetia.util.dpToPxRounded
import com.quanetia.xindao.entity.PhotoConfig
import com.quanetia.xindao.feature.base.dialog.OfflineConfirmDialog
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.utils.dismissDialogSafely as dismissSafely
import com.quanetia.xindao.route.router.base.SimpleDialogFragmentProvider
import com.quanetia.xindao.route.util.requestSafely
import kotlinx.android.synthetic.main.mdr_report_dialog_offshelf.*

/**
 * 下架菜单
 */
class OffshelfMenuDialog : BaseDialogFragment() {

    @Route(path = "/mdr_report/dialog_offshelf")
    class Provider : SimpleDialogFragmentProvider<OffshelfMenuDialog>(OffshelfMenuDialog::class.java)

    // Read once, on first access, from the "extras_arg" parcelable; it is null when the arguments
    // or that key are absent.
    private val config by lazy<PhotoConfig?> {
        arguments?.getParcelable("extras_arg")
    }

    override val layoutId: Int
        get() = R.layout.mdr_report_dialog_offshelf

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        super.onViewAttached(view, savedInstanceState)
        // A null config or any offshelf value other than 1 hides the third choice.
        tv_offshelf_ever.isVisible = config?.offshelf == 1
        tv_offshelf.onClick { submitOffshelf(1) }
        tv_offshelf_hours.onClick { submitOffshelf(2) }
        tv_offshelf_ever.onClick { submitOffshelf(3) }
        tv_cancel.onClick { dismissSafely() }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.BaseMdrDialog).apply {
            window?.apply {
                setWindowAnimations(R.style.BottomDialogAnim)
                setGravity(Gravity.BOTTOM)
                // Full width but a fixed 228dp height, so the layout must fit that space.
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, 228.dpToPxRounded())
            }
        }
    }

    private fun submitOffshelf(type: Int) {
        activity?.let {
            OfflineConfirmDialog(it, type) {
                // 按内容类型区分帖子与评论/回复，其他类型不处理
                val isComment = when (config?.type) {
                    // For example, type 6 maps to false, so it goes to offShelfPost; an unlisted
                    // type such as 12 maps to null and reaches the error toast.
                    1, 2, 3, 6, 10 -> false
                    4, 5, 7, 8, 9, 11 -> true
                    else -> null
                }
                val photoId = config?.id
                if (!photoId.isNullOrEmpty() && isComment != null) {
                    if (isComment == true) {
                        requestSafely({
                            // 评论（1 表示评论；2 表示回复）
                            val commentType = if (config?.commentReply == true) 2 else 1
                            // The `!!` relies on the non-empty id check above.
                            getTpIslandServiceView().updateCommentStatus(config?.id!!, commentType, type)
                        }, {
                            ToastUtils.showToast("处理成功")
                        }, showLoading = true)
                    } else {
                        requestSafely({
                            getTpIslandServiceView().offShelfPost(config?.id!!, type)
                        }, {
                            ToastUtils.showToast("处理成功")
                        }, showLoading = true)
                    }
                } else {
                    ToastUtils.showToast("内容处理错误")
                }
            }.show()
        }
        // Runs right after the confirm dialog is shown, without waiting for confirmation; that
        // dialog is built on the activity rather than this fragment.
        dismissSafely()
    }
}
