/*
 * Binds each ChatMember of a voice room into a list row showing its avatar, role ring, nickname,
 * microphone and speaking animations, a loading animation for a poor connection, and a
 * network-quality tint. Each bind combines the item with the shared FloatIslandVM, the current
 * user from getUserInfo and RTC state read from RtcManager2 at that moment, so a row changes only
 * when it is bound again. The public remoteNetwork map is assigned from outside and is read only
 * for members other than the current user.
 */
package com.quanetia.xindao.im.chat.voice

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.entity.NetworkGrade
import com.quanetia.xindao.feature.base.utils.playVipRingAnim
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.im.R
import com.quanetia.xindao.im.chat.FloatIslandVM
import com.quanetia.xindao.im.chat.base.ChatMember
import com.quanetia.xindao.im.utils.resolveAvatarUrl
import com.quanetia.xindao.route.util.getUserInfo
import com.quanetia.xindao.rtc.RtcManager2
import com.quanetia.xindao.rtc.isTrackMuted
import com.ruffian.library.widget.RView

class VoiceMemberAdapter(private val viewModel: FloatIslandVM) :
    BaseQuickAdapter<ChatMember, BaseViewHolder>(R.layout.mdr_im_item_group_voice_member) {

    /**
     * Keyed either by user id strings or by RTC uids; the key type is detected from the first key
     * when the map is read.
     */
    var remoteNetwork: Map<out Any, Boolean>? = null

    /**
     * Folds grade levels in pairs, so level 4 gives 0 and level 6 gives -1; any level outside 1 to
     * 6 gives -2, which later falls into the default tint.
     */
    private fun mapGradeToQuality(grade: NetworkGrade): Int? {
        return when (grade.level) {
            1, 2 -> 1
            3, 4 -> 0
            5, 6 -> -1
            else -> -2
        }
    }

    /**
     * The current user is judged by local uplink quality; every other member is judged by the
     * remoteNetwork flag, and a missing value means no loading.
     */
    private fun shouldShowRtcLoading(item: ChatMember): Boolean {
        if (item.userId() == getUserInfo()?.id) {
            val localQuality = RtcManager2.localNetworkQuality().value ?: return false
            return localQuality.uplink?.isPoor() == true
        }
        val remoteNetwork = remoteNetwork ?: return false
        // An empty map yields a null key, which takes the uid branch and finds nothing, so the
        // result is false.
        val key = remoteNetwork.keys.firstOrNull()
        return if (key is String) {
            remoteNetwork[item.userId() ?: ""] == true
        } else {
            remoteNetwork[item.rtcUid() ?: -1] == true
        }
    }

    /**
     * Every view is either set or cleared on every path, because recycled holders would otherwise
     * keep the previous member's images and visibility.
     */
    override fun convert(holder: BaseViewHolder, item: ChatMember) {
        val ivAvatar = holder.getView<ImageView>(R.id.iv_avatar)
        val ivSpeaking = holder.getView<AssetsSVGAImageView>(R.id.asi_user_speaking)
        val ivAvatarSpeaking = holder.getView<AssetsSVGAImageView>(R.id.asi_voice_speaking)
        val qualityView = holder.getView<RView>(R.id.v_quality)

        // In open mode the host row prefers the host's open avatar and falls back to the member's
        // own avatar.
        if (viewModel.isOpenMode() && item.isHost()) {
            val me = viewModel.hostInfo().value
            ivAvatar.loadImage((me?.openHeadImg ?: item.avatar).resolveAvatarUrl())
        } else {
            ivAvatar.loadImage(item.avatar.resolveAvatarUrl())
        }

        val ivIsMaster = holder.getView<AssetsSVGAImageView>(R.id.iv_creator)
        if (item.isOwner() || item.isHost()) {
            ivIsMaster.makeVisible()
            ivIsMaster.setImageResource(R.drawable.ic_group_owner_ring)
        } else if (item.isVip()) {
            ivIsMaster.makeVisible()
            ivIsMaster.playVipRingAnim(false)
        } else {
            ivIsMaster.setImageResource(0)
            ivIsMaster.makeGone()
        }

        holder.setText(R.id.tv_nickname, item.name)

        val flNetwork = holder.getView<View>(R.id.fl_network)
        val ivNetworkLoading = holder.getView<AssetsSVGAImageView>(R.id.asi_network)

        // Hosts, and owners with voice enabled, are treated as mic-on (state 1) whatever their
        // micStatus says.
        val state = if (item.isHost() || (item.isVoiceEnabled() && item.isOwner())) {
            1
        } else {
            item.micStatus()
        }
        if (state == 1) {
            // The track is looked up by user id first, then by RTC uid; no track at all counts as
            // muted.
            val audioInfo = RtcManager2.audioTracks()[item.userId()] ?: RtcManager2.audioTracks()[item.rtcUid()]
            val isAudioMute = audioInfo?.isTrackMuted() ?: true
            
            // Only the current user's mic state is known locally, so remote members are assumed
            // open.
            val isMicOpen = if (item.userId() == getUserInfo()?.id) {
                RtcManager2.micState().value == 1
            } else {
                true
            }

            val isSpeaking = if (isMicOpen) {
                RtcManager2.speakingStates()[item.userId()] ?: RtcManager2.speakingStates()[item.rtcUid()] ?: false
            } else {
                false
            }

            // Without active speech, the icon shows talk-on only when the mic is open and the
            // track is unmuted.
            if (isAudioMute || !isSpeaking) {
                ivSpeaking.setImageResource(
                    if(isMicOpen && !isAudioMute) R.drawable.ic_chat_talk_on else R.drawable.ic_chat_talk_off
                )
                ivAvatarSpeaking.setImageResource(0)
            } else {
                ivSpeaking.playAsset("group/ic_group_speaking.svga")
                ivAvatarSpeaking.playAsset("group/avatar_group_speaking.svga")
            }

            // 开麦且网络差时显示加载动画
            if (isMicOpen && !isAudioMute && shouldShowRtcLoading(item)) {
                flNetwork.makeVisible()
                ivNetworkLoading.playAsset("group/rtc_loading.svga")
            } else {
                ivNetworkLoading.setImageResource(0)
                flNetwork.makeGone()
            }

            qualityView.makeVisible()
            // The local quality comes from the uplink grade mapping, while remote members use the
            // RTC quality map keyed by uid.
            val quality = if (item.userId() == getUserInfo()?.id) {
                RtcManager2.localNetworkQuality().value?.uplink?.let { mapGradeToQuality(it) }
            } else {
                RtcManager2.remoteNetworkQuality()[item.rtcUid()]
            }

            // 网络质量：1 好，0 一般，-1 差，其余未知
            val tintColor = when (quality) {
                // A null quality gives a tint of 0, and any value other than -1, 0 or 1 gets the
                // shared default.
                null -> 0
                -1 -> -1946307
                0 -> -11727
                1 -> -14823007
                else -> -5592406
            }
            qualityView.getHelper().t(tintColor)
        } else {
            // Members who are not mic-on show no quality dot, speaking animation or loading
            // animation.
            qualityView.makeGone()
            ivSpeaking.setImageResource(0)
            ivAvatarSpeaking.setImageResource(0)
            ivNetworkLoading.setImageResource(0)
            flNetwork.makeGone()
        }
    }
}
