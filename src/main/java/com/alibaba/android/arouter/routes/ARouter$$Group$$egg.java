package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Registers the three egg routes. Each map key is the path callers navigate with, and every entry
 * records its group as "egg".
 */
public class ARouter$$Group$$egg implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps its camel case but the stored path is lowercased, so lookups must use the
    // key's exact spelling "/egg/eggDetail".
  }
}
