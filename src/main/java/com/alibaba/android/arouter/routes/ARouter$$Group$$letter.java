/*
 * Fills the map passed to loadInto with the "letter" group's twelve routes: six ACTIVITY routes
 * for screens and six PROVIDER routes. Two of the providers, init and router, name top-level
 * classes, while the four view-controller routes name nested Provider classes. Every key except
 * "/letter/prePublish" doubles as the path stored in its RouteMeta. No entry depends on another,
 * so their order can change.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanetia.xindao.letter.ContactLettersAct;
import com.quanetia.xindao.letter.LetterEntryVC;
import com.quanetia.xindao.letter.LetterPostedVC;
import com.quanetia.xindao.letter.LetterRouter;
import com.quanetia.xindao.letter.WorriesStoreAct;
import com.quanetia.xindao.letter.editor.LetterEditorAct;
import com.quanetia.xindao.letter.init.LetterInitProvider;
import com.quanetia.xindao.letter.prepublish.PreLetterPublishAct;
import com.quanetia.xindao.letter.reader.LetterReaderAct;
import com.quanetia.xindao.letter.stamp.StampAmountVC;
import com.quanetia.xindao.letter.worries.WorriesDetailAct;
import com.quanetia.xindao.letter.worries.WorriesWorldVC;

import java.util.Map;

public class ARouter$$Group$$letter implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/letter/contact", RouteMeta.build(RouteType.ACTIVITY, ContactLettersAct.class, "/letter/contact", "letter", null, -1, -2147483648));
    atlas.put("/letter/editor", RouteMeta.build(RouteType.ACTIVITY, LetterEditorAct.class, "/letter/editor", "letter", null, -1, -2147483648));
    atlas.put("/letter/init", RouteMeta.build(RouteType.PROVIDER, LetterInitProvider.class, "/letter/init", "letter", null, -1, -2147483648));
    // The key letter_detail leads to LetterReaderAct, not to a class with "detail" in its name.
    atlas.put("/letter/letter_detail", RouteMeta.build(RouteType.ACTIVITY, LetterReaderAct.class, "/letter/letter_detail", "letter", null, -1, -2147483648));
    // The key has a capital P, but the RouteMeta records "/letter/prepublish". The map lookup uses
    // the mixed-case key, while anything comparing RouteMeta paths sees the lower-case form, so
    // keep both spellings in mind when renaming.
    atlas.put("/letter/prePublish", RouteMeta.build(RouteType.ACTIVITY, PreLetterPublishAct.class, "/letter/prepublish", "letter", null, -1, -2147483648));
    atlas.put("/letter/router", RouteMeta.build(RouteType.PROVIDER, LetterRouter.class, "/letter/router", "letter", null, -1, -2147483648));
    atlas.put("/letter/vc/amount", RouteMeta.build(RouteType.PROVIDER, StampAmountVC.Provider.class, "/letter/vc/amount", "letter", null, -1, -2147483648));
    atlas.put("/letter/vc/entry", RouteMeta.build(RouteType.PROVIDER, LetterEntryVC.Provider.class, "/letter/vc/entry", "letter", null, -1, -2147483648));
    atlas.put("/letter/vc/posted", RouteMeta.build(RouteType.PROVIDER, LetterPostedVC.Provider.class, "/letter/vc/posted", "letter", null, -1, -2147483648));
    // Unlike the three "/letter/vc/..." keys above, this one uses an underscore,
    // "/letter/vc_world", and leads to WorriesWorldVC.Provider.
    atlas.put("/letter/vc_world", RouteMeta.build(RouteType.PROVIDER, WorriesWorldVC.Provider.class, "/letter/vc_world", "letter", null, -1, -2147483648));
    atlas.put("/letter/worries_detail", RouteMeta.build(RouteType.ACTIVITY, WorriesDetailAct.class, "/letter/worries_detail", "letter", null, -1, -2147483648));
    atlas.put("/letter/worries_home", RouteMeta.build(RouteType.ACTIVITY, WorriesStoreAct.class, "/letter/worries_home", "letter", null, -1, -2147483648));
  }
}
