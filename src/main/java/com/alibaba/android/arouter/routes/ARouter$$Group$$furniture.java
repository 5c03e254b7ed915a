/*
 * Puts three furniture routes into the caller's atlas: FurnitureMainAct as an activity at
 * /furniture/main, and two dialogs reached through their nested Provider classes. Each key matches
 * its stored path exactly, so lookups use these lowercase strings.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanetia.xindao.furniture.FurnitureMainAct;
import com.quanetia.xindao.furniture.dialog.FurnitureSuitDialog;
import com.quanetia.xindao.furniture.dialog.NoBalanceDialog;

import java.util.Map;

public class ARouter$$Group$$furniture implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/furniture/main", RouteMeta.build(RouteType.ACTIVITY, FurnitureMainAct.class, "/furniture/main", "furniture", null, -1, Integer.MIN_VALUE));
    // The key spells nonbalance while the target class is NoBalanceDialog, so callers must use the
    // key exactly as written here.
    atlas.put("/furniture/nonbalance_dialog", RouteMeta.build(RouteType.PROVIDER, NoBalanceDialog.Provider.class, "/furniture/nonbalance_dialog", "furniture", null, -1, Integer.MIN_VALUE));
    atlas.put("/furniture/suit_dialog", RouteMeta.build(RouteType.PROVIDER, FurnitureSuitDialog.Provider.class, "/furniture/suit_dialog", "furniture", null, -1, Integer.MIN_VALUE));
  }
}
