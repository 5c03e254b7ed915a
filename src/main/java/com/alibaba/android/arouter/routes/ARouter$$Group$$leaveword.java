/*
 * Adds the two "leaveword" routes, detail and edit. Both are PROVIDER entries whose destinations
 * are the nested Provider classes of the two dialogs, so no route in this group opens an activity
 * directly.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanetia.xindao.leaveword.LwDetailDialog;
import com.quanetia.xindao.leaveword.LwEditDialog;

import java.util.Map;

public class ARouter$$Group$$leaveword implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/leaveword/detail", RouteMeta.build(RouteType.PROVIDER, LwDetailDialog.Provider.class, "/leaveword/detail", "leaveword", null, -1, -2147483648));
    atlas.put("/leaveword/edit", RouteMeta.build(RouteType.PROVIDER, LwEditDialog.Provider.class, "/leaveword/edit", "leaveword", null, -1, -2147483648));
  }
}
