package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanetia.xindao.market.MarketEntryFrag;
import com.quanetia.xindao.market.MarketMainAct;
import com.quanetia.xindao.market.ShellBalanceFrag;
import com.quanetia.xindao.market.StarfishBalanceFrag;

import java.util.Map;

/**
 * Route table for the "market" group. Every key except "/market/main" keeps camel case, while its
 * stored path is all lower case.
 */
public class ARouter$$Group$$market implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/market/entryFrag", RouteMeta.build(RouteType.PROVIDER, MarketEntryFrag.Provider.class, "/market/entryfrag", "market", null, -1, -2147483648));
    atlas.put("/market/main", RouteMeta.build(RouteType.ACTIVITY, MarketMainAct.class, "/market/main", "market", null, -1, -2147483648));
    atlas.put("/market/shellBalanceFrag", RouteMeta.build(RouteType.PROVIDER, ShellBalanceFrag.Provider.class, "/market/shellbalancefrag", "market", null, -1, -2147483648));
    atlas.put("/market/starfishBalanceFrag", RouteMeta.build(RouteType.PROVIDER, StarfishBalanceFrag.Provider.class, "/market/starfishbalancefrag", "market", null, -1, -2147483648));
  }
}
