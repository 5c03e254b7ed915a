/*
 * Loads the seven home-group routes into the caller's atlas: three activities (HomeMainAct,
 * MainHouseAct, HomeAct) and four providers. Three of the providers are nested Provider classes,
 * and the fourth is HomeRouter itself. Each entry goes under its own distinct key, so the order of
 * the puts does not change the result.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanetia.xindao.home.HomeMainAct;
import com.quanetia.xindao.home.HomeRouter;
import com.quanetia.xindao.home.house.MainHouseAct;
import com.quanetia.xindao.home.mailtask.RsnMailFrag;
import com.quanetia.xindao.home.pray.PrayListDialog;
import com.quanetia.xindao.home.treasure.RsnTreasureFrag;
import com.quanetia.xindao.ui.home.HomeAct;

import java.util.Map;

/**
 * Registers the home routes. Several keys use camel case while their stored paths are lowercased,
 * so lookups must match the key's spelling.
 */
public class ARouter$$Group$$home implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/home/app_home", RouteMeta.build(RouteType.ACTIVITY, HomeMainAct.class, "/home/app_home", "home", null, -1, Integer.MIN_VALUE));
    atlas.put("/home/frag_rsnTreasure", RouteMeta.build(RouteType.PROVIDER, RsnTreasureFrag.Provider.class, "/home/frag_rsntreasure", "home", null, -1, Integer.MIN_VALUE));
    atlas.put("/home/frag_rsnmail", RouteMeta.build(RouteType.PROVIDER, RsnMailFrag.Provider.class, "/home/frag_rsnmail", "home", null, -1, Integer.MIN_VALUE));
    atlas.put("/home/homeHouse", RouteMeta.build(RouteType.ACTIVITY, MainHouseAct.class, "/home/homehouse", "home", null, -1, Integer.MIN_VALUE));
    atlas.put("/home/router", RouteMeta.build(RouteType.PROVIDER, HomeRouter.class, "/home/router", "home", null, -1, Integer.MIN_VALUE));
    // HomeAct comes from the ui.home package, not the home package that HomeMainAct at
    // /home/app_home uses, so these two activity paths lead to different classes.
    atlas.put("/home/main", RouteMeta.build(RouteType.ACTIVITY, HomeAct.class, "/home/main", "home", null, -1, Integer.MIN_VALUE));
    // For example, get("/home/prayMission") finds this entry, but get("/home/praymission"), the
    // meta's own stored path, returns null from this map.
    atlas.put("/home/prayMission", RouteMeta.build(RouteType.PROVIDER, PrayListDialog.Provider.class, "/home/praymission", "home", null, -1, Integer.MIN_VALUE));
  }
}
