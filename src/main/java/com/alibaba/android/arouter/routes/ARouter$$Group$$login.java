package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanetia.xindao.login.LoginAct;
import com.quanetia.xindao.login.LoginRouter;

import java.util.Map;

/**
 * Route table for the "login" group. The keys keep camel case, while the stored paths for the
 * camel-case entries are all lower case.
 */
public class ARouter$$Group$$login implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/login/login", RouteMeta.build(RouteType.ACTIVITY, LoginAct.class, "/login/login", "login", null, -1, -2147483648));
    atlas.put("/login/router", RouteMeta.build(RouteType.PROVIDER, LoginRouter.class, "/login/router", "login", null, -1, -2147483648));
  }
}
