/*
 * Adds the two "letter_setting" routes: the settings screen as an ACTIVITY route and, under the
 * key "share", the nested Provider class of AnonymityShareDialog as a PROVIDER route. Both entries
 * record the same group string and the path they are keyed by.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanetia.xindao.letter.setting.AnonymityShareDialog;
import com.quanetia.xindao.letter.setting.LetterSettingAct;

import java.util.Map;

public class ARouter$$Group$$letter_setting implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/letter_setting/main", RouteMeta.build(RouteType.ACTIVITY, LetterSettingAct.class, "/letter_setting/main", "letter_setting", null, -1, -2147483648));
    atlas.put("/letter_setting/share", RouteMeta.build(RouteType.PROVIDER, AnonymityShareDialog.Provider.class, "/letter_setting/share", "letter_setting", null, -1, -2147483648));
  }
}
