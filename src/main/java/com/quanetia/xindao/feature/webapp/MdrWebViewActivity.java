/*
 * Opens web pages in an in-app web view, either as a dialog over the caller's activity or through
 * this host activity, which shows that same dialog. Callers use show or showWithConfig. Only http,
 * https and file URLs pass, and a missing config is replaced by defaults. The config travels to
 * the activity as a parcelable extra under KEY_CONFIG. When the dialog asks for an activity, it
 * re-enters launchWebView. That method starts the activity for a result if there is a non-negative
 * request code and a resolvable activity, and otherwise navigates by route. On finish, an append
 * extra may open a further screen.
 */
package com.quanetia.xindao.feature.webapp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quanetia.cookielib.DeviceUtils;
import com.quanetia.ui.ViewClickBinder;
import com.quanetia.util.ActivityUtils;
import com.quanetia.util.ColorUtils;
import com.quanetia.xindao.feature.webapp.base.BaseWebActivity;
import com.quanetia.xindao.route.RouteNavigationKt;
import com.quanetia.xindao.route.path.RouteActions;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;

/**
 * This path must match the string used for route navigation in launchWebView, since both lead to
 * this activity.
 */
@Route(path = "/feature_webapp/main")
public final class MdrWebViewActivity extends BaseWebActivity {

