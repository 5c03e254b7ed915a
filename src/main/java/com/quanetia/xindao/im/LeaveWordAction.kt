/*
 * Adds the group's id to the stored leave-word list, saves the list, then shows the trip feedback
 * dialog for that group.
 */
package com.quanetia.xindao.im

import androidx.fragment.app.FragmentActivity
import com.quanetia.storage.putIfSticky
import com.quanetia.xindao.entity.group.ChatGroupInfo
import com.quanetia.xindao.im.chat.dialog.comfirm.TripFeedbackDialog

class LeaveWordAction(private val provider: FloatIslandInitProvider, private val info: ChatGroupInfo?) : (FragmentActivity) -> Unit {

    override fun invoke(act: FragmentActivity) {
        showLeaveWordDialog(act)
    }

    private fun showLeaveWordDialog(act: FragmentActivity) {
        val leaveList: MutableList<String> = provider.leaveWordList?: ArrayList()
        // Keep the stored list bounded by dropping the oldest entry
        if (leaveList.size > 30) {
            leaveList.removeFirst()
        }
        leaveList.add(info?.group?.groupId ?: "")
        putIfSticky("float_chat_leave_word_list", leaveList)
        TripFeedbackDialog(act, info!!).show()
    }
}
