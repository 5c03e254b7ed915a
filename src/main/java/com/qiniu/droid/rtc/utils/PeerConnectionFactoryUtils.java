/*
 * Builds the WebRTC PeerConnectionFactory that native code works with. The Builder collects a
 * context, a setting and a config, and create() runs the constructor. The constructor first
 * initializes the global PeerConnectionFactory with a field-trial string assembled from the
 * setting and config. It then chooses encoder and decoder factories, stores the config in
 * ContextHolder, and creates the factory with the audio device module from ContextHolder's
 * provider. Native code reads the factory's pointer through getPeerConnectionFactory and releases
 * it through dispose.
 */
package com.qiniu.droid.rtc.utils;

import android.content.Context;
import android.text.TextUtils;

import com.qiniu.droid.rtc.QNRTCSetting;
import com.qiniu.droid.rtc.core.ContextHolder;

import org.webrtc.CalledByNative;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.MediaCodecVideoEncoder;
import org.webrtc.PeerConnectionFactory;

public class PeerConnectionFactoryUtils {

    /**
     * Holds the factory until dispose sets it back to null, after which getPeerConnectionFactory
     * returns 0.
     */
    private PeerConnectionFactory peerConnectionFactory;

    PeerConnectionFactoryUtils(
            Context context,
            QNRTCSetting setting,
            RTCSdkConfig sdkconfig) {
        Logger.log("PeerConnectionFactoryUtils", "config: " + sdkconfig.toString());
        // Runs before the builder is used, because PeerConnectionFactory.initialize installs the
        // process-wide field trials that the factory reads when it is created.
        initFieldTrials(
                context,
                setting,
                sdkconfig);

        PeerConnectionFactory.Builder builder = PeerConnectionFactory.builder();

        /**
         * set video encoder factory.
         */
        Logger.log("PeerConnectionFactoryUtils", "config encoder: " + sdkconfig.encoderType + ", decoder: " + sdkconfig.decoderType + ", settingHwEnabled:" + setting.isHWCodecEnabled());
        // With type Invalid, the last argument is the negation of the setting's hardware codec
        // flag, so hardware on passes false. HardwareH264 passes false and
        // SoftwareH264WithFallback passes true. SoftwareH264 matches neither branch, so no encoder
        // factory is set on the builder.
        if (sdkconfig.encoderType == RTCSdkConfig.VideoEncoderType.Invalid) {
            /**
             * use default setting.
             */
            builder.setVideoEncoderFactory(new DefaultVideoEncoderFactory(ContextHolder.getEglContext(), false, true, !setting.isHWCodecEnabled()));
        } else if ((sdkconfig.encoderType == RTCSdkConfig.VideoEncoderType.HardwareH264) || (sdkconfig.encoderType == RTCSdkConfig.VideoEncoderType.SoftwareH264WithFallback)) {
            builder.setVideoEncoderFactory(new DefaultVideoEncoderFactory(ContextHolder.getEglContext(), false, true, sdkconfig.encoderType == RTCSdkConfig.VideoEncoderType.SoftwareH264WithFallback));
        }

        /**
         * set video decoder factory.
         */
        if ((sdkconfig.decoderType == RTCSdkConfig.VideoDecoderType.Invalid) || (sdkconfig.decoderType == RTCSdkConfig.VideoDecoderType.HardwareH264)) {
            /**
             * use default setting.
             */
            builder.setVideoDecoderFactory(new DefaultVideoDecoderFactory(ContextHolder.getEglContext()));
        }

        // Only the decoder types Invalid and HardwareH264 install DefaultVideoDecoderFactory
        // above, so SoftwareH264 leaves the builder without one. The config is then shared through
        // ContextHolder.
        ContextHolder.setSdkConfig(sdkconfig);

        // Options stay null, so setOptions receives no options.
        PeerConnectionFactory.Options options = null;

        builder.setOptions(options);
        // The audio device module comes from ContextHolder's shared provider, so that provider
        // must be ready before this constructor runs.
        builder.setAudioDeviceModule(ContextHolder.getAudioModuleProvider().getAudioDeviceModule());
        peerConnectionFactory = builder.createPeerConnectionFactory();

        Logger.log("PeerConnectionFactoryUtils", "Peer connection factory created.");
    }

    @CalledByNative
    void dispose() {
        // The tracer is stopped and shut down before the factory is freed. The null check means a
        // second call skips the factory dispose.
        PeerConnectionFactory.stopInternalTracingCapture();
        PeerConnectionFactory.shutdownInternalTracer();
        if (peerConnectionFactory != null) {
            peerConnectionFactory.dispose();
            peerConnectionFactory = null;
        }
    }

    @CalledByNative
    long getPeerConnectionFactory() {
        // Returns 0 once the factory has been disposed, so native callers must check for 0 before
        // using the value.
        return peerConnectionFactory != null ? peerConnectionFactory.getNativeOwnedFactoryAndThreads() : 0;
    }

