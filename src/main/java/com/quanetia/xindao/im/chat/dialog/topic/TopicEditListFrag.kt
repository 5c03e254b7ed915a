/*
 * Shows the group's current topic and a list of members' proposed topics, using a FloatIslandVM
 * shared with the host activity. initData attaches the adapter and observes two values: topicBean
 * switches between the current-topic panel and a lone add button, and topicList refills the list
 * through refreshList. Buttons either open the text editor, confirm deletion of the topic, or
 * close the dialog through closeEvent. Putting a member's topic on looks the entry up by userId in
 * the room's topicUsers map, marks it status 1 and rebuilds the list.
 */
package com.quanetia.xindao.im.chat.dialog.topic

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.hide
import com.quanetia.cookielib.obtainViewModel
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.show
import com.quanetia.ui.checkLogin
import com.quanetia.ui.setOnClick
import com.quanetia.xindao.feature.base.ui.frag.BaseFragment
import com.quanetia.xindao.feature.image.load
import com.quanetia.xindao.im.R
import com.quanetia.xindao.im.chat.ChatStateHolder
import com.quanetia.xindao.im.chat.FloatIslandVM
import com.quanetia.xindao.im.chat.base.TopicUserItem
import com.quanetia.xindao.im.chat.dialog.comfirm.ConfirmDialog
import com.quanetia.xindao.im.chat.dialog.comfirm.SetAsTopicConfirmDialog
import com.quanetia.xindao.im.utils.resolveAvatarUrl
import com.quanetia.xindao.navigator.navigate
import kotlinx.android.synthetic.main.mdr_im_dialog_topicedit_list.*

class TopicEditListFrag : BaseFragment() {

