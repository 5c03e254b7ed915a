/*
 * Registers the two provider routes of the feature_general group, init and router, in ARouter's
 * path table when a path of this group is first looked up.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanetia.xindao.general.GeneralInitProvider;
import com.quanetia.xindao.general.GeneralRouter;

import java.util.Map;

public class ARouter$$Group$$feature_general implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The path starts with its group name, so a lookup of /feature_general/init lands in this
    // table. As a PROVIDER route, it yields one shared GeneralInitProvider instance.
    atlas.put("/feature_general/init", RouteMeta.build(RouteType.PROVIDER, GeneralInitProvider.class, "/feature_general/init", "feature_general", null, -1, Integer.MIN_VALUE));
    atlas.put("/feature_general/router", RouteMeta.build(RouteType.PROVIDER, GeneralRouter.class, "/feature_general/router", "feature_general", null, -1, Integer.MIN_VALUE));
  }
}
