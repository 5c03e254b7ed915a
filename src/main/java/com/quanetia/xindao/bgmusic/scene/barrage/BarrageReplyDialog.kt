/*
 * Shows one music-room barrage with its replies, and the current user's imagery preview in a top
 * frame. When the view is ready it binds an adapter to the reply list and observes three sources.
 * The room view model's reply info fills the content text and the list. A shared reply-event store
 * records a read time, and it triggers a refetch when an event targets the shown barrage. The
 * imagery store passes each value as JSON arguments to the preview controller, which
 * onViewAttached places into its frame.
 */
package com.quanetia.xindao.bgmusic.scene.barrage

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.getViewModel
import com.quanetia.cookielib.observeData
import com.quanetia.storage.putIfSticky
import com.quanetia.ui.enableFullscreen
import com.quanetia.ui.onClick
import com.quanetia.util.json.json
import com.quanetia.xindao.bgmusic.R
import com.quanetia.xindao.bgmusic.scene.MusicRoomVM
import com.quanetia.xindao.entity.chat.BarrageReplyEventBody
import com.quanetia.xindao.entity.group.SimpleBarrage
import com.quanetia.xindao.entity.imagery.UserImageryBean
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.base.utils.dismissDialogSafely
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.route.path.ChatRouter
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import com.quanetia.xindao.route.util.appDI
import com.quanetia.xindao.route.util.getUserInfo
import com.quanetia.xindao.route.util.logEvent
import com.ruffian.library.widget.RTextView

import org.kodein.di.instance

class BarrageReplyDialog : BaseDialogFragment() {

    /**
     * The replyInfo observer and the replyEvent observer both compare this store's value against
     * the shown barrage id.
     */
    private val replyEvent by appDI().instance<Store<BarrageReplyEventBody>>(tag = "music_barrage_replied")

    /**
     * The view model is taken from the host activity, so its reply info is shared with the room
     * screen rather than owned by this dialog.
     */
    private val roomVM by lazy { getHostActivity().getViewModel(MusicRoomVM::class.java) }

    private val barrageAdapter by lazy { BarrageAdapter() }

    private val imageryStore by appDI().instance<Store<UserImageryBean>>(tag = "imagery_info")

    /**
     * Built on first access, from the imagery observer or onViewAttached, whichever runs first;
     * the current user's id goes in as an argument.
     */
    private val selfImageryVC by lazy {
        val path = "/imagery/preview_user"
        val provider = if (path.isEmpty()) null
        else ARouter.getInstance().build(path).navigation() as ViewControllerProvider
        provider!!.create(this) {
            putString("extras_append", getUserInfo()?.id)
        } as BaseViewController
    }

    override fun onViewReady(contentView: View, savedInstanceState: Bundle?) {
        super.onViewReady(contentView, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.rv_reply)
            .adapter = barrageAdapter

        // Only taps on the avatar or nickname reach the child click listener below.
        barrageAdapter.addChildClickViewIds(R.id.iv_avatar, R.id.tv_nickname)

        barrageAdapter.setOnItemChildClickListener { adapter, _, position ->
            val barrage = adapter.getItem(position) as? SimpleBarrage ?: return@setOnItemChildClickListener
            barrage.ownerUuid?.let {
                ChatRouter.navigate(it)
            }
        }

        // Each new imagery value is serialized to JSON and handed to the preview, with the boolean
        // argument set to false.
        observeData(imageryStore) {
            selfImageryVC.putAllArgs(Bundle().apply {
                putString("extras_arg", json(it))
                putBoolean("extras_data", false)
            })
        }

        observeData(roomVM.replyInfo) { data ->
            requireView().findViewById<RTextView>(R.id.tv_content).text = data?.musicBarrageVO?.content
            // A null reply list clears the adapter.
            barrageAdapter.setList(data?.replyList)

            // The shown barrage is the one the last reply event belongs to
            val readBarrageTime = data?.musicBarrageVO?.barrageId == replyEvent.value?.repliedId
            // If both ids are null they also compare equal, so the write still happens.
            if (readBarrageTime) {
                putIfSticky("music_read_barrage_time", replyEvent.value?.repliedTime)
            }
        }

        observeData(replyEvent) {
            // The time is stored only when it is positive; a null event or a zero time skips the
            // write.
            if ((it?.repliedTime ?: 0L) > 0L)
                putIfSticky("music_read_barrage_time", it?.repliedTime ?: 0L)
            // A refetch happens only when the event belongs to the barrage on screen, which
            // updates replyInfo and refreshes the list above.
            if (roomVM.replyInfo.value?.musicBarrageVO?.barrageId == it?.repliedId) {
                roomVM.getLatestBarrage()
            }
        }
        // Fetching after the observers are registered lets the result reach the replyInfo
        // observer.
        roomVM.getLatestBarrage()
        logEvent("YYJM0007")
    }

    override fun onViewAttached(contentView: View, savedInstanceState: Bundle?) {
        super.onViewAttached(contentView, savedInstanceState)
        // The preview view is placed into fl_upper only once the dialog view is attached.
        selfImageryVC.attachTo(requireView().findViewById<FrameLayout>(R.id.fl_upper))
        requireView().findViewById<ImageView>(R.id.iv_close).onClick { dismissDialogSafely() }
    }

    override val layoutId: Int
        get() = R.layout.mdr_bgmusic_dialog_barrage_reply

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A custom dialog replaces the default so the window is fullscreen, dimmed and animated
        // from the bottom.
        return FillDialog(requireContext(), R.style.CustomFillDialog)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private class FillDialog(context: Context, themeId: Int) : Dialog(context, themeId) {

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            window?.apply {
                enableFullscreen()
                // The content behind the dialog is dimmed to 70 percent.
                setDimAmount(0.7f)
                setWindowAnimations(R.style.BottomDialogAnim)
            }
        }
    }

    private class BarrageAdapter :
        BaseQuickAdapter<SimpleBarrage, BaseViewHolder>(R.layout.mdr_bgmusic_item_barrage) {

        /**
         * Each row shows the sender's avatar, nickname and text; a missing userVo leaves the
         * avatar and name empty.
         */
        override fun convert(holder: BaseViewHolder, item: SimpleBarrage) {
            holder.getView<ImageView>(R.id.iv_avatar).loadImage(item.userVo?.headImg)
            holder.setText(R.id.tv_nickname, item.userVo?.nickName)
            holder.setText(R.id.tv_text, item.content)
        }
    }
}
