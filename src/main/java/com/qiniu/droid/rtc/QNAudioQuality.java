/*
 * Immutable holder of audio format values (sample rate, channel count, bits per sample and
 * bitrate), set once in the constructor and read by native code through the getters.
 */
package com.qiniu.droid.rtc;

import org.webrtc.CalledByNative;

public class QNAudioQuality {
    private final int mSampleRate;
    private final int mChannelCount;
    private final int mBitsPerSample;
    private final int mBitrate;

    /**
     * No checks are made; any int, including zero or a negative value, is stored as given.
     */
    public QNAudioQuality(int sampleRate, int channelCount, int bitsPerSample, int bitrate) {
        this.mSampleRate = sampleRate;
        this.mChannelCount = channelCount;
        this.mBitsPerSample = bitsPerSample;
        this.mBitrate = bitrate;
    }

    @CalledByNative
    public int getSampleRate() {
        return mSampleRate;
    }

    @CalledByNative
    public int getChannelCount() {
        return mChannelCount;
    }

    @CalledByNative
    public int getBitsPerSample() {
        return mBitsPerSample;
    }

    @CalledByNative
    public int getBitrate() {
        return mBitrate;
    }
}
