package com.qiniu.droid.rtc;

import org.webrtc.CalledByNative;

/**
 * 摄像头视频 Track 参数配置类
 */
public class QNCameraVideoTrackConfig {
    private String mTag;
    /**
     * Defaults are the front camera and the 640x480 capture preset, with an encoder config sized
     * 640x480 to match.
     */
    private QNCameraFacing mCameraFacing = QNCameraFacing.FRONT;
    private QNVideoCaptureConfig mVideoCaptureConfig = QNVideoCaptureConfigPreset.CAPTURE_640x480;
    private QNVideoEncoderConfig mVideoEncoderConfig = new QNVideoEncoderConfig(640, 480, 20, 800);
    /**
     * Off unless setMultiProfileEnabled(true) is called.
     */
    private boolean mMultiProfileEnabled;

    public QNCameraVideoTrackConfig() {
        // The no-argument form uses an empty tag.
        this("");
    }

    /**
     * 创建从摄像头采集视频的 Track
     *
     * @param tag Tag标识
     */
    public QNCameraVideoTrackConfig(String tag) {
        // The tag is stored as given; null is not rejected.
        mTag = tag;
    }

    /**
     * 获取当前摄像头的朝向
     *
     * @return 摄像头的朝向
     */
    public QNCameraFacing getCameraFacing() {
        return mCameraFacing;
    }

    /**
     * 获取当前视频 Track 的 Tag 标识
     *
     * @return Tag标识
     */
    @CalledByNative
    public String getTag() {
        return mTag;
    }

    /**
     * 获取摄像头的采集视频参数
     *
     * @return 摄像头视频参数
     */
    @CalledByNative
    public QNVideoCaptureConfig getVideoCaptureConfig() {
        return mVideoCaptureConfig;
    }

    /**
     * 获取摄像头的编码器视频参数
     *
     * @return 编码器视频参数
     */
    @CalledByNative
    public QNVideoEncoderConfig getVideoEncoderConfig() {
        return mVideoEncoderConfig;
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
     * 设置摄像头的朝向
     *
     * @param cameraFacing 摄像头的朝向
     * @return 用来设置摄像头采集不同参数视频的 QNCameraVideoTrackConfig 对象
     */
    public QNCameraVideoTrackConfig setCameraFacing(QNCameraFacing cameraFacing) {
        // Setters return this so calls chain. None of them copies or validates its argument, so
        // the native getters see exactly what was set, null included.
        this.mCameraFacing = cameraFacing;
        return this;
    }

    /**
     * 设置摄像头的采集视频参数
     *
     * @param config 用来设置摄像头采集不同参数视频的 QNVideoCaptureConfig 对象
     * @return 用来设置摄像头采集不同参数视频的 QNCameraVideoTrackConfig 对象
     */
    public QNCameraVideoTrackConfig setVideoCaptureConfig(QNVideoCaptureConfig config) {
        this.mVideoCaptureConfig = config;
        return this;
    }

    /**
     * 设置摄像头的编码器视频参数
     *
     * @param config 用来设置编码器输出不同分辨率视频的 QNVideoEncoderConfig 对象
     * @return 用来设置编码器输出不同参数视频的 QNCameraVideoTrackConfig 对象
     */
    public QNCameraVideoTrackConfig setVideoEncoderConfig(QNVideoEncoderConfig config) {
        this.mVideoEncoderConfig = config;
        return this;
    }

    /**
     * 设置是否开启大小流
     *
     * @param enabled 是否发布大小流，默认不发布
     * @return 用来设置是否开启大小流的 QNCameraVideoTrackConfig 对象
     */
    public QNCameraVideoTrackConfig setMultiProfileEnabled(boolean enabled) {
        mMultiProfileEnabled = enabled;
        return this;
    }

}
