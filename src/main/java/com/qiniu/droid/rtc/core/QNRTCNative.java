/*
 * Static bridge to the native engine. init stores the native handle that deInit releases and
 * zeroes. Client and track creation pass straight through to native calls. APIFired events are
 * posted to a lazily started HandlerThread, so events fired before init are held in a list and
 * replayed when init posts message 1. Other event types go to native directly on the caller's
 * thread.
 */
package com.qiniu.droid.rtc.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.qiniu.droid.rtc.QNCameraVideoTrackConfig;
import com.qiniu.droid.rtc.QNClientEventListener;
import com.qiniu.droid.rtc.QNCustomAudioTrackConfig;
import com.qiniu.droid.rtc.QNCustomVideoTrackConfig;
import com.qiniu.droid.rtc.QNMicrophoneAudioTrackConfig;
import com.qiniu.droid.rtc.QNRTCClientConfig;
import com.qiniu.droid.rtc.QNRTCSetting;
import com.qiniu.droid.rtc.QNScreenVideoTrackConfig;
import com.qiniu.droid.rtc.qos.PlatformEvent;
import com.qiniu.droid.rtc.track.CameraVideoTrackImpl;
import com.qiniu.droid.rtc.track.CustomAudioTrackImpl;
import com.qiniu.droid.rtc.track.CustomVideoTrackImpl;
import com.qiniu.droid.rtc.track.MicrophoneAudioTrackImpl;
import com.qiniu.droid.rtc.track.ScreenVideoTrackImpl;
import com.qiniu.droid.rtc.utils.BitmapUtils;
import com.qiniu.droid.rtc.utils.Logger;
import com.qiniu.droid.rtc.utils.PeerConnectionFactoryUtils;

import java.util.ArrayList;
import java.util.List;

public class QNRTCNative {
    /**
     * Created lazily under the class lock in recordPlatformEvent; deInit quits its looper and sets
     * it back to null.
     */
    private static volatile NativeEventHandler eventHandler;
    /**
     * Zero means init has not run or deInit has cleared it; the handler thread checks this to
     * choose between queuing and sending.
     */
    private static volatile long handle;
    /**
     * Only read and written inside handleMessage on the handler thread, so it has no lock; it is
     * created on the first event queued while the handle is zero.
     */
    private static List<Object> pendingEvents;

