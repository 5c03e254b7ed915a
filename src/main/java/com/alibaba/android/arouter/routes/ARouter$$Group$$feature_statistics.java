/*
 * Registers StatisticsRouter as the provider behind /feature_statistics/router. This group is
 * distinct from the statistics group, whose init route has its own table.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanetia.xindao.feature.statistics.StatisticsRouter;

import java.util.Map;

public class ARouter$$Group$$feature_statistics implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Priority -1 and no parameter types, as in the other provider routes.
    atlas.put("/feature_statistics/router", RouteMeta.build(RouteType.PROVIDER, StatisticsRouter.class, "/feature_statistics/router", "feature_statistics", null, -1, Integer.MIN_VALUE));
  }
}
