/*
 * Adds one provider route for DiaryRcDialog's nested Provider. The key /home_diary/moodRecommend
 * keeps its capital R while the stored path lowercases it, so only the key's spelling matches in
 * the atlas.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanetia.xindao.homediary.DiaryRcDialog;

import java.util.Map;

public class ARouter$$Group$$home_diary implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/home_diary/moodRecommend", RouteMeta.build(RouteType.PROVIDER, DiaryRcDialog.Provider.class, "/home_diary/moodrecommend", "home_diary", null, -1, Integer.MIN_VALUE));
  }
}
