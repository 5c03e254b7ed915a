/*
 * Wraps a native local video track whose frames come from a CameraController, which the
 * constructor installs as the track's videoSource. setupCamera must run before capture: it creates
 * a BeautyFilter, hands it to the controller, stores the config that startCapture reads for width,
 * height and frame rate, and then starts capture. Most camera operations first record an APIFired
 * platform event, often with a JSON extra describing the arguments, and then delegate to the
 * controller. setZoom and setExposureCompensation report only their first call, and pushImage
 * switches the track between a still image and live camera frames.
 */
package com.qiniu.droid.rtc.track;

import com.qiniu.droid.rtc.QNBeautySetting;
import com.qiniu.droid.rtc.QNCameraEventListener;
import com.qiniu.droid.rtc.QNCameraSwitchResultCallback;
import com.qiniu.droid.rtc.QNCameraVideoTrack;
import com.qiniu.droid.rtc.QNCameraVideoTrackConfig;
import com.qiniu.droid.rtc.core.BeautyFilter;
import com.qiniu.droid.rtc.core.ContextHolder;
import com.qiniu.droid.rtc.core.QNRTCNative;
import com.qiniu.droid.rtc.media.CameraController;
import com.qiniu.droid.rtc.model.QNImage;
import com.qiniu.droid.rtc.model.QNVideoWaterMark;
import com.qiniu.droid.rtc.qos.PlatformEvent;
import com.qiniu.droid.rtc.utils.JsonUtil;
import com.qiniu.droid.rtc.utils.Logger;

import java.util.List;

import org.json.JSONObject;
import org.webrtc.CalledByNative;

public class CameraVideoTrackImpl extends LocalVideoTrackImpl implements QNCameraVideoTrack {
    /**
     * Created once in the constructor and also used as the track's video source, so both names
     * refer to the same object.
     */
    private CameraController cameraController;
    /**
     * Assigned by setupCamera; startCapture reads it without a null check, so calling startCapture
     * before setupCamera throws NullPointerException.
     */
    private QNCameraVideoTrackConfig cameraConfig;
    /**
     * Last enabled state seen by setBeauty, used only to decide whether a SetBeauty event is
     * recorded.
     */
    private boolean beautyEnabled;
    private BeautyFilter beautyFilter;
    /**
     * These flags limit the SetZoom and SetExposureCompensation events to the first call on each
     * track instance.
     */
    private boolean zoomReported;
    private boolean exposureReported;

    @CalledByNative
    public CameraVideoTrackImpl(long nativeTrack) {
        super(nativeTrack);
        cameraController = new CameraController();
        this.videoSource = cameraController;
    }

    public void setupCamera(QNCameraVideoTrackConfig config) {
        // The filter must exist before initialize, because the controller receives it there.
        beautyFilter = new BeautyFilter(ContextHolder.getContext());
        // Capture starts with no beauty setting until setBeauty is called.
        beautyFilter.setBeautySetting((QNBeautySetting) null);

        cameraConfig = config;
        cameraController.initialize(config.getCameraFacing(), beautyFilter);
        // Capture starts only after cameraConfig is assigned above, because startCapture reads the
        // capture size and rate from it.
        startCapture();
    }

    @Override
    public void destroy() {
        // The base teardown runs first; the filter is null only if setupCamera never ran, hence
        // the check.
        super.destroy();
        if (beautyFilter != null) {
            beautyFilter.release();
        }
    }

