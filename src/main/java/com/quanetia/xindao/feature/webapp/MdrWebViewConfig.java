/*
 * Holds every option for opening the web view and travels between screens as a Parcelable. The
 * Parcel constructor must read fields in exactly the order writeToParcel writes them: three
 * strings, five booleans as bytes, six ints, three maps and a bundle. A new field must be added at
 * the same position in both methods. Field defaults apply only through the public constructor; a
 * parceled copy takes every value from the parcel.
 */
package com.quanetia.xindao.feature.webapp;

import androidx.annotation.ColorRes;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: 自定义 webview 设置
 */
public final class MdrWebViewConfig implements Parcelable {

    /**
     * 显示在 WebView 上的 url。
     */
    public String url;
    /**
     * 设置 docker 的 class name
     */
    public String fragmentClassName;
    public String referer;
    /**
     * The maps default to empty, but a caller can assign null, which is why showWithConfig
     * replaces a null extraHeaders.
     */
    public Map<String, String> extraHeaders = new HashMap<>();
    public Map<String, String> cookies = new HashMap<>();
    public Map<String, String> jsBridges = new HashMap<>();
    public Bundle extras;
    public boolean showTitleBar = true;
    public boolean showLoading = false;
    public boolean keepScreenOn = false;
    /**
     * 设置是否使用 Activity 来展示 WebView
     */
    public boolean useActivity = true;
    public boolean fullScreen = false;
    /**
     * 设置状态栏颜色，必须同时配合 {@link #statusBarMode} 使用
     */
    public int statusBarColor;
    /**
     * 指定状态栏处理模式
     */
    public int statusBarMode;
    @ColorRes
    public int backgroundColor = android.R.color.white;
    public int titleBarHeight = 48;
    public int titleBarMargin = 0;
    /**
     * 非负数时以 startActivityForResult 打开，-1 为不使用。
     */
    public int requestCode = -1;

    /**
     * 直接处理顶部的 状态栏
     */
    public final static int STATUS_BAR_MODE_CUSTOMIZE = 1;

    /**
     * Keeps the field initializers as defaults, for example useActivity true and requestCode -1.
     */
    public MdrWebViewConfig() {

    }

    private MdrWebViewConfig(Parcel in) {
        url = in.readString();
        fragmentClassName = in.readString();
        referer = in.readString();
        // Each boolean occupies one byte, and any nonzero byte reads back as true.
        showTitleBar = in.readByte() != 0;
        showLoading = in.readByte() != 0;
        keepScreenOn = in.readByte() != 0;
        useActivity = in.readByte() != 0;
        fullScreen = in.readByte() != 0;
        statusBarColor = in.readInt();
        statusBarMode = in.readInt();
        backgroundColor = in.readInt();
        titleBarHeight = in.readInt();
        titleBarMargin = in.readInt();
        requestCode = in.readInt();
        // The maps come back untyped, so their String contents rest on what writeToParcel wrote. A
        // null map written here reads back as null.
        extraHeaders = in.readHashMap(HashMap.class.getClassLoader());
        cookies = in.readHashMap(HashMap.class.getClassLoader());
        jsBridges = in.readHashMap(HashMap.class.getClassLoader());
        extras = in.readBundle(MdrWebViewConfig.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(fragmentClassName);
        dest.writeString(referer);
        dest.writeByte((byte) (showTitleBar ? 1 : 0));
        dest.writeByte((byte) (showLoading ? 1 : 0));
        dest.writeByte((byte) (keepScreenOn ? 1 : 0));
        dest.writeByte((byte) (useActivity ? 1 : 0));
        dest.writeByte((byte) (fullScreen ? 1 : 0));
        dest.writeInt(statusBarColor);
        dest.writeInt(statusBarMode);
        dest.writeInt(backgroundColor);
        dest.writeInt(titleBarHeight);
        dest.writeInt(titleBarMargin);
        dest.writeInt(requestCode);
        // The maps and bundle go last, matching the read order in the Parcel constructor.
        dest.writeMap(extraHeaders);
        dest.writeMap(cookies);
        dest.writeMap(jsBridges);
        dest.writeBundle(extras);
    }

    /**
     * The intent and the route postcard use this to rebuild the config on the receiving side.
     */
    public static final Creator<MdrWebViewConfig> CREATOR = new Creator<MdrWebViewConfig>() {
        @Override
        public MdrWebViewConfig createFromParcel(Parcel in) {
            return new MdrWebViewConfig(in);
        }

        @Override
        public MdrWebViewConfig[] newArray(int size) {
            return new MdrWebViewConfig[size];
        }
    };
}
