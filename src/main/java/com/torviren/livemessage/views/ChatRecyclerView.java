/*
 * A chat RecyclerView whose height is capped at maxHeight and which shows RoomChat messages one at
 * a time through addMessage or in batches through appendMessages. While the user touches the list,
 * incoming batches go to cacheList and the listener learns how many arrived. Lifting the finger at
 * the bottom, scrolling to the bottom untouched, or resetAll moves them into the adapter. Adapter
 * rows are trimmed toward 500 before each append and the cache to 500, oldest first. Scrolls to
 * the newest row are posted through ImHelper with a 300 delay. clearState empties data but keeps
 * the adapter; release drops the adapter, lists and listener.
 */
package com.torviren.livemessage.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.RoomChat;
import com.torviren.livemessage.R;
import com.torviren.livemessage.adapter.RoomChatAdapter;
import com.torviren.livemessage.messageview.ChatSmoothLayoutManager;
import helper.ImHelper;

import java.util.ArrayList;
import java.util.List;

public class ChatRecyclerView extends RecyclerView {
    public RoomChatAdapter adapter;
    public boolean isTouching;
    public ChatViewListener listener;
    public List<RoomChat> cacheList;
    public List<RoomChat> pendingList = new ArrayList<>();
    /**
     * Height cap in pixels used by onMeasure; zero or less turns the cap off.
     */
    public int maxHeight = 195;
    /**
     * Forces the next appendMessages into the adapter even while touched; cleared when used.
     */
    public boolean skipNextUpdate;

    public ChatRecyclerView(Context context) {
        super(context);
        initView();
    }

