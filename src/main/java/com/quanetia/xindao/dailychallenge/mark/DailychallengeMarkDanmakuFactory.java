/*
 * Builds a DanmakuItem for the daily-challenge mark scene from text, an avatar URL and a VIP flag.
 * VIP text is #FFE362 and other text is white, the size is 12dp converted to pixels with
 * dpToPxInt, and the background is this module's barrage drawable.
 */
package com.quanetia.xindao.dailychallenge.mark;

import static com.quanetia.util.AndroidUtilsKt.dpToPxInt;

import com.quanetia.xindao.dailychallenge.R;
import com.quanetia.xindao.feature.base.widget.danmaku.DanmakuItem;

/**
 * @Description 弹幕数据工程
 */
public class DailychallengeMarkDanmakuFactory {

    public static DanmakuItem create(String text, String avatar, boolean isVip) {
        DanmakuItem danmakuItem = new DanmakuItem();
        danmakuItem.text = text;
        danmakuItem.avatarUrl = avatar;
        danmakuItem.textColor = isVip ? "#FFE362" : "#ffffff";
        danmakuItem.textSize = dpToPxInt(12);
        danmakuItem.backgroundRes = R.drawable.mdr_dailychallenge_bg_barrage;
        return danmakuItem;
    }
}
