package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanetia.xindao.egg.EggDetailAct;
import com.quanetia.xindao.egg.EggDetailDialogAct;
import com.quanetia.xindao.egg.EggEditorAct;
import com.quanetia.xindao.egg.EggRechargeDialog;
import com.quanetia.xindao.egg.EggStoreFrag;
import com.quanetia.xindao.egg.ShareDialogAct;

import java.util.Map;

/**
 * Registers the six egg routes. Each map key is the path callers navigate with, and every entry
 * records its group as "egg".
 */
public class ARouter$$Group$$egg implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/egg/detail", RouteMeta.build(RouteType.ACTIVITY, EggDetailAct.class, "/egg/detail", "egg", null, -1, Integer.MIN_VALUE));
    atlas.put("/egg/edit", RouteMeta.build(RouteType.ACTIVITY, EggEditorAct.class, "/egg/edit", "egg", null, -1, Integer.MIN_VALUE));
    // The key keeps its camel case but the stored path is lowercased, so lookups must use the
    // key's exact spelling "/egg/eggDetail".
    atlas.put("/egg/eggDetail", RouteMeta.build(RouteType.ACTIVITY, EggDetailDialogAct.class, "/egg/eggdetail", "egg", null, -1, Integer.MIN_VALUE));
    atlas.put("/egg/recharge", RouteMeta.build(RouteType.PROVIDER, EggRechargeDialog.Provider.class, "/egg/recharge", "egg", null, -1, Integer.MIN_VALUE));
    atlas.put("/egg/share", RouteMeta.build(RouteType.ACTIVITY, ShareDialogAct.class, "/egg/share", "egg", null, -1, Integer.MIN_VALUE));
    atlas.put("/egg/storeFrag", RouteMeta.build(RouteType.PROVIDER, EggStoreFrag.Provider.class, "/egg/storefrag", "egg", null, -1, Integer.MIN_VALUE));
  }
}