    companion object {

        /**
         * Passes the current topic content to the editor only when btn_edit_op is selected, which
         * the topicBean observer sets when userType is not 3; otherwise the editor opens with a
         * null bundle.
         */
        private fun TopicEditListFrag.onEditTextClick(v: View) {
            val selected = btn_edit_op.isSelected
            var bundle: Bundle? = null
            if (selected) {
                bundle = Bundle()
                bundle.putString("extras_data", islandVm.topicBean.value?.content)
            }
            navigate(R.id.mdr_edit_topic_list, R.id.action_to_text, bundle)
        }

        /**
         * Only btn_puton clicks are acted on. It returns quietly when there is no group id or no
         * topicMap entry for the item's userId. After the user confirms and putOnTopic calls back,
         * a passing checkLogin sets status 1 on that map entry and rebuilds the list from the
         * latest topicList value.
         */
        private fun TopicEditListFrag.onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            val groupId = islandVm.groupInfo?.groupId ?: return
            val item = adapter.getItem(position) as? TopicUserItem
            val topicBean = topicMap?.get(item?.userId) ?: return

            when (view.id) {
                R.id.btn_puton -> {
                    SetAsTopicConfirmDialog(hostActivity, onClickRight = {
                        islandVm.putOnTopic(groupId, topicBean.content ?: "", item?.userId) {
                            if (checkLogin()) {
                                topicBean.status = 1
                                refreshList(islandVm.topicList.value)
                            }
                        }
                    }).show()
                }
            }
        }

    }

    // Scoped to hostActivity rather than this fragment, so other screens in the same activity read
    // and change the same topic state.
    private val islandVm by lazy { obtainViewModel(hostActivity, FloatIslandVM::class.java) }

    private val adapter by lazy { TopicEditListAdapter() }

    // Read again from ChatStateHolder on every access, so it is null whenever there is no room
    // state.
    private val topicMap: Map<String, TopicUserItem>?
        get() = ChatStateHolder.instance.roomState?.topicUsers

    // Compares raw screen coordinates with nsv_content's on-screen bounds. For a view at (100,
    // 400) sized 200x300, x matches from 100 to 300 inclusive and y only strictly between 400 and
    // 700. A missing holder or view gives false.
    private fun isTouchInContent(holder: BaseViewHolder?, screenX: Float, screenY: Float): Boolean {
        if (null == holder) return false

        val location = IntArray(2)
        holder.getViewOrNull<View>(R.id.nsv_content)?.let { v ->
            v.getLocationOnScreen(location)
            val width = v.measuredWidth
            val height = v.measuredHeight
            return screenX >= location[0] && screenX <= (location[0] + width) &&
                    screenY > location[1] && screenY < (location[1] + height)
        }
        return false
    }

    // Items with null or empty content are dropped. A null list or an all-empty list shows
    // tv_empty instead of the RecyclerView.
    private fun refreshList(list: ArrayList<TopicUserItem>?) {
        val topics = list?.filter { t -> !t.content.isNullOrEmpty() }
        if (topics.isNullOrEmpty()) {
            rv_edit_list.hide()
            tv_empty.show()
        } else {
            tv_empty.hide()
            rv_edit_list.show()
            adapter.setList(topics.sortedWith(TopicSortComparator()))
        }
    }

    override fun getLayoutId(): Int = R.layout.mdr_im_dialog_topicedit_list

    override fun initData(view: View, savedInstanceState: Bundle?) {
        super.initData(view, savedInstanceState)

        rv_edit_list.adapter = adapter
        adapter.addChildClickViewIds(R.id.btn_puton)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(adapter, view, position)
        }

        observe(islandVm.topicBean) {
            // The panel is shown for any non-null topic whose deleted flag is not 1.
            if (it?.deleted != 1 && it != null) {
                ll_topic_content.show()
                btn_edit_op.show()
                btn_edit_text.hide()
                btn_edit_text_bottom.show()

                // For userType 3 the button is unselected and shows the cancel icon, so a tap
                // deletes the topic. For any other userType it is selected and opens the editor.
                // The nickname line is shown only for userType 3.
                btn_edit_op.isSelected = it.userType != 3
                btn_edit_op.setImageResource(if (it.userType != 3) R.drawable.ic_chat_topic_edit else R.drawable.ic_chat_topic_cancel)
                tv_topic_content.text = it.content
                tv_topic_user.isVisible = it.userType == 3
                tv_topic_user.text = it.nickName
            } else {
                ll_topic_content.hide()
                btn_edit_op.hide()
                btn_edit_text_bottom.hide()
                btn_edit_text.show()
            }
        }
        observe(islandVm.topicList) {
            refreshList(it)
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)

        iv_back.setOnClick {
            islandVm.closeEvent.value = true
        }

        btn_edit_op.setOnClick {
            // Does nothing while groupInfo or its groupId is null.
            val groupId = islandVm.groupInfo?.groupId ?: return@setOnClick
            if (it.isSelected) {
                val bundle = Bundle()
                bundle.putString("extras_data", islandVm.topicBean.value?.content)
                navigate(R.id.mdr_edit_topic_list, R.id.action_to_text, bundle)
            } else {
                ConfirmDialog(hostActivity, onClickRight = {
                    islandVm.deleteTopic(groupId)
                }).show()
            }
        }

        // Opens the editor without extras so that a new topic is written from scratch.
        btn_edit_text.setOnClick {
            navigate(R.id.mdr_edit_topic_list, R.id.action_to_text)
        }

        btn_edit_text_bottom.setOnClickListener {
            onEditTextClick(it)
        }

        // Keep the parent from stealing touches that start inside an item's scrollable content
        rv_edit_list.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            // Always returns false, so the list never consumes the gesture. The disallow flag is
            // recomputed on each intercepted event, so a touch outside nsv_content lets parents
            // intercept again. When no child is under the touch, the flag is left as it was.
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                val selectView: View? = rv.findChildViewUnder(e.x, e.y)
                selectView?.let {
                    val holder = rv.getChildViewHolder(it) as? BaseViewHolder
                    rv.requestDisallowInterceptTouchEvent(isTouchInContent(holder, e.rawX, e.rawY))
                }
                return false
            }
        })
    }

    class TopicSortComparator : Comparator<TopicUserItem> {
        override fun compare(o1: TopicUserItem, o2: TopicUserItem): Int {
            // Orders by status in ascending order. sortedWith is stable, so items with equal
            // status keep their incoming order.
            return compareValues(o1.status, o2.status)
        }
    }

    private class TopicEditListAdapter : BaseQuickAdapter<TopicUserItem, BaseViewHolder>(R.layout.mdr_im_item_topicedit_list) {

        /**
         * A female member (sex 2) puts the sex and age views in their selected state for styling.
         * Status 1 fades the content to half alpha and swaps the put-on button to its used icon.
         */
        override fun convert(holder: BaseViewHolder, item: TopicUserItem) {
            val iv_imagery = holder.getViewOrNull<ImageView>(R.id.iv_imagery)
            holder.setText(R.id.tv_nickname, item.name)
            val isFemale = item.sex == 2
            holder.getViewOrNull<View>(R.id.iv_sex)?.isSelected = isFemale
            holder.getViewOrNull<View>(R.id.ll_age)?.isSelected = isFemale
            holder.setText(R.id.tv_age, item.age.toString())
            holder.setText(R.id.tv_content, item.content ?: "")
            iv_imagery?.load(item.upperImg.resolveAvatarUrl())
            holder.getView<View>(R.id.cls_content).alpha = if (item.status == 1) 0.5f else 1f
            holder.getView<ImageView>(R.id.btn_puton).apply {
                setImageResource(if (item.status == 1) R.drawable.ic_chat_topic_update_used else R.drawable.ic_chat_topic_update)
            }
        }
    }
}
