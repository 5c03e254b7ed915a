/*
 * A list row that ignores the bound message and only shows or collapses its root view. setVisible
 * stores a flag, and the next bindMessage applies it by rewriting the root's RecyclerView layout
 * params and visibility. The flag starts false, so the row stays collapsed until setVisible(true)
 * is followed by a bind.
 */
package com.quanetia.xindao.im.chat.layout.message.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.util.AndroidUtilsKt;
import com.quanetia.xindao.im.chat.base.ChatManager;

import app.message.MessageInfo;

/**
 * 占位消息Holder，可见时高度为60dp、宽度占满，不可见时不占空间
 */
public class SpacerMessageHolder extends BaseMessageHolder {

    private boolean visible;

    /**
     * The 60dp height is converted to pixels once, when the holder is created.
     */
    private int visibleHeight = AndroidUtilsKt.dpToPxInt(60);

    public SpacerMessageHolder(View itemView, ChatManager chatManager) {
        super(itemView, chatManager);

    }

    @Override
    public void bindMessage(MessageInfo info, int position) {
        // The cast requires the root view to carry RecyclerView layout params.
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) getRootView().getLayoutParams();

        if (visible) {
            layoutParams.height = visibleHeight;
            // Zero size plus GONE below keeps a hidden spacer from taking any room in the list.
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            getRootView().setVisibility(View.VISIBLE);
        } else {
            layoutParams.height = 0;
            layoutParams.width = 0;
            getRootView().setVisibility(View.GONE);
        }
        // Setting the params again is what makes the new size take effect on the next layout pass.
        getRootView().setLayoutParams(layoutParams);
    }

    public void setVisible(boolean isVisible) {
        this.visible = isVisible;
    }
}
