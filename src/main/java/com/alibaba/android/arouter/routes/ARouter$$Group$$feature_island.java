package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanetia.xindao.treasure.initprovider.TreasureInit;

import java.util.Map;

public class ARouter$$Group$$feature_island implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Only this provider is registered in the group. Its stored path and group name repeat the key
    // and its first segment unchanged.
    atlas.put("/feature_island/init", RouteMeta.build(RouteType.PROVIDER, TreasureInit.class, "/feature_island/init", "feature_island", null, -1, Integer.MIN_VALUE));
  }
}
