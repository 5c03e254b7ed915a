/*
 * Builds preset danmaku items from text, adding a fixed text colour, an 11dp text size converted
 * to whole pixels, and a background drawable.
 */
package com.quanetia.xindao.feature.base.widget.danmaku;

import com.quanetia.util.AndroidUtilsKt;
import com.quanetia.xindao.feature.views.R;

public class DanmakuStyles {

    public static DanmakuItem createClearStyle(String text) {
        DanmakuItem item = new DanmakuItem();
        item.text = text;
        item.textColor = "#FFD231";
        item.textSize = AndroidUtilsKt.dpToPxInt(11);
        item.backgroundRes = R.drawable.mdr_views_dm_clear;
        return item;
    }

    /**
     * Same as the clear style except for the colour and the background drawable.
     */
    public static DanmakuItem createDefaultStyle(String text) {
        DanmakuItem item = new DanmakuItem();
        item.text = text;
        item.textColor = "#FCE93E";
        item.textSize = AndroidUtilsKt.dpToPxInt(11);
        item.backgroundRes = R.drawable.mdr_views_dm_default;
        return item;
    }

}
