/*
 * Serves the graph group. /graph/home starts GraphHomeAct as an activity, and /graph/router
 * resolves to GraphRouter as a provider.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanetia.xindao.graph.GraphHomeAct;
import com.quanetia.xindao.graph.GraphRouter;

import java.util.Map;

public class ARouter$$Group$$graph implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The ACTIVITY type makes navigation start GraphHomeAct, while the PROVIDER type on the next
    // entry yields an object instead.
    atlas.put("/graph/home", RouteMeta.build(RouteType.ACTIVITY, GraphHomeAct.class, "/graph/home", "graph", null, -1, Integer.MIN_VALUE));
    atlas.put("/graph/router", RouteMeta.build(RouteType.PROVIDER, GraphRouter.class, "/graph/router", "graph", null, -1, Integer.MIN_VALUE));
  }
}
