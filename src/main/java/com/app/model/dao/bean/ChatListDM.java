/*
 * Keeps the chat list's conversations in the chat_list table and serves them to the list screen
 * from an in-memory snapshot. firstPage and nextPage read rows, pinned first and then newest, into
 * the static pages list. Each change swaps in a new unmodifiable copy, so size and get read it
 * without locking. Instance methods save one row through update, while static helpers find,
 * delete, sync and sum unread counts straight from the database. The kept unread total and the id
 * of the open chat are static state shared by the count methods.
 */
package com.app.model.dao.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.app.model.dao.DbHelper;
import com.app.model.protocol.bean.Level;
import com.app.model.protocol.bean.User;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A stored conversation of the chat list (table chat_list), one per chat partner. Pinned ones
 * (status 1) come first, then the latest. The list screen reads it page by page (20 rows) from
 * memory: firstPage loads the first page, nextPage appends the next. User ids 3 and 4 are the
 * family chat and the family tourist chat.
 */
public class ChatListDM {
    public static final int PAGE_SIZE = 20;
    public static final int FAMILY_CHAT_ID = 3;
    public static final int FAMILY_TOURIST_ID = 4;
    /**
     * Replaced whole and never changed in place; volatile so each reader sees the latest snapshot.
     */
    private static volatile List<ChatListDM> pages = Collections.emptyList();
    /**
     * Stays 0 until setCurrentChatUserId is called; getChatUnreadCount leaves out this user's row.
     */
    private static volatile int currentChatUserId;
    private static volatile int totalUnReadCount;

    private long id;
    private int userId;
    private String nickName;
    private String avatar_url;
    private String content;
    private String action;
    private String lastMsgId;
    private int unReadCount;
    private int status;
    private long updatedAt;
    private String extInfoJson;
    private ExtInfo extInfo;
    private Level level;

    /**
     * Replaces the loaded pages with the first 20 rows, so paging starts over from there.
     */
    public static synchronized void firstPage() {
        pages = Collections.unmodifiableList(query(PAGE_SIZE, 0));
    }

    /**
     * Appends the next page; false when there was nothing more.
     */
    public static synchronized boolean nextPage() {
        // The offset is the count already loaded: after one full page this asks for "20,20", rows
        // 21 to 40.
        List<ChatListDM> more = query(PAGE_SIZE, pages.size());
        if (more.isEmpty()) {
            return false;
        }
        // Builds a new list, so a reader still holding the old snapshot never sees it change.
        List<ChatListDM> all = new ArrayList<>(pages);
        all.addAll(more);
        pages = Collections.unmodifiableList(all);
        return true;
    }

    /**
     * Takes in the conversations the backend has: a new one is stored, a stored one with a newer
     * last message takes its text, time and unread count; its pin stays.
     */
    public static void sync(List<ChatListDM> fetched) {
        for (ChatListDM chat : fetched) {
            ChatListDM stored = findByUserId(chat.userId);
            if (stored == null) {
                // When chat's id is 0, update inserts it, and an updatedAt of 0 becomes now.
                chat.update();
            } else if (!TextUtils.equals(stored.lastMsgId, chat.lastMsgId) || stored.unReadCount != chat.unReadCount) {
                // stored was read from the database, so its id and status are kept and update
                // rewrites the same row with its pin unchanged.
                stored.nickName = chat.nickName;
                stored.avatar_url = chat.avatar_url;
                stored.content = chat.content;
                stored.lastMsgId = chat.lastMsgId;
                stored.unReadCount = chat.unReadCount;
                stored.updatedAt = chat.updatedAt;
                stored.update();
            }
        }
    }

    public static int size() {
        return pages.size();
    }

