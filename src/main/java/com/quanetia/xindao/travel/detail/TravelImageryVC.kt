/*
 * Shows the author of a travel detail page and embeds a user-imagery view controller that is
 * looked up through ARouter. The controller observes the parent's travel data. When the author id
 * changes, it attaches the embedded controller and reloads the imagery, and on every emission it
 * updates the nickname, the follow button and the embedded controller's arguments. Clicking the
 * imagery frame opens a chat, and the follow button asks the parent to select tab 1.
 */
package com.quanetia.xindao.travel.detail

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.animator.slideHorizontal
import com.quanetia.cookielib.makeInvisible
import com.quanetia.cookielib.makeVisible
import com.quanetia.cookielib.observe
import com.quanetia.ui.clickWithTrigger
import com.quanetia.util.dipToPx
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.base.viewmodel.UserImageryVM
import com.quanetia.xindao.route.path.ChatRouter
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import com.quanetia.xindao.route.util.getUserInfo
import com.quanetia.xindao.route.util.trackClick
import com.quanetia.xindao.travel.R
import com.quanetia.xindao.feature.base.ui.KodeinViewElement

class TravelImageryVC(parent: KodeinViewElement) :
    BaseViewController(parent, R.layout.mdr_travel_vc_detail_imagery) {

    /**
     * The parent view model is shared with the enclosing element and supplies both the travel data
     * and the graph data; viewModel belongs to this controller.
     */
    private val parentVM by lazy { parent.getViewModel(TravelDetailVM::class.java) }
    private val viewModel by lazy { getViewModel(UserImageryVM::class.java) }

    /**
     * Holds the last shown author id, so the imagery is reattached and reloaded only when the id
     * changes.
     */
    private var userId: String? = null

    /**
     * Created on first access, which happens in the travel observer right after userId is set, so
     * the creation argument carries that id.
     */
    private val imageryVC by lazy {
        val path = "/imagery/preview_user"
        val provider = if (path.isEmpty()) null
        else ARouter.getInstance().build(path).navigation() as ViewControllerProvider
        // the embedded controller gets the shown user's id as argument
        provider!!.create(this) {
            putString("extras_append", userId)
        } as BaseViewController
    }

    /**
     * The author's followed value from the previous travel emission; it is null until an emission
     * carries a non-null value.
     */
    private var followed: Int? = null

    override fun initView() {
        rootView.findViewById<FrameLayout>(R.id.fl_user_imagery).setOnClickListener { view ->
            ChatRouter.openChat(parentVM.travelLive.value?.user?.id)
            trackClick("GSXQ0006")
        }
        rootView.findViewById<ImageView>(R.id.btn_follow).clickWithTrigger {
            parentVM.selectTab(1)
        }
    }

    override fun initData() {
        observe(parentVM.travelLive) { travel ->
            if (userId != travel?.user?.id) {
                userId = travel?.user?.id
                imageryVC.attachTo(rootView.findViewById<FrameLayout>(R.id.fl_user_imagery))

                viewModel.loadUser(userId)
            }

            rootView.findViewById<TextView>(R.id.tv_nickname).text = travel?.user?.nickName

            // The follow button is hidden when the viewer is the author or followed equals 1;
            // otherwise it is shown and slid horizontally by 3dp.
            val isMe = getUserInfo()?.id == (travel?.user?.id) || (travel.user?.followed == 1)
            if (isMe) {
                rootView.findViewById<ImageView>(R.id.btn_follow).clearAnimation()
                rootView.findViewById<ImageView>(R.id.btn_follow).makeInvisible()
            } else {
                rootView.findViewById<ImageView>(R.id.btn_follow).makeVisible()
                rootView.findViewById<ImageView>(R.id.btn_follow)
                    .slideHorizontal(dipToPx(3.0f))
            }
            // Read before followed is overwritten, so isStyle is false on the first emission and
            // whenever the previous value was null.
            val isStyle = followed != null
            followed = travel.user?.followed
            imageryVC.putAllArgs(Bundle().apply {
                putString("extras_append", userId)
                putBoolean("extras_data", !isMe)
                putBoolean("extras_style", isStyle)
            })
        }

        observe(parentVM.graphLive) {
            viewModel.setMoodTagId(it?.moodTagId)
        }
        // isMe is recomputed from the latest travel value because imagery results arrive
        // separately; the result is passed to the embedded controller as JSON.
        observe(viewModel.userImageryLive) { imagery ->
            val travel = parentVM.travelLive.value
            val isMe = getUserInfo()?.id == (travel?.user?.id) || (travel?.user?.followed == 1)
            imageryVC.putAllArgs(Bundle().apply {
                putBoolean("extras_data", !isMe)
                putString("extras_arg", GsonHelper.toJson(imagery))
            })
        }
    }

}
