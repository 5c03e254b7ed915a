/*
 * Music mixer states, mapped from native integers by ordinal, so reordering the constants changes
 * the mapping and indexes outside 0..4 throw.
 */
package com.qiniu.droid.rtc;

import org.webrtc.CalledByNative;

public enum QNAudioMusicMixerState {
    IDLE,
    MIXING,
    PAUSED,
    STOPPED,
    COMPLETED;

    @CalledByNative("QNAudioMusicMixerState")
    static QNAudioMusicMixerState fromNativeIndex(int nativeIndex) {
        return QNAudioMusicMixerState.values()[nativeIndex];
    }
}
