/*
 * Declares how audio sources are handled by int id: creating a local or remote source, publish
 * flag, per-source and global volume, and pushing frames, which returns an int result.
 */
package com.qiniu.droid.rtc;

public interface QNAudioSourceMixer {
    QNAudioSource createAudioSource(int id, boolean remote);

    boolean isPublishEnable(int id);

    void setPublishEnable(int id, boolean enable);

    float getVolume(int id);

    void setVolume(int id, float volume);

    void setAllSourcesVolume(float volume);

    int pushAudioFrame(int id, QNAudioFrame frame);
}
