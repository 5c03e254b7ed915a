/*
 * Builds a DanmakuItem for the bgmusic scene from text, an avatar URL and a VIP flag. VIP text is
 * #FFE362 and other text is white, the size is 12dp converted to pixels, and the background is
 * this module's barrage drawable.
 */
package com.quanetia.xindao.bgmusic.scene;

import com.quanetia.util.ui.DimenUtil;

import com.quanetia.xindao.bgmusic.R;
import com.quanetia.xindao.feature.base.widget.danmaku.DanmakuItem;

/**
 * @Description 弹幕数据工程
 */
public class BgmusicSceneDanmakuFactory {

    public static DanmakuItem create(String text, String avatar, boolean isVip) {
        DanmakuItem danmakuItem = new DanmakuItem();
        danmakuItem.text = text;
        danmakuItem.avatarUrl = avatar;
        danmakuItem.textColor = isVip ? "#FFE362" : "#ffffff";
        danmakuItem.textSize = DimenUtil.INSTANCE.dpToPxInt(12);
        danmakuItem.backgroundRes = R.drawable.mdr_bgmusic_bg_barrage;
        return danmakuItem;
    }
}