    /**
     * use builder to create PeerConnectionFactoryUtils
     */
    public static class Builder {
        /**
         * Unset fields stay null, and create() passes them on unchecked. The constructor
         * dereferences setting and config, so both must be set before create().
         */
        private Context context;
        private QNRTCSetting setting;
        private RTCSdkConfig config;

        public Builder() {
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setSetting(QNRTCSetting setting) {
            this.setting = setting;
            return this;
        }

        @CalledByNative("Builder")
        public Builder setConfig(RTCSdkConfig config) {
            this.config = config;
            return this;
        }

        @CalledByNative("Builder")
        PeerConnectionFactoryUtils create() {
            return new PeerConnectionFactoryUtils(
                    context,
                    setting,
                    config
            );
        }
    }

    private void initFieldTrials(
            Context context,
            QNRTCSetting setting,
            RTCSdkConfig config) {
        // Trials are concatenated as Name/Value/ pairs with no separator between them, so every
        // entry, including the custom string taken from the setting, must end in a slash.
        String fieldTrials = "";

        fieldTrials += "VideoFrameEmit/Enabled/";

        fieldTrials += "WebRTC-SpsPpsIdrIsH264Keyframe/Enabled/";

        if (setting.isMaintainResolution()) {
            fieldTrials += "WebRTC-Video-MaintainResolutionDegradation/Enabled/";
        }

        if (setting.isEncoderQualityMode()) {
            Logger.log("PeerConnectionFactoryUtils", "Encoder Quality mode");
            fieldTrials += "QNRTC-Encoder-RC-QUALITY-MODE/Enabled/";
            // Besides adding the trial, this switches MediaCodecVideoEncoder into quality mode
            // globally.
            MediaCodecVideoEncoder.setEncodeQualityMode();
        }

        // AEC3 is enabled when the setting asks for it and the config's AEC mode is Invalid, or
        // whenever the config selects SoftAEC or HardwareSoftAEC. For example, AEC3 on with mode
        // Hardware adds nothing.
        if ((setting.isAEC3Enabled() && config.getAudioAECMode() == RTCSdkConfig.AudioAECMode.Invalid) || (config.isAudioAECSoft())) {
            fieldTrials += "WebRTC-Aec3Enable/Enabled/";
        }

        // simulcast alignment for hardware codecs: 16 or 32
        if (setting.isHWCodecEnabled() && !BitmapUtils.needsAlignment32()) {
            // When the hardware codec is on, needsAlignment32 picks exactly one of the two
            // alignment trials. When it is off, neither is added.
            fieldTrials += "QNRTC-ForceSimulcastALignment16/Enabled/";
        }
        if (setting.isHWCodecEnabled() && BitmapUtils.needsAlignment32()) {
            fieldTrials += "QNRTC-ForceSimulcastALignment32/Enabled/";
        }

        fieldTrials += "WebRTC-AudioRedEnabled/Enabled/";
        fieldTrials += "WebRTC-RSFEC-01-Advertised/Enabled/WebRTC-RSFEC-01/Enabled/";

        // Custom trials from the setting go after the built-in ones and before the
        // audio-processing ones.
        if (!TextUtils.isEmpty(setting.getFieldTrials())) {
            fieldTrials += setting.getFieldTrials();
        }

        /**
         * soft aec
         */
        if (config.getAudioSoftAECConfig().enableQiniu) {
            // getAudioSoftAECConfig() must be non-null here, since each soft-AEC flag is read from
            // it.
            fieldTrials += "WebRTC-Aec-Qiniu/Enabled/";
        }

        if (config.getAudioSoftAECConfig().enablePaoPao) {
            fieldTrials += "WebRTC-Aec-Qiniu-PaoPao/Enabled/";
        }

        if (config.getAudioSoftAECConfig().enableDenoise) {
            fieldTrials += "WebRTC-Aec-Qiniu-Denoise/Enabled/";
        }

        if (config.getAudioSoftAECConfig().enableHowl) {
            fieldTrials += "WebRTC-Aec-Qiniu-Howl/Enabled/";
        }

        // The NLP and reverb trials are always appended, with the float values written as text;
        // for example, nlpTarget 0.5 yields nlp:0.5/.
        fieldTrials += "WebRTC-Aec-Qiniu-NLP/nlp:" + config.getAudioSoftAECConfig().nlpTarget + "/";
        fieldTrials += "WebRTC-Aec-Qiniu-Reverb/reverb:" + config.getAudioSoftAECConfig().reverbCoef + "/";

        // The internal tracer is disabled at initialization, but dispose still stops and shuts it
        // down.
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(context)
                .setEnableInternalTracer(false)
                .setFieldTrials(fieldTrials)
                .createInitializationOptions());
    }
}
