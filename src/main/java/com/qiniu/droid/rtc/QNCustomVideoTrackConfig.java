package com.qiniu.droid.rtc;

import org.webrtc.CalledByNative;

/**
 * 自定义视频 Track 参数配置类
 */
public class QNCustomVideoTrackConfig {
    private String mTag;
    /**
     * Same defaults as the camera config: encoder sized 640x480, and multi-profile off.
     */
    private QNVideoEncoderConfig mVideoEncoderConfig = new QNVideoEncoderConfig(640, 480, 20, 800);
    private boolean mMultiProfileEnabled;

    public QNCustomVideoTrackConfig() {
        // The no-argument form uses an empty tag.
        this("");
    }

    /**
     * 从自定义视频数据源创建 Track
     *
     * @param tag Tag标识
     */
    public QNCustomVideoTrackConfig(String tag) {
        mTag = tag;
    }

    /**
     * 获取当前视频 Track 的 Tag 标识
     *
     * @return Tag 标识
     */
    @CalledByNative
    public String getTag() {
        return mTag;
    }

    /**
     * 获取当前视频 Track 的编码器输出视频分辨率的参数
     *
     * @return 编码器输出视频分辨率参数
     */
    @CalledByNative
    public QNVideoEncoderConfig getVideoEncoderConfig() {
        return mVideoEncoderConfig;
    }

    /**
     * 设置当前视频 Track 的编码器输出视频分辨率的参数
     *
     * @param encoderConfig 编码器输出视频分辨率参数
     * @return 用来设置编码器输出不同分辨率视频的 QNCustomVideoTrackConfig 对象
     */
    public QNCustomVideoTrackConfig setVideoEncoderConfig(QNVideoEncoderConfig encoderConfig) {
        // Stored as given, without a copy or validation; the setters return this so calls chain.
        this.mVideoEncoderConfig = encoderConfig;
        return this;
    }

    /**
     * 是否开启了大小流
     *
     * @return 大小流开关状态
     */
    @CalledByNative
    public boolean isMultiProfileEnabled() {
        return mMultiProfileEnabled;
    }

    /**
     * 设置是否开启大小流
     *
     * @param enabled 是否发布大小流，默认不发布
     * @return 用来设置是否开启大小流的 QNCustomVideoTrackConfig 对象
     */
    public QNCustomVideoTrackConfig setMultiProfileEnabled(boolean enabled) {
        mMultiProfileEnabled = enabled;
        return this;
    }
}
