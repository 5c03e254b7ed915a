/*
 * Bundles quality-reporting event data for native code. Each nested class captures its values in
 * Java and exposes them through getters marked @CalledByNative, which WebRTC's JNI generator turns
 * into C++ bindings. PlatformEventType names six event kinds. API calls are recorded by enum
 * constant name, and network types are mapped to a numeric quality rank. Platform and base info
 * are read from android.os.Build and helper calls when an object is constructed, so each instance
 * is a snapshot of that moment.
 */
package com.qiniu.droid.rtc.qos;

import android.os.Build;

import com.qiniu.droid.rtc.core.ContextHolder;
import com.qiniu.droid.rtc.utils.BitmapUtils;

import org.webrtc.CalledByNative;
import org.webrtc.NetworkMonitorAutoDetect.ConnectionType;

public class PlatformEvent {
    public enum PlatformEventType {
        BaseInfo,
        PlatInfo,
        DeviceChanged,
        NetworkType,
        SDKError,
        APIFired
    }

    /**
     * Records one API call by name, with an optional parameter string.
     */
    public static class EventAPIFired {
        String name;
        String parameters;

        public enum API {
            StopCapture,
            SwitchCamera,
            TurnLightOn,
            TurnLightOff,
            SetManualFocus,
            SetExposureCompensation,
            GetMaxExposureCompensation,
            GetMinExposureCompensation,
            SetZoom,
            GetSupportZooms,
            SetMirror,
            SetPreviewEnabled,
            SetBeauty,
            PushImage,
            SetWaterMark,
            SetCameraEventListener,
            Play,
            SetVideoFrameListener,
            PushVideoFrame,
            RequestPermission,
            IsScreenCaptureSupported,
            CheckActivityResult,
            CreateAudioMixer,
            SetMicrophoneEventListener,
            SetVolume,
            GetVolumeLevel,
            SetAudioFrameListener,
            PushAudioFrame,
            AudioMixerStart,
            AudioMixerStop,
            AudioMixerResume,
            AudioMixerPause,
            AudioMixerGetDuration,
            AudioMixerGetCurrentPosition,
            AudioMixerSeekTo,
            AudioMixerSetMixingVolume,
            AudioMixerSetPlayingVolume,
            SetAudioRouteToSpeakerphone,
            SetAudioScene,
            SetSpeakerphoneMuted,
            SetLogFileEnabled,
            SetLogFileMaxCount
        }

        public EventAPIFired(API api) {
            // The constant's name is the reported value: API.SetZoom becomes "SetZoom", so
            // renaming a constant changes what native code receives. This constructor leaves
            // parameters null.
            this.name = api.name();
        }

        public EventAPIFired(API api, String parameters) {
            this.name = api.name();
            this.parameters = parameters;
        }

        /**
         * Package-private, yet still callable from native code, because JNI does not enforce Java
         * access modifiers.
         */
        @CalledByNative("EventAPIFired")
        String getAPIName() {
            return this.name;
        }

        @CalledByNative("EventAPIFired")
        String getParameters() {
            return this.parameters;
        }
    }

    public static class EventNetworkType {
        int networkType;
        String networkName;

        public EventNetworkType(ConnectionType type) {
            networkType = connectionType2QoS(type);
            // A null type is reported as rank -1 with the name "NONE".
            networkName = (type != null) ? type.name() : "NONE";
        }

        /**
         * Ranks the connection: ethernet 3, Wi-Fi 2, 4G or 5G 1, and 2G, 3G or unknown cellular 0.
         * Null or any type not listed gets -1, the same value used for null.
         */
        static int connectionType2QoS(ConnectionType connectionType) {
            if (connectionType == null) {
                return -1;
            } else if (connectionType.equals(ConnectionType.CONNECTION_ETHERNET)) {
                return 3;
            } else if (connectionType.equals(ConnectionType.CONNECTION_WIFI)) {
                return 2;
            } else if (connectionType.equals(ConnectionType.CONNECTION_5G) ||
                    connectionType.equals(ConnectionType.CONNECTION_4G)) {
                return 1;
            } else if (connectionType.equals(ConnectionType.CONNECTION_3G) ||
                    connectionType.equals(ConnectionType.CONNECTION_2G) ||
                    connectionType.equals(ConnectionType.CONNECTION_UNKNOWN_CELLULAR)) {
                return 0;
            }

            return -1;
        }

