/*
 * Holds the three routes of the psychometry group: the activity PsychometryMainActivity, and two
 * providers, PsychometryRouter and the nested class PsychometryWorldVC.Provider.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanetia.xindao.psychometry.PsychometryMainActivity;
import com.quanetia.xindao.psychometry.PsychometryRouter;
import com.quanetia.xindao.psychometry.PsychometryWorldVC;

import java.util.Map;

public class ARouter$$Group$$psychometry implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/psychometry/main", RouteMeta.build(RouteType.ACTIVITY, PsychometryMainActivity.class, "/psychometry/main", "psychometry", null, -1, Integer.MIN_VALUE));
    atlas.put("/psychometry/router", RouteMeta.build(RouteType.PROVIDER, PsychometryRouter.class, "/psychometry/router", "psychometry", null, -1, Integer.MIN_VALUE));
    // A nested class works as a route target like any other. The worldVC path resolves to
    // PsychometryWorldVC.Provider, not to PsychometryWorldVC itself.
    atlas.put("/psychometry/worldVC", RouteMeta.build(RouteType.PROVIDER, PsychometryWorldVC.Provider.class, "/psychometry/worldVC", "psychometry", null, -1, Integer.MIN_VALUE));
  }
}
