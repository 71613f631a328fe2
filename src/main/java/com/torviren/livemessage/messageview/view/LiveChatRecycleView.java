/*
 * A RecyclerView for a live chat feed that either appends each incoming RoomChat batch to its
 * adapter or holds it in cacheList. A batch goes straight in and the view smooth-scrolls to the
 * newest row, unless the user is touching the list or has left the bottom while it is still.
 * Lifting the finger at the bottom, or scrolling to the bottom untouched, drains the cache into
 * the adapter. flushCache and resetChat also drain it. ChatViewListener hears the size of held
 * batches, touch changes and whether the view is away from the bottom. Detaching from the window
 * releases the lists, listener and adapter.
 */
package com.torviren.livemessage.messageview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.RoomChat;
import com.torviren.livemessage.messageview.ChatSmoothLayoutManager;
import com.torviren.livemessage.adapter.RoomChatAdapter;

import java.util.ArrayList;
import java.util.List;

public class LiveChatRecycleView extends RecyclerView {
    /**
     * Created in initView and set to null by release when the view is detached.
     */
    public RoomChatAdapter messageAdapter;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; while true, appendMessages holds new
     * batches in the cache.
     */
    public boolean isTouching;
    /**
     * Set by onScrollStateChanged and onScrolled; a moving list still takes new batches directly,
     * even when it is not at the bottom.
     */
    public boolean isScrolling;
    /**
     * One-shot flag that sends the next appendMessages into the adapter whatever the touch state;
     * appendMessages clears it.
     */
    public boolean skipNextUpdate;

    public ChatViewListener listener;
    /**
     * Messages held back while the user reads; it is created lazily by getCacheList, so read it
     * through that method.
     */
    public List<RoomChat> cacheList;
    public List<RoomChat> pendingList = new ArrayList<>();


    public LiveChatRecycleView(Context context) {
        super(context);
        initView();
    }


    public LiveChatRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {
        setLayoutManager(new ChatSmoothLayoutManager(getContext()));
        // With no item animator, inserted and removed rows change at once, without animation.
        setItemAnimator(null);
        this.messageAdapter = new RoomChatAdapter(getContext());
        setAdapter(messageAdapter);
    }

    /**
     * append using list
     * @param chatList to be appended
     */
    public synchronized void appendMessages(List<RoomChat> chatList) {
        if (chatList == null) {
            return;
        }
        // Drops the oldest rows to keep about 1000; for example, 1003 rows gives
        // removeOldestItems(3). The count is taken before this batch is added, so the adapter can
        // pass 1000 until the next call.
        removeOldestItems(messageAdapter.getItemCount() - 1000);
        // Messages go straight into the list unless the user is touching or reading older items
        if (skipNextUpdate || (!isTouching && (isAtBottom() || isScrolling))) {
            skipNextUpdate = false;
            if (listener != null) {
                listener.onBottomChanged(false);
                listener.onTouchChanged(false);
            }
            // When the caller passes cacheList itself (flushCache, touch release, onScrolled), the
            // cache is not added twice. Otherwise held messages go in first to keep arrival order,
            // passed as a copy because clearCacheList empties the original right after.
            if (chatList != cacheList && hasCachedMessages()) {
                messageAdapter.addItems(new ArrayList<>(getCacheList()));
            }
            messageAdapter.addItems(chatList);
            scrollToBottom();
            clearCacheList();
        } else {
            cacheMessages(chatList);
            if (skipNextUpdate) {
                skipNextUpdate = false;
            } else {
                // For a held batch, the listener gets its size and, if the user has let go, is
                // told the view is away from the bottom. A view at the bottom but touched is told
                // it is not away.
                if (listener != null) {
                    if (isAtBottom()) {
                        listener.onBottomChanged(false);
                    } else {
                        listener.onMessagesAdded(chatList.size());
                        if (!isTouching) {
                            listener.onBottomChanged(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes at index 0 itemCount times: each pass removes at i and then steps both i and
     * itemCount back, so i stays 0. Nothing is removed when itemCount is zero or less, or when the
     * adapter has 1000 rows or fewer.
     */
    public void removeOldestItems(int itemCount) {
        if (messageAdapter.getItemCount() > 1000) {
            for (int i = 0; i < itemCount; i++) {
                if(messageAdapter.getData() != null) {
                    messageAdapter.removeItem(i);
                    i--;
                    itemCount--;
                }
            }
        }
    }

    public void scrollToBottom() {
        smoothScrollToPosition(messageAdapter.getItemCount() - 1);
    }

    public final void clearCacheList() {
        if (cacheList != null && cacheList.size() > 0) {
            cacheList.clear();
        }
    }

    /**
     * skipNextUpdate makes flushCache put held messages into the adapter even while touched; then
     * the view moves to the newest row.
     */
    public void resetChat() {
        skipNextUpdate = true;
        flushCache();
        scrollToLastItem();
    }

    public void scrollToLastItem() {
        // Jumps instantly to the second-to-last row, but only when there are at least three rows,
        // so the smooth scroll covers just one step. With 50 rows it jumps to 48 and glides to 49.
        if ((messageAdapter.getItemCount() - 1 - 1) >= 1) {
            scrollToPosition(messageAdapter.getItemCount() - 1 - 1);
        }
        scrollToBottom();
    }

    @Override
    public float getBottomFadingEdgeStrength() {
        return 0;
    }

    public boolean isAtBottom() {
        // Also true when the content is too short to fill the view and cannot scroll at all.
        return !canScrollVertically(1);
    }

    public final boolean hasCachedMessages() {
        return getCacheList().size() != 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touch state changes before super sees the event, so a drain on release already finds
        // isTouching false and goes straight to the adapter. The return value is super's.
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

    /**
     * Drops extra entries from the front, only when the cache holds more than 1000. cacheMessages
     * passes size - 1000, so 1004 entries lose the 4 oldest.
     */
    public void trimCache(int extra) {
        if (getCacheList().size() > 1000) {
            int remove = extra;
            while (remove > 0) {
                getCacheList().remove(0);
                remove--;
            }
        }
    }

    public final void cacheMessages(List<RoomChat> chatMessageList) {
        getCacheList().addAll(chatMessageList);
        trimCache(getCacheList().size() - 1000);
    }

    /**
     * After this, getCacheList can still build a new cache, but messageAdapter and pendingList
     * stay null.
     */
    public void release() {
        if (cacheList != null) {
            cacheList.clear();
        }
        cacheList = null;
        if (pendingList != null) {
            pendingList.clear();
        }
        pendingList = null;
        listener = null;
        messageAdapter = null;
    }

    public void setOnChatViewListener(ChatViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Dragging and settling both count as scrolling; only the idle state clears it.
        isScrolling = (state != RecyclerView.SCROLL_STATE_IDLE);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Any vertical movement marks scrolling; a callback with no vertical change clears it.
        isScrolling = (dy != 0);
        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
        if (manager != null) {
            manager.findFirstVisibleItemPosition();
        }
        // Reaching the bottom tells the listener the view is not away from it. If the user is not
        // touching, held messages are also drained into the list.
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

    public synchronized void flushCache() {
        appendMessages(getCacheList());
        if (cacheList != null) {
            cacheList.clear();
        }
    }

    public interface ChatViewListener {
        void onMessagesAdded(int count);

        void onTouchChanged(boolean isTouching);

        void onBottomChanged(boolean isAtBottom);
    }
}
