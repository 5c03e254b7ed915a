/*
 * Declares how audio effects are driven by an int id: each effect is created from a path and then
 * has its own volume, publish flag, playback controls and position, and volume, pause, resume and
 * stop also exist for all effects at once.
 */
package com.qiniu.droid.rtc;

public interface QNAudioEffectMixer {
    QNAudioEffect createAudioEffect(int id, String path);

    float getVolume(int id);

    void setVolume(int id, float audioGain);

    void setAllEffectsVolume(float audioGain);

    boolean isPublishEnable(int id);

    void setPublishEnable(int id, boolean enable);

    boolean start(int id);

    long getCurrentPosition(int id);

    boolean pause(int id);

    boolean resume(int id);

    boolean stop(int id);

    boolean pauseAll();

    boolean resumeAll();

    boolean stopAll();
}
