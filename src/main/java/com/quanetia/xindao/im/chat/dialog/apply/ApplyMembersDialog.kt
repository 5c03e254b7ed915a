/*
 * Lists pending member applications from an activity-scoped FloatIslandVM and lets the user accept
 * or reject each one. initRootView installs the empty view, asks the chat provider to refresh
 * member info and observes applies() to fill the adapter. onViewCreatedHook wires the
 * RecyclerView, the two row buttons and a touch listener that passes drags inside a row's
 * nsv_content to that inner view. Rows prefer the provider's groupMembers entry for the applicant.
 * Subclasses can override applies() to list a different source.
 */
package com.quanetia.xindao.im.chat.dialog.apply

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.fragment.ResultListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.obtainViewModel
import com.quanetia.xindao.feature.base.ui.frag.BaseFrag
import com.quanetia.xindao.feature.base.utils.screenWidth
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.im.R
import com.quanetia.xindao.im.chat.FloatIslandVM
import com.quanetia.xindao.im.chat.base.ChatMember
import com.quanetia.xindao.im.chat.dialog.comfirm.ChooseIdentityDialog
import com.quanetia.xindao.im.chat.dialog.comfirm.RejectHandRaiseDialog
import com.quanetia.xindao.im.utils.resolveAvatarUrl

open class ApplyMembersDialog : BaseFrag() {

    /** The applications this page lists: the waiting members'. */
    protected open fun applies() = viewModel.applyList()

    /**
     * Obtained from the host activity, so other fragments of that activity that obtain it the same
     * way share this state.
     */
    protected val viewModel: FloatIslandVM by lazy {
        hostActivity.obtainViewModel(FloatIslandVM::class.java)
    }

    private val adapter: MemberAdapter by lazy {
        MemberAdapter()
    }

    /**
     * Read fresh on every access; it is null when the chat manager has no provider.
     */
    private val fullMemberList: Map<String, ChatMember>?
        get() = viewModel.chatManager.provider?.groupMembers

    private inner class MemberAdapter :
        BaseQuickAdapter<ChatMember, BaseViewHolder>(R.layout.mdr_im_item_apply_member) {

        override fun convert(holder: BaseViewHolder, item: ChatMember) {
            // Uses the provider's profile when the applicant is in groupMembers, otherwise the
            // application item itself, so a row still renders before member info arrives.
            val member = fullMemberList?.get(item.userId) ?: item
            val imgView = holder.getViewOrNull<ImageView>(R.id.iv_imagery)
            holder.setText(R.id.tv_nickname, member.name)
            holder.setVisible(R.id.iv_admin_role, member.isAdmin)
            holder.setVisible(R.id.ll_age, !member.isAdmin)

            // Sex and age views show the member's values only when the profile is not hidden;
            // otherwise they are cleared.
            if (!member.isProfileHidden()) {
                // Gender value 2 puts both the sex icon and the age badge in the selected state;
                // any other value leaves them unselected.
                val isFemale = member.gender == 2
                holder.getViewOrNull<View>(R.id.iv_sex)?.isSelected = isFemale
                holder.getViewOrNull<View>(R.id.ll_age)?.isSelected = isFemale
                holder.setText(R.id.tv_age, member.ageText().toString())
            } else {
                holder.getViewOrNull<View>(R.id.iv_sex)?.isSelected = false
                holder.getViewOrNull<View>(R.id.ll_age)?.isSelected = false
                holder.setText(R.id.tv_age, "")
            }

            // Falls back to a fixed default message when the applicant gave no content.
            holder.setText(R.id.tv_content, member.applyContent ?: "我想加入倾诉")
            if (imgView != null) {
                imgView.loadImage(member.upperImg.resolveAvatarUrl())
            }
        }
    }