    public static ChatListDM get(int position) {
        // Reads pages once, so the bounds check and get use the same snapshot even if another
        // thread swaps it; an index out of range gives null.
        List<ChatListDM> list = pages;
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    public static ChatListDM findByUserId(int userId) {
        // user_id is UNIQUE, so at most one row matches.
        List<ChatListDM> found = select("user_id = ?", new String[]{String.valueOf(userId)}, null, null);
        return found.isEmpty() ? null : found.get(0);
    }

    public static void deleteByUserId(int userId) {
        DbHelper.getDb().delete("chat_list", "user_id = ?", new String[]{String.valueOf(userId)});
        // The row leaves both the table and the loaded pages, so the count used as the next offset
        // goes down with it.
        removeFromPages(userId);
    }

    public static ChatListDM getFamilyChatList() {
        return findByUserId(FAMILY_CHAT_ID);
    }

    public static ChatListDM getFamilyTourist() {
        return findByUserId(FAMILY_TOURIST_ID);
    }

    public static void setCurrentChatUserId(int userId) {
        currentChatUserId = userId;
    }

    /**
     * Unread messages of every conversation but the one open now.
     */
    public static int getChatUnreadCount() {
        // With counts 3 and 5 and the second conversation open, this gives 3.
        return sumUnread("user_id != ?", new String[]{String.valueOf(currentChatUserId)});
    }

    public static int getTotalUnReadCount() {
        // Recounts from the database and resets the kept total that updateTotalUnreadCount later
        // moves.
        totalUnReadCount = sumUnread(null, null);
        return totalUnReadCount;
    }

    /**
     * Moves the kept total by delta as the chat's count changes, without a query.
     */
    public static void updateTotalUnreadCount(ChatListDM chat, int delta, boolean notify) {
        // Never goes below 0: a total of 2 moved by -5 becomes 0.
        totalUnReadCount = Math.max(0, totalUnReadCount + delta);
        if (notify) {
            // Posts the Integer 10 on the default EventBus.
            org.greenrobot.eventbus.EventBus.getDefault().post(10);
        }
    }

    /**
     * A changed nickname or avatar of a chat partner shows in their conversation.
     */
    public static void updateUserInfo(User user) {
        if (user == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("nick_name", user.getShowName());
        values.put("avatar_url", user.getAvatar_url());
        // Only database rows change; the loaded pages show the new name and avatar after the next
        // firstPage.
        DbHelper.getDb().update("chat_list", values, "user_id = ?", new String[]{String.valueOf(user.getId())});
    }

    private static int sumUnread(String where, String[] args) {
        try (Cursor c = DbHelper.getDb().query("chat_list", new String[]{"SUM(unread_count)"}, where, args, null, null, null)) {
            // A SUM query returns one row; when moveToFirst fails the result is 0.
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    private static List<ChatListDM> query(int limit, int offset) {
        // SQLite reads the limit as "offset,count"; id DESC breaks ties of equal updated_at, so
        // every page uses the same order.
        return select(null, null, "status DESC, updated_at DESC, id DESC", offset + "," + limit);
    }

    private static List<ChatListDM> select(String where, String[] args, String order, String limit) {
        List<ChatListDM> list = new ArrayList<>();
        try (Cursor c = DbHelper.getDb().query("chat_list", null, where, args, null, null, order, limit)) {
            while (c.moveToNext()) {
                list.add(fromCursor(c));
            }
        }
        return list;
    }

    private static ChatListDM fromCursor(Cursor c) {
        ChatListDM chat = new ChatListDM();
        // getColumnIndexOrThrow throws IllegalArgumentException if a column is not in the cursor.
        chat.id = c.getLong(c.getColumnIndexOrThrow("id"));
        chat.userId = c.getInt(c.getColumnIndexOrThrow("user_id"));
        chat.nickName = c.getString(c.getColumnIndexOrThrow("nick_name"));
        chat.avatar_url = c.getString(c.getColumnIndexOrThrow("avatar_url"));
        chat.content = c.getString(c.getColumnIndexOrThrow("content"));
        chat.action = c.getString(c.getColumnIndexOrThrow("action"));
        chat.lastMsgId = c.getString(c.getColumnIndexOrThrow("last_msg_id"));
        chat.unReadCount = c.getInt(c.getColumnIndexOrThrow("unread_count"));
        chat.status = c.getInt(c.getColumnIndexOrThrow("status"));
        chat.updatedAt = c.getLong(c.getColumnIndexOrThrow("updated_at"));
        chat.extInfoJson = c.getString(c.getColumnIndexOrThrow("ext_info"));
        String level = c.getString(c.getColumnIndexOrThrow("level"));
        // The level column holds JSON; a null column leaves level null.
        chat.level = level == null ? null : new Gson().fromJson(level, Level.class);
        return chat;
    }

    private static synchronized void removeFromPages(int userId) {
        List<ChatListDM> all = new ArrayList<>(pages);
        // Walks backwards so removing an item does not skip the one that slides into its place.
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).userId == userId) {
                all.remove(i);
            }
        }
        pages = Collections.unmodifiableList(all);
    }

    /**
     * Saves this conversation: a new one is added (or replaces the stored one of its user), a
     * stored one is rewritten.
     */
    public void update() {
        // A conversation saved without a time gets now, so it sorts as the latest of its pin
        // group.
        if (updatedAt == 0) {
            updatedAt = System.currentTimeMillis();
        }
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("nick_name", nickName);
        values.put("avatar_url", avatar_url);
        values.put("content", content);
        values.put("action", action);
        values.put("last_msg_id", lastMsgId);
        values.put("unread_count", unReadCount);
        values.put("status", status);
        values.put("updated_at", updatedAt);
        // Saves extInfoJson, not extInfo: changes made through getExtInfo are stored only if
        // extInfoToJsonString runs before this.
        values.put("ext_info", extInfoJson);
        values.put("level", level == null ? null : new Gson().toJson(level));
        SQLiteDatabase db = DbHelper.getDb();
        if (id == 0) {
            // Because user_id is UNIQUE, CONFLICT_REPLACE drops an existing row of this user
            // before inserting, and id takes the new row's id.
            id = db.insertWithOnConflict("chat_list", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } else {
            db.update("chat_list", values, "id = ?", new String[]{String.valueOf(id)});
        }
    }

    public void delete() {
        deleteByUserId(userId);
    }

    /**
     * Pins (status 1) or unpins the conversation and saves it.
     */
    public void setToTop(boolean top) {
        // With status DESC ordering, 1 sorts pinned rows above all unpinned ones.
        status = top ? 1 : 0;
        update();
    }

    public boolean isFamily() {
        return userId == FAMILY_CHAT_ID;
    }

    public boolean isFamilyTourist() {
        return userId == FAMILY_TOURIST_ID;
    }

    public ExtInfo getExtInfo() {
        if (extInfo == null) {
            // Parsed once and cached; a null column gives an empty ExtInfo.
            extInfo = extInfoJson == null ? new ExtInfo() : new Gson().fromJson(extInfoJson, ExtInfo.class);
        }
        return extInfo;
    }

    public void extInfoToJsonString() {
        extInfoJson = new Gson().toJson(getExtInfo());
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getLastMsgId() {
        return lastMsgId;
    }

    /**
     * A new last message: the conversation is now the latest.
     */
    public void setLastMsgId(String lastMsgId) {
        this.lastMsgId = lastMsgId;
        // A fresh time moves the conversation to the top of its pin group once saved and the pages
        // are reloaded.
        updatedAt = System.currentTimeMillis();
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public int getStatus() {
        return status;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setLevel(Level level) {
        this.level = level;
    }
}
