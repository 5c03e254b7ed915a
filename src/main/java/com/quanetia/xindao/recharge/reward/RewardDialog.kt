/*
 * Shows a modal reward popup. onCreate inflates the layout, wires the confirm button to dismiss
 * the dialog, then fills the rewards container with either a single image from oneIcon or one
 * RewardItemView per reward. Both steps look views up by id, so they have to stay after
 * setContentView. Each call to show() replays a scale-in on the shine view.
 */
package com.quanetia.xindao.recharge.reward

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import com.quanetia.util.dpToPxRounded
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.entity.furniture.FurnitureBean
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.feature.image.resizeUrl
import com.quanetia.xindao.recharge.R

class RewardDialog(
    context: Context,
    private val mRewards: List<FurnitureBean>?,
    private val oneIcon:String? = null
) : Dialog(context, R.style.BaseMdrDialog) {
    /**
     * Grows the shine view from 10% to full size around its own center in 350 ms, speeding up
     * toward the end. It is built on first show and reused after that.
     */
    private val mShineAnim by lazy {
        ScaleAnimation(
            0.1f,
            1.0f,
            0.1f,
            1.0f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        ).apply {
            duration = 350
            interpolator = AccelerateInterpolator()
        }
    }

    /**
     * Builds one reward cell: small cells are 98dp wide and others 142dp. The top margin is 25dp
     * in the two-row grid, otherwise 60dp for small cells and 30dp for a lone large cell. For
     * example, two rewards give two 98dp cells, each 60dp down.
     */
    private fun createRewardView(bean: FurnitureBean, small: Boolean,multiLine:Boolean = false): View {
        return RewardItemView(context).also {
            it.layoutParams = LinearLayout.LayoutParams(
                (if (small) 98.dpToPxRounded else 142.dpToPxRounded),
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).also {
                it.topMargin = if (multiLine) 25.dpToPxRounded else if (small) 60.dpToPxRounded else 30.dpToPxRounded
            }
            it.bind(bean, small)
        }
    }

    private fun addOneIcon(){

        // A non-empty oneIcon replaces the reward list entirely, so mRewards is not displayed in
        // that case.
        if(oneIcon.isNullOrEmpty()){
            addRewardViews()
        }else{
            val imageView = ImageView(context)
            imageView.layoutParams = LinearLayout.LayoutParams(
                210.dpToPxRounded,
                210.dpToPxRounded
            ).also {
                it.topMargin =  25.dpToPxRounded
            }
            findViewById<LinearLayout>(R.id.ll_rewards_container).addView(imageView)
            // The image URL is requested at the same 210dp the view is sized to.
            imageView.loadImage(oneIcon.resizeUrl(width = 210.dpToPxRounded))
        }

    }

    private fun addRewardViews() {
        // A null list leaves the container empty.
        if (this.mRewards == null) {
            return
        }
        // More than three rewards switch the container to a vertical stack of two rows: the first
        // three on top and every remaining reward below. For example, seven rewards give rows of 3
        // and 4.
        if (mRewards.size > 3) {
            val llContainer = findViewById<LinearLayout>(R.id.ll_rewards_container)
            llContainer.orientation = LinearLayout.VERTICAL
            mRewards.let {
                val topContainer = LinearLayout(context)
                topContainer.orientation = LinearLayout.HORIZONTAL
                topContainer.gravity = Gravity.CENTER_HORIZONTAL
                // Indices 0 to 2 always exist here because the size is at least 4.
                for (i in 0..2) {
                    topContainer.addView(createRewardView(it[i], small = true, multiLine = true))
                }
                // The top row is held at a fixed 128dp height, while the bottom row wraps its
                // content.
                llContainer.addView(
                    topContainer,
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        128.dpToPxRounded
                    )
                )
                val bottomContainer = LinearLayout(context)
                bottomContainer.orientation = LinearLayout.HORIZONTAL
                bottomContainer.gravity = Gravity.CENTER_HORIZONTAL
                for (i in 3 until it.size) {
                    bottomContainer.addView(
                        createRewardView(
                            it[i],
                            small = true,
                            multiLine = true
                        )
                    )
                }
                llContainer.addView(
                    bottomContainer,
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                )
            }
        } else {
            // For one to three rewards, each cell goes straight into the container in its inflated
            // orientation. Cells are small whenever there is more than one, and an empty list adds
            // nothing.
            mRewards.forEach {
                findViewById<LinearLayout>(R.id.ll_rewards_container).addView(
                    createRewardView(it, mRewards.size > 1)
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mdr_recharge_dialog_reward)
        bindButtons()
        addOneIcon()
    }

    override fun show() {
        super.show()
        // Cancelling first makes a repeated show restart the scale from 10% instead of continuing
        // a running animation.
        mShineAnim.cancel()
        findViewById<AssetsSVGAImageView>(R.id.iv_rewards_shine).startAnimation(mShineAnim)
    }

    private fun onConfirmClick(view: View) {
        dismiss()
    }

    private fun bindButtons() {
        findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            onConfirmClick(it)
        }
    }
}
