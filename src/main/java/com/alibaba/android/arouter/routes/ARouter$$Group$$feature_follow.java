/*
 * Adds one provider route, FollowInit, to the caller's atlas; its key, stored path and group all
 * share the feature_follow spelling, and it carries no parameter-type map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanetia.xindao.follow.FollowInit;

import java.util.Map;

public class ARouter$$Group$$feature_follow implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/feature_follow/init", RouteMeta.build(RouteType.PROVIDER, FollowInit.class, "/feature_follow/init", "feature_follow", null, -1, Integer.MIN_VALUE));
  }
}