    public static boolean isWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return TextUtils.equals(WEB_PREFIX, scheme)
                || TextUtils.equals(FILE_PREFIX, scheme)
                || TextUtils.equals(WEBS_PREFIX, scheme);
    }

    /**
     * Passes a null config, so a default one is built; its useActivity is true, so this always
     * goes straight to launchWebView rather than the dialog.
     */
    public static void show(@NonNull Context context,
                            @NonNull String url,
                            Bundle extras) {
        showWithConfig(context, url, null, extras);
    }

    /**
     * Changes the passed config in place: it fills a null extraHeaders and an empty
     * fragmentClassName before use.
     */
    public static void showWithConfig(@Nullable Context context,
                                      @NonNull String url,
                                      @Nullable MdrWebViewConfig config,
                                      Bundle extras) {
        // Invalid URLs are dropped silently; the caller gets no error or callback.
        if (!isWebUrl(url)) {// 非 webUrl 认定非法
            return;
        }

        if (config == null) {// 新建默认
            config = new MdrWebViewConfig();
        } else if (config.extraHeaders == null) { // 传入 config 但是 extraHeaders 为 null 则新建空 map
            config.extraHeaders = new HashMap<>(3);
        }

        // An empty class name falls back to the share-button fragment, so the dialog gets that
        // fragment by default.
        if (TextUtils.isEmpty(config.fragmentClassName)) {
            config.fragmentClassName = MdrWebViewShareFragment.class.getName();
        }

        // The dialog path needs a FragmentActivity for its fragment manager and useActivity set to
        // false; a plain Context, or useActivity true, goes to launchWebView.
        if (context instanceof FragmentActivity && !config.useActivity) { // 使用 dialog，加上延迟打开 Activity
            FragmentActivity activity = (FragmentActivity) context;
            MdrWebViewDialog dialog = MdrWebViewDialog.newInstance(url, config);
            // A final copy is needed because config may have been reassigned above and the
            // anonymous callback can only capture an effectively final variable.
            MdrWebViewConfig finalConfig = config;
            dialog.setDialogCallback(new MdrWebViewDialog.DialogCallback() {
                @Override
                public void onRequestActivity() {
                    super.onRequestActivity();
                    // When the dialog asks to move into an activity, the same url, config and
                    // extras are launched.
                    openFromDialog(context, url, finalConfig, extras);
                }
            });
            dialog.show(activity.getSupportFragmentManager(), MdrWebViewDialog.TAG);
        } else {// 不使用 dialog 则直接打开 Activity
            launchWebView(context, url, config, extras);
        }
    }

    /**
     * Writes url into config before sending it, since onCreate reads the url only from the
     * parceled config. A null context falls back to the app context when building the intent.
     */
    private static void launchWebView(@Nullable Context context,
                                      @NonNull String url,
                                      @NonNull MdrWebViewConfig config,
                                      Bundle extras) {
        Context targetContext = context;
        if (targetContext == null) {
            targetContext = DeviceUtils.getAppContext();
        }
        // Resolved from the caller's context. A result can only return to an activity, so when
        // this is null the route path is taken even if a request code is set.
        Activity activity = ActivityUtils.INSTANCE.getActivity(context);
        config.url = url;

        // Example: requestCode 3 with an activity caller starts this activity for result 3, while
        // the default -1 always takes the route path.
        if (config.requestCode >= 0 && activity != null) {
            Intent intent = new Intent(targetContext, MdrWebViewActivity.class);
            // Empty bundles are skipped so that no empty extras are attached.
            if (extras != null && extras.size() > 0) {
                intent.putExtras(extras);
            }
            intent.putExtra(KEY_CONFIG, config);
            activity.startActivityForResult(intent, config.requestCode);
        } else {
            RouteNavigationKt.navigate("/feature_webapp/main", postcard -> {
                if (extras != null && extras.size() > 0) {
                    postcard.with(extras);
                }
                postcard.withParcelable(KEY_CONFIG, config);
                return null;
            });
        }
    }

    /**
     * Package-private entry point used by the dialog callback; it forwards unchanged to
     * launchWebView.
     */
    static void openFromDialog(Context context,
                               String url,
                               MdrWebViewConfig config,
                               Bundle extras) {
        launchWebView(context, url, config, extras);
    }

    /**
     * The activity's own layout is an empty holder; the visible content comes from the dialog
     * shown in onCreate.
     */
    @Override
    public int getLayoutId() {
        return R.layout.layout_empty_holder;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The class loader must be set before reading the parcelable so the config class resolves.
        // A missing config closes the activity at once.
        intent.setExtrasClassLoader(MdrWebViewConfig.class.getClassLoader());
        MdrWebViewConfig config = intent.getParcelableExtra(KEY_CONFIG);
        if (config == null) {
            finish();
            return;
        }

        // Only customize mode touches the status bar. The third argument is true only for a
        // nonzero color that ColorUtils judges light, so color 0 passes false.
        if (config.statusBarMode == MdrWebViewConfig.STATUS_BAR_MODE_CUSTOMIZE) {
            int barColor = config.statusBarColor;
            ViewClickBinder.applyStatusBarStyle(this,
                    0,
                    barColor != 0 && ColorUtils.INSTANCE.isLightColor(barColor));
            getWindow().setStatusBarColor(barColor);
        }
        // The dialog is shown and then given a callback that finishes this activity when the
        // dialog closes. Any exception thrown by finish is swallowed there.
        MdrWebViewDialog dialog = MdrWebViewDialog.newInstance(config.url, config);
        dialog.show(getSupportFragmentManager(), MdrWebViewDialog.TAG);
        dialog.setDialogCallback(new MdrWebViewDialog.DialogCallback() {
            @Override
            public boolean onClose() {
                try {
                    finish();
                } catch (Exception ignored) {

                }
                return super.onClose();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        // Defaults to 0 when the extra is absent, and 0 matches neither branch, so no extra screen
        // opens.
        int append = getIntent().getIntExtra(KEY_APPEND, 0);
        if (append == APPEND_HOME) {
            // APPEND_HOME (-1) calls RouteActions.open, and APPEND_MARKET (-2) navigates to the
            // market route. Both tag the next screen with APPEND_HOME.
            RouteActions.INSTANCE.open(this, null, postcard -> {
                postcard.withInt(KEY_APPEND, APPEND_HOME);
                return null;
            });
        } else if (append == APPEND_MARKET) { // 市场
            RouteNavigationKt.navigateForResult(this, "/market/main", -1, postcard -> {
                postcard.withInt(KEY_APPEND, APPEND_HOME);
                return null;
            });
        }

        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to UMShareAPI after the default handling.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * These are compared whole against the parsed scheme by isWebUrl, not used as string prefixes.
     */
    public static final String WEB_PREFIX = "http";
    public static final String WEBS_PREFIX = "https";
    public static final String FILE_PREFIX = "file";

    /**
     * Extra key for the parceled config, shared by the intent and the route postcard.
     */
    public static final String KEY_CONFIG = "key_config";

    /**
     * Read in finish, where the two negative values below choose the next screen.
     */
    public static final String KEY_APPEND = "extras_append";
    public static final int APPEND_HOME = -1;
    public static final int APPEND_MARKET = -2;
}
