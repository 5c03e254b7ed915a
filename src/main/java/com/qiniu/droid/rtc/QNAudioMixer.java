/*
 * Deprecated single-file music mixer that passes each playback command to the shared
 * AudioMixingManager taken from ContextHolder, and records an API-fired platform event for most
 * commands. The constructor registers this object as the manager's callback, so the manager's
 * playback notifications come back through the AudioMixingCallback methods below. Those callbacks
 * post to a main-looper handler, update mCurrentMixerState there, and pass state, progress and
 * errors on to the listener. With no manager, commands only record their events,
 * getCurrentPosition returns 0, and getDuration reads the file itself.
 */
package com.qiniu.droid.rtc;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.droid.rtc.mixer.AudioMixingCallback;
import com.qiniu.droid.rtc.core.ContextHolder;
import com.qiniu.droid.rtc.core.QNRTCNative;
import com.qiniu.droid.rtc.qos.PlatformEvent;
import com.qiniu.droid.rtc.renderer.audio.AudioMixingManager;
import com.qiniu.droid.rtc.utils.AudioFileUtil;
import com.qiniu.droid.rtc.utils.JsonUtil;

import org.json.JSONObject;

@Deprecated
public class QNAudioMixer implements AudioMixingCallback {
    private final String mMusicPath;
    private final QNAudioMixerListener mAudioMixerListener;
    private final AudioMixingManager mAudioMixingManager;
    /**
     * Main-looper handler; every listener call is posted through it, so the listener runs on the
     * main thread whichever thread reports the callback.
     */
    private Handler mMainHandler;
    /**
     * Cached duration in microseconds; 0 means unknown, so getDuration keeps recomputing until it
     * gets a non-zero value.
     */
    private long mDurationUs;
    /**
     * Last state reported to the listener; it starts as null, so the first onPlaying always
     * reports MIXING.
     */
    private volatile QNAudioMixerState mCurrentMixerState;
    /**
     * These two flags make each getter record its platform event only on its first call on this
     * instance.
     */
    private boolean mIsGetCurrentPosFired;
    private boolean mIsGetDurationFired;

    protected QNAudioMixer(String musicPath, QNAudioMixerListener audioMixerListener) {
        this.mMusicPath = musicPath;
        this.mAudioMixerListener = audioMixerListener;
        mAudioMixingManager = ContextHolder.getAudioMixingManager();
        mMainHandler = new Handler(Looper.getMainLooper());
        // With no manager, nothing is registered, so the listener never gets state, progress or
        // error callbacks.
        if (null != mAudioMixingManager) {
            mAudioMixingManager.setAudioMixingCallback(this);
        }
    }

