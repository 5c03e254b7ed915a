/*
 * Maps /user/modify, the only route of the user group, to the ModifyUserInfoAct activity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanetia.xindao.ui.user.ModifyUserInfoAct;

import java.util.Map;

public class ARouter$$Group$$user implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // With priority -1 and no declared parameter types, this route carries only its type, class,
    // path and group.
    atlas.put("/user/modify", RouteMeta.build(RouteType.ACTIVITY, ModifyUserInfoAct.class, "/user/modify", "user", null, -1, Integer.MIN_VALUE));
  }
}
