/*
 * Describes an image taken from at most one source (a bitmap, a resource id or a file path) plus
 * an optional target size. Each source setter stores its source and clears the other two, and
 * every setter returns this so calls can be chained. getImageBitmap loads the chosen source at the
 * stored size, or at the caller's bounds where no size was set.
 */
package com.qiniu.droid.rtc.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.qiniu.droid.rtc.utils.BitmapUtils;

public class QNImage {
    private static final String TAG = "QNImage";

    protected Context mContext;
    /**
     * -1 means no resource id. setResourceID rejects negative ids, so the sentinel can never be
     * stored as a real id, while 0 is accepted.
     */
    protected int mResourceId = -1;
    protected String mResourcePath = null;
    protected Bitmap mResourceBitmap;
    /**
     * A value of 0 or less means no size was set, and getImageBitmap then uses the caller's bound
     * for that side.
     */
    protected int mImageWidth = 0;
    protected int mImageHeight = 0;

    public QNImage(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Illegal context.");
        }
        mContext = context.getApplicationContext();
    }

    public int getHeight() {
        return mImageHeight;
    }

    public Bitmap getImageBitmap(int maxWidth, int maxHeight) {
        // Each side falls back on its own. With setSize(0, 0), getImageBitmap(320, 240) asks for
        // 320x240; with setSize(100, 0) it asks for 100x240.
        int imageWidth = mImageWidth > 0 ? mImageWidth : maxWidth;
        int imageHeight = mImageHeight > 0 ? mImageHeight : maxHeight;

        // The order of checks does not matter in practice, because the setters leave at most one
        // source set.
        if (mResourceBitmap != null) {
            return BitmapUtils.scaleBitmap(mResourceBitmap, imageWidth, imageHeight);
        } else if (mResourceId != -1) {
            return BitmapUtils.loadResourceBitmap(mContext.getResources(), mResourceId, imageWidth, imageHeight);
        } else if (mResourcePath != null) {
            return BitmapUtils.loadFileBitmap(mResourcePath, imageWidth, imageHeight);
        } else {
            // Reached only when no source was ever set, the same case in which isValidate returns
            // false.
            return null;
        }
    }

    public int getWidth() {
        return mImageWidth;
    }

    public boolean isValidate() {
        return mResourceBitmap != null || mResourcePath != null || mResourceId != -1;
    }

    public QNImage setResourceBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            throw new IllegalArgumentException("Illegal resource bitmap");
        }

        mResourceBitmap = bitmap;
        mResourceId = -1;
        mResourcePath = null;

        return this;
    }

    public QNImage setResourceID(int resourceId) {
        if (resourceId < 0) {
            throw new IllegalArgumentException("Illegal resource id.");
        }

        mResourceId = resourceId;
        mResourcePath = null;
        mResourceBitmap = null;

        return this;
    }

    public QNImage setResourcePath(String path) {
        if (path == null) {
            throw new IllegalArgumentException("Illegal resource path.");
        }

        mResourcePath = path;
        mResourceId = -1;
        mResourceBitmap = null;

        return this;
    }

    public QNImage setSize(int width, int height) {
        mImageWidth = width;
        mImageHeight = height;
        return this;
    }
}
