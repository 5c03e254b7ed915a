/*
 * Adds the three "mdr_report" routes, all PROVIDER entries pointing at nested Provider classes of
 * dialogs: the report list under "dialog", the report menu under "dialog_menu" and the off-shelf
 * menu under "dialog_offshelf". Keys and stored paths match exactly, and the group string in every
 * entry equals the key's first segment.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanetia.xindao.report.OffshelfMenuDialog;
import com.quanetia.xindao.report.ReportListDialog;
import com.quanetia.xindao.report.ReportMenuDialog;

import java.util.Map;

public class ARouter$$Group$$mdr_report implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/mdr_report/dialog", RouteMeta.build(RouteType.PROVIDER, ReportListDialog.Provider.class, "/mdr_report/dialog", "mdr_report", null, -1, -2147483648));
    atlas.put("/mdr_report/dialog_menu", RouteMeta.build(RouteType.PROVIDER, ReportMenuDialog.Provider.class, "/mdr_report/dialog_menu", "mdr_report", null, -1, -2147483648));
    atlas.put("/mdr_report/dialog_offshelf", RouteMeta.build(RouteType.PROVIDER, OffshelfMenuDialog.Provider.class, "/mdr_report/dialog_offshelf", "mdr_report", null, -1, -2147483648));
  }
}
