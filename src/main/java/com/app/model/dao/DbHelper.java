package com.app.model.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.model.BaseRuntimeData;

/**
 * The app's local database: one table of conversations (chat_list) for the chat list.
 */
public class DbHelper extends SQLiteOpenHelper {
    private static DbHelper instance;

    public DbHelper(Context context) {
        super(context, "chat.db", null, 1);
        this.context = context;
    }

    private final Context context;

    /**
     * The database of the running app (a new app, as each test starts one, opens its own).
     */
    public static synchronized SQLiteDatabase getDb() {
        Context context = BaseRuntimeData.getInstance().getContext();
        if (instance == null || instance.context != context) {
            instance = new DbHelper(context);
        }
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE chat_list (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER UNIQUE,"
                + " nick_name TEXT, avatar_url TEXT, content TEXT, action TEXT, last_msg_id TEXT,"
                + " unread_count INTEGER DEFAULT 0, status INTEGER DEFAULT 0, updated_at INTEGER DEFAULT 0,"
                + " ext_info TEXT, level TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS chat_list");
        onCreate(db);
    }
}
