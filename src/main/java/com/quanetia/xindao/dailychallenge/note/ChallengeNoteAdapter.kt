/*
 * Binds one row of a load-more challenge list for each ChallengeSubDetail, filling the cover,
 * title, brief, category, marks, participant count and total days. convert decides whether the
 * action area is shown. When it is, convert passes the progress status and cycle number to
 * bindActionState, which switches the restart button, the going label and the cycle label. The
 * isOwner flag is fixed at construction and is read on every bind.
 */
package com.quanetia.xindao.dailychallenge.note

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.compareCount
import com.quanetia.util.dpToPxRounded
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.entity.boolValue
import com.quanetia.xindao.entity.challenge.ChallengeSubDetail
import com.quanetia.xindao.entity.challenge.ChallengeUserProgress
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.feature.image.resizeImageUrl

class ChallengeNoteAdapter(private val isOwner: Boolean) : BaseQuickAdapter<ChallengeSubDetail, BaseViewHolder>(
    R.layout.mdr_dailychallenge_item_challenge_note
),
    LoadMoreModule {


    /**
     * Cover size is 160 dp, converted to pixels once on first use and then reused to request a
     * resized cover URL.
     */
    private val imgSize: Int by lazy {
        dpToPxRounded(160)
    }

    /**
     * Maps the status code to visibility: 1 shows only the going label, 2 hides both, 3 or 4 show
     * restart, and any other value shows restart only when the item has ended.
     */
    private fun bindActionState(
        vh: BaseViewHolder,
        userChallenge: ChallengeUserProgress?,
        end: Boolean,
        stat: Int,
        cycleNum: Int
    ) {
        val ivRestart: View = vh.getView(R.id.btn_restart)
        val ivGoing: View = vh.getView(R.id.tv_going)
        val ivCycleNum: TextView = vh.getView(R.id.tv_cyclenum)
        ivRestart.isSelected = userChallenge?.onGoing ?: false

        when (stat) {
            1 -> {
                ivRestart.visibility = View.GONE
                ivGoing.visibility = View.VISIBLE
            }
            2 -> {
                ivRestart.visibility = View.GONE
                ivGoing.visibility = View.GONE
            }
            3, 4 -> {
                ivRestart.visibility = View.VISIBLE
                ivGoing.visibility = View.GONE
            }
            else -> {
                ivRestart.visibility = if (end) View.VISIBLE else View.GONE
                ivGoing.visibility = View.GONE
            }
        }
        // The cycle label shows for status 2 or from cycle 2 on; for example cycleNum 3 gives
        // "3周目", while status 2 with cycleNum 0 or 1 shows "首次".
        ivCycleNum.visibility =
            if (stat == 2 || cycleNum > 1) View.VISIBLE else View.GONE
        ivCycleNum.text = if (cycleNum > 1) "${cycleNum}周目" else "首次"
    }

    override fun convert(holder: BaseViewHolder, item: ChallengeSubDetail) {
        val ivCover: ImageView = holder.getView(R.id.iv_challenge_item_cover)
        ivCover.loadImage(item.homeImg.resizeImageUrl(imgSize))
        holder.setText(R.id.tv_challenge_item_title, item.title)
        // This is true when the progress id is null or empty, so the action area is bound for
        // owners, for ended items, or when an id exists; otherwise all three action views are
        // hidden.
        val isChallenged = item.userChallengeInfo?.id.isNullOrEmpty()
        val isMemorial = item.type == 2
        holder.setGone(R.id.tv_challenge_item_days, isMemorial)
        holder.setText(R.id.tv_challenge_album_brief, item.text)
        holder.setGone(R.id.iv_mark_music, item.type != 3)
        holder.setGone(R.id.iv_mark_medal, item.labelReward != 1)
        holder.setText(
            R.id.tv_challenge_item_category,
            if (isMemorial) "纪念册" else item.categoryName
        )

        val end = item.endStatus?.boolValue() ?: false
        if (isOwner || !isChallenged || end) {
            val stat = item.userChallengeInfo?.status ?: 0
            val cycleNum = item.userChallengeInfo?.cycleNum ?: 0
            bindActionState(holder, item.userChallengeInfo, end, stat, cycleNum)
        } else {
            holder.setGone(R.id.btn_restart, true)
            holder.setGone(R.id.tv_going, true)
            holder.setGone(R.id.tv_cyclenum, true)
        }

        // The participant row appears only when compareCount reports challengingCount above zero,
        // and its text is set only then.
        val flop = compareCount(item.challengingCount, 0) > 0
        holder.getView<LinearLayout>(R.id.tv_challenge_item_users).visibility =
            if (flop)  View.VISIBLE else View.GONE
        if(flop) holder.setText(R.id.tv_challenge_users, "${item.challengingCount}人")

        // Days text is set even for memorial items, whose days view was hidden above.
        holder.setText(R.id.tv_challenge_item_days, "共${item.totalDays}天")
    }
}