        @CalledByNative("EventNetworkType")
        int getNetworkType() {
            return this.networkType;
        }

        @CalledByNative("EventNetworkType")
        String getNetworkName() {
            return this.networkName;
        }
    }

    /**
     * Carries an error code and message exactly as given. Neither is checked, so the message may
     * be null.
     */
    public static class EventSDKError {
        int errorCode;
        String errorMsg;

        public EventSDKError(int errorCode, String errorMsg) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }

        @CalledByNative("EventSDKError")
        int getErrorCode() {
            return this.errorCode;
        }

        @CalledByNative("EventSDKError")
        String getErrorMessage() {
            return this.errorMsg;
        }
    }

    public static class EventDeviceChanged {
        /**
         * Values expected in deviceType. The constructor accepts any int and does not check it.
         */
        public final static int CAMERA = 0;
        public final static int MICROPHONE = 1;

        int deviceType;
        String description;

        public EventDeviceChanged(int deviceType, String description) {
            this.deviceType = deviceType;
            this.description = description;
        }

        @CalledByNative("EventDeviceChanged")
        int getDeviceType() {
            return this.deviceType;
        }

        @CalledByNative("EventDeviceChanged")
        String getDescription() {
            return this.description;
        }
    }

    /**
     * Fields are read from Build at construction: devOs holds the release string, devModel the
     * brand and devName the model.
     */
    public static class EventPlatformInfoForConfig {
        String devPlatform = "Android";
        String devOs = Build.VERSION.RELEASE;
        String devModel = Build.BRAND;
        String devName = Build.MODEL;

        @CalledByNative("EventPlatformInfoForConfig")
        public String getDevPlatform() {
            return this.devPlatform;
        }

        @CalledByNative("EventPlatformInfoForConfig")
        public String getDevOS() {
            return this.devOs;
        }

        @CalledByNative("EventPlatformInfoForConfig")
        public String getDevModel() {
            return this.devModel;
        }

        @CalledByNative("EventPlatformInfoForConfig")
        public String getDevName() {
            return this.devName;
        }
    }

    public static class EventBaseInfo {
        /**
         * Each field is computed once when the object is created, using the context ContextHolder
         * returns at that moment.
         */
        String appVersion = BitmapUtils.getAppVersion(ContextHolder.getContext());
        String bundleId = BitmapUtils.getBundleId(ContextHolder.getContext());
        String deviceId = BitmapUtils.getDeviceId(ContextHolder.getContext());
        String deviceModel = BitmapUtils.getDeviceModel();
        String osPlatform = "Android";
        String osVersion = BitmapUtils.getOsVersion();
        /**
         * The version fields are fixed string constants, returned unchanged by their getters.
         */
        String sdkVersion = "5.2.0";
        String componentsVersion = "WebRTC-15648792b3bf;QNDroidRTC-63c47cb";

        @CalledByNative("EventBaseInfo")
        public String getAppVersion() {
            return this.appVersion;
        }

        @CalledByNative("EventBaseInfo")
        public String getBundleId() {
            return this.bundleId;
        }

        @CalledByNative("EventBaseInfo")
        public String getDeviceId() {
            return this.deviceId;
        }

        @CalledByNative("EventBaseInfo")
        public String getDeviceModel() {
            return this.deviceModel;
        }

        @CalledByNative("EventBaseInfo")
        public String getOsPlatform() {
            return this.osPlatform;
        }

        @CalledByNative("EventBaseInfo")
        public String getOsVersion() {
            return this.osVersion;
        }

        @CalledByNative("EventBaseInfo")
        public String getSdkVersion() {
            return this.sdkVersion;
        }

        @CalledByNative("EventBaseInfo")
        public String getComponentsVersion() {
            return this.componentsVersion;
        }
    }
}
