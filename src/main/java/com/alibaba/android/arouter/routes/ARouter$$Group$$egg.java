package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanetia.xindao.egg.EggDetailAct;
import com.quanetia.xindao.egg.EggEditorAct;
import com.quanetia.xindao.egg.EggRechargeDialog;

import java.util.Map;

/**
 * Registers the three egg routes. Each map key is the path callers navigate with, and every entry
 * records its group as "egg".
 */
public class ARouter$$Group$$egg implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/egg/detail", RouteMeta.build(RouteType.ACTIVITY, EggDetailAct.class, "/egg/detail", "egg", null, -1, Integer.MIN_VALUE));
    atlas.put("/egg/edit", RouteMeta.build(RouteType.ACTIVITY, EggEditorAct.class, "/egg/edit", "egg", null, -1, Integer.MIN_VALUE));
    atlas.put("/egg/recharge", RouteMeta.build(RouteType.PROVIDER, EggRechargeDialog.Provider.class, "/egg/recharge", "egg", null, -1, Integer.MIN_VALUE));
  }
}
