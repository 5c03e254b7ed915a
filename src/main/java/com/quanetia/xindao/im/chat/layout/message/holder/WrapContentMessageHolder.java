/*
 * A show-or-collapse row like the spacer, but when visible its height wraps its content; the bound
 * message and position are ignored. setVisible only stores the flag, so it must be called before
 * bindMessage. The flag starts false, so the row stays collapsed until then.
 */
package com.quanetia.xindao.im.chat.layout.message.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.xindao.im.chat.base.ChatManager;

import app.message.MessageInfo;

public class WrapContentMessageHolder extends BaseMessageHolder {

    private boolean visible;

    public WrapContentMessageHolder(View itemView, ChatManager chatManager) {
        super(itemView, chatManager);
    }

    @Override
    public void bindMessage(MessageInfo info, int position) {
        // The cast requires the root view to carry RecyclerView layout params.
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) getRootView().getLayoutParams();

        if (visible) {
            // A hidden row is collapsed to 0×0 so it takes no space.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            getRootView().setVisibility(View.VISIBLE);
        } else {
            layoutParams.height = 0;
            layoutParams.width = 0;
            getRootView().setVisibility(View.GONE);
        }
        getRootView().setLayoutParams(layoutParams);

    }

    public void setVisible(boolean isVisible) {
        this.visible = isVisible;
    }
}
