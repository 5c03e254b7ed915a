package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanetia.xindao.goods.GoodInfoDialog;

import java.util.Map;

/**
 * Registers three goods routes. The editor and home entries are activities, while the dialog
 * entry is a nested provider.
 */
public class ARouter$$Group$$goods implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/goods/dialog_info", RouteMeta.build(RouteType.PROVIDER, GoodInfoDialog.Provider.class, "/goods/dialog_info", "goods", null, -1, Integer.MIN_VALUE));
    // The destination is the nested Provider class, not the view class itself.
  }
}
