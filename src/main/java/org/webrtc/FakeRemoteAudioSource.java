/*
 * Lets Java supply audio to native code. The base constructor registers the object natively and
 * keeps the returned handle. Native code pulls frames through getAudioData and reads each frame's
 * channel, sample rate and bytes through the annotated getters. dispose frees the native side and
 * zeroes the handle.
 */
package org.webrtc;

import androidx.annotation.o0_2;

public abstract class FakeRemoteAudioSource {

    public static class AudioFrame {
        /**
         * Keeps a reference to the caller's byte array, so later changes to that array show up in
         * native reads.
         */
        public AudioFrame(int channel, int sampleRate, int bitsPerSample, byte[] data) {
            this.channel = channel;
            this.sampleRate = sampleRate;
            this.bitsPerSample = bitsPerSample;
            this.data = data;
        }

        @CalledByNative("AudioFrame")
        int getChannel() {
            return channel;
        }

        @CalledByNative("AudioFrame")
        byte[] getData() {
            return data;
        }

        @CalledByNative("AudioFrame")
        int getSampleRate() {
            return sampleRate;
        }

        /**
         * Unlike the other getters, this one is not marked as called from native code.
         */
        int getBitsPerSample() {
            return bitsPerSample;
        }

        public void setData(byte[] data){
            this.data = data;
        }

        int channel;
        int sampleRate;
        int bitsPerSample;
        byte[] data;
    }

    private long nativeHandle;

    public FakeRemoteAudioSource() {
        // Registration happens in the base constructor, so native code receives this object before
        // any subclass constructor has run.
        nativeHandle = nativeWrapSource(this);
    }

    public void dispose() {
        nativeFreeSource(nativeHandle);
        // After the native source is freed, the handle is zeroed, so getNativeSource returns 0.
        nativeHandle = 0;
    }

    public long getNativeSource() {
        return nativeHandle;
    }

    @o0_2
    @CalledByNative
    public abstract AudioFrame getAudioData();

    private static native long nativeWrapSource(FakeRemoteAudioSource source);

    private static native void nativeFreeSource(long source);
}
