/*
 * Adds one provider route under /feature_observe/init whose target, TopActProvider, sits in the
 * moodlike package rather than one named after the group; key, path and group agree in spelling.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanetia.xindao.moodlike.TopActProvider;

import java.util.Map;

public class ARouter$$Group$$feature_observe implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/feature_observe/init", RouteMeta.build(RouteType.PROVIDER, TopActProvider.class, "/feature_observe/init", "feature_observe", null, -1, Integer.MIN_VALUE));
  }
}
