/*
 * Base fragment for chat screens. It reads a ChatInfo from the arguments and closes the activity
 * when the chat id is missing. Otherwise it installs the chat layout and marks its chat manager
 * active between onResume and onPause. It also keeps the title bar's music icon in step with three
 * live-data sources.
 */
package com.quanetia.xindao.im.chat

import android.os.Bundle
import android.view.View
import com.quanetia.cookielib.DeviceUtils
import com.quanetia.xindao.feature.base.ui.frag.BaseFrag
import com.quanetia.xindao.feature.base.utils.onBackPressedSafely
import com.quanetia.xindao.im.R
import com.quanetia.xindao.im.chat.layout.TitleBarLayout
import com.quanetia.xindao.rtc.RtcManager2
import app.message.ChatInfo
import app.state.MusicPlaybackState

abstract class BaseChatFragment: BaseFrag() {

    protected var mChatLayout: ChatLayout? = null

    protected var mChatInfo: ChatInfo? = null


    /**
     * && binds tighter than ||, so the icon shows playing in either of two cases: the RTC player
     * is playing with scene 0, or music playback is on while chat music is stopped. The safe calls
     * make this a no-op before the layout exists.
     */
    private fun refreshMusicIcon() {
        val isMusicPlay = RtcManager2.isPlaying().value == true && RtcManager2.isUseScene().value == 0
                || MusicPlaybackState.musicPlaying.value == true && MusicPlaybackState.isChatMusicStopped
        // 状态图标切换
        mTitleBar?.musicIcon?.isSelected = !isMusicPlay
        if (isMusicPlay) {
            mTitleBar?.musicIcon?.playAsset("scene/scene_music_playing_light.svga")
        } else {
            mTitleBar?.musicIcon?.setImageResource(R.drawable.ic_music_close_light)
        }
    }


    override fun onPause() {
        super.onPause()
        mChatLayout?.chatManager?.setActive(false)
    }

    override fun onResume() {
        super.onResume()
        mChatLayout?.chatManager?.setActive(true)
    }

    override fun initRootView(view: View, savedInstanceState: Bundle?) {
        super.initRootView(view, savedInstanceState)
        // A missing or non-ChatInfo argument gives null here. A null or empty chatId then finishes
        // the activity and skips the observers and layout setup.
        mChatInfo = arguments?.getSerializable("group_data") as? ChatInfo
        if (mChatInfo?.chatId.isNullOrEmpty()) {
            activity?.finish()
            return
        }

        // Each observer recomputes the icon from all three sources, so the order in which they
        // fire does not matter.
        DeviceUtils.observeData(this, MusicPlaybackState.musicPlaying) { refreshMusicIcon() }
        DeviceUtils.observeData(this, RtcManager2.isUseScene()) { refreshMusicIcon() }
        DeviceUtils.observeData(this, RtcManager2.isPlaying()) { refreshMusicIcon() }
        initChatLayout()
    }

    protected open fun initChatLayout() {
        mChatLayout = mRootView!!.findViewById(R.id.chat_layout)
        mChatLayout?.initDefault()
        mChatLayout?.chatInfo = mChatInfo
        mTitleBar?.setOnCloseClick { activity?.onBackPressedSafely() }
    }

    /**
     * The title bar is derived from mChatLayout, so it stays null until initChatLayout runs.
     * Subclasses may supply another one.
     */
    protected open val mTitleBar: TitleBarLayout?
        get() = mChatLayout?.titleBar

}
