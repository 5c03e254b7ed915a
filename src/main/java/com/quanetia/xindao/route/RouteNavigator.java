package com.quanetia.xindao.route;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * T is inferred at the call site. A mismatched type throws ClassCastException where the result is
 * assigned.
 */
public class RouteNavigator {

    static <T> T navigate(Class clazz) {
        return (T) ARouter.getInstance().navigation(clazz);
    }

    /**
     * Opens the route from the fragment's activity (the application context when detached).
     */
    public static void navigate(Fragment fragment, String path) {
        ARouter.getInstance().build(path).navigation(fragment.getActivity());
    }

}
