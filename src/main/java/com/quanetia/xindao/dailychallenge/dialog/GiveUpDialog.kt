/*
 * Shows a plain Dialog that confirms giving up a challenge, built from a ChallengeSubDetail passed
 * in. onCreate composes the message from the user's checked-in day count and the number of others
 * still challenging. Each number is highlighted in one colour, and each line is skipped when its
 * value is absent. The abort button runs the optional onGiveUp callback and then closes the
 * dialog; cancel only closes it.
 */
package com.quanetia.xindao.dailychallenge.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.entity.challenge.ChallengeSubDetail

class GiveUpDialog(
    context: Context,
    private val detail: ChallengeSubDetail,
    private val onGiveUp: (() -> Unit)? = null
) : Dialog(context, R.style.BaseMdrDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mdr_dailychallenge_dialog_give_up)

        val myInfo = detail.userChallengeInfo
        // Missing user info counts as zero days, which drops the first line entirely.
        val checkInCount = myInfo?.challengedDays ?: 0

        // 你已打卡 35 天，
        // 还有 1100 位岛友继续挑战
        // ，结束本次挑战记录将全部清除
        val content = SpannableStringBuilder()
        if (checkInCount > 0) {
            content.append("你已打卡 ")
            val start = content.length
            content.append(checkInCount.toString())
            content.setSpan(
                ForegroundColorSpan(0xffffd231.toInt()),
                start,
                content.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            content.append(" 天，")
            content.append('\n')
        }

        val challengeCount = detail.challengingCount
        // The count arrives as a string, so null or empty hides the second line. For example, with
        // zero days and "1100" the text starts at "还有".
        if (!challengeCount.isNullOrEmpty()) {
            content.append("还有 ")
            val start = content.length
            content.append(detail.challengingCount ?: "0")
            content.setSpan(
                ForegroundColorSpan(0xffffd231.toInt()),
                start,
                content.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            content.append(" 位岛友继续挑战")
            content.append('\n')
        }
        content.append("，结束本次挑战记录将全部清除")

        findViewById<AppCompatTextView>(R.id.tv_giveup_des).text = content
        findViewById<Button>(R.id.btn_cancel).setOnClickListener { dismiss() }
        // The callback runs before dismiss, so it still sees the dialog open; with no callback the
        // button just closes it.
        findViewById<Button>(R.id.btn_abort).setOnClickListener {
            onGiveUp?.invoke()
            dismiss()
        }
    }
}
