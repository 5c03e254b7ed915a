/*
 * Gives ARouter the single route of the debug group, where the path /debug/main opens
 * DebugActivity as an activity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanetia.xindao.debug.DebugActivity;

import java.util.Map;

/**
 * Route table for the "debug" group (DebugActivity's @Route).
 */
public class ARouter$$Group$$debug implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The null argument means no parameter types, and -1 is the priority. -2147483648 is
    // Integer.MIN_VALUE, which the other tables write by name.
    atlas.put("/debug/main", RouteMeta.build(RouteType.ACTIVITY, DebugActivity.class, "/debug/main", "debug", null, -1, -2147483648));
  }
}
