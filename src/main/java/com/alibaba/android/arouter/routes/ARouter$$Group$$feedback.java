/*
 * Puts the two routes of the feedback group, /feedback/main and /feedback/router, into ARouter's
 * path table once a path of that group is first requested.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanetia.xindao.feedback.FeedbackRouter;
import com.quanetia.xindao.feedback.QuanetiaFeedbackAct;

import java.util.Map;

/**
 * Route table for the "feedback" group (QuanetiaFeedbackAct's and FeedbackRouter's @Route).
 */
public class ARouter$$Group$$feedback implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Both entries here are registered with RouteType.PROVIDER, priority -1 and no declared
    // parameter types.
    atlas.put("/feedback/main", RouteMeta.build(RouteType.PROVIDER, QuanetiaFeedbackAct.class, "/feedback/main", "feedback", null, -1, Integer.MIN_VALUE));
    atlas.put("/feedback/router", RouteMeta.build(RouteType.PROVIDER, FeedbackRouter.class, "/feedback/router", "feedback", null, -1, Integer.MIN_VALUE));
  }
}
