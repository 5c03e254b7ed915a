package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * The app's route root: each group name to its table. ARouter loads a group's table on the first
 * lookup of one of its paths. A group whose table is not compiled yet joins this list with it.
 */
public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("feature_general", ARouter$$Group$$feature_general.class);
    routes.put("feature_observe", ARouter$$Group$$feature_observe.class);
    routes.put("feature_net", ARouter$$Group$$feature_net.class);
    routes.put("feature_statistics", ARouter$$Group$$feature_statistics.class);
    routes.put("sail", ARouter$$Group$$sail.class);
    routes.put("sea", ARouter$$Group$$sea.class);
    routes.put("statistics", ARouter$$Group$$statistics.class);
    routes.put("user", ARouter$$Group$$user.class);
    routes.put("sound", ARouter$$Group$$sound.class);
  }
}
