/*
 * Registers two provider routes in the groupware group, /groupware/editor and /groupware/toggle.
 * Each names the nested Provider class of BlackboardEditDialog or BlackboardToggleDialog rather
 * than the dialog itself, and each key equals its stored path. The keys are distinct, so the order
 * of the two puts does not matter.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanetia.xindao.groupware.BlackboardEditDialog;
import com.quanetia.xindao.groupware.BlackboardToggleDialog;

import java.util.Map;

public class ARouter$$Group$$groupware implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/groupware/editor", RouteMeta.build(RouteType.PROVIDER, BlackboardEditDialog.Provider.class, "/groupware/editor", "groupware", null, -1, Integer.MIN_VALUE));
    atlas.put("/groupware/toggle", RouteMeta.build(RouteType.PROVIDER, BlackboardToggleDialog.Provider.class, "/groupware/toggle", "groupware", null, -1, Integer.MIN_VALUE));
  }
}