    @Override
    public int getMaxExposureCompensation() {
        QNRTCNative.recordPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.GetMaxExposureCompensation));
        return cameraController.getMaxExposureCompensation();
    }

    @Override
    public int getMinExposureCompensation() {
        QNRTCNative.recordPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.GetMinExposureCompensation));
        return cameraController.getMinExposureCompensation();
    }

    @Override
    public List<Float> getZooms() {
        QNRTCNative.recordPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.GetSupportZooms));
        return cameraController.getZooms();
    }

    @Override
    public void manualFocus(final float x, final float y, final int viewWidth, final int viewHeight) {
        // The extra records the tap point and the view size exactly as they are passed to the
        // controller.
        JSONObject extra = new JSONObject();
        JsonUtil.put(extra, "x", x);
        JsonUtil.put(extra, "y", y);
        JsonUtil.put(extra, "viewWidth", viewWidth);
        JsonUtil.put(extra, "viewHeight", viewHeight);
        QNRTCNative.recordPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.SetManualFocus, extra.toString()));
        cameraController.manualFocus(x, y, viewWidth, viewHeight);
    }

    @Override
    public void pushImage(QNImage image) {
        JSONObject extra = new JSONObject();
        JsonUtil.put(extra, "is_push_image", image != null);
        QNRTCNative.recordPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.PushImage, extra.toString()));
        // A non-null image stops camera capture, which also records a StopCapture event, before
        // the image is handed over. A null image restarts capture; startCapture already pushes
        // null, so the controller receives null twice.
        if (image != null) {
            stopCapture();
        } else {
            startCapture();
        }
        cameraController.pushImage(image);
    }

    @Override
    public void setBeauty(QNBeautySetting setting) {
        // A null setting clears the flag, records the event and clears the filter's setting.
        if (setting == null) {
            JSONObject extra = new JSONObject();
            JsonUtil.put(extra, "enabled", Boolean.FALSE);
            QNRTCNative.recordPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                    new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.SetBeauty, extra.toString()));
            beautyEnabled = false;
            if (beautyFilter != null) {
                beautyFilter.setBeautySetting((QNBeautySetting) null);
            }
            return;
        } else {
            // Only changes of the enabled state are recorded. For example, enabling with one
            // smooth level and then enabling again with another records one event, but both
            // settings still reach the filter below.
            if (beautyEnabled != setting.isEnabled()) {
                JSONObject extra = new JSONObject();
                JsonUtil.put(extra, "enabled", setting.isEnabled());
                if (setting.isEnabled()) {
                    JsonUtil.put(extra, "whiten", setting.getWhiten());
                    JsonUtil.put(extra, "redden", setting.getRedden());
                    JsonUtil.put(extra, "smooth_level", setting.getSmoothLevel());
                }
                QNRTCNative.recordPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                        new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.SetBeauty, extra.toString()));
                beautyEnabled = setting.isEnabled();
            }
        }
        // This is not null-checked, unlike the other filter uses, so it needs setupCamera to have
        // run.
        beautyFilter.setBeautySetting(setting);
    }

    @Override
    public void setCameraEventListener(QNCameraEventListener cameraEventListener) {
        JSONObject extra = new JSONObject();
        JsonUtil.put(extra, "valid_listener", cameraEventListener != null);
        QNRTCNative.recordPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.SetCameraEventListener, extra.toString()));
        cameraController.setCameraEventListener(cameraEventListener);
    }

    @Override
    public void setExposureCompensation(int compensation) {
        // For example, three setExposureCompensation calls record one event and pass all three
        // values to the controller.
        if (!exposureReported) {
            QNRTCNative.recordPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                    new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.SetExposureCompensation));
            exposureReported = true;
        }
        cameraController.setExposureCompensation(compensation);
    }

    @Override
    public void setMirror(boolean mirror) {
        JSONObject extra = new JSONObject();
        JsonUtil.put(extra, "mirror", mirror);
        QNRTCNative.recordPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.SetMirror, extra.toString()));
        cameraController.setMirror(mirror);
    }

    @Override
    public void setPreviewEnabled(boolean enabled) {
        JSONObject extra = new JSONObject();
        JsonUtil.put(extra, "enabled", enabled);
        QNRTCNative.recordPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.SetPreviewEnabled, extra.toString()));
        cameraController.setPreviewEnabled(enabled);
    }

    @Override
    public void setWaterMark(QNVideoWaterMark waterMark) {
        JSONObject extra = new JSONObject();
        JsonUtil.put(extra, "use_watermark", waterMark != null);
        // The watermark geometry and alpha go into the extra only when a watermark is given; a
        // null watermark is still passed to the filter.
        if (waterMark != null) {
            JsonUtil.put(extra, "x", waterMark.getX());
            JsonUtil.put(extra, "y", waterMark.getY());
            JsonUtil.put(extra, "width", waterMark.getWidth());
            JsonUtil.put(extra, "height", waterMark.getHeight());
            JsonUtil.put(extra, "alpha", waterMark.getAlpha());
        }
        QNRTCNative.recordPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.SetWaterMark, extra.toString()));
        // The watermark is applied through the beauty filter, so before setupCamera the call only
        // records the event.
        if (beautyFilter != null) {
            beautyFilter.setWaterMark(waterMark);
        }
    }

    @Override
    public void setZoom(float zoom) {
        if (!zoomReported) {
            QNRTCNative.recordPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                    new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.SetZoom));
            zoomReported = true;
        }
        cameraController.setZoom(zoom);
    }

    @Override
    public void startCapture() {
        Logger.info("QRTCDroid", "startCameraCapture");

        if (cameraController != null) {
            // Clearing any pushed image first lets live camera frames flow again after pushImage.
            cameraController.pushImage((QNImage) null);
            // The capture size and frame rate come from the config's capture settings.
            cameraController.startCapture(cameraConfig.getVideoCaptureConfig().getWidth(),
                    cameraConfig.getVideoCaptureConfig().getHeight(),
                    cameraConfig.getVideoCaptureConfig().getFrameRate());
        }

        // The controller is started even when the native handle is invalid; only the native start
        // is skipped and reported.
        if (!this.isNativeTrackValid()) {
            this.reportInvalidTrack();
            return;
        }
        nativeStartCapture(getNativeTrack());
    }

    @Override
    public void stopCapture() {
        Logger.info("QRTCDroid", "stopCameraCapture");

        // Unlike startCapture, this records an event, and it stops only the controller with no
        // native call.
        QNRTCNative.recordPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.StopCapture));

        cameraController.stopCapture();
    }

    @Override
    public void switchCamera(final QNCameraSwitchResultCallback callback) {
        QNRTCNative.recordPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.SwitchCamera));
        cameraController.switchCamera(callback);
    }

    @Override
    public boolean turnLightOff() {
        QNRTCNative.recordPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.TurnLightOff));
        // Returns the controller's result unchanged, as turnLightOn does.
        return cameraController.turnLightOff();
    }

    @Override
    public boolean turnLightOn() {
        QNRTCNative.recordPlatformEvent(PlatformEvent.PlatformEventType.APIFired,
                new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.TurnLightOn));
        return cameraController.turnLightOn();
    }

    private static native void nativeStartCapture(long nativeTrack);
}
