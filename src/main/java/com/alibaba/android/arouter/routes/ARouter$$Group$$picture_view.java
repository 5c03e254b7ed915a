package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanetia.xindao.picview.PictureViewInit;

import java.util.Map;

/**
 * Route table for the "picture_view" group (PictureViewInit's @Route).
 */
public class ARouter$$Group$$picture_view implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/picture_view/init", RouteMeta.build(RouteType.PROVIDER, PictureViewInit.class, "/picture_view/init", "picture_view", null, -1, Integer.MIN_VALUE));
  }
}
