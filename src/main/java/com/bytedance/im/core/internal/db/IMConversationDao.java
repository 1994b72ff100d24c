/*
 * Stores conversations in the conversation_list table of the signed-in user's database and reads
 * them back as Conversation objects. Each method first gets the database from IMDBHelper.getDb()
 * and does nothing when it is null: writes return false, reads return an empty list or null.
 * Writes go through insertOrReplace or update, keyed by conversation_id, and the maps are kept as
 * JSON text that readMap turns back into maps; IMMsgDao uses readMap too. Reads fill each
 * conversation's last message and unread count from IMMsgDao, so both tables must be in the same
 * database.
 */
package com.bytedance.im.core.internal.db;

import android.content.ContentValues;

import com.bytedance.im.core.internal.db.wrapper.ICursor;
import com.bytedance.im.core.internal.db.wrapper.ISQLiteDatabase;
import com.bytedance.im.core.internal.utils.GsonUtil;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationCoreInfo;
import com.bytedance.im.core.model.ConversationSettingInfo;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The conversation table.
 */
public final class IMConversationDao {
    static final String TABLE = "conversation_list";
    /**
     * conversation_id is the primary key, so inserting the same id again replaces the whole row.
     * Booleans are kept as 0/1 integers and the two ext maps as JSON text.
     */
    static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
            + "conversation_id TEXT PRIMARY KEY, short_id INTEGER, type INTEGER, inbox_type INTEGER,"
            + " updated_time INTEGER, last_msg_index INTEGER, read_index INTEGER,"
            + " mute INTEGER, stick_top INTEGER, draft_content TEXT, draft_time INTEGER, local_ext TEXT,"
            + " core_ext TEXT)";
    /**
     * Gson type token for a String-to-String map, used by readMap to parse the ext columns of this
     * table and of the message table.
     */
    static final Type MAP_TYPE = new TypeToken<Map<String, String>>() {
    }.getType();

    private IMConversationDao() {
    }

