package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanetia.xindao.hoststore.HostStoreAct;

import java.util.Map;

/**
 * One activity route whose key, stored path and group all share one lowercase spelling, so no
 * case mismatch arises here.
 */
public class ARouter$$Group$$hoststore implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/hoststore/store", RouteMeta.build(RouteType.ACTIVITY, HostStoreAct.class, "/hoststore/store", "hoststore", null, -1, Integer.MIN_VALUE));
  }
}
