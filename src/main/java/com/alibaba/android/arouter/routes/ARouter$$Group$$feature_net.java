/*
 * Maps /feature_net/router, the only path of the feature_net group, to NetRouter as a provider.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanetia.xindao.feature.http.NetRouter;

import java.util.Map;

public class ARouter$$Group$$feature_net implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // ARouter makes one NetRouter, calls its init, and returns that same instance to every later
    // lookup of this path.
    atlas.put("/feature_net/router", RouteMeta.build(RouteType.PROVIDER, NetRouter.class, "/feature_net/router", "feature_net", null, -1, Integer.MIN_VALUE));
  }
}
