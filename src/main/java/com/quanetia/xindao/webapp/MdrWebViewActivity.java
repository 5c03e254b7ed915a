/*
 * Opens H5 pages either as a dialog over the caller or inside a host activity. launchWithConfig
 * checks the URL scheme and fills in config defaults. When the caller is a FragmentActivity and
 * forceActivity is off, it shows WebPageDialog directly. Otherwise startWebActivity packs the
 * config, URL included, into an intent, and the new activity's onCreate unpacks it and shows the
 * same dialog.
 */
package com.quanetia.xindao.webapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.quanetia.xindao.webapp.base.BaseWebActivity;

import java.util.HashMap;

public final class MdrWebViewActivity extends BaseWebActivity {

    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return TextUtils.equals("http", scheme)
                || TextUtils.equals("https", scheme)
                || TextUtils.equals("file", scheme);
    }

    /**
     * 启动Activity容器，展示H5页面
     *
     * @param url 要加载页面的URL
     */
    public static void launch(@NonNull Context context, @NonNull String url) {
        launchWithConfig(context, url, null);
    }

    /**
     * 启动Activity容器，展示H5页面
     *
     * @param url 要加载页面的URL
     */
    public static void launchWithConfig(@NonNull Context context,
                                        @NonNull String url,
                                        @Nullable MdrWebViewConfig config) {
        // An invalid URL returns without opening anything or reporting an error.
        if (!isValidUrl(url)) {
            return;
        }

        // A null config becomes a default one. A given config only has missing headers replaced,
        // so its other fields are kept and this method changes the caller's object in place.
        if (config == null) {
            config = new MdrWebViewConfig();
        } else {
            if (config.headers == null) {
                config.headers = new HashMap<>(3);
            }
        }

        // An explicit fragmentClass wins; WebPageFragment is filled in only when none is set and
        // autoFragment is true.
        if (TextUtils.isEmpty(config.fragmentClass) && config.autoFragment) {
            config.fragmentClass = WebPageFragment.class.getName();
        }

        if (context instanceof FragmentActivity && !config.forceActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) context;
            WebPageDialog dialog = WebPageDialog.newInstance(url, config);
            final MdrWebViewConfig finalConfig = config;
            dialog.setCallback(new WebPageDialog.WebPageCallback() {
                @Override
                public void onDismiss() {
                    super.onDismiss();
                }
            });
            dialog.show(fragmentActivity.getSupportFragmentManager(), WebPageDialog.TAG);
        } else {
            startWebActivity(context, url, config);
        }

    }

    private static void startWebActivity(@NonNull Context context,
                                         @NonNull String url,
                                         @NonNull MdrWebViewConfig config) {
        Intent intent = new Intent(context, MdrWebViewActivity.class);
        intent.putExtra("key_config", config);

        Activity activity = context instanceof Activity ? (Activity) context : null;

        // The URL travels inside the config, which is how onCreate gets it back as config.url.
        config.url = url;
        int requestCode = config.requestCode;
        // A result is requested only for a non-negative requestCode and an Activity caller; the
        // default -1 or a plain Context falls back to startActivity.
        if (requestCode >= 0 && activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }

        if (activity != null) {
            // Activity进场切换时去除动画
            activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 取出传进来的配置
        Intent intent = getIntent();
        // The class loader is set before reading, so the extras can rebuild MdrWebViewConfig and
        // the objects it holds.
        intent.setExtrasClassLoader(MdrWebViewConfig.class.getClassLoader());
        MdrWebViewConfig config = intent.getParcelableExtra("key_config");
        if (config == null) {
            // 没有配置，直接退出
            finish();
            return;
        }

        // 装载具体的H5页面
        WebPageDialog dialog = WebPageDialog.newInstance(config.url, config);
        dialog.show(getSupportFragmentManager(), WebPageDialog.TAG);
        // Back from the dialog also finishes this host activity, so the back press does not leave
        // it open behind the dialog.
        dialog.setCallback(new WebPageDialog.WebPageCallback() {
            @Override
            public boolean onBackPressed() {
                MdrWebViewActivity.this.finish();
                return super.onBackPressed();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Activity退场时切换时去除动画
        overridePendingTransition(0, 0);
    }

}
