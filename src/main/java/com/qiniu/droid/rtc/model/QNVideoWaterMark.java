/*
 * Extends the image model with watermark placement: an x/y position and a size relative to the
 * frame in the 0–1 range, an alpha of 0–255, and a step that fits the image inside the video
 * encode size. getWatermarkBitmap runs the fit first and writes the result into the inherited
 * width and height, then loads the source at that size. The source setters are redeclared so that
 * chained calls keep this type. toString reports the position and alpha as JSON.
 */
package com.qiniu.droid.rtc.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;

import com.qiniu.droid.rtc.utils.BitmapUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class QNVideoWaterMark extends QNImage {
    /**
     * Preset relative sizes for setRelativeSize(float). Each value lies inside the (0, 1] range
     * that method accepts.
     */
    public enum SIZE {
        LARGE(0.4f),
        MEDIUM(0.3f),
        SMALL(0.2f);

        private float mValue;

        SIZE(float value) {
            mValue = value;
        }

        public float getValue() {
            return mValue;
        }
    }

    private static final String TAG = "QNVideoWaterMark";
    private float mWaterMarkX = 0f;
    private float mWaterMarkY = 0f;
    private int mAlpha = 255;
    private float mRelativeSize = 0f;

    public QNVideoWaterMark(Context context) {
        super(context);
    }

    /**
     * Picks a starting size in this order: a size from setSize when both sides are positive, then
     * the bitmap's own size, then the size BitmapUtils reports for the resource or the file. If
     * either side exceeds the bounds, it scales down and keeps the aspect ratio. If there is no
     * source and no size, both sides stay 0.
     */
    private void checkAndSetResolution(int width, int height) {
        int resWidth = 0;
        int resHeight = 0;
        if (mImageWidth > 0 && mImageHeight > 0) {
            resWidth = mImageWidth;
            resHeight = mImageHeight;
        } else if (mResourceBitmap != null) {
            resWidth = mResourceBitmap.getWidth();
            resHeight = mResourceBitmap.getHeight();
        } else if (mResourceId != -1) {
            Point point = BitmapUtils.getResourceSize(mContext.getResources(), mResourceId);
            resWidth = point.x;
            resHeight = point.y;
        } else if (mResourcePath != null) {
            Point point = BitmapUtils.getFileSize(mResourcePath);
            resWidth = point.x;
            resHeight = point.y;
        }

        if (resWidth > width || resHeight > height) {
            if (resWidth > width) {
                // scale by the width ratio, or by the height ratio if the height is still too big
                float ratio = width / (float) resWidth;
                // Example with bounds 640x480. 800x200 gives ratio 0.8, and 160 fits, so the
                // result is 640x160. 1000x1000 would be 640 tall at ratio 0.64, which is too high,
                // so it scales by 480/1000 to 480x480.
                if (resHeight * ratio > height) {
                    resWidth = (int) (resWidth * (height / (float) resHeight));
                    resHeight = height;
                } else {
                    resHeight = (int) (resHeight * ratio);
                    resWidth = width;    // use min value
                }
            } else {
                // Only the height is too large here. For example, 400x600 in 640x480 becomes
                // 320x480.
                resWidth = (int) (resWidth * (height / (float) resHeight));  // calculate the ratio of height
                resHeight = height;  // use min value
            }
        }

        // This overwrites any size from setSize, so a later call starts from the fitted size, not
        // the original one.
        mImageWidth = resWidth;
        mImageHeight = resHeight;
    }

    public int getAlpha() {
        return mAlpha;
    }

    public float getRelativeSize() {
        return mRelativeSize;
    }

    /**
     * Fits the size to the encode bounds before loading. Unlike getImageBitmap, it always loads at
     * the stored fitted size, and it returns null when no source is set.
     */
    public Bitmap getWatermarkBitmap(int videoEncodeWidth, int videoEncodeHeight) {
        checkAndSetResolution(videoEncodeWidth, videoEncodeHeight);

        if (mResourceBitmap != null) {
            return BitmapUtils.scaleBitmap(mResourceBitmap, mImageWidth, mImageHeight);
        } else if (mResourceId != -1) {
            return BitmapUtils.loadResourceBitmap(mContext.getResources(), mResourceId, mImageWidth, mImageHeight);
        } else if (mResourcePath != null) {
            return BitmapUtils.loadFileBitmap(mResourcePath, mImageWidth, mImageHeight);
        } else {
            return null;
        }
    }

    public float getX() {
        return mWaterMarkX;
    }

    public float getY() {
        return mWaterMarkY;
    }

    public QNVideoWaterMark setAlpha(int alpha) {
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha value should be [0...255]:" + alpha);
        }

        mAlpha = alpha;
        return this;
    }

    public QNVideoWaterMark setRelativePosition(float positionX, float positionY) {
        // Both ends are inclusive, so 0 and 1 are accepted on each axis.
        if ((positionX < 0 || positionX > 1f) || (positionY < 0 || positionY > 1f)) {
            throw new IllegalArgumentException("position values MUST be [0.0f-1.0f]");
        }

        mWaterMarkX = positionX;
        mWaterMarkY = positionY;
        return this;
    }

    public QNVideoWaterMark setRelativeSize(SIZE size) {
        setRelativeSize(size.getValue());
        return this;
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("PositionX", mWaterMarkX);
            jsonObject.put("PositionY", mWaterMarkY);
            jsonObject.put("Alpha", mAlpha);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return e.toString();
        }
    }

    public QNVideoWaterMark setRelativeSize(float size) {
        // The lower end is exclusive: 0 is rejected while 1 is accepted.
        if (size <= 0.f || size > 1.f) {
            throw new IllegalArgumentException("size values MUST be (0.0f-1.0f]");
        }

        mRelativeSize = size;
        return this;
    }

    @Override
    public QNVideoWaterMark setResourceBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            throw new IllegalArgumentException("Illegal resource bitmap");
        }

        mResourceBitmap = bitmap;
        mResourceId = -1;
        mResourcePath = null;

        return this;
    }

    @Override
    public QNVideoWaterMark setResourceID(int resourceId) {
        if (resourceId < 0) {
            throw new IllegalArgumentException("Illegal resource id.");
        }

        mResourceId = resourceId;
        mResourcePath = null;
        mResourceBitmap = null;

        return this;
    }

    @Override
    public QNVideoWaterMark setResourcePath(String path) {
        if (path == null) {
            throw new IllegalArgumentException("Illegal resource path.");
        }

        mResourcePath = path;
        mResourceId = -1;
        mResourceBitmap = null;

        return this;
    }
}
