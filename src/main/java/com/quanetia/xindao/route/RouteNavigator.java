package com.quanetia.xindao.route;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * T is inferred at the call site. A mismatched type throws ClassCastException where the result is
 * assigned.
 */
public class RouteNavigator {

    static <T> T navigate(Class clazz) {
        return (T) ARouter.getInstance().navigation(clazz);
    }

}
