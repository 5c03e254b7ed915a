/*
 * Adds the two "island_treasure" routes to the map passed to loadInto: the main page as an
 * ACTIVITY route and IslandRouter, named directly, as a PROVIDER route. Both keys start with
 * "/island_treasure/", matching the group string each RouteMeta carries.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanetia.xindao.treasure.IslandRouter;
import com.quanetia.xindao.treasure.IslandTreasureAct;

import java.util.Map;

public class ARouter$$Group$$island_treasure implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/island_treasure/main", RouteMeta.build(RouteType.ACTIVITY, IslandTreasureAct.class, "/island_treasure/main", "island_treasure", null, -1, -2147483648));
    atlas.put("/island_treasure/router", RouteMeta.build(RouteType.PROVIDER, IslandRouter.class, "/island_treasure/router", "island_treasure", null, -1, -2147483648));
  }
}
