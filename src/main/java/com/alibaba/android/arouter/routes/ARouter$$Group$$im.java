/*
 * Registers the "im" group's routes by putting one RouteMeta per path into the map passed to
 * loadInto, keyed by the same path string that each entry records. Three paths lead to activity
 * classes and the other fourteen lead to provider classes, some of which are nested inside dialog,
 * fragment or view-controller types. The entries don't depend on each other, so their order is
 * free. Each key must stay unique, though, because a repeated key would make Map.put silently
 * replace the earlier entry.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanetia.xindao.im.FloatIslandAct;
import com.quanetia.xindao.im.sail.SailChatAct;
import com.quanetia.xindao.im.FloatIslandInitProvider;
import com.quanetia.xindao.im.FloatMsgCtrFrag;
import com.quanetia.xindao.im.IMInitRouter;
import com.quanetia.xindao.im.brand.BrandTokenRouter;
import com.quanetia.xindao.im.chat.dialog.HostApplyGuideDialog;
import com.quanetia.xindao.im.dialog.CreateSucDialog;
import com.quanetia.xindao.im.dialog.ErrorDismissDialog;
import com.quanetia.xindao.im.dialog.SelfExitDialog;
import com.quanetia.xindao.im.make.AddIslandDlgFrag;
import com.quanetia.xindao.im.make.GroupAllowedDialog;
import com.quanetia.xindao.im.make.OrderSucDialog;
import com.quanetia.xindao.im.manage.RoomListVC;
import com.quanetia.xindao.im.list.MatchRoomsVC;
import com.quanetia.xindao.im.list.RoomListAct;
import com.quanetia.xindao.im.order.OrderGroupRouter;

import java.util.Map;

public class ARouter$$Group$$im implements IRouteGroup {
  /**
   * Only adds to atlas and never reads or clears it, so entries from other groups already in the
   * map are kept. A null map would throw a NullPointerException on the first put.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The null means no parameter types are recorded for the route. The -1 and -2147483648
    // (Integer.MIN_VALUE) are the priority and extra values, and they are the same for every
    // entry.
    // Most provider routes name a nested Provider class rather than the dialog or fragment itself,
    // so that nested class is what the route resolves to.
    atlas.put("/im/dialog_dismiss", RouteMeta.build(RouteType.PROVIDER, ErrorDismissDialog.Provider.class, "/im/dialog_dismiss", "im", null, -1, -2147483648));
    atlas.put("/im/dialog_exit", RouteMeta.build(RouteType.PROVIDER, SelfExitDialog.Provider.class, "/im/dialog_exit", "im", null, -1, -2147483648));
    // Four provider keys here (feature_router, order_router, init and router) name a top-level
    // class directly. The key text does not follow the class name: "/im/router", for example,
    // leads to BrandTokenRouter.
    atlas.put("/im/feature_router", RouteMeta.build(RouteType.PROVIDER, IMInitRouter.class, "/im/feature_router", "im", null, -1, -2147483648));
    atlas.put("/im/order_router", RouteMeta.build(RouteType.PROVIDER, OrderGroupRouter.class, "/im/order_router", "im", null, -1, -2147483648));
    atlas.put("/im/init", RouteMeta.build(RouteType.PROVIDER, FloatIslandInitProvider.class, "/im/init", "im", null, -1, -2147483648));
    atlas.put("/im/dialog_allowed", RouteMeta.build(RouteType.PROVIDER, GroupAllowedDialog.Provider.class, "/im/dialog_allowed", "im", null, -1, -2147483648));
    atlas.put("/im/dialog_created", RouteMeta.build(RouteType.PROVIDER, CreateSucDialog.Provider.class, "/im/dialog_created", "im", null, -1, -2147483648));
    atlas.put("/im/host_apply_dialog", RouteMeta.build(RouteType.PROVIDER, HostApplyGuideDialog.Provider.class, "/im/host_apply_dialog", "im", null, -1, -2147483648));
    atlas.put("/im/chat_room", RouteMeta.build(RouteType.ACTIVITY, FloatIslandAct.class, "/im/chat_room", "im", null, -1, -2147483648));
    atlas.put("/im/dialog_make", RouteMeta.build(RouteType.PROVIDER, AddIslandDlgFrag.Provider.class, "/im/dialog_make", "im", null, -1, -2147483648));
    atlas.put("/im/dialog_order", RouteMeta.build(RouteType.PROVIDER, OrderSucDialog.Provider.class, "/im/dialog_order", "im", null, -1, -2147483648));
    atlas.put("/im/float_msg", RouteMeta.build(RouteType.PROVIDER, FloatMsgCtrFrag.Provider.class, "/im/float_msg", "im", null, -1, -2147483648));
    // The key says match_rooms, but the destination is RoomListAct. Meanwhile "/im/vc_match_rooms"
    // leads to MatchRoomsVC.Provider and "/im/vc_rooms" to RoomListVC.Provider. To find a route's
    // callers, search for its key string rather than its class.
    atlas.put("/im/match_rooms", RouteMeta.build(RouteType.ACTIVITY, RoomListAct.class, "/im/match_rooms", "im", null, -1, -2147483648));
    atlas.put("/im/router", RouteMeta.build(RouteType.PROVIDER, BrandTokenRouter.class, "/im/router", "im", null, -1, -2147483648));
    atlas.put("/im/sail_room", RouteMeta.build(RouteType.ACTIVITY, SailChatAct.class, "/im/sail_room", "im", null, -1, -2147483648));
    atlas.put("/im/vc_match_rooms", RouteMeta.build(RouteType.PROVIDER, MatchRoomsVC.Provider.class, "/im/vc_match_rooms", "im", null, -1, -2147483648));
    atlas.put("/im/vc_rooms", RouteMeta.build(RouteType.PROVIDER, RoomListVC.Provider.class, "/im/vc_rooms", "im", null, -1, -2147483648));
  }
}
