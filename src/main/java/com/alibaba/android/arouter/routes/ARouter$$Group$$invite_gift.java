/*
 * Adds the two "invite_gift" routes to the map passed to loadInto. The main page is an ACTIVITY
 * route, and the reward dialog is a PROVIDER route reached through its nested Provider class; each
 * is keyed by the path it records.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanetia.xindao.invitegift.InviteGiftAct;
import com.quanetia.xindao.invitegift.InviteRewardDialog;

import java.util.Map;

public class ARouter$$Group$$invite_gift implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/invite_gift/main", RouteMeta.build(RouteType.ACTIVITY, InviteGiftAct.class, "/invite_gift/main", "invite_gift", null, -1, -2147483648));
    atlas.put("/invite_gift/reward_dialog", RouteMeta.build(RouteType.PROVIDER, InviteRewardDialog.Provider.class, "/invite_gift/reward_dialog", "invite_gift", null, -1, -2147483648));
  }
}
