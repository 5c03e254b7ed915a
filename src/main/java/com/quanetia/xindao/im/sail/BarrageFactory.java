/*
 * Static factories that build DanmakuItem objects for three barrage styles. Each converts sizes
 * from dp to pixels and picks a background drawable and text color for its style.
 */
package com.quanetia.xindao.im.sail;

import com.quanetia.util.AndroidUtilsKt;
import com.quanetia.xindao.feature.base.widget.danmaku.DanmakuItem;
import com.quanetia.xindao.im.R;

public class BarrageFactory {
    /**
     * Takes text before name, unlike createColoredBarrage. Only this style sets height, vertical
     * padding and the welcome flag; the others leave them at DanmakuItem's defaults.
     */
    public static DanmakuItem createWelcomeBarrage(String text, String name) {
        DanmakuItem item = new DanmakuItem();

        item.name = name;
        item.text = text;
        item.textColor = "#ffffff";
        item.textSize = AndroidUtilsKt.dpToPxInt(13);
        item.backgroundRes = R.drawable.mdr_im_bg_barrage_welcome;
        // The fractional pixel value is truncated by the cast: on a density of 3, 2.5dp is 7.5 px
        // and becomes 7.
        item.verticalPadding = (int) AndroidUtilsKt.dpToPx(2.5f);
        item.height = AndroidUtilsKt.dpToPxInt(25);
        item.welcome = true;

        return item;
    }

    public static DanmakuItem createColoredBarrage(String name, String text, boolean me) {
        DanmakuItem item = new DanmakuItem();

        item.text = text;
        item.name = name;
        // The sender's own barrage uses the same yellow as ChatConstants.highlightHtml.
        item.textColor = me ? "#FFE362" : "#ffffff";
        item.textSize = AndroidUtilsKt.dpToPxInt(12);
        item.backgroundRes = R.drawable.mdr_im_bg_barrage_simple;
        return item;
    }

    public static DanmakuItem createBarrage(String text) {
        DanmakuItem item = new DanmakuItem();

        item.text = text;
        item.textColor = "#FCE93E";
        item.textSize = AndroidUtilsKt.dpToPxInt(12);
        item.backgroundRes = R.drawable.mdr_im_bg_barrage;
        return item;
    }
}
