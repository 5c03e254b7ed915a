/*
 * A base holder for rows that show a time header above a content frame. The constructor looks up
 * the shared views. When the subclass's getLayoutId is nonzero, it inflates that layout into the
 * empty frame and then calls findViews. bindMessage only decides whether the header shows, by
 * comparing the message's timestamp with the previous message fetched through the adapter.
 */
package com.quanetia.xindao.im.chat.layout.message.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanetia.util.DateTimeUtils;
import com.quanetia.xindao.im.R;
import com.quanetia.xindao.im.chat.base.ChatManager;

import app.message.MessageInfo;

public abstract class TimeMessageHolder extends BaseMessageHolder {

    public FrameLayout msgContentFrame;
    public TextView chatTimeView;

    public ViewGroup rightGroupLayout;

    public ViewGroup messageContentLayout;

    public TimeMessageHolder(View itemView, ChatManager chatManager) {
        super(itemView, chatManager);
        // 时间显示，每隔5分钟显示一次时间
        chatTimeView = itemView.findViewById(R.id.chat_time_tv);
        msgContentFrame = (FrameLayout) itemView.findViewById(R.id.msg_content_fl);
        rightGroupLayout = itemView.findViewById(R.id.right_group_layout);
        messageContentLayout = itemView.findViewById(R.id.messsage_content_layout);
        // This runs inside the superclass constructor, so getLayoutId and findViews execute before
        // the subclass's own field initializers and constructor body.
        initContent();
    }

    private void inflateContent(int contentId) {
        if (msgContentFrame.getChildCount() == 0) {
            View.inflate(getRootView().getContext(), contentId, msgContentFrame);
        }
        findViews();
    }

    private void initContent() {
        if (getLayoutId() != 0) {
            inflateContent(getLayoutId());
        }
    }

    public abstract int getLayoutId();

    public abstract void findViews();

    @Override
    public void bindMessage(MessageInfo info, int position) {
        if (info == null || info.isDeleted()) {
            chatTimeView.setVisibility(View.GONE);
            return;
        }
        // 大于1表示不是第一条消息，需要判断时间间隔
        if (position > 1) {
            MessageInfo preMessage = null;
            if (mAdapter != null) {
                preMessage = mAdapter.getMessage(position - 1);
            }
            // With no adapter or no previous message, the header keeps whatever visibility it had
            // from this holder's previous bind.
            if (preMessage != null) {
                // Timestamps are in seconds, so 300 is five minutes. A previous 1000 and current
                // 1300 shows the header, while a current 1299 hides it. The formatter is given
                // milliseconds.
                if (info.getTimestamp() - preMessage.getTimestamp() >= 5 * 60) {
                    chatTimeView.setVisibility(View.VISIBLE);
                    chatTimeView.setText(DateTimeUtils.INSTANCE.formatSmartDateTime(info.getTimestamp() * 1000L, true));
                } else {
                    chatTimeView.setVisibility(View.GONE);
                }
            }
        } else {
            chatTimeView.setVisibility(View.VISIBLE);
            chatTimeView.setText(DateTimeUtils.INSTANCE.formatSmartDateTime(info.getTimestamp() * 1000L, true));
        }
    }
}