    /**
     * Writes every column, so the stored row becomes a copy of this object and an unset field
     * overwrites what was stored. Returns false when no database is open, the conversation is null
     * or the insert fails with row id -1.
     */
    public static boolean insertOrUpdate(Conversation conversation) {
        ISQLiteDatabase db = IMDBHelper.getDb();
        if (db == null || conversation == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("conversation_id", conversation.getConversationId());
        values.put("short_id", conversation.getConversationShortId());
        values.put("type", conversation.getConversationType());
        values.put("inbox_type", conversation.getInboxType());
        values.put("updated_time", conversation.getUpdatedTime());
        values.put("last_msg_index", conversation.getLastMessageIndex());
        values.put("read_index", conversation.getReadIndex());
        values.put("mute", conversation.isMute() ? 1 : 0);
        values.put("stick_top", conversation.isStickTop() ? 1 : 0);
        values.put("draft_content", conversation.getDraftContent());
        values.put("draft_time", conversation.getDraftTime());
        values.put("local_ext", GsonUtil.GSON.toJson(conversation.getLocalExt()));
        ConversationCoreInfo coreInfo = conversation.getCoreInfo();
        // With no core info the column is SQL NULL, which read takes as no core info at all; an
        // empty ext map is still written as JSON and comes back as core info with an empty map.
        values.put("core_ext", coreInfo == null ? null : GsonUtil.GSON.toJson(coreInfo.getExt()));
        return db.insertOrReplace(TABLE, null, values) != -1;
    }

    public static boolean delete(String conversationId) {
        ISQLiteDatabase db = IMDBHelper.getDb();
        // True only when a row was removed, so an unknown id gives false. The conversation's
        // messages stay in the message table; IMMsgDao.deleteConversation removes those.
        return db != null && db.delete(TABLE, "conversation_id=?", new String[]{conversationId}) > 0;
    }

    public static boolean updateDraft(String conversationId, String draft, long time) {
        ISQLiteDatabase db = IMDBHelper.getDb();
        if (db == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("draft_content", draft);
        values.put("draft_time", time);
        // Changes only the two draft columns. Returns false when no row has this id, because
        // update never inserts.
        return db.update(TABLE, values, "conversation_id=?", new String[]{conversationId}) > 0;
    }

    public static boolean updateLocalExt(String conversationId, Map<String, String> localExt) {
        ISQLiteDatabase db = IMDBHelper.getDb();
        if (db == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("local_ext", GsonUtil.GSON.toJson(localExt));
        // The whole stored map is replaced by this one; keys missing from it are dropped, not
        // kept.
        return db.update(TABLE, values, "conversation_id=?", new String[]{conversationId}) > 0;
    }

    /**
     * Every stored conversation, the last message of each filled from the message table.
     */
    public static List<Conversation> getAll() {
        return query("SELECT * FROM " + TABLE + " ORDER BY updated_time DESC", null);
    }

    /**
     * The stored conversation, or null.
     */
    public static Conversation get(String conversationId) {
        List<Conversation> list = query("SELECT * FROM " + TABLE + " WHERE conversation_id=?", new String[]{conversationId});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Reads every row and closes the cursor in finally before any message query runs. Each
     * conversation then costs two more queries on the message table, one from getLast and one from
     * countUnread.
     */
    private static List<Conversation> query(String sql, String[] args) {
        List<Conversation> list = new ArrayList<>();
        ISQLiteDatabase db = IMDBHelper.getDb();
        if (db == null) {
            return list;
        }
        ICursor cursor = db.rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                list.add(read(cursor));
            }
        } finally {
            cursor.close();
        }
        for (Conversation conversation : list) {
            conversation.setLastMessage(IMMsgDao.getLast(conversation.getConversationId()));
            // Unread is counted from the stored read index: with read index 5, only qualifying
            // messages whose index is above 5 are counted.
            conversation.setUnreadCount(IMMsgDao.countUnread(conversation.getConversationId(), conversation.getReadIndex()));
        }
        return list;
    }

    private static Conversation read(ICursor cursor) {
        Conversation conversation = new Conversation();
        conversation.setConversationId(cursor.getString(cursor.getColumnIndexOrThrow("conversation_id")));
        conversation.setConversationShortId(cursor.getLong(cursor.getColumnIndexOrThrow("short_id")));
        conversation.setConversationType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
        conversation.setInboxType(cursor.getInt(cursor.getColumnIndexOrThrow("inbox_type")));
        conversation.setUpdatedTime(cursor.getLong(cursor.getColumnIndexOrThrow("updated_time")));
        conversation.setLastMessageIndex(cursor.getLong(cursor.getColumnIndexOrThrow("last_msg_index")));
        conversation.setReadIndex(cursor.getLong(cursor.getColumnIndexOrThrow("read_index")));
        ConversationSettingInfo settingInfo = new ConversationSettingInfo();
        // Only a stored 1 reads as true; insertOrUpdate writes 1 or 0.
        settingInfo.setMute(cursor.getInt(cursor.getColumnIndexOrThrow("mute")) == 1);
        settingInfo.setStickTop(cursor.getInt(cursor.getColumnIndexOrThrow("stick_top")) == 1);
        conversation.setSettingInfo(settingInfo);
        conversation.setDraftContent(cursor.getString(cursor.getColumnIndexOrThrow("draft_content")));
        conversation.setDraftTime(cursor.getLong(cursor.getColumnIndexOrThrow("draft_time")));
        conversation.setLocalExt(readMap(cursor.getString(cursor.getColumnIndexOrThrow("local_ext"))));
        String coreExt = cursor.getString(cursor.getColumnIndexOrThrow("core_ext"));
        // A NULL column leaves the conversation without core info; otherwise its id is copied from
        // the conversation, since that column holds only the ext map.
        if (coreExt != null) {
            ConversationCoreInfo coreInfo = new ConversationCoreInfo();
            coreInfo.setConversationId(conversation.getConversationId());
            coreInfo.setExt(readMap(coreExt));
            conversation.setCoreInfo(coreInfo);
        }
        return conversation;
    }

    static Map<String, String> readMap(String json) {
        // A NULL column and the JSON text null both end up as an empty map, so callers never get a
        // null map.
        Map<String, String> map = json == null ? null : GsonUtil.GSON.fromJson(json, MAP_TYPE);
        return map == null ? new HashMap<>() : map;
    }
}
