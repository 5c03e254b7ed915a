/*
 * Adjusts the status bar of an activity or dialog: its background color, whether its icons are
 * drawn dark, and whether the layout extends beneath it; it also reports whether the display has a
 * cutout and how tall the bar is. Color and icon changes go through setSystemUiVisibility on the
 * decor view, which replaces the whole flag set, so the order of calls in the combined methods
 * decides which flags survive. The Meizu and MIUI helpers reach vendor fields and methods through
 * reflection, swallow any exception, and return false when those members are missing.
 */
package com.quanetia.cookielib;

import androidx.annotation.ColorRes;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class StatusBarUtils {

    /**
     * 设置状态栏背景状态
     */
    public static void setStatusBarColor(Activity activity, int color, boolean isDeepColor) {
        try {
            Window window = activity.getWindow();
            // The window needs this flag for setStatusBarColor to paint the bar background.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            // A light background (isDeepColor false) gets the light-status-bar flag, which draws
            // dark icons; either branch replaces all earlier visibility flags.
            if (!isDeepColor) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * flag marks a deep background: it is passed straight to setStatusBarColor and inverted for
     * the vendor helpers, so dark icons are requested only on a light background.
     */
    public static void setStatusBarStyle(Activity activity, boolean flag, @ColorRes int color) {
        setStatusBarColor(activity, DeviceUtils.getColor(color), flag);
        setMeizuStatusBarDark(activity,!flag);
        setMiuiStatusBarDark(activity,!flag);
    }

    /**
     * 设置Dialog状态栏的颜色
     */
    public static void setDialogStatusBarColor(Dialog dialog, int color) {
        try {
            Window window = dialog.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(DeviceUtils.getColor(color));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 让布局延伸到状态栏下方。customeTheme为true时，状态栏字体呈现深色。
     */
    public static void setLightStatusBarIcons(Activity activity, boolean customeTheme) {
        View decor = activity.getWindow().getDecorView();
        // Both branches keep LAYOUT_FULLSCREEN so content draws under the bar; only the true
        // branch adds dark icons, and it drops LAYOUT_STABLE.
        if (customeTheme) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    public static void setTranslucentStatus(Activity activity, boolean isTextDark, @ColorRes int color) {
        setMeizuStatusBarDark(activity, isTextDark);
        setMiuiStatusBarDark(activity, isTextDark);
        setStatusBarColor(activity, DeviceUtils.getColor(color), !isTextDark);
        // Runs last because setStatusBarColor has just replaced the flags; for isTextDark true the
        // final set is LAYOUT_FULLSCREEN, LAYOUT_STABLE and LIGHT_STATUS_BAR.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | (isTextDark ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0));
    }

    /**
     * 设置魅族状态栏图标为深色，可以用来判断是否为Flyme用户
     */
    public static boolean setMeizuStatusBarDark(Activity activity, boolean dark) {
        boolean result = false;
        if (activity != null) {
            try {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The bit comes from a static field, hence the null instance; the flags are read
                // from this window's own layout params.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Writing the params back is what makes the changed flags take effect on the
                // window.
                activity.getWindow().setAttributes(lp);
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 是否有刘海屏
     *
     * @return true有
     */
    public static boolean hasDisplayCutout(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The insets are null until the decor view is attached, so an early call returns
            // false.
            WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (windowInsets != null) {
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout != null) {
                    List<Rect> rects = displayCutout.getBoundingRects();
                    if (rects != null && rects.size() > 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 获取状态栏高度
     *
     * @return Status bar height in px if success or -1 if failure
     */
    public static int getStatusBarHeight() {
        int result = -1;
        try {
            // Reads the status_bar_height resource id from the platform's internal dimen class,
            // then converts it to pixels through the application resources; any failure is logged
            // and leaves -1.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object object = c.newInstance();
            int id = Integer.parseInt(c.getField("status_bar_height").get(object).toString());
            result = AppUtils.getApplication().getResources().getDimensionPixelSize(id);
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
        return result;
    }

    /**
     * 修改miui状态栏字体颜色
     */
    public static boolean setMiuiStatusBarDark(Activity activity, boolean dark) {
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            int darkModeFlag;
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask: passing the flag as both sets the bit, and
            // passing 0 with the flag as mask clears it.
            if (dark) {
                //状态栏亮色且黑色字体
                extraFlagField.invoke(activity.getWindow(), darkModeFlag, darkModeFlag);
            } else {
                //清除黑色字体
                extraFlagField.invoke(activity.getWindow(), 0, darkModeFlag);
            }
            return true;
        } catch (Exception e) {

        }
        return false;
    }
}
