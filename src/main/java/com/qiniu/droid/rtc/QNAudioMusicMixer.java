/*
 * Declares the controls of one music mixing stream: start with a repeat count or the default, seek
 * and start position in microseconds, pause, resume, stop, volume, publish flag and current
 * position.
 */
package com.qiniu.droid.rtc;

public interface QNAudioMusicMixer {
    boolean start(int times);

    boolean start();

    boolean seekTo(long positionUs);

    boolean pause();

    boolean resume();

    boolean stop();

    void setStartPosition(long positionUs);

    long getStartPosition();

    void setMixingVolume(float volume);

    float getMixingVolume();

    void setPublishEnable(boolean enable);

    boolean isPublishEnable();

    long getCurrentPosition();
}