    public ChatRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initView();
    }

    @Override
    public float getBottomFadingEdgeStrength() {
        return 0;
    }

    /**
     * Parse passed in attributes
     *
     * @param context - to pull attributes object
     * @param attrs   - attribute set
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ChatRecyclerView);
        // getLayoutDimension also accepts match_parent and wrap_content, which come back as -1 and
        // -2 and so turn the cap off. A missing attribute keeps 195.
        maxHeight = typedArray.getLayoutDimension(R.styleable.ChatRecyclerView_maxHeight, maxHeight);
        typedArray.recycle();
    }

    /**
     * Init recyclerView behaviors and assign adapter
     */
    public final void initView() {
        setLayoutManager(new ChatSmoothLayoutManager(getContext()));
        setItemAnimator(null);
        adapter = new RoomChatAdapter(getContext());
        setAdapter(adapter);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // With a cap of 195, the list may be shorter than 195 pixels but never taller, whatever
        // the parent offers. The width spec passes through unchanged.
        super.onMeasure(widthSpec, maxHeight > 0 ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) : heightSpec);
    }

    /**
     * Reuses pendingList as a one-item batch. Because it is not cacheList, appendMessages puts any
     * held messages ahead of it when they are shown.
     */
    public synchronized void addMessage(RoomChat message) {
        if (message == null) {
            return;
        }
        clearPending();
        pendingList.add(message);
        appendMessages(pendingList);
    }

    /**
     * Recreates the list when release has set it to null.
     */
    public final void clearPending() {
        if (pendingList != null) {
            pendingList.clear();
        } else {
            pendingList = new ArrayList<>();
        }
    }

    /**
     * append using list
     *
     * @param chatList to be appended
     */
    public synchronized void appendMessages(List<RoomChat> chatList) {
        if(chatList==null){
            return;
        }
        // For example, 503 rows gives trimAdapter(3). The count is taken before this batch is
        // added, so the adapter can pass 500 until the next call.
        trimAdapter(adapter.getItemCount() - 500);

        // While the user is touching the list, new messages are cached instead of shown
       if (skipNextUpdate || !isTouching) {
            skipNextUpdate = false;
            if (listener != null) {
                listener.onBottomChanged(false);
                listener.onTouchChanged(false);
            }
            // Skipped when the caller passes cacheList itself, so held messages are not added
            // twice. Otherwise they go in before chatList to keep arrival order.
            if (chatList != cacheList && hasCachedMessages()) {
                adapter.addItems(getCacheList());
            }
            adapter.addItems(chatList);
            scrollToBottomDelayed();
            clearCache();
        } else {
            // This branch runs only while touched, so the listener gets the batch size and is
            // always told the view is away from the bottom.
            cacheMessages(chatList);
            if (skipNextUpdate) {
                skipNextUpdate = false;
            } else {
                if (listener != null) {
                    listener.onMessagesAdded(chatList.size());
                    if (isTouching) {
                        listener.onBottomChanged(true);
                    }
                }
            }

        }
    }

    /**
     * Adds a single chat message to the adapter
     *
     * @param chat to be added
     */
    public void addChat(RoomChat chat) {
        // Goes straight to the adapter, without the touch check, the cache or trimming.
        adapter.addItem(chat);
    }

    /**
     * Removes at index 0 extra times: each removal steps i and extra back together, so i stays 0.
     * Nothing is removed unless the adapter holds more than 500 rows.
     */
    public void trimAdapter(int extra) {
        if (adapter.getItemCount() > 500) {
            for (int i = 0; i < extra; i++) {
                if (adapter.getData() != null) {
                    adapter.removeItem(i);
                    i--;
                    extra--;
                }
            }
        }

    }

    /**
     * Drops extra entries from the front, only when the cache holds more than 500. cacheMessages
     * passes size - 500, so 502 entries lose the 2 oldest.
     */
    public void trimCache(int extra) {
        if (getCacheList().size() > 500) {
            int remove = extra;
            while (remove > 0) {
                getCacheList().remove(0);
                remove--;
            }
        }
    }

    /**
     * The runnable checks adapter for null because release may run before it fires. Any exception
     * while scrolling is caught and printed.
     */
    public void scrollToBottomDelayed() {
        ImHelper.postDelayed(this, new Runnable() {
            @Override
            public void run() {
                try {
                    if (adapter != null) {
                        smoothScrollToPosition(adapter.getItemCount() - 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 300);
    }

    /**
     * Resets touch state, drops the cache, empties pendingList and has the adapter clear its data.
     * Unlike release, it keeps the adapter and listener.
     */
    public void clearState() {
        isTouching = false;
        if (cacheList != null) {
            cacheList.clear();
        }
        cacheList = null;
        if (pendingList != null) {
            pendingList.clear();
        }
        if (adapter != null) {
            adapter.clearData();
        }
    }

    /**
     * Clears touch state and sets skipNextUpdate so flushCache shows held messages at once. The
     * newest row is rebound first, and the view moves to the end last.
     */
    public void resetAll() {
        skipNextUpdate = true;
        isTouching = false;
        refreshLastItem(false);
        flushCache();
        scrollToLastItem();
    }

    /***
     * scroll recyclerView to last item
     */
    public void scrollToLastItem() {
        // Jumps instantly to the second-to-last row when there are at least three rows, so the
        // delayed smooth scroll covers only the final step. With 20 rows it jumps to 18 and then
        // glides to 19.
        if ((adapter.getItemCount() - 1 - 1) >= 1) {
            scrollToPosition(adapter.getItemCount() - 1 - 1);
        }
        scrollToBottomDelayed();
    }

    public boolean isAtBottom() {
        return !canScrollVertically(1);
    }

    public final boolean hasCachedMessages() {
        return getCacheList().size() != 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touch state changes before super handles the event, so a drain on release already finds
        // isTouching false and goes to the adapter.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                performClick();
                if (listener != null) {
                    listener.onTouchChanged(true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isTouching = false;
                performClick();
                if (isAtBottom() && hasCachedMessages()) {
                    appendMessages(getCacheList());
                    scrollToLastItem();
                    if (listener != null) {
                        listener.onTouchChanged(false);
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public List<RoomChat> getCacheList() {
        if (cacheList == null) {
            cacheList = new ArrayList<>();
        }
        return cacheList;
    }

    public int getmMaxHeight() {
        return maxHeight;
    }

    /**
     * The new cap is read at the next measure pass.
     */
    public void setmMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public final void cacheMessages(List<RoomChat> chatMessageList) {
        getCacheList().addAll(chatMessageList);
        trimCache(getCacheList().size() - 500);
    }

    public void release() {
        isTouching = false;
        if (cacheList != null) {
            cacheList.clear();
        }
        cacheList = null;
        if (pendingList != null) {
            pendingList.clear();
        }
        pendingList = null;
        listener = null;
        adapter = null;
    }


    /**
     * Writes the newest row back into its own slot and notifies the adapter, so that row is bound
     * again with its current data.
     */
    public void refreshLastItem(boolean showFlag) {
        RoomChat item = adapter.getItem(adapter.getItemCount() - 1);

        if (item != null) {
            adapter.getData().set(adapter.getItemCount() - 1, item);
            adapter.notifyItemChanged(adapter.getItemCount() - 1);
        }

    }

    public final void clearCache() {
        if (cacheList != null && cacheList.size() > 0) {
            cacheList.clear();
        }
    }

    public synchronized void flushCache() {
        // appendMessages receives cacheList itself, so held messages are not added a second time
        // alongside it.
        appendMessages(getCacheList());
        if (cacheList != null) {
            cacheList.clear();
        }
    }

    public void setOnChatViewListener(ChatViewListener listener) {
        this.listener = listener;
    }

    public void setRoomChatViewItemCallback(RoomChatAdapter.ItemCallback callback) {
        // Does nothing after release, which sets adapter to null.
        if (adapter != null) {
            adapter.setItemCallback(callback);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
        if (manager != null) {
            manager.findFirstVisibleItemPosition();
        }
        // At the bottom, the listener is told the view is not away from it. If the user is not
        // touching, held messages are drained into the list.
        if (isAtBottom() && listener != null) {
            listener.onBottomChanged(false);
        }
        if (!isTouching && isAtBottom() && hasCachedMessages()) {
            appendMessages(getCacheList());
            if (listener != null) {
                listener.onTouchChanged(false);
            }
        }

    }


    public interface ChatViewListener {
        void onMessagesAdded(int count);

        void onTouchChanged(boolean isTouching);

        void onBottomChanged(boolean isAtBottom);
    }
}
