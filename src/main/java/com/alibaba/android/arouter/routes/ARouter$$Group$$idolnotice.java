package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanetia.xindao.idol.notice.NoticeInitProvider;

import java.util.Map;

public class ARouter$$Group$$idolnotice implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // A single provider entry whose path and group repeat the key and its first segment unchanged.
    atlas.put("/idolnotice/init", RouteMeta.build(RouteType.PROVIDER, NoticeInitProvider.class, "/idolnotice/init", "idolnotice", null, -1, Integer.MIN_VALUE));
  }
}
