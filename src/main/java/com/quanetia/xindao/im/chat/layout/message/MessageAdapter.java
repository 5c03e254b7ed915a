/*
 * Backs a message RecyclerView with a list of MessageInfo framed by a header row at position 0 and
 * a footer row after the last message, so adapter position p shows message p-1. A ChatDataSource
 * supplies the list and calls back through applyChange, which posts notify calls for refresh,
 * insert, remove, change and jump kinds and drives scrolling on the attached MessageLayout.
 * loadingTop and loadingBottom decide whether the header and footer are visible, and
 * highlightPosition makes one row flash after binding. Holders come from
 * BaseMessageHolder.Factory, keyed by view type, which is the message flags for message rows.
 */
package com.quanetia.xindao.im.chat.layout.message;

import androidx.annotation.NonNull;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import chatdata.ChatDataSource;
import app.message.MessageInfo;

import com.quanetia.cookielib.DeviceUtils;
import com.quanetia.xindao.im.R;
import com.quanetia.xindao.im.chat.base.ChatManager;
import com.quanetia.xindao.im.chat.layout.message.holder.BaseMessageHolder;
import com.quanetia.xindao.im.chat.layout.message.holder.RecyclableHolder;
import com.quanetia.xindao.im.chat.layout.message.holder.SpacerMessageHolder;
import com.quanetia.xindao.im.chat.layout.message.holder.TimeMessageHolder;
import com.quanetia.xindao.im.chat.layout.message.holder.WrapContentMessageHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息显示的adapter
 */

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = -99;
    public static final int TYPE_FOOTER = -98;
    private MessageLayout layout;
    /**
     * Defaults to 0, the header position, so no message row flashes until setHighlightPosition is
     * called, as applyChange kind 7 does through MessageLayout.
     */
    private int highlightPosition;//需要高亮显示的位置
    private ChatManager holderConfig;
    private MessageLayout.ItemClickListener itemClickListener;

    /**
     * Header visibility starts true, is cleared by every applyChange run, and is set again by
     * markTopLoaded when the user reaches the top.
     */
    private boolean loadingTop = true;
    private boolean loadingBottom = false;

    private List<MessageInfo> messages = new ArrayList<>();

    public void setLoadingBottom(boolean loadingBottom) {
        // The footer is the last position (messages.size() + 1), so only that row is rebound, and
        // only when the value actually changes.
        if (this.loadingBottom == loadingBottom) return;
        this.loadingBottom = loadingBottom;
        notifyItemChanged(getItemCount() - 1);
    }

    public void markTopLoaded() {
        // Returns early while the header is already showing, so repeated top hits do not rebind
        // row 0.
        if (loadingTop) return;
        loadingTop = true;
        notifyItemChanged(0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return TYPE_HEADER;
        MessageInfo message = getMessage(position);
        // Any position past the messages is the footer. With 3 messages, positions 1 to 3 use each
        // message's flags and position 4 is TYPE_FOOTER.
        if (message == null) return TYPE_FOOTER;
        return message.getFlags();
    }

    public void bindDataSource(ChatDataSource dataSource) {
        if (dataSource == null) {
            this.messages.clear();
        } else {
            // The data source gets this adapter back so it can call applyChange. The whole list is
            // then refreshed with kind 0, which also scrolls to the bottom.
            this.messages = dataSource.getMessages();
            dataSource.setAdapter(this);
        }
        applyChange(0, getItemCount());
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The cast means this adapter may only be attached to a MessageLayout; the cache size of
        // 10 replaces the 0 set in MessageLayoutUI.initView.
        layout = (MessageLayout) recyclerView;
        layout.setItemViewCacheSize(10);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final MessageInfo msg = getMessage(position);
        if (holder instanceof BaseMessageHolder) {
            BaseMessageHolder baseHolder = (BaseMessageHolder) holder;
            baseHolder.setOnItemClickListener(itemClickListener);
            int viewType = getItemViewType(position);
            switch (viewType) {
                // Header and footer rows only toggle visibility; msg is null for them and is still
                // passed to bindMessage below.
                case TYPE_HEADER:
                    ((WrapContentMessageHolder) holder).setVisible(loadingTop);
                    break;
                case TYPE_FOOTER:
                    ((SpacerMessageHolder) holder).setVisible(loadingBottom);
                    break;
                case 0:
                case 32:
                case 48:
                case 64:
                case 80:
                case 112:
                case 129:
                case 276:
                    // For these flag values the holder is treated as a TimeMessageHolder. When the
                    // row is the highlight position, its content background turns to the
                    // split-line colour 200 ms later and back to the chat background 600 ms after
                    // that.
                    if (position == highlightPosition) {
                        // new Handler() uses the looper of the binding thread, while the second
                        // delay is posted explicitly to the main looper.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ((TimeMessageHolder)holder).messageContentLayout.setBackgroundColor(DeviceUtils.getAppContext().getResources().getColor(R.color.chat_split_line));
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((TimeMessageHolder)holder).messageContentLayout.setBackgroundColor(DeviceUtils.getAppContext().getResources().getColor(R.color.chat_background_color));
                                    }
                                }, 600);
                            }
                        }, 200);
                    }
                    break;
            }
            baseHolder.bindMessage(msg, position);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof BaseMessageHolder) {
            ((BaseMessageHolder) holder).onViewAttached();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof BaseMessageHolder) {
            ((BaseMessageHolder) holder).onViewDetached();
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof RecyclableHolder) {
            ((RecyclableHolder) holder).recycle();
        }
    }

    public MessageInfo getMessage(int position) {
        // Maps adapter position to list index p-1 and returns null for the header, an empty list
        // or anything past the end.
        if (position <= 0 || messages.size() == 0 || position - 1 >= messages.size()) {
            return null;
        }
        return messages.get(position - 1);
    }

    public void setItemClickListener(MessageLayout.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public MessageLayout.ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    /**
     * dataSource is the kind of change (the MessageLayout TYPE_ constants) and position is a
     * message index or a count. The work is handed to DeviceUtils.postDelayed with 100 and does
     * nothing if no MessageLayout is attached.
     */
    public void applyChange(final int dataSource, final int position) {
        DeviceUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (layout == null) {
                    return;
                }
                // 数据刷新后，不显示头部
                loadingTop = false;
                switch (dataSource) {
                    case 0:
                        notifyDataSetChanged();
                        layout.scrollToBottom();
                        break;
                    case 3:
                        // Kind 3 announces position appended rows, then refreshes everything, and
                        // scrolls only if the list is already at the bottom (see
                        // MessageLayout.scrollToBottomSafely).
                        notifyItemRangeInserted(messages.size() + 1, position);
                        notifyDataSetChanged();
                        layout.scrollToBottomSafely();
                        break;
                    case 1:
                    case 2:
                        // Kinds 1 and 2 prepend older messages. The header row is rebound and,
                        // when position is non-zero, that many rows are inserted from position 1,
                        // so 20 older messages become rows 1 to 20.
                        if (position == 0) {
                            notifyItemChanged(0);
                        } else {
                            notifyItemChanged(0);
                            notifyItemRangeInserted(1, position);
                        }
                        break;
                    case 5: // 删除
                        // Message indexes are shifted by one for the header, so removing message 4
                        // removes row 5.
                        notifyItemRemoved(position + 1);
                        notifyDataSetChanged();
                        break;
                    case 4:
                        notifyItemChanged(position + 1);
                        break;
                    case 7:
                        notifyDataSetChanged();
                        // Kind 7 jumps to the given row and marks it for the highlight flash in
                        // onBindViewHolder.
                        layout.scrollToPositionIfValid(position);
                        layout.setHighShowPosition(position);
                        break;
                }
            }
        }, 100);
    }

    @Override
    public int getItemCount() {
        // Two extra rows for the header and the footer; an empty list still yields 2.
        return messages.size() + 2;
    }

    public void setHolderConfig(ChatManager holderConfig) {
        this.holderConfig = holderConfig;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The view type is the message flags, TYPE_HEADER or TYPE_FOOTER; holderConfig is passed
        // to the factory for each holder it creates.
        return BaseMessageHolder.Factory.create(viewGroup, this, viewType, holderConfig);
    }

    public void setHighlightPosition(int highlightPosition) {
        this.highlightPosition = highlightPosition;
    }
}