    /**
     * what == 0: record an APIFired event, queued until init has run;
     * what == 1: flush the queued events after init.
     */
    private static class NativeEventHandler extends Handler {
        public NativeEventHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message message) {
            int what = message.what;
            Object obj = message.obj;
            if (what != 0) {
                // Stays null if nothing was ever queued, in which case message 1 does nothing.
                if (what == 1 && QNRTCNative.pendingEvents != null) {
                    for (Object event : QNRTCNative.pendingEvents) {
                        QNRTCNative.nativeRecordPlatformEvent(PlatformEvent.PlatformEventType.APIFired, event);
                    }
                    QNRTCNative.pendingEvents.clear();
                }
            } else if (QNRTCNative.handle == 0L) {
                if (QNRTCNative.pendingEvents == null) {
                    QNRTCNative.pendingEvents = new ArrayList<>();
                }
                QNRTCNative.pendingEvents.add(obj);
                Logger.error("QNRTC", "Please invoke QNRTC.init first!!!");
            } else {
                QNRTCNative.nativeRecordPlatformEvent(PlatformEvent.PlatformEventType.APIFired, obj);
            }
        }
    }

    /**
     * Returns the native client as a long value.
     */
    public static long createClient(QNRTCClientConfig qNRTCClientConfig, QNClientEventListener qNClientEventListener) {
        return nativeCreateClient(qNRTCClientConfig, qNClientEventListener);
    }

    public static CameraVideoTrackImpl createCameraVideoTrack(QNCameraVideoTrackConfig qNCameraVideoTrackConfig) {
        return nativeCreateCameraVideoTrack(qNCameraVideoTrackConfig);
    }

    public static CustomAudioTrackImpl createCustomAudioTrack(QNCustomAudioTrackConfig qNCustomAudioTrackConfig) {
        return nativeCreateCustomAudioTrack(qNCustomAudioTrackConfig);
    }

    public static CustomVideoTrackImpl createCustomVideoTrack(QNCustomVideoTrackConfig qNCustomVideoTrackConfig) {
        return nativeCreateCustomVideoTrack(qNCustomVideoTrackConfig);
    }

    public static MicrophoneAudioTrackImpl createMicrophoneAudioTrack(QNMicrophoneAudioTrackConfig qNMicrophoneAudioTrackConfig) {
        return nativeCreateMicrophoneAudioTrack(qNMicrophoneAudioTrackConfig);
    }

    public static ScreenVideoTrackImpl createScreenVideoTrack(QNScreenVideoTrackConfig qNScreenVideoTrackConfig) {
        return nativeCreateScreenVideoTrack(qNScreenVideoTrackConfig);
    }

    /**
     * Native release uses the current handle before it is zeroed. Quitting the looper drops any
     * messages not yet handled, and a later APIFired event starts a new thread.
     */
    public static void deInit() {
        nativeDeInit(handle);
        handle = 0;
        synchronized (QNRTCNative.class) {
            if (eventHandler != null) {
                eventHandler.getLooper().quit();
                eventHandler = null;
            }
        }
    }

    public static void init(QNRTCSetting qNRTCSetting, String str, PeerConnectionFactoryUtils.Builder builder) {
        // With hardware codecs enabled, the codec type comes from
        // BitmapUtils.getHardwareCodecType(); otherwise the constant 2 is passed.
        handle = nativeInit(qNRTCSetting, qNRTCSetting.isHWCodecEnabled() ? BitmapUtils.getHardwareCodecType() : 2, str, builder);
        // The volatile field is read once into a local so that a concurrent deInit setting it to
        // null cannot cause a failure between the check and the send.
        NativeEventHandler nativeEventHandler = eventHandler;
        if (nativeEventHandler != null) {
            // The looper handles messages in order, so every message 0 posted earlier is handled
            // before this flush. For example, two events recorded before init are queued, then
            // replayed in order by this message.
            nativeEventHandler.sendEmptyMessage(1);
        }
    }

    public static void platformErrorHappened(PlatformEvent.EventSDKError eventSDKError) {
        nativePlatformErrorHappened(eventSDKError);
    }

    /**
     * Only APIFired is routed through the handler; every other type reaches native at once, even
     * before init.
     */
    public static void recordPlatformEvent(PlatformEvent.PlatformEventType platformEventType, Object obj) {
        if (platformEventType == PlatformEvent.PlatformEventType.APIFired) {
            synchronized (QNRTCNative.class) {
                if (eventHandler == null) {
                    HandlerThread handlerThread = new HandlerThread("QNRTC");
                    handlerThread.start();
                    eventHandler = new NativeEventHandler(handlerThread.getLooper());
                }
                // what 0 carries the event object; see handleMessage for how it is queued or sent.
                eventHandler.sendMessage(eventHandler.obtainMessage(0, obj));
            }
            return;
        }
        nativeRecordPlatformEvent(platformEventType, obj);
    }

    private static native CameraVideoTrackImpl nativeCreateCameraVideoTrack(QNCameraVideoTrackConfig qNCameraVideoTrackConfig);

    private static native long nativeCreateClient(QNRTCClientConfig qNRTCClientConfig, QNClientEventListener qNClientEventListener);

    private static native CustomAudioTrackImpl nativeCreateCustomAudioTrack(QNCustomAudioTrackConfig qNCustomAudioTrackConfig);

    private static native CustomVideoTrackImpl nativeCreateCustomVideoTrack(QNCustomVideoTrackConfig qNCustomVideoTrackConfig);

    private static native MicrophoneAudioTrackImpl nativeCreateMicrophoneAudioTrack(QNMicrophoneAudioTrackConfig qNMicrophoneAudioTrackConfig);

    private static native ScreenVideoTrackImpl nativeCreateScreenVideoTrack(QNScreenVideoTrackConfig qNScreenVideoTrackConfig);

    private static native void nativeDeInit(long nativeHandle);

    private static native long nativeInit(QNRTCSetting qNRTCSetting, int codecType, String str, PeerConnectionFactoryUtils.Builder builder);

    private static native void nativePlatformErrorHappened(PlatformEvent.EventSDKError eventSDKError);

    private static native void nativeRecordPlatformEvent(PlatformEvent.PlatformEventType platformEventType, Object obj);
}
