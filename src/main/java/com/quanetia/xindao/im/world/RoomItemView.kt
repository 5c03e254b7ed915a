/*
 * Renders one group room as a card and reports taps on its subscribe button and cover to a
 * registered listener. bindGroup fills every view from a GroupInfoBean and a matching scene in the
 * shared config store, with status 1 treated as live. Live rows show an animated online badge and
 * the plain name. Other rows show a countdown, a type icon and a prefixed name. The click handlers
 * are attached when the view is attached to a window. They read groupInfo and listener only when
 * tapped, so later calls to bindGroup or setOnItemClickListener still take effect.
 */
package com.quanetia.xindao.im.world

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.quanetia.cookielib.hide
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.parseColor
import com.quanetia.cookielib.show
import com.quanetia.ui.onClick
import com.quanetia.util.TimeUtils
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.entity.group.GroupConfMeta
import com.quanetia.xindao.entity.group.GroupInfoBean
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.im.R
import com.quanetia.xindao.im.utils.updateJoinStatusButton
import com.quanetia.xindao.route.util.appConfig
import com.quanetia.xindao.route.util.appDI
import com.ruffian.library.widget.RTextView
import com.ruffian.library.widget.RView
import org.kodein.di.instance

class RoomItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ConstraintLayout(context, attrs, defStyle) {

    /**
     * Resolved from the DI container by the tag "float_island_conf". Its value can be null until
     * the config is loaded, and in that case bindGroup finds no scene.
     */
    private val sceneConf by appDI().instance<Store<GroupConfMeta>>("float_island_conf")

    private val tvName by lazy { findViewById<TextView>(R.id.tv_island_name) }
    private val llAmount by lazy { findViewById<ViewGroup>(R.id.ll_joined_users) }
    private val tvAmount by lazy { findViewById<TextView>(R.id.tv_users_amount) }
    private val flOrderTime by lazy { findViewById<View>(R.id.fl_order_time) }
    private val tvOrderTime by lazy { findViewById<TextView>(R.id.tv_order_time) }
    private val ivCover by lazy { findViewById<ImageView>(R.id.iv_cover) }
    private val vCover by lazy { findViewById<RView>(R.id.v_cover) }
    private val ivType by lazy { findViewById<AssetsSVGAImageView>(R.id.iv_group_type) }
    private val flOnline by lazy { findViewById<ViewGroup>(R.id.fl_online) }
    /**
     * Depends on the child order inside fl_online: index 1 must be the SVGA view and index 0 the
     * TextView. If the layout is reordered, these casts fail.
     */
    private val asiOnline by lazy { flOnline.getChildAt(1) as AssetsSVGAImageView }
    private val tvOnline by lazy { flOnline.getChildAt(0) as TextView }
    private val btnSubscribe by lazy { findViewById<RTextView>(R.id.btn_subscribe) }

    /**
     * Null until the first bindGroup call, so a tap before binding passes null to the listener.
     */
    private var groupInfo: GroupInfoBean? = null

    init {
        View.inflate(context, R.layout.mdr_im_view_item_multi, this)
    }

    fun bindGroup(group: GroupInfoBean) {
        groupInfo = group

        // Matches the scene by sceneId. If there is no match or no config, scene is null, the
        // cover falls back to the placeholder, and the background uses the fallback color.
        val scene = sceneConf.value?.sceneList?.find { it.id == group.sceneId }

        ivCover.loadImage(scene?.roomImg, placeholder = R.drawable.ic_banner_placeholder)
        // -0xc3c0a1 is passed to parseColor as the fallback argument.
        vCover.helper.setBackgroundColorNormal(scene?.bgColor.parseColor(-0xc3c0a1))

        btnSubscribe.updateJoinStatusButton(group.status)

        val isLive = group.status == 1
        flOrderTime.isInvisible = isLive
        if (!isLive) {
            val serviceTime = appConfig().serverTime
            // A missing startDate counts down to 0L.
            val startTime = group.startDate ?: 0L
            tvOrderTime.text =
                TimeUtils.formatCountdown(serviceTime, startTime)
        }

        flOnline.isVisible = isLive

        val isAudio = group.chatType == 2
        if (isLive) {
            // Resource 0 clears the type icon, because live rows show the chat type through the
            // animation and label instead.
            ivType.setImageResource(0)
            tvName.text = group.name
            asiOnline.loadAsset(
                if (isAudio) "group/ic_group_online.svga" else "group/ic_group_online_text.svga"
            )
            tvOnline.text = if (isAudio) "语音浮岛" else "文字浮岛"
        } else {
            // The two-character prefix is drawn transparent
            val nameText = SpannableString("Ma${group.name}")
            nameText.setSpan(
                ForegroundColorSpan(Color.TRANSPARENT),
                0,
                2,
                SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            tvName.text = nameText
            ivType.setImageResource(
                if (isAudio) R.drawable.ic_group_chat_voice else R.drawable.ic_group_chat_text
            )
            // Clears any online animation left over from an earlier live binding when the view is
            // reused.
            asiOnline.setImageResource(0)
        }

        // memberCount decides whether avatars show, but the text below displays joinedAmount.
        if (group.memberCount > 0) {
            llAmount.show()
            val isOnline = group.status == 1
            // Fills up to five avatar slots. Offline rows keep indices 3 and 4 hidden, so an
            // offline group with five avatars shows three. A missing or non-ImageView child yields
            // null, and that slot is skipped.
            repeat(5) {
                val iv = llAmount.getChildAt(it) as? ImageView
                if (!isOnline && it > 2) {
                    iv?.hide()
                } else {
                    val avatar = group.getAvatarByIdx(it)
                    if (avatar != null) {
                        iv?.show()
                        iv?.loadImage(avatar)
                    } else {
                        iv?.hide()
                    }
                }
            }

            // For example, 12 joined on a live row gives "12人在线", and "12人" otherwise.
            tvAmount.text = "${group.joinedAmount}人" + if (isOnline) "在线" else ""
        } else {
            llAmount.hide()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering here instead of in init still works with rebinding, since the lambdas read
        // the current fields when clicked.
        btnSubscribe.onClick {
            listener?.onSubscribeClick(groupInfo)
        }

        vCover.onClick {
            listener?.onCoverClick(groupInfo)
        }
    }

    private var listener: ItemClickListener? = null

    fun setOnItemClickListener(listener: ItemClickListener?) {
        this.listener = listener
    }

    interface ItemClickListener {
        fun onSubscribeClick(group: GroupInfoBean?)
        fun onCoverClick(group: GroupInfoBean?)
    }
}
