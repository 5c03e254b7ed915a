/*
 * Keeps an in-memory chat message list for ChatDataSource and reports each change to the attached
 * MessageAdapter through notifyLayout, which forwards an action code and a position to
 * applyChange. With no adapter set, the list still changes but nothing is notified. Messages are
 * matched by message ID, and adding goes through containsItem, which also compares duration and
 * extra text. getMessages returns the live list, so changes made through it bypass notification.
 */
package com.quanetia.xindao.tpisland.chat;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import chatdata.ChatDataSource;
import com.quanetia.xindao.im.chat.layout.message.MessageAdapter;
import app.message.MessageInfo;

public class MessageListManager implements ChatDataSource {

    /**
     * Backing list in display order; indices reported to the adapter refer to positions in this
     * list.
     */
    private final ArrayList<MessageInfo> items = new ArrayList<>();
    private MessageAdapter layoutListener;

    /**
     * 未启用，始终返回 {@code false}
     */
    @Override
    public boolean mergeMessages(List<MessageInfo> items) {
        return false;
    }

    @Override
    public void release() {
    }

    @Override
    public void clear() {
        items.clear();
        // Sends action 1 with position 0, the same signal addMessage sends for a null message.
        notifyLayout(1, 0);
    }

    @Override
    public void remove(int index) {
        // An index outside 0..size-1 throws before any notification is sent.
        items.remove(index);
        notifyLayout(5, index);
    }

    @Override
    public boolean deleteMessage(MessageInfo info) {
        for (int i = 0; i < this.items.size(); i++) {
            MessageInfo item = this.items.get(i);
            // Only the first entry with a matching ID is removed, and its former index goes to the
            // adapter.
            if (item.getMessageId().equals(info.getMessageId())) {
                this.items.remove(i);
                notifyLayout(5, i);
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean updateMessage(MessageInfo info) {
        for (int i = 0; i < this.items.size(); i++) {
            MessageInfo item = this.items.get(i);
            if (item.getMessageId().equals(info.getMessageId())) {
                // Replacing at the same index keeps the message in its position.
                this.items.remove(i);
                this.items.add(i, info);
                notifyLayout(4, i);
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean moveToEnd(MessageInfo messageInfo) {
        boolean find = false;
        for (int i = 0; i < this.items.size(); i++) {
            MessageInfo item = this.items.get(i);
            if (item.getMessageId().equals(messageInfo.getMessageId())) {
                // Removed without notifying; addMessage then appends it and sends the append
                // signal, unless another stored entry still matches, in which case it returns true
                // without appending.
                this.items.remove(i);
                find = true;
                break;
            }
        }

        if (!find) {
            return false;
        }

        return addMessage(messageInfo);
    }

    @Override
    public boolean deleteMessages(List<MessageInfo> items) {
        // Walking from the end means removals never shift indices not yet visited, and the break
        // removes each stored entry at most once; the method returns false in every case.
        for (int i = this.items.size() - 1; i >= 0; i--) {
            for (int j = items.size() - 1; j >= 0; j--) {
                MessageInfo item = this.items.get(i);
                if (item.getMessageId().equals(items.get(j).getMessageId())) {
                    this.items.remove(i);
                    notifyLayout(5, i);
                    break;
                }
            }
        }

        return false;
    }

    @Override
    public List<MessageInfo> getMessages() {
        return items;
    }

    @Override
    public boolean addMessage(MessageInfo msg) {
        if (msg == null) {
            // A null message changes nothing but still sends action 1 and reports success.
            notifyLayout(1, 0);
            return true;
        }
        // 判断消息重复
        if (containsItem(msg)) {
            // A duplicate reports success without touching the list or notifying.
            return true;
        }
        boolean addResult = this.items.add(msg);
        // Position 1 matches addMessages, which sends the number of appended items with the same
        // action code.
        notifyLayout(3, 1);

        return addResult;
    }

    /**
     * 根据指定消息ID，更新状态
     *
     * @param messageId 消息id
     * @return 始终返回 {@code false}
     */
    @Override
    public boolean updateStatusById(String messageId) {
        for (int i = 0; i < this.items.size(); i++) {
            MessageInfo item = this.items.get(i);
            // Every entry with the ID is updated and notified, not only the first.
            if (item.getMessageId().equals(messageId)) {
                item.setFlags(275);
                item.setSendStatus(275);
                notifyLayout(4, i);
            }
        }

        return false;
    }

    /**
     * 根据指定创建时间，更新状态
     *
     * @param lastUpdateTime 最后一次更新时间
     * @return 始终返回 {@code false}
     */
    @Override
    public boolean updateStatusByTime(Long lastUpdateTime) {
        for (int i = 0; i < this.items.size(); i++) {
            MessageInfo item = this.items.get(i);
            // Every entry whose last update time matches is updated and notified.
            if (item.getLastUpdateTime() == lastUpdateTime) {
                item.setFlags(275);
                item.setSendStatus(275);
                notifyLayout(4, i);
            }
        }

        return false;
    }

    /**
     * 批量添加消息，跳过重复消息
     *
     * @param items 待添加的消息
     * @param top   {@code true} 时插入到列表顶部
     * @return 是否有改动
     */
    @Override
    public boolean addMessages(List<MessageInfo> items, boolean top) {
        if (items == null || items.isEmpty()) {
            return false;
        }

        List<MessageInfo> finalItems = new ArrayList<>();
        for (MessageInfo msg : items) {
            // 跳过重复消息
            if (containsItem(msg)) {
                continue;
            }
            finalItems.add(msg);
        }

        boolean result;
        if (top) {
            // A top insert keeps batch order at index 0; e.g. if all 3 incoming messages are
            // duplicates, addAll returns false and the adapter still receives a count of 0.
            result = this.items.addAll(0, finalItems);
            notifyLayout(2, finalItems.size());
        } else {
            result = this.items.addAll(finalItems);
            notifyLayout(3, finalItems.size());
        }

        return result;
    }

    private boolean containsItem(MessageInfo msg) {
        if (msg != null) {
            String newMsgId = msg.getMessageId();
            // Scans newest first; a match needs equal ID, duration and extra text, and a null
            // message never matches.
            for (int i = this.items.size() - 1; i >= 0; i--) {
                String itemId = items.get(i).getMessageId();
                if (itemId.equals(newMsgId)
                        && this.items.get(i).getDurationMs() == msg.getDurationMs()
                        && TextUtils.equals(this.items.get(i).getExtra().toString(), msg.getExtra().toString())) {
                    return true;
                }
            }
        }

        return false;
    }

    protected void notifyLayout(int action, int position) {
        // Does nothing until setAdapter has supplied an adapter.
        if (layoutListener != null) {
            layoutListener.applyChange(action, position);
        }
    }

    @Override
    public void setAdapter(MessageAdapter layoutListener) {
        this.layoutListener = layoutListener;
    }

}
