package com.quanetia.xindao.im.chat.layout.input

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.quanetia.xindao.im.R

/**
 * The island group chat's input bar: the text field plus the room's buttons (hands up, back to
 * the audience, topic, scene, music) and the anonymity switch.
 */
class InputLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : InputLayoutUI(context, attrs, defStyleAttr) {

    val mMicHandsUp: ViewGroup? = findViewById(R.id.btn_hands_up)
    val mViewListener: View? = findViewById(R.id.btn_listener)
    val mViewTopic: View? = findViewById(R.id.btn_topic)
    val mViewScene: View? = findViewById(R.id.btn_scene)
    val mViewMusic: View? = findViewById(R.id.btn_music)
    val anonymousView: ViewGroup? = findViewById(R.id.layout_anonymous)

    private var speaker = false

    /** In focus mode the voice buttons show; imagery mode shows the scene button. */
    fun setVoiceEnabled(isFocus: Boolean, isImage: Boolean) {
        mMicHandsUp?.isVisible = isFocus && !speaker
        mViewListener?.isVisible = isFocus && speaker
        mViewScene?.isVisible = isImage
    }

    /** A speaker can go back to the audience; others raise a hand. */
    fun setSpeakerMode(isSpeaker: Boolean) {
        speaker = isSpeaker
        val isFocus = mMicHandsUp?.isVisible == true || mViewListener?.isVisible == true
        mMicHandsUp?.isVisible = isFocus && !isSpeaker
        mViewListener?.isVisible = isFocus && isSpeaker
    }

    fun setInputMode(mode: Int?, enabled: Boolean) {
        inputText.isEnabled = enabled
        sendButton.isEnabled = enabled
    }
}
