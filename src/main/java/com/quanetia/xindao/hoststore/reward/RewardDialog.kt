/*
 * Shows a reward summary dialog built from a JSON RewardRecordBean passed in the arguments under
 * "extras_data". onViewReady parses the payload and dismisses the dialog when nothing usable comes
 * back. It then chooses between a star-count header row, a lone star item and the sku items.
 * showRewards lays the sku items out as RewardItemView children of ll_rewards_container, in one
 * row or two. The confirm button dismisses the dialog, and onResume plays the shine scale
 * animation once per instance.
 */
package com.quanetia.xindao.hoststore.reward

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.LinearLayout
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.util.dpToPxRounded
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.HostSkuBean
import com.quanetia.xindao.entity.RewardRecordBean
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.utils.dismissDialogSafely
import com.quanetia.xindao.hoststore.R
import kotlinx.android.synthetic.main.mdr_hoststore_dialog_reward.*

class RewardDialog : BaseDialogFragment() {

    override val layoutId: Int
        get() = R.layout.mdr_hoststore_dialog_reward

    // Assigned only after the payload parses, and read only after that point in onViewReady.
    private lateinit var mRewards: RewardRecordBean

    // Grows the shine image from 10% to full size around its own centre over 350 ms, speeding up
    // toward the end. It is lazy, so it is built on the first resume.
    private val mShineAnim by lazy {
        ScaleAnimation(
            0.1f,
            1f,
            0.1f,
            1f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        ).apply {
            duration = 350
            interpolator = AccelerateInterpolator()
        }
    }


    // Guards onResume so the shine plays on the first resume of this instance only, not every time
    // the dialog comes back to the foreground.
    private var firstShow = true
    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)

        // A missing argument and malformed JSON both end as null here: Gson returns null for a
        // null string, and any exception is swallowed.
        val rewards = try {
            GsonHelper.gson.fromJson(
                arguments?.getString("extras_data"), RewardRecordBean::class.java
            )
        } catch (e: Exception) {
            null
        }

        if (rewards == null) {
            dismissDialogSafely()
            return
        }

        // The payload stays in the arguments, so a dialog recreated after a configuration change
        // shows the same rewards.
        mRewards = rewards

        val llCoinRewards = ll_coin_rewards
        // There are three cases. With no stars, only the sku items show. With stars but no items,
        // one large star item shows. With stars and items, the header row is added, e.g. count 5
        // shows "x5" above the items.
        if (mRewards.count <= 0) {
            llCoinRewards.makeGone()
            showRewards(mRewards.list)
        } else {
            val rewardList = mRewards.list
            if (rewardList.isNullOrEmpty()) {
                llCoinRewards.makeGone()
                ll_rewards_container.addView(createCoinView(mRewards.count))
            } else {
                llCoinRewards.makeVisible()
                iv_coin_reward.setImageResource(R.drawable.ic_hoststore_reward_star)
                tv_coin_reward.text = "x${mRewards.count}"
                showRewards(mRewards.list)
            }
        }
    }

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        super.onViewAttached(view, savedInstanceState)
        btn_confirm.setOnClickListener {
            dismiss()
        }

    }

    /**
     * 创建金币奖励视图
     */
    private fun createCoinView(coin: Int): View {
        // Uses a 142dp width with a 60dp top margin, the layout for when stars are the only
        // reward.
        return RewardItemView(requireContext()).apply {
            val width = 142.dpToPxRounded()
            layoutParams = LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply {
                    topMargin = 60.dpToPxRounded()
                }
            bindStarReward(coin)
        }
    }

    /**
     * 创建奖励数据视图
     * @param small 是否有多条数据
     * @param multiLine 是否分两行显示
     */
    private fun createRewardView(
        rewards: HostSkuBean,
        small: Boolean,
        multiLine: Boolean = false
    ): View {
        return RewardItemView(requireContext()).apply {
            // A single item is 142dp wide and several shrink to 98dp. The top margin is 25dp in
            // the two-row layout, 64dp for a small single-row item and 30dp otherwise.
            val width = (if (small) 98 else 142).dpToPxRounded()
            layoutParams = LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply {
                    topMargin = when {
                        multiLine -> 25.dpToPxRounded()
                        small -> 64.dpToPxRounded()
                        else -> 30.dpToPxRounded()
                    }
                }

            bindSku(rewards, small)
        }
    }

    private fun showRewards(list: List<HostSkuBean>?) {
        // Skips building children once the fragment is detached, because requireContext in
        // createRewardView would throw.
        if (!isAdded) return
        val rewardsCount = list?.count() ?: 0
        // 4 个及以上时分两行显示，第一行 3 个
        if (rewardsCount >= 4) {
            ll_rewards_container.orientation = LinearLayout.VERTICAL
            // The count check above guarantees that list is non-null here.
            val firstThree = list!!.take(3)

            val firstRowLayout = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_HORIZONTAL
            }

            firstThree.forEach { reward ->
                firstRowLayout.addView(createRewardView(reward, true, true))
            }
            // The first row has a fixed 128dp height, while the second row wraps its content.
            val firstRowParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                128.dpToPxRounded()
            )
            ll_rewards_container.addView(firstRowLayout, firstRowParams)

            val secondRowLayout = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_HORIZONTAL
            }
            // Every item past the third goes into one row, so 7 items lay out as 3 then 4.
            list.subList(3, list.size).forEach { reward ->
                secondRowLayout.addView(createRewardView(reward, true, true))
            }
            val secondRowParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            ll_rewards_container.addView(secondRowLayout, secondRowParams)
        } else {
            // Below four items, all sit directly in the container. Two or three items use the
            // small size, and a single item uses the large one.
            val multiple = rewardsCount > 1
            list?.forEach { reward ->
                ll_rewards_container.addView(createRewardView(reward, multiple))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (firstShow) {
            firstShow = false
            // Cancelling resets any earlier run before the animation restarts on the shine image.
            mShineAnim.cancel()
            iv_rewards_shine.startAnimation(mShineAnim)
        }
    }
}
