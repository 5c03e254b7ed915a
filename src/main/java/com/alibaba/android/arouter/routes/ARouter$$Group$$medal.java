/*
 * Puts three entries into the map passed to loadInto, each keyed by the path it records.
 * "/medal/home" opens MedalMainAct, "/medal/init" resolves to MedalInitProvider and
 * "/medal/detail" resolves to the detail dialog's Provider.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanetia.xindao.medal.MedalInitProvider;
import com.quanetia.xindao.medal.MedalMainAct;
import com.quanetia.xindao.medal.detail.MedalDetailDialog;

import java.util.Map;

/**
 * Route table for the "medal" group. It holds the medal page, one init provider and one nested
 * Provider class.
 */
public class ARouter$$Group$$medal implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // This entry is put before the home route, but the order carries no meaning: the keys are
    // distinct and none refers to another.
    atlas.put("/medal/detail", RouteMeta.build(RouteType.PROVIDER, MedalDetailDialog.Provider.class, "/medal/detail", "medal", null, -1, -2147483648));
    atlas.put("/medal/home", RouteMeta.build(RouteType.ACTIVITY, MedalMainAct.class, "/medal/home", "medal", null, -1, -2147483648));
    atlas.put("/medal/init", RouteMeta.build(RouteType.PROVIDER, MedalInitProvider.class, "/medal/init", "medal", null, -1, -2147483648));
  }
}