    /**
     * 开始混音并可设置循环次数
     *
     * @param loopTimes 循环次数
     */
    public void start(int loopTimes) {
        // The manager call is skipped when there is no manager, but the event is still recorded
        // with the loop count.
        if (null != mAudioMixingManager) {
            mAudioMixingManager.start(mMusicPath, loopTimes);
        }

        JSONObject params = new JSONObject();
        JsonUtil.put(params, "loop_times", loopTimes);
        QNRTCNative.recordPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.AudioMixerStart, params.toString()));
    }

    /**
     * 开始混音
     */
    public void start() {
        start(1);
    }

    /**
     * 结束混音
     */
    public void stop() {
        if (null != mAudioMixingManager) {
            mAudioMixingManager.stop();
        }
        QNRTCNative.recordPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.AudioMixerStop));
    }

    /**
     * 暂停混音
     */
    public void pause() {
        if (null != mAudioMixingManager) {
            mAudioMixingManager.pause();
        }
        QNRTCNative.recordPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.AudioMixerPause));
    }

    /**
     * 恢复混音
     */
    public void resume() {
        if (null != mAudioMixingManager) {
            mAudioMixingManager.resume();
        }
        QNRTCNative.recordPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.AudioMixerResume));
    }

    /**
     * 跳转到特定播放进度
     *
     * @param timeUs 特定的播放进度，单位：微秒
     */
    public void seekTo(long timeUs) {
        if (null != mAudioMixingManager) {
            mAudioMixingManager.seekTo(timeUs);
        }

        JSONObject params = new JSONObject();
        JsonUtil.put(params, "time_us", timeUs);
        QNRTCNative.recordPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.AudioMixerSeekTo, params.toString()));
    }

    /**
     * 播放/录制音量调节
     *
     * @param musicVolume      播放音乐的音量
     * @param microphoneVolume 上行麦克风的音量
     */
    public void setMixingVolume(float musicVolume, float microphoneVolume) {
        if (null != mAudioMixingManager) {
            mAudioMixingManager.setMixingVolume(musicVolume, microphoneVolume);
        }

        JSONObject params = new JSONObject();
        JsonUtil.put(params, "microphone_volume", microphoneVolume);
        JsonUtil.put(params, "music_volume", musicVolume);
        QNRTCNative.recordPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.AudioMixerSetMixingVolume,
                        params.toString()));
    }

    /**
     * 本地播放音量调节
     *
     * @param playingVolume 播放音量
     */
    public void setPlayingVolume(float playingVolume) {
        if (null != mAudioMixingManager) {
            mAudioMixingManager.setPlayingVolume(playingVolume);
        }

        JSONObject params = new JSONObject();
        JsonUtil.put(params, "volume", playingVolume);
        QNRTCNative.recordPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.AudioMixerSetPlayingVolume,
                        params.toString()));
    }

    /**
     * 开关耳机接收开关
     *
     * @param enabled 开关状态
     */
    public void enableEarMonitor(boolean enabled) {
        if (null != mAudioMixingManager) {
            mAudioMixingManager.enableEarMonitor(enabled);
        }
    }

    /**
     * 获取混音的当前播放位置
     *
     * @return 混音的当前播放位置
     */
    public long getCurrentPosition() {
        // Only the first call records the event; later calls just read the position.
        if (!mIsGetCurrentPosFired) {
            QNRTCNative.recordPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                    new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.AudioMixerGetCurrentPosition));
            mIsGetCurrentPosFired = true;
        }
        if (null != mAudioMixingManager) {
            return mAudioMixingManager.getCurrentPosition();
        }
        // 0 when there is no manager to ask.
        return 0;
    }

    /**
     * 获取混音文件时长
     *
     * @return 混音文件时长
     */
    public long getDuration() {
        if (!mIsGetDurationFired) {
            QNRTCNative.recordPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                    new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.AudioMixerGetDuration));
            mIsGetDurationFired = true;
        }
        // A cached non-zero duration is returned without asking again.
        if (0 != mDurationUs) {
            return mDurationUs;
        }

        // The manager's duration is preferred. Otherwise the file's duration in milliseconds is
        // scaled, so 3500 ms gives 3,500,000 us. If both give 0, the cache stays 0 and the next
        // call tries again.
        if (null != mAudioMixingManager && 0 != mAudioMixingManager.getDuration()) {
            mDurationUs = mAudioMixingManager.getDuration();
        } else {
            // 获取音频文件的时长（ms） * 1000L，得到音频文件的时长（us）
            mDurationUs = AudioFileUtil.getDuration(mMusicPath) * 1000L;
        }

        return mDurationUs;
    }

    @Override
    public void onError(int errorCode) {
        // Errors are passed on but do not change mCurrentMixerState.
        mMainHandler.post(() -> {
            if (null != mAudioMixerListener) {
                mAudioMixerListener.onError(errorCode);
            }
        });
    }

    @Override
    public void onPreparing() {

    }

    @Override
    public void onPlaying(long total, long current) {
        mMainHandler.post(() -> {
            // onStateChanged(MIXING) fires only on a transition. onMixing fires on every progress
            // report with the current position.
            if (mCurrentMixerState != QNAudioMixerState.MIXING) {
                mCurrentMixerState = QNAudioMixerState.MIXING;
                if (null != mAudioMixerListener) {
                    mAudioMixerListener.onStateChanged(mCurrentMixerState);
                }
            }
            if (null != mAudioMixerListener) {
                mAudioMixerListener.onMixing(current);
            }
        });

    }

    @Override
    public void onStopped() {
        mMainHandler.post(() -> {
            // Stopped, paused and completed are reported on every notification, even when the
            // state is unchanged, unlike MIXING.
            mCurrentMixerState = QNAudioMixerState.STOPPED;
            if (null != mAudioMixerListener) {
                mAudioMixerListener.onStateChanged(mCurrentMixerState);
            }
        });
    }

    @Override
    public void onPaused() {
        mMainHandler.post(() -> {
            mCurrentMixerState = QNAudioMixerState.PAUSED;
            if (null != mAudioMixerListener) {
                mAudioMixerListener.onStateChanged(mCurrentMixerState);
            }
        });
    }

    @Override
    public void onResumed() {

    }

    @Override
    public void onCompleted() {
        mMainHandler.post(() -> {
            mCurrentMixerState = QNAudioMixerState.COMPLETED;
            if (null != mAudioMixerListener) {
                mAudioMixerListener.onStateChanged(mCurrentMixerState);
            }
        });
    }
}
