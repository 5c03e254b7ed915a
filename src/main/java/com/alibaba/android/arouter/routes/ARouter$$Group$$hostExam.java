package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanetia.xindao.hostexam.AuditSubmittedAct;
import com.quanetia.xindao.hostexam.HostAuditDetailAct;
import com.quanetia.xindao.hostexam.HostAuditInitProvider;
import com.quanetia.xindao.hostexam.HostAuditListAct;
import com.quanetia.xindao.hostexam.HostExamMainAct;

import java.util.Map;

/**
 * Keys start with "/hostExam", but every stored path and the group name are lowercased to
 * "hostexam". The recorded group therefore differs in case from the key's first segment.
 */
public class ARouter$$Group$$hostExam implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Keys with three or more segments still belong to the same group, which is the first segment
    // lowercased.
    atlas.put("/hostExam/audit/detail", RouteMeta.build(RouteType.ACTIVITY, HostAuditDetailAct.class, "/hostexam/audit/detail", "hostexam", null, -1, Integer.MIN_VALUE));
    atlas.put("/hostExam/audit/list", RouteMeta.build(RouteType.ACTIVITY, HostAuditListAct.class, "/hostexam/audit/list", "hostexam", null, -1, Integer.MIN_VALUE));
    atlas.put("/hostExam/audit/submitted", RouteMeta.build(RouteType.ACTIVITY, AuditSubmittedAct.class, "/hostexam/audit/submitted", "hostexam", null, -1, Integer.MIN_VALUE));
    atlas.put("/hostExam/home", RouteMeta.build(RouteType.ACTIVITY, HostExamMainAct.class, "/hostexam/home", "hostexam", null, -1, Integer.MIN_VALUE));
    // This is the only provider in the group, and the other four entries are activities.
    atlas.put("/hostExam/init", RouteMeta.build(RouteType.PROVIDER, HostAuditInitProvider.class, "/hostexam/init", "hostexam", null, -1, Integer.MIN_VALUE));
  }
}
