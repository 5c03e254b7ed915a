/*
 * Lists the three provider routes of the feature_push group: init, router and stat. Each path is
 * keyed to the class that ARouter instantiates once, when that path is first looked up.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanetia.xindao.push.PushInitProvider;
import com.quanetia.xindao.push.PushRouter;
import com.quanetia.xindao.push.PushStatRouter;

import java.util.Map;

/**
 * The push feature: its start work and its DI bindings, both read by App at start.
 */
public class ARouter$$Group$$feature_push implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key and the path argument must be the same string. Lookups match on the key, while
    // the RouteMeta keeps the path it was built with.
    atlas.put("/feature_push/init", RouteMeta.build(RouteType.PROVIDER, PushInitProvider.class, "/feature_push/init", "feature_push", null, -1, Integer.MIN_VALUE));
    atlas.put("/feature_push/router", RouteMeta.build(RouteType.PROVIDER, PushRouter.class, "/feature_push/router", "feature_push", null, -1, Integer.MIN_VALUE));
    atlas.put("/feature_push/stat", RouteMeta.build(RouteType.PROVIDER, PushStatRouter.class, "/feature_push/stat", "feature_push", null, -1, Integer.MIN_VALUE));
  }
}
