package com.quanetia.xindao.feature.base.widget.danmaku;

/**
 * One danmaku (barrage) entry: what {@link DanmakuManager#show} puts on a {@link DanmakuView}.
 */
public class DanmakuItem {

    public String text;
    public String name;
    /** Parsed by the manager; an unparsable colour falls back to white. */
    public String textColor;
    /** In pixels. */
    public int textSize;
    public int backgroundRes;

    /** An empty url shows the text alone. */
    public String avatarUrl;
    public boolean avatarCircle;
    /** Custom icon size and margin in pixels; 0 keeps the defaults. */
    public int iconSize;
    public int iconMargin;

    public int verticalPadding;
    public int height;
    public boolean welcome;
    public boolean isSelf;

    /** When true the item is shown even past the view limit, taking the place of the oldest row if none is free. */
    public boolean allowReplace;

    /** Called when the item's text is tapped; null leaves the text not clickable. */
    public ClickListener listener;

    /** Whatever the item was made from (a message, a barrage). */
    public Object data;

    public interface ClickListener {
        void onClick(DanmakuView view, DanmakuItem item);
    }
}
