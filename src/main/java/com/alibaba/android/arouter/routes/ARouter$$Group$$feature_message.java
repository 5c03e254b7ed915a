/*
 * Adds one provider route under /feature_message/init that points at MessageInitProvider; the key,
 * stored path and group share one lowercase spelling, and no parameter-type map is given.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanetia.xindao.message.MessageInitProvider;

import java.util.Map;

public class ARouter$$Group$$feature_message implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/feature_message/init", RouteMeta.build(RouteType.PROVIDER, MessageInitProvider.class, "/feature_message/init", "feature_message", null, -1, Integer.MIN_VALUE));
  }
}
