/*
 * Holds the placement of one track inside a mixed live-stream picture: the track ID, the x and y
 * position, the width and height, the stacking order, the render mode and an SEI flag. Native code
 * reads the values through the getters marked CalledByNative. toJsonObject writes the same values
 * under short keys.
 */
package com.qiniu.droid.rtc;

import com.qiniu.droid.rtc.utils.JsonUtil;

import org.json.JSONObject;
import org.webrtc.CalledByNative;

/**
 * 合流子画面布局信息
 */
public class QNTranscodingLiveStreamingTrack {
    private int mHeight;
    private QNRenderMode mRenderMode;
    private boolean mSEIEnabled;
    private String mTrackID;
    private int mWidth;
    private int mX;
    private int mY;
    private int mZOrder;

    public QNTranscodingLiveStreamingTrack() {
        // Render mode starts as ASPECT_FILL, so a track that never calls setRenderMode still emits
        // a stretchMode key.
        this.mRenderMode = QNRenderMode.ASPECT_FILL;
    }

    @CalledByNative
    public int getHeight() {
        return this.mHeight;
    }

    @CalledByNative
    public QNRenderMode getRenderMode() {
        return this.mRenderMode;
    }

    @CalledByNative
    public String getTrackID() {
        return this.mTrackID;
    }

    @CalledByNative
    public int getWidth() {
        return this.mWidth;
    }

    @CalledByNative
    public int getX() {
        return this.mX;
    }

    @CalledByNative
    public int getY() {
        return this.mY;
    }

    @CalledByNative
    public int getZOrder() {
        return this.mZOrder;
    }

    @CalledByNative
    public boolean isSEIEnabled() {
        return this.mSEIEnabled;
    }

    public void setHeight(int mHeight) {
        this.mHeight = mHeight;
    }

    public void setRenderMode(QNRenderMode mRenderMode) {
        this.mRenderMode = mRenderMode;
    }

    public void setSEIEnabled(boolean mSEIEnabled) {
        this.mSEIEnabled = mSEIEnabled;
    }

    public void setTrackID(String mTrackID) {
        this.mTrackID = mTrackID;
    }

    public void setWidth(int mWidth) {
        this.mWidth = mWidth;
    }

    public void setX(int mX) {
        this.mX = mX;
    }

    public void setY(int mY) {
        this.mY = mY;
    }

    public void setZOrder(int mZOrder) {
        this.mZOrder = mZOrder;
    }

    /**
     * Keys are fixed: trackid, stretchMode, x, y, z, w, h and supportsei. The z key carries the
     * stacking order and supportsei the SEI flag.
     */
    public JSONObject toJsonObject() {
        JSONObject jSONObject = new JSONObject();
        JsonUtil.put(jSONObject, "trackid", getTrackID());
        // setRenderMode(null) is allowed, and then stretchMode is left out instead of failing on
        // getMode().
        if (getRenderMode() != null) {
            JsonUtil.put(jSONObject, "stretchMode", getRenderMode().getMode());
        }
        JsonUtil.put(jSONObject, "x", getX());
        JsonUtil.put(jSONObject, "y", getY());
        JsonUtil.put(jSONObject, "z", getZOrder());
        JsonUtil.put(jSONObject, "w", getWidth());
        JsonUtil.put(jSONObject, "h", getHeight());
        JsonUtil.put(jSONObject, "supportsei", isSEIEnabled());
        return jSONObject;
    }
}
