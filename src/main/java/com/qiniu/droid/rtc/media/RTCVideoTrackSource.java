/*
 * Base for video sources whose subclass supplies the capturer through createCapturer. startCapture
 * builds the capturer, a SurfaceTextureHelper capture thread and a CaptureFrameLimiter once, then
 * starts capture. Each captured frame goes first to the local sinks and then, if a native source
 * is set, is adapted with parameters from native code and handed to it. stopCapture and dispose
 * tear down, guarded by the capturing flag.
 */
package com.qiniu.droid.rtc.media;

import com.qiniu.droid.rtc.QNVideoFrameListener;
import com.qiniu.droid.rtc.core.ContextHolder;
import com.qiniu.droid.rtc.renderer.RendererHub;
import com.qiniu.droid.rtc.utils.Logger;

import org.webrtc.CalledByNative;
import org.webrtc.CapturerObserver;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.ThreadUtils;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoFrame;
import org.webrtc.VideoProcessor;
import org.webrtc.VideoSink;
import org.webrtc.m0_2;

public abstract class RTCVideoTrackSource implements CapturerObserver {
    /**
     * Built on the texture helper's handler in startCapture and stopped on that same thread in
     * dispose.
     */
    protected CaptureFrameLimiter frameLimiter;
    protected QNVideoFrameListener frameListener;
    /**
     * Zero means no native consumer, so frames then reach only the local sinks.
     */
    private long nativeSource;
    private VideoCapturer videoCapturer;
    /**
     * Set only after the capturer's startCapture returns and cleared only after its stopCapture
     * returns without throwing.
     */
    private boolean capturing = false;
    private final RendererHub.FrameSinkDispatcher sinkDispatcher = new RendererHub.FrameSinkDispatcher();
    private SurfaceTextureHelper textureHelper;

    RTCVideoTrackSource() {
    }

    @CalledByNative
    static VideoProcessor.FrameAdaptationParameters createFrameAdaptationParameters(int cropX, int cropY, int cropWidth, int cropHeight, int scaleWidth, int scaleHeight, long timestampNs, boolean drop) {
        return new VideoProcessor.FrameAdaptationParameters(cropX, cropY, cropWidth, cropHeight, scaleWidth, scaleHeight, timestampNs, drop);
    }

    private static native VideoProcessor.FrameAdaptationParameters nativeOnAdaptParameters(long nativeSource, int width, int height, int rotation, long timestampNs);

    private static native void nativeOnFrameCaptured(long nativeSource, int rotation, long timestampNs, VideoFrame.Buffer buffer);

    private void stopFrameLimiter() {
        CaptureFrameLimiter captureFrameLimiter = this.frameLimiter;
        if (captureFrameLimiter != null) {
            captureFrameLimiter.stop();
        }
    }

    public void addSink(VideoSink videoSink) {
        this.sinkDispatcher.addSink(videoSink);
    }

    abstract VideoCapturer createCapturer();

    public void dispose() {
        // The listener is cleared before stopping, so teardown no longer feeds it.
        setFrameListener(null);
        stopCapture();
        if (this.capturing) {
            // Capture is still running, so the capturer and helper are kept for a later stop or dispose.
            return;
        }
        SurfaceTextureHelper surfaceTextureHelper = this.textureHelper;
        if (surfaceTextureHelper != null) {
            // stop the limiter on the capture thread before the helper is disposed
            ThreadUtils.invokeAtFrontUninterruptibly(surfaceTextureHelper.getHandler(), () -> stopFrameLimiter());
        }
        SurfaceTextureHelper surfaceTextureHelper2 = this.textureHelper;
        if (surfaceTextureHelper2 != null) {
            surfaceTextureHelper2.dispose();
            this.textureHelper = null;
        }
        // Clearing the capturer makes the next startCapture call createCapturer again, with a new
        // helper and limiter.
        this.videoCapturer = null;
    }

    @Override
    public void onCapturerStarted(boolean success) {
    }

    @Override
    public void onCapturerStopped() {
    }

    @Override
    public void onCapturerStoppedInCapturerThread() {
    }

    @Override
    public void onFrameCaptured(VideoFrame videoFrame) {
        // Sinks get the original frame before any native adaptation.
        this.sinkDispatcher.onFrame(videoFrame);
        long source = this.nativeSource;
        if (source != 0) {
            // Native code computes parameters from the frame's width, height, rotation and
            // timestamp; when the combined result is null, nothing is handed to native.
            VideoFrame adaptedFrame = m0_2.no(videoFrame, nativeOnAdaptParameters(source, videoFrame.getBuffer().getWidth(), videoFrame.getBuffer().getHeight(), videoFrame.getRotation(), videoFrame.getTimestampNs()));
            if (adaptedFrame != null) {
                nativeOnFrameCaptured(this.nativeSource, adaptedFrame.getRotation(), adaptedFrame.getTimestampNs(), adaptedFrame.getBuffer());
                // Only the adapted frame is released here; the incoming frame is not.
                adaptedFrame.release();
            }
        }
    }

    public void setMirrored(boolean mirrored) {
        this.sinkDispatcher.setMirrored(mirrored);
    }

    public void setNativeSource(long nativeSource) {
        this.nativeSource = nativeSource;
    }

    public void setFrameListener(QNVideoFrameListener qNVideoFrameListener) {
        this.sinkDispatcher.setFrameListener(qNVideoFrameListener);
    }

    /**
     * Repeated calls while capturing are ignored. After stopCapture, the same capturer, helper and
     * limiter are reused.
     */
    public void startCapture(int width, int height, int frameRate) {
        Logger.debug("QRTCDroid", "startCapture");
        if (this.capturing) {
            Logger.debug("QRTCDroid", "capturer has already started.");
            return;
        }
        if (this.videoCapturer == null) {
            this.videoCapturer = createCapturer();
            if (this.videoCapturer != null) {
                // The helper shares the global EGL context, and its thread, named CaptureThread,
                // also drives the frame limiter.
                this.textureHelper = SurfaceTextureHelper.create("CaptureThread", ContextHolder.getEglContext());
                this.videoCapturer.initialize(this.textureHelper, ContextHolder.getApplicationContext(), this);
                this.frameLimiter = new CaptureFrameLimiter(this.textureHelper.getHandler());
            }
        }
        // createCapturer may return null; then nothing starts and capturing stays false.
        if (this.videoCapturer == null) {
            Logger.error("QRTCDroid", "Failed to create capture");
            return;
        }
        Logger.info("QRTCDroid", "startCapture [" + width + "x" + height + "@" + frameRate + "]");
        this.videoCapturer.startCapture(width, height, frameRate);
        // The limiter gets the requested rate each time capture starts.
        this.frameLimiter.setFrameRate(frameRate);
        this.capturing = true;
    }

    public void stopCapture() {
        Logger.debug("QRTCDroid", "stopCapture");
        if (!this.capturing) {
            Logger.debug("QRTCDroid", "video capturer hasn't started.");
        } else if (this.videoCapturer == null) {
            Logger.warn("QRTCDroid", "video capturer null.");
        } else {
            try {
                this.videoCapturer.stopCapture();
                this.capturing = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
