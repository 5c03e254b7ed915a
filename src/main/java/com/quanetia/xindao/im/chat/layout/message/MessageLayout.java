/*
 * A vertical message list that adds the long-press action popup, bottom tracking and top paging to
 * MessageLayoutUI. buildPopActions fills the shared actions list from the message, the chat view
 * model picked by chatType, and the current user's group role. showActionPopup shows a copy of
 * that list and routes the chosen item to popActionListener. Scroll code reports to
 * loadMoreListener: reaching the top asks for older messages, and bottom checks report whether the
 * list is at its end, with a retry count. MessageAdapter.applyChange calls back into
 * scrollToBottom, scrollToBottomSafely, scrollToPositionIfValid and setHighShowPosition.
 */
package com.quanetia.xindao.im.chat.layout.message;

import androidx.annotation.Nullable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.message.MessageInfo;
import popmenu.PopMenuItem;
import popmenu.PopMenuItemListener;

import com.quanetia.xindao.im.BaseChatVM;
import com.quanetia.xindao.im.R;
import com.quanetia.xindao.im.chat.FloatIslandVM;
import com.quanetia.xindao.im.chat.component.ActionPopup;
import com.quanetia.xindao.im.sail.SailVM;
import com.quanetia.xindao.route.util.RouteUserUtilKt;

import java.util.ArrayList;
import java.util.List;

public class MessageLayout extends MessageLayoutUI {

    /**
     * Shared codes: TYPE_ONE to TYPE_SEVEN are the applyChange kinds in MessageAdapter, and
     * TYPE_ONE, TYPE_TWO, TYPE_FOUR and TYPE_FIVE are also compared against chatType and the
     * FloatIslandVM role.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_SEVEN = 7;

    /**
     * Counts failed bottom checks from scrollToBottomSafely; reset to 0 whenever the list is found
     * or put at the bottom.
     */
    protected int scrollRetryCount = 0;
    /**
     * TYPE_ONE selects SailVM in getViewModel and skips the group-admin revoke rule; any other
     * value uses FloatIslandVM.
     */
    protected int chatType = TYPE_DEFAULT;

    public MessageLayout(Context context) {
        super(context);
    }

