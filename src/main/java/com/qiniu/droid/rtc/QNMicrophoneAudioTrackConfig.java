/*
 * Settings for a microphone audio track: a tag fixed at construction, an audio quality that
 * defaults to STANDARD, and a communication-mode flag that defaults to off. Both setters return
 * this so that calls can be chained, and native code reads the values through the annotated
 * getters.
 */
package com.qiniu.droid.rtc;

import org.webrtc.CalledByNative;

public class QNMicrophoneAudioTrackConfig {

    private final String mTag;
    private QNAudioQuality mAudioQuality = QNAudioQualityPreset.STANDARD;
    private boolean mCommunicationModeOn = false;

    public QNMicrophoneAudioTrackConfig() {
        // The no-argument form passes an empty tag to the other constructor.
        this("");
    }

    public QNMicrophoneAudioTrackConfig(String tag) {
        mTag = tag;
    }

    @CalledByNative
    public QNAudioQuality getAudioQuality() {
        return mAudioQuality;
    }

    @CalledByNative
    public String getTag() {
        return mTag;
    }

    /**
     * 设置是否开启通话模式，默认关闭
     *
     * @param on 是否开启通话模式
     */
    @Deprecated
    public QNMicrophoneAudioTrackConfig setCommunicationModeOn(boolean on) {
        mCommunicationModeOn = on;
        return this;
    }

    @Deprecated
    @CalledByNative
    public boolean isCommunicationModeOn() {
        return mCommunicationModeOn;
    }

    /**
     * 设置音频质量
     *
     * @param quality 音频质量
     */
    public QNMicrophoneAudioTrackConfig setAudioQuality(QNAudioQuality quality) {
        // Null is not rejected; the value is stored as given.
        this.mAudioQuality = quality;
        return this;
    }
}
