/*
 * Base for web activities that keeps text at a font scale of 1.0 whatever the system font setting
 * is, by replacing its resources when the scale differs. On destroy it calls the input method
 * manager's windowDismissed method through reflection with the decor view's window token. The
 * layout id and DI hooks return 0 and null, and onCreate and onNewIntent pass straight to the
 * superclass.
 */
package com.quanetia.xindao.feature.webapp.base;

import androidx.annotation.Nullable;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Method;

import org.kodein.di.DI;

import com.quanetia.xindao.feature.base.ui.act.BaseActivity;

public abstract class BaseWebActivity extends BaseActivity {

    //系统加载资源的地方,字体缩放不为1时自己创建资源文件进行加载
    @Override
    public Resources getResources() {
        // When fontScale is not 1.0, the Configuration from the superclass is set to 1.0 in place
        // and a configuration context supplies new resources. scaledDensity is then reset from
        // density; for example, fontScale 1.3 with density 3.0 leaves scaledDensity at 3.0 * 1.0 =
        // 3.0, so sp sizes match dp.
        Resources resources = super.getResources();
        Configuration configuration = null;
        DisplayMetrics displayMetrics = null;
        if (resources != null) {
            configuration = resources.getConfiguration();
            displayMetrics = resources.getDisplayMetrics();
        }
        if (configuration != null && displayMetrics != null && configuration.fontScale != 1.0f) {
            configuration.fontScale = 1.0f;
            resources = createConfigurationContext(configuration).getResources();
            displayMetrics.scaledDensity = displayMetrics.density * configuration.fontScale;
        }
        return resources;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //通过反射通知输入法窗口已关闭
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // A missing method or a failed call is caught and only printed, so destroy finishes either
        // way.
        try {
            Class<?> imClass = InputMethodManager.class;
            Method windowDismissedMethod = imClass.getDeclaredMethod("windowDismissed", IBinder.class);
            windowDismissedMethod.invoke(imm, getWindow().getDecorView().getWindowToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public @Nullable DI getDi() {
        return null;
    }
}