    public MessageLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void showActionPopup(int position, final MessageInfo message, View anchorView) {
        buildPopActions(message);
        // An empty list means there is nothing to offer, so no popup is shown.
        if (actions.size() == 0) {
            return;
        }

        ActionPopup popActionWindow = new ActionPopup(getContext());
        // The popup gets a copy, while clicks look items up by index in actions itself.
        popActionWindow.show(anchorView, new ArrayList<>(actions), new ActionPopup.ActionPopupListener() {
            @Override
            public void onItemClick(View view, int lastX, int index) {
                // position is the message's adapter position given to showActionPopup, handed to
                // the item's listener with the message.
                PopMenuItem pa = actions.get(index);
                if (pa.getListener() != null) {
                    pa.getListener().onClick(position, message);
                }
            }

            @Override
            public boolean onItemLongClick(View popupView, View currentView, int position) {
                // Long presses inside the popup are consumed and do nothing.
                return true;
            }
        });
        // dismiss is called 10000 ms after the popup is shown.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                popActionWindow.dismiss();
            }
        }, 10000);
    }



    public void scrollToBottomSafely() {
        if (adapter == null) {
            return;
        }

        // Scrolls only when already at the bottom. Otherwise it does not scroll and checks the
        // position again after 460 ms.
        if (isAtBottom()) {
            scrollToBottom();
        } else {
            postDelayed(() -> checkScrollRetry(), 460);
        }
    }

    /**
     * If the list is still off the bottom, the retry count grows and is reported with atBottom
     * false, so the second failed check reports 2. Otherwise the count is reset without a report.
     */
    private void checkScrollRetry() {
        if (!isAtBottom()) {
            scrollRetryCount++;
            if (loadMoreListener != null) {
                loadMoreListener.onPositionUpdated(false, scrollRetryCount);
            }
        } else {
            // 重置重试计数
            scrollRetryCount = 0;
        }
    }

    protected BaseChatVM getViewModel() {
        BaseChatVM viewModel = null;
        // ViewModels come from the activity's store, so the instance is shared with anything else
        // in that activity that asks for the same class; a non-activity context yields null.
        if (getContext() instanceof FragmentActivity) {
            if (chatType == TYPE_ONE) {
                viewModel = new ViewModelProvider((FragmentActivity) getContext()).get(SailVM.class);
            } else {
                viewModel = new ViewModelProvider((FragmentActivity) getContext()).get(FloatIslandVM.class);
            }
        }
        return viewModel;
    }

    public void scrollToBottom() {
        if (getAdapter() == null) {
            return;
        }
        // 滚动到最后一个消息的位置
        scrollToPosition(getAdapter().getItemCount() - 1);
        scrollRetryCount = 0;
        if (loadMoreListener != null) {
            loadMoreListener.onPositionUpdated(true, 0);
        }
    }

    /**
     * The finished list is ordered revoke, then morePopActions for other users' messages, then
     * report, copy, reply and egg reply. For example, another user's message with flags 0, in a
     * FloatIslandVM chat with role 1 and egg info, gets all of them.
     */
    protected void buildPopActions(MessageInfo message) {
        if (message == null) {
            return;
        }
        List<PopMenuItem> customActions = new ArrayList<>();
        // Report is offered only on other users' messages.
        if(!message.isSelf()) {
            PopMenuItem jBean = new PopMenuItem();
            jBean.setText("举报");
            jBean.setIcon(R.drawable.ic_menu_report);
            jBean.setListener(new PopMenuItemListener() {
                @Override
                public void onClick(int position, Object data) {
                    popActionListener.onReport(position, (MessageInfo) data);
                }
            });
            customActions.add(jBean);
        }

        // Copy is offered only for flags 0 and 277.
        if (message.getFlags() == 0 || message.getFlags() == 277) {
            PopMenuItem copyActionItem = new PopMenuItem();
            copyActionItem.setText("复制");
            copyActionItem.setIcon(R.drawable.ic_menu_copy);
            copyActionItem.setListener(new PopMenuItemListener() {
                @Override
                public void onClick(int position, Object data) {
                    popActionListener.onCopy(position, (MessageInfo) data);
                }
            });
            customActions.add(copyActionItem);
        }

        // Reply is blocked for a FloatIslandVM whose role is null, 4 or 5, and for any other view
        // model that cannot reply. With no view model it stays allowed.
        boolean noCanShowPopMenu = false;
        BaseChatVM vm = getViewModel();
        if (vm != null) {
            if (vm instanceof FloatIslandVM) {
                FloatIslandVM floatIslandVM =  (FloatIslandVM)vm;
                if (floatIslandVM.getRole().getValue() == null ||
                        floatIslandVM.getRole().getValue() == TYPE_FOUR ||
                        floatIslandVM.getRole().getValue() == TYPE_FIVE) {
                    noCanShowPopMenu = true;
                }
            } else {
                if (vm.canReply()) {
                    noCanShowPopMenu = false;
                } else {
                    noCanShowPopMenu = true;
                }
            }
        }

        if (!message.isSelf() && !noCanShowPopMenu) {
            PopMenuItem replyActionItem = null;
            replyActionItem = new PopMenuItem();
            replyActionItem.setText("回复");
            replyActionItem.setIcon(R.drawable.ic_menu_reply);
            replyActionItem.setListener(new PopMenuItemListener() {
                @Override
                public void onClick(int position, Object data) {
                    popActionListener.onReply(position, (MessageInfo) data);
                }
            });
            customActions.add(replyActionItem);
        }

        // The egg reply item needs a FloatIslandVM, flags 0 or 277, role 1 and egg info; it uses
        // style 2, bold text and the egg image.
        if (getViewModel() instanceof FloatIslandVM) {
            FloatIslandVM floatIslandVM =  (FloatIslandVM)getViewModel();
            if (message.getFlags() == 0 || message.getFlags() == 277) {
                if (floatIslandVM.getRole().getValue() != null
                        && floatIslandVM.getRole().getValue() == TYPE_ONE && floatIslandVM.eggInfo() != null) {
                    PopMenuItem quoteActionItem = new PopMenuItem();
                    quoteActionItem.setText("蛋仔回复");
                    quoteActionItem.setIcon(R.drawable.ic_menu_reply);
                    quoteActionItem.setBold(true);
                    quoteActionItem.setStyle(2);
                    quoteActionItem.setImageUrl(floatIslandVM.eggInfo().getImg());
                    quoteActionItem.setListener(new PopMenuItemListener() {
                        @Override
                        public void onClick(int position, Object data) {
                            popActionListener.onQuote(position, (MessageInfo) data);
                        }
                    });
                    customActions.add(quoteActionItem);
                }
            }
        }

        boolean noInfo = false;
        // Revoke is offered when the chat is not TYPE_ONE and the user's group admin role is 1, or
        // else when a FloatIslandVM role is 1 or 2; the sender does not matter.
        if (chatType != TYPE_ONE && RouteUserUtilKt.getUserInfo() != null && RouteUserUtilKt.getUserInfo().getGroupAdminRole() != null &&
                RouteUserUtilKt.getUserInfo().getGroupAdminRole() == 1) {
            noInfo = true;
        } else {
            if (getViewModel() instanceof FloatIslandVM) {
                FloatIslandVM floatIslandVM =  (FloatIslandVM)getViewModel();
                if (floatIslandVM.getRole().getValue() != null && (floatIslandVM.getRole().getValue() == TYPE_ONE || floatIslandVM.getRole().getValue() == TYPE_TWO)) {
                    noInfo = true;
                }
            }
        }


        PopMenuItem revokeActionItem = null;
        if (noInfo) {
            revokeActionItem = new PopMenuItem();
            revokeActionItem.setText("撤回");
            revokeActionItem.setIcon(R.drawable.ic_menu_revoke);
            revokeActionItem.setListener(new PopMenuItemListener() {
                @Override
                public void onClick(int position, Object data) {
                    popActionListener.onRevoke(position, (MessageInfo) data);
                }
            });
        }

        // actions is rebuilt from scratch on each call. The item listeners call popActionListener
        // without a null check, so it must be set before items are clicked.
        actions.clear();
        if (noInfo) {
            actions.add(revokeActionItem);
        }
        if (!message.isSelf()) {
            actions.addAll(morePopActions);
        }
        actions.addAll(customActions);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);

        // Checks run only once scrolling stops, and only if a listener is set.
        if (state == RecyclerView.SCROLL_STATE_IDLE && loadMoreListener != null) {
            int lastVisibleItemPosition;
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();

            if (layoutManager == null) {
                return;
            }

            if (getAdapter() != null) {
                int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                // 如果顶部还有消息，触发加载
                if (firstVisibleItemPosition == 0 && lastVisibleItemPosition - firstVisibleItemPosition + 1 < getAdapter().getItemCount()) {
                    if (getAdapter() instanceof MessageAdapter) {
                        ((MessageAdapter)getAdapter()).markTopLoaded();
                    }
                    loadMoreListener.onLoadPrevious(0);
                }
            } else {
                return;
            }

            // 判断是否在底部
            int visibleChildCount = layoutManager.getChildCount();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            // Same bottom test as isAtBottom. For example, first visible 10, first fully visible
            // 11 and 6 children give a threshold of 15, so a last fully visible row of 15 or more
            // counts as the bottom.
            if (lastVisibleItemPosition >= Math.min(firstVisibleItemPosition, layoutManager.findFirstCompletelyVisibleItemPosition()) + visibleChildCount - 1) {
                // 在底部，重置重试计数
                scrollRetryCount = 0;
                loadMoreListener.onPositionUpdated(true, 0);
            }
        }
    }

    public void setHighShowPosition(int highShowPosition) {
        if (adapter != null) {
            adapter.setHighlightPosition(highShowPosition);
        }
    }

    public void scrollToPositionIfValid(int position) {
        if (getAdapter() == null) {
            return;
        }
        // Positions at or past the item count are ignored.
        if (position < getAdapter().getItemCount()) {
            scrollToPosition(position);
        }
    }

    /**
     * At the bottom when the last fully visible row reaches the smaller of the first visible and
     * first fully visible rows plus the child count minus one; false with no layout manager.
     */
    public boolean isAtBottom() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        if (layoutManager == null) {
            return false;
        }
        int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        int visibleChildCount = layoutManager.getChildCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

        return (lastVisibleItemPosition >= Math.min(layoutManager.findFirstCompletelyVisibleItemPosition(), firstVisibleItemPosition) + visibleChildCount - 1);
    }

    @Override
    public void bindAdapter(MessageAdapter adapter) {
        // Installs a forwarder that reads itemClickListener at click time, so a listener stored in
        // that field later is still reached. MessageLayoutUI.setOnItemClickListener replaces this
        // forwarder on the adapter with the given listener.
        adapter.setItemClickListener(new ItemClickListener() {

            @Override
            public void onAvatarClick(View view, int position, MessageInfo messageInfo) {
                if (itemClickListener != null) {
                    itemClickListener.onAvatarClick(view, position, messageInfo);
                }
            }

            @Override
            public void onAvatarLongClick(View view, int position, MessageInfo messageInfo) {
                if (itemClickListener != null) {
                    itemClickListener.onAvatarLongClick(view, position, messageInfo);
                }
            }

            @Override
            public void onNameClick(View view, int position, MessageInfo messageInfo) {
                if (itemClickListener != null) {
                    itemClickListener.onNameClick(view, position, messageInfo);
                }
            }

            @Override
            public void onNameLongClick(View view, int position, MessageInfo messageInfo) {
                if (itemClickListener != null) {
                    itemClickListener.onNameLongClick(view, position, messageInfo);
                }
            }

            @Override
            public void onStatusClick(View view, int position, MessageInfo messageInfo) {
                if (itemClickListener != null) {
                    itemClickListener.onStatusClick(view, position, messageInfo);
                }
            }

            @Override
            public void onItemLongClick(View view, int position, MessageInfo messageInfo) {
                if (itemClickListener != null) {
                    itemClickListener.onItemLongClick(view, position, messageInfo);
                }
            }

            @Override
            public void onItemClick(View view, int position, MessageInfo messageInfo) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position, messageInfo);
                }
            }

            @Override
            public void onResendClick(View view, int position, MessageInfo messageInfo) {
                if (itemClickListener != null) {
                    itemClickListener.onResendClick(view, position, messageInfo);
                }
            }
        });
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public interface LoadMoreListener {
        /**
         * Called with gap 0 when the top is reached; onPositionUpdated reports the bottom state
         * and the current retry count.
         */
        void onLoadPrevious(int gap);

        void onPositionUpdated(boolean atBottom, int retryCount);
    }

    /**
     * Must be set before actions are built, since getViewModel and the revoke rule read it.
     */
    public void setChatType(int type) {
        chatType = type;
    }

    public void setLoadMoreMessageHandler(LoadMoreListener loadMoreHandler) {
        this.loadMoreListener = loadMoreHandler;
    }


    public interface ItemClickListener {
        void onAvatarClick(View view, int position, MessageInfo messageInfo);
        void onAvatarLongClick(View view, int position, MessageInfo messageInfo);
        void onNameClick(View view, int position, MessageInfo messageInfo);
        void onNameLongClick(View view, int position, MessageInfo messageInfo);
        void onStatusClick(View view, int position, MessageInfo messageInfo);
        void onItemLongClick(View view, int position, MessageInfo messageInfo);
        void onItemClick(View view, int position, MessageInfo messageInfo);
        void onResendClick(View view, int position, MessageInfo messageInfo);
    }

    public interface PopActionListener {
        void onReply(int position, MessageInfo data);
        void onRevoke(int position, MessageInfo data);
        void onReport(int position, MessageInfo data);
        void onQuote(int position, MessageInfo data);
        void onCopy(int position, MessageInfo data);
    }

    public void setPopActionClickListener(PopActionListener listener) {
        this.popActionListener = listener;
    }




}