    private fun addEmptyView() {
        val emptyView = LayoutInflater.from(activity).inflate(
            R.layout.mdr_im_apply_empty, FrameLayout(requireContext()), false
        )
        // 必须要设置宽度
        if (emptyView.layoutParams == null) {
            emptyView.layoutParams =
                ViewGroup.LayoutParams(screenWidth(), ViewGroup.LayoutParams.MATCH_PARENT)
        } else {
            // Existing params keep their inflated height; only the width is forced.
            emptyView.layoutParams.width = screenWidth()
        }
        adapter.setEmptyView(emptyView)
    }

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Unlike convert, a click needs the applicant in groupMembers. With no provider, or an
        // applicant missing from the map, the tap does nothing.
        val data = (adapter.getItem(position) as? ChatMember)?.userId?.let { fullMemberList?.get(it) }
            ?: return
        when (view.id) {
            R.id.btn_reject -> {
                RejectHandRaiseDialog(hostActivity) {
                    // handleApply receives 2 on this reject path and 1 on every agree path.
                    viewModel.handleApply(2, data)
                }.show()
            }

            R.id.btn_agree -> {
                val handsUpType = viewModel.handsUpType().value
                // The identity chooser appears only when handsUpType is 1 and the applicant is an
                // admin. Its second option passes an extra true flag. In every other case the
                // application is approved directly.
                if (handsUpType != null && handsUpType == 1 && data.isAdmin) {
                    ChooseIdentityDialog(hostActivity, {
                        viewModel.handleApply(1, data, data.applyContent)
                    }, {
                        viewModel.handleApply(1, data, data.applyContent, true)
                    }).show()
                } else {
                    viewModel.handleApply(1, data, data.applyContent)
                }
            }
        }
    }

    /**
     * 点击触摸事件是否处于 NSV_CONTENT 区域内
     */
    private fun isTouchInsideContent(holder: BaseViewHolder?, x: Float, y: Float): Boolean {
        holder ?: return false
        // Bounds use screen coordinates, matching the rawX/rawY passed in. For content at (100,
        // 200) sized 300x50, x may be anywhere from 100 to 400 inclusive, while y must be strictly
        // between 200 and 250.
        val location = IntArray(2)
        val contentView = holder.getViewOrNull<View>(R.id.nsv_content) ?: return false
        contentView.getLocationOnScreen(location)
        val width = contentView.measuredWidth
        val height = contentView.measuredHeight
        return x in location[0].toFloat()..(location[0] + width).toFloat() &&
                y > location[1] && y < location[1] + height
    }

    override fun onViewCreatedHook(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedHook(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.rv_apply).adapter = adapter
        adapter.addChildClickViewIds(R.id.btn_reject, R.id.btn_agree)
        adapter.setOnItemChildClickListener { rAdapter, view, position -> onItemChildClick(rAdapter, view, position) }

        requireView().findViewById<RecyclerView>(R.id.rv_apply)
            .addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
                override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                    val itemView = rv.findChildViewUnder(e.x, e.y) ?: return false
                    val holder = rv.getChildViewHolder(itemView) as? BaseViewHolder
                    // Inside the content area this stops the RecyclerView and its ancestors from
                    // intercepting, so the inner scroll view gets the drag. Elsewhere passing
                    // false clears the flag. Returning false keeps the event flowing normally.
                    rv.requestDisallowInterceptTouchEvent(
                        isTouchInsideContent(holder, e.rawX, e.rawY)
                    )
                    return false
                }
            })
    }

    override fun initRootView(rootView: View, savedInstanceState: Bundle?) {
        super.initRootView(rootView, savedInstanceState)
        addEmptyView()

        // convert reads groupMembers, so a successful refresh rebinds every row. Errors are
        // ignored, and rows keep their earlier data.
        viewModel.chatManager.provider?.updateMemberInfo(object : ResultListener {
            override fun onSuccess(result: Any?) {
                adapter.notifyDataSetChanged()
            }

            override fun onError(error: String?, errorCode: Int, errorMsg: String?) {
            }
        })

        // Each emission replaces the whole adapter list.
        observe(applies()) {
            adapter.setList(it)
        }
    }

    override val layoutId: Int
        get() = R.layout.mdr_im_dialog_apply_members_list
}
