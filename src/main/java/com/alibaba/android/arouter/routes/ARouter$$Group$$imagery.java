/*
 * Adds the "imagery" group's eight routes to the map handed to loadInto. The decorate screen is an
 * ACTIVITY route; the other seven are PROVIDER routes, namely the ImageryInit class and six nested
 * Provider classes of dialogs and view controllers.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanetia.xindao.imagery.BuyImageryDialog;
import com.quanetia.xindao.imagery.DecorateAct;
import com.quanetia.xindao.imagery.ImageryInit;
import com.quanetia.xindao.imagery.ImagerySuitDialog;
import com.quanetia.xindao.imagery.LoginImageryVC;
import com.quanetia.xindao.imagery.ProdSuitBoughtDialog;
import com.quanetia.xindao.imagery.UserBackgroundVC;
import com.quanetia.xindao.imagery.UserImageryVC;

import java.util.Map;

public class ARouter$$Group$$imagery implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/imagery/decorate", RouteMeta.build(RouteType.ACTIVITY, DecorateAct.class, "/imagery/decorate", "imagery", null, -1, -2147483648));
    atlas.put("/imagery/init", RouteMeta.build(RouteType.PROVIDER, ImageryInit.class, "/imagery/init", "imagery", null, -1, -2147483648));
    atlas.put("/imagery/preview_login", RouteMeta.build(RouteType.PROVIDER, LoginImageryVC.Provider.class, "/imagery/preview_login", "imagery", null, -1, -2147483648));
    atlas.put("/imagery/preview_user", RouteMeta.build(RouteType.PROVIDER, UserImageryVC.Provider.class, "/imagery/preview_user", "imagery", null, -1, -2147483648));
    // The map key keeps the capital B of "suitBoughtDialog", while the path stored in the
    // RouteMeta is all lower case, so the two strings differ. Code matching on the RouteMeta's
    // path sees "/imagery/suitboughtdialog", whereas a lookup in atlas needs the mixed-case key.
    atlas.put("/imagery/suitBoughtDialog", RouteMeta.build(RouteType.PROVIDER, ProdSuitBoughtDialog.Provider.class, "/imagery/suitboughtdialog", "imagery", null, -1, -2147483648));
    atlas.put("/imagery/suit_dialog", RouteMeta.build(RouteType.PROVIDER, ImagerySuitDialog.Provider.class, "/imagery/suit_dialog", "imagery", null, -1, -2147483648));
    // Key and class name diverge here: "/imagery/try_dialog" resolves to
    // BuyImageryDialog.Provider.
    atlas.put("/imagery/try_dialog", RouteMeta.build(RouteType.PROVIDER, BuyImageryDialog.Provider.class, "/imagery/try_dialog", "imagery", null, -1, -2147483648));
    atlas.put("/imagery/user_background", RouteMeta.build(RouteType.PROVIDER, UserBackgroundVC.Provider.class, "/imagery/user_background", "imagery", null, -1, -2147483648));
  }
}
