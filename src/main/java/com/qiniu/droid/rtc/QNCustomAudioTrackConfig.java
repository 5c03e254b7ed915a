package com.qiniu.droid.rtc;

import org.webrtc.CalledByNative;

/**
 * 自定义音频 Track 参数配置类
 */
public class QNCustomAudioTrackConfig {
    private String mTag;
    /**
     * Defaults to the STANDARD preset. setAudioQuality accepts null without a check, and
     * getAudioQuality returns it unchanged to native code.
     */
    private QNAudioQuality mAudioQuality = QNAudioQualityPreset.STANDARD;

    public QNCustomAudioTrackConfig() {
        // The no-argument form uses an empty tag.
        this("");
    }

    /**
     * 从自定义音频数据源创建 Track
     *
     * @param tag Tag标识
     */
    public QNCustomAudioTrackConfig(String tag) {
        mTag = tag;
    }

    /**
     * 获取当前音频 Track 的 Tag 标识
     *
     * @return Tag 标识
     */
    @CalledByNative
    public String getTag() {
        return mTag;
    }

    /**
     * 获取当前音频 Track 的音质参数
     *
     * @return 音质参数
     */
    @CalledByNative
    public QNAudioQuality getAudioQuality() {
        return mAudioQuality;
    }

    /**
     * 设置当前音频 Track 的音质参数
     *
     * @param audioQuality 音质参数
     * @return 用来设置音频不同参数的 QNCustomAudioTrackConfig 对象
     */
    public QNCustomAudioTrackConfig setAudioQuality(QNAudioQuality audioQuality) {
        this.mAudioQuality = audioQuality;
        return this;
    }
}
