/*
 * Carries the media choices native code passes in: the video encoder and decoder types, the
 * recording sample rate and channel, the echo-cancellation mode, and the soft echo-cancellation
 * parameters. Native code builds each enum through fromNativeIndex, which adds one to the index.
 * Native 0 therefore maps to the first constant after Invalid, and Invalid is reached only with
 * -1. The AEC helpers sort modes into hardware and soft: HardwareSoftAEC counts as both, while
 * None and Invalid count as neither.
 */
package com.qiniu.droid.rtc.utils;

import org.webrtc.CalledByNative;

public class RTCSdkConfig {

    /**
     * These fields are package-private, so PeerConnectionFactoryUtils reads encoderType and
     * decoderType directly.
     */
    VideoEncoderType encoderType;
    VideoDecoderType decoderType;
    AudioRecordSampleRate sampleRate;
    AudioRecordChannel audioChannel;
    AudioAECMode aecMode;
    AudioSoftAECConfig aecConfig;

    /**
     * Stores each argument as given. toString dereferences all six fields, so a null in any of
     * them makes it throw.
     */
    @CalledByNative
    RTCSdkConfig(
        VideoEncoderType encoder,
            VideoDecoderType decoder,
            AudioRecordSampleRate samplerate,
            AudioRecordChannel channel,
            AudioAECMode mode,
            AudioSoftAECConfig config) {
        encoderType = encoder;
        decoderType = decoder;
        sampleRate = samplerate;
        audioChannel = channel;
        aecMode = mode;
        aecConfig = config;
    }

    public enum VideoEncoderType {
        Invalid,
        HardwareH264, /**< set hw encoder. */
        SoftwareH264,
        SoftwareH264WithFallback;
        /**< set h264 soft encoder with hw encoder first, if failed create encoder will change to soft h264 encoder*/

        @CalledByNative("VideoEncoderType")
        static VideoEncoderType fromNativeIndex(int index) {
            // Index 0 yields HardwareH264, 2 yields SoftwareH264WithFallback and -1 yields
            // Invalid. Any index outside -1 to 2 throws ArrayIndexOutOfBoundsException.
            return (values()[index + 1]);
        }
    }

    public enum VideoDecoderType {
        Invalid,
        HardwareH264, /**< set hw decoder. */
        SoftwareH264;

        @CalledByNative("VideoDecoderType")
        static VideoDecoderType fromNativeIndex(int index) {
            // The accepted range is -1 to 1, with 1 mapping to SoftwareH264.
            return (values()[index + 1]);
        }

    }

    public enum AudioRecordSampleRate {
        Invalid,
        SampleRate16k,
        SampleRate48k;

        @CalledByNative("AudioRecordSampleRate")
        static AudioRecordSampleRate fromNativeIndex(int index) {
            // Index 0 maps to SampleRate16k and 1 maps to SampleRate48k.
            return (values()[index + 1]);
        }
    }

    public enum AudioRecordChannel {
        Invalid,
        Mono,
        Stereo;

        @CalledByNative("AudioRecordChannel")
        static AudioRecordChannel fromNativeIndex(int index) {
            return (values()[index + 1]);
        }
    }

    public enum AudioAECMode {
        Invalid,
        /**
         * only hardware aec
         */
        Hardware,
        /**
         * only soft aec
         */
        SoftAEC,
        /**
         * hardware first, no hardware enable soft aec
         */
        HardwareSoftAEC,

        /**
         * None comes after HardwareSoftAEC, so native index 3 maps to it.
         */
        None;

        @CalledByNative("AudioAECMode")
        static AudioAECMode fromNativeIndex(int index) {
            // The accepted range is -1 to 3; -1 maps to Invalid.
            return (values()[index + 1]);
        }

    }

    public AudioAECMode getAudioAECMode() {
        return aecMode;
    }

    public AudioRecordChannel getAudioRecordChannel() {
        return audioChannel;
    }

    public AudioRecordSampleRate getAudioRecordSampleRate() {
        return sampleRate;
    }

    public AudioSoftAECConfig getAudioSoftAECConfig() {
        return aecConfig;
    }

    /**
     * if aec mode is hardware first or hardware.
     */
    public boolean isAudioAECHardware() {
        // True for Hardware and HardwareSoftAEC only.
        return (aecMode == AudioAECMode.HardwareSoftAEC) || (aecMode == AudioAECMode.Hardware);
    }

    /**
     * if aec mode is soft aec only or hardware first soft aec follow.
     */
    public boolean isAudioAECSoft() {
        return (aecMode == AudioAECMode.HardwareSoftAEC) || (aecMode == AudioAECMode.SoftAEC);
    }

    /**
     * These fields are public and mutable. PeerConnectionFactoryUtils adds a trial for each of the
     * four flags other than enableRtcDenoise, and it always writes nlpTarget and reverbCoef into
     * the trials.
     */
    public static class AudioSoftAECConfig {
        public boolean enableQiniu;
        public boolean enablePaoPao;
        public boolean enableDenoise;
        public boolean enableHowl;
        public boolean enableRtcDenoise;
        public float nlpTarget;
        public float reverbCoef;

        @CalledByNative("AudioSoftAECConfig")
        AudioSoftAECConfig(boolean qiniu, boolean paopao, boolean denoise, boolean howl, boolean rtcDenoise, float nlp, float reverb) {
            enableQiniu = qiniu;
            enablePaoPao = paopao;
            enableDenoise = denoise;
            enableHowl = howl;
            enableRtcDenoise = rtcDenoise;
            nlpTarget = nlp;
            reverbCoef = reverb;
        }

        @Override
        public String toString() {
            return "{ " +
                    "enableqiniu: " + enableQiniu +
                    ", panpao: " + enablePaoPao +
                    ", denoise: " + enableDenoise +
                    ", howl: " + enableHowl +
                    ", rtcdenoise: " + enableRtcDenoise +
                    ", nlp: " + nlpTarget +
                    ", reverb: " + reverbCoef;
        }
    }

    @Override
    public String toString() {
        // Nests the soft AEC config's own string inside this one.
        return "{ " +
                "encoder: " + encoderType.name() +
                ", decoder: " + decoderType.name() +
                ", samplerate: " + sampleRate.name() +
                ", channel: " + audioChannel.name() +
                ", aecmode: " + aecMode.name() +
                ", aecconfig: " + aecConfig.toString() +
                " }";
    }
}
