/*
 * Base RecyclerView for the message list, holding the state MessageLayout works with. That state
 * is the MessageAdapter, the click and popup listeners, the built popup actions, extra actions
 * registered from outside, and the load-more listener. Every constructor runs initView to install
 * a vertical CustomLinearLayoutManager, and setAdapter hands the adapter to the subclass's
 * bindAdapter.
 */
package com.quanetia.xindao.im.chat.layout.message;

import androidx.annotation.Nullable;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import datasource.MorePopActionHost;
import popmenu.PopMenuItem;

import com.quanetia.xindao.im.chat.layout.CustomLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public abstract class MessageLayoutUI extends RecyclerView implements MorePopActionHost {

    protected MessageAdapter adapter;
    protected MessageLayout.ItemClickListener itemClickListener;
    protected MessageLayout.PopActionListener popActionListener;
    /**
     * Filled by MessageLayout.buildPopActions for the long-pressed message.
     */
    protected List<PopMenuItem> actions = new ArrayList<>();
    /**
     * Extra items from addMorePopAction, shown only on other users' messages.
     */
    protected List<PopMenuItem> morePopActions = new ArrayList<>();
    protected MessageLayout.LoadMoreListener loadMoreListener;


    public MessageLayoutUI(Context context) {
        super(context);
        initView();
    }

    public MessageLayoutUI(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MessageLayoutUI(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        this.suppressLayout(false);
        // MessageAdapter raises this to 10 once it is attached.
        this.setItemViewCacheSize(0);
        this.setHasFixedSize(true);
        this.setFocusableInTouchMode(false);

        // MessageLayout casts the layout manager to LinearLayoutManager, so a replacement must
        // stay one.
        LinearLayoutManager manager = new CustomLinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        this.setLayoutManager(manager);
    }

    @Override
    public void setAdapter(MessageAdapter adapter) {
        // super.setAdapter runs first, so the adapter's onAttachedToRecyclerView has already
        // linked it to this layout before bindAdapter runs.
        super.setAdapter(adapter);
        this.adapter = adapter;
        bindAdapter(adapter);
    }

    protected abstract void bindAdapter(MessageAdapter adapter);


    @Override
    public void setOnItemClickListener(MessageLayout.ItemClickListener listener) {
        this.itemClickListener = listener;
        // Needs setAdapter to have run first, since adapter is dereferenced.
        this.adapter.setItemClickListener(listener);
    }

    @Override
    public List<PopMenuItem> getMorePopActions() {
        return morePopActions;
    }

    @Override
    public void addMorePopAction(PopMenuItem action) {
        this.morePopActions.add(action);
    }

    @Override
    public MessageLayout.ItemClickListener getOnItemClickListener() {
        // Reads from the adapter, so after bindAdapter this returns the forwarding listener, not
        // the stored field.
        return adapter.getItemClickListener();
    }
}
