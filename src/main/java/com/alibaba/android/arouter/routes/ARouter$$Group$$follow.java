/*
 * Fills the caller's atlas with four follow-group routes: one activity, FollowUserActivity, and
 * three providers. Two providers are the nested Provider classes of FollowEntryVC and
 * FollowMessagesVC, and the third is FollowRouter itself. Every key equals its stored path, and
 * every entry uses the group follow.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanetia.xindao.follow.FollowEntryVC;
import com.quanetia.xindao.follow.FollowRouter;
import com.quanetia.xindao.follow.list.FollowUserActivity;
import com.quanetia.xindao.follow.messages.FollowMessagesVC;

import java.util.Map;

public class ARouter$$Group$$follow implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/follow/home_entry", RouteMeta.build(RouteType.PROVIDER, FollowEntryVC.Provider.class, "/follow/home_entry", "follow", null, -1, Integer.MIN_VALUE));
    // This is the group's only ACTIVITY entry, so navigating to this path starts
    // FollowUserActivity.
    atlas.put("/follow/main", RouteMeta.build(RouteType.ACTIVITY, FollowUserActivity.class, "/follow/main", "follow", null, -1, Integer.MIN_VALUE));
    atlas.put("/follow/messages", RouteMeta.build(RouteType.PROVIDER, FollowMessagesVC.Provider.class, "/follow/messages", "follow", null, -1, Integer.MIN_VALUE));
    atlas.put("/follow/router", RouteMeta.build(RouteType.PROVIDER, FollowRouter.class, "/follow/router", "follow", null, -1, Integer.MIN_VALUE));
  }
}
