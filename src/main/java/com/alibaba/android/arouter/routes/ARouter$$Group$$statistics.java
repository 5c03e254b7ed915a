/*
 * Registers /statistics/init, the only route of the statistics group, which resolves to
 * StatisticsInitProvider as a provider.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanetia.xindao.feature.base.analyse.StatisticsInitProvider;

import java.util.Map;

public class ARouter$$Group$$statistics implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group name "statistics" differs from "feature_statistics", so this path is found through
    // its own root entry and this table alone.
    atlas.put("/statistics/init", RouteMeta.build(RouteType.PROVIDER, StatisticsInitProvider.class, "/statistics/init", "statistics", null, -1, Integer.MIN_VALUE));
  }
}
