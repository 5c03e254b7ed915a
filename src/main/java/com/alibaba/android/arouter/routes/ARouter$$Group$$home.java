package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanetia.xindao.ui.home.HomeAct;

import java.util.Map;

/**
 * Registers the home routes. Several keys use camel case while their stored paths are lowercased,
 * so lookups must match the key's spelling.
 */
public class ARouter$$Group$$home implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/home/main", RouteMeta.build(RouteType.ACTIVITY, HomeAct.class, "/home/main", "home", null, -1, Integer.MIN_VALUE));
  }
}
