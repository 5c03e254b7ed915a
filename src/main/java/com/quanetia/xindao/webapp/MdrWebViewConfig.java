/*
 * Carries every option for opening a web page, from the launcher through to the host activity and
 * dialog, as a Parcelable. Callers set the public fields directly, and launchWithConfig fills in
 * url and defaults. The object crosses into MdrWebViewActivity as an intent extra, so
 * writeToParcel and the Parcel constructor must stay in step field by field.
 */
package com.quanetia.xindao.webapp;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;

import androidx.annotation.ColorRes;

import com.quanetia.xindao.webapp.config.XdShareConfig;
import com.quanetia.xindao.webapp.extra.WebExtras;

import java.util.HashMap;
import java.util.Map;

public final class MdrWebViewConfig implements Parcelable {

    /**
     * Android uses this to rebuild configs from a parcel through the private constructor.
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

    /**
     * 要加载的WEB地址（内部赋值，外部不需要赋值）
     */
    public String url;
    /**
     * 页面标题
     */
    public String title;
    /**
     * 页面副标题
     */
    public String subtitle;

    /**
     * 页面支持分享配置
     */
    public XdShareConfig shareConfig;

    /**
     * 分享标题
     */
    public String shareTitle;

    /**
     * 真正装载页面的Fragment类名，如果该类不为空将优先使用，并忽略{@link MdrWebViewConfig#autoFragment}配置
     */
    public String fragmentClass;
    /**
     * 是否展示标题栏，默认展示标题栏
     */
    public boolean showTitleBar = true;
    /**
     * 使用WebPageFragment自动装载
     */
    public boolean autoFragment = false;
    /**
     * 是否使用透明状态栏（内容区域铺满整个屏幕 包括状态栏的区域） 默认为 false
     */
    public boolean immersive = false;
    /**
     * 强制使用Activity作为容器（不论当前所处的环境是否为FragmentActivity）
     */
    public boolean forceActivity = false;
    /**
     * 返回键和标题栏的关闭按钮是关闭整个页面还是后退(返回栈内元素)
     */
    public boolean closeOnBack = false;
    /**
     * 是否开启网页加载进度条
     */
    public boolean showProgress = true;
    /**
     * 状态栏背景颜色
     */
    @ColorRes
    public int statusBarColor = android.R.color.white;

    /**
     * 对齐方式，默认在页面顶部
     */
    public int gravity = Gravity.TOP;

    /**
     * 自定义外部间距
     */
    public int padding = 0;
    /**
     * 需要返回结果的请求码，默认不需要返回结果
     */
    public int requestCode = -1;
    /**
     * 外部传入的自定义参数
     */
    public Bundle extras;

    /**
     * 定制内部WebView不能满足的情况
     */
    public WebExtras webExtras;

    /**
     * 自定义网络访问头
     */
    public Map<String, String> headers = new HashMap<>();

    /**
     * 自定义网络访问Cookie
     */
    public Map<String, String> cookies = new HashMap<>();

    /**
     * POST请求参数
     */
    public Map<String, String> postParams = new HashMap<>();

    @Override
    public int describeContents() {
        // Returns 0, declaring no special contents such as file descriptors.
        return 0;
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order is the wire format: five strings, six flags, four ints, three maps, then
        // share config, extras and webExtras. The constructor reads them back in exactly this
        // order, so adding or moving a field means changing both sides.
        parcel.writeString(url);
        parcel.writeString(title);
        parcel.writeString(subtitle);
        parcel.writeString(fragmentClass);
        parcel.writeString(shareTitle);
        // Each boolean goes out as one byte, 1 for true and 0 for false.
        parcel.writeByte((byte) (showTitleBar ? 1 : 0));
        parcel.writeByte((byte) (autoFragment ? 1 : 0));
        parcel.writeByte((byte) (immersive ? 1 : 0));
        parcel.writeByte((byte) (forceActivity ? 1 : 0));
        parcel.writeByte((byte) (closeOnBack ? 1 : 0));
        parcel.writeByte((byte) (showProgress ? 1 : 0));
        parcel.writeInt(statusBarColor);
        parcel.writeInt(gravity);
        parcel.writeInt(padding);
        parcel.writeInt(requestCode);
        // writeMap stores each entry as a generic value, so keys and values must be types that
        // Parcel can write.
        parcel.writeMap(headers);
        parcel.writeMap(cookies);
        parcel.writeMap(postParams);
        parcel.writeParcelable(shareConfig, i);
        parcel.writeBundle(extras);
        // writeValue tags webExtras with its type so that readValue can rebuild it; it must be a
        // type that Parcel supports.
        parcel.writeValue(webExtras);
    }


    private MdrWebViewConfig(Parcel in) {
        url = in.readString();
        title = in.readString();
        subtitle = in.readString();
        fragmentClass = in.readString();
        shareTitle = in.readString();
        // Any non-zero byte reads back as true.
        showTitleBar = in.readByte() != 0;
        autoFragment = in.readByte() != 0;
        immersive = in.readByte() != 0;
        forceActivity = in.readByte() != 0;
        closeOnBack = in.readByte() != 0;
        showProgress = in.readByte() != 0;
        statusBarColor = in.readInt();
        gravity = in.readInt();
        padding = in.readInt();
        requestCode = in.readInt();
        // The maps come back as HashMap instances, whatever map type was written.
        headers = in.readHashMap(HashMap.class.getClassLoader());
        cookies = in.readHashMap(HashMap.class.getClassLoader());
        postParams = in.readHashMap(HashMap.class.getClassLoader());
        // The config's own class loader is passed so that app classes inside the share config,
        // extras and webExtras can be found.
        shareConfig = in.readParcelable(MdrWebViewConfig.class.getClassLoader());
        extras = in.readBundle(MdrWebViewConfig.class.getClassLoader());
        webExtras = (WebExtras) in.readValue(MdrWebViewConfig.class.getClassLoader());
    }


    /**
     * The public constructor keeps the field defaults: title bar and progress shown, top gravity,
     * white status bar, requestCode -1 and empty maps.
     */
    public MdrWebViewConfig() {
    }


}
