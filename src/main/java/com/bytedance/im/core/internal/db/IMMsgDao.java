/*
 * Stores messages in the msg table of the signed-in user's database and reads them back as Message
 * objects, keyed by the client uuid. Each method gets the database from IMDBHelper.getDb() and,
 * when none is open, returns false, an empty list, null or zero. All reads share query and read;
 * apart from get, they skip rows marked deleted and order by index, then by creation time.
 * IMConversationDao calls getLast and countUnread for each conversation it loads, and countUnread
 * asks IMClient's bridge for the host's unread rule.
 */
package com.bytedance.im.core.internal.db;

import android.content.ContentValues;

import com.bytedance.im.core.client.IExtendMsgHandler;
import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.internal.db.wrapper.ICursor;
import com.bytedance.im.core.internal.db.wrapper.ISQLiteDatabase;
import com.bytedance.im.core.internal.utils.GsonUtil;
import com.bytedance.im.core.model.Attachment;
import com.bytedance.im.core.model.Message;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The message table. Messages of a conversation are ordered by index_in_conversation; a message
 * not yet answered by the server sorts after the last one it follows.
 */
public final class IMMsgDao {
    static final String TABLE = "msg";
    /**
     * msg_uuid is the primary key, so saving a message with a known uuid replaces its row;
     * msg_server_id is a plain column and may repeat.
     */
    static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
            + "msg_uuid TEXT PRIMARY KEY, msg_server_id INTEGER, conversation_id TEXT, conversation_short_id INTEGER,"
            + " conversation_type INTEGER, type INTEGER, sender INTEGER, created_time INTEGER,"
            + " index_in_conversation INTEGER, status INTEGER, deleted INTEGER, recalled INTEGER, content TEXT,"
            + " ext TEXT, local_ext TEXT, attachments TEXT)";
    /**
     * Covers the filter on conversation_id together with the order on index_in_conversation that
     * getLast, getOlder and getNewer use.
     */
    static final String CREATE_INDEX = "CREATE INDEX IF NOT EXISTS msg_conversation_index ON " + TABLE
            + " (conversation_id, index_in_conversation)";
    /**
     * Gson type token for the attachment list kept as JSON in the attachments column.
     */
    private static final Type ATTACHMENTS_TYPE = new TypeToken<List<Attachment>>() {
    }.getType();

    private IMMsgDao() {
    }

    /**
     * Writes every column, so an unset field overwrites the stored value. Returns false when no
     * database is open, the message is null or the insert gives row id -1.
     */
    public static boolean insertOrUpdate(Message message) {
        ISQLiteDatabase db = IMDBHelper.getDb();
        if (db == null || message == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("msg_uuid", message.getUuid());
        values.put("msg_server_id", message.getMsgId());
        values.put("conversation_id", message.getConversationId());
        values.put("conversation_short_id", message.getConversationShortId());
        values.put("conversation_type", message.getConversationType());
        values.put("type", message.getMsgType());
        values.put("sender", message.getSender());
        values.put("created_time", message.getCreatedAt());
        values.put("index_in_conversation", message.getIndex());
        values.put("status", message.getMsgStatus());
        values.put("deleted", message.isDeleted() ? 1 : 0);
        values.put("recalled", message.isRecalled() ? 1 : 0);
        values.put("content", message.getContent());
        values.put("ext", GsonUtil.GSON.toJson(message.getExt()));
        values.put("local_ext", GsonUtil.GSON.toJson(message.getLocalExt()));
        // A null list is stored as SQL NULL and read leaves the attachments unset; an empty list
        // is stored as JSON and comes back as an empty list.
        values.put("attachments", message.getAttachments() == null ? null : GsonUtil.GSON.toJson(message.getAttachments()));
        return db.insertOrReplace(TABLE, null, values) != -1;
    }

    public static boolean delete(String uuid) {
        ISQLiteDatabase db = IMDBHelper.getDb();
        return db != null && db.delete(TABLE, "msg_uuid=?", new String[]{uuid}) > 0;
    }

    /**
     * Removes every message of the conversation, deleted ones included, and reports nothing back.
     */
    public static void deleteConversation(String conversationId) {
        ISQLiteDatabase db = IMDBHelper.getDb();
        if (db != null) {
            db.delete(TABLE, "conversation_id=?", new String[]{conversationId});
        }
    }

    /**
     * Unlike the other reads this one does not skip deleted messages.
     */
    public static Message get(String uuid) {
        List<Message> list = query("SELECT * FROM " + TABLE + " WHERE msg_uuid=?", new String[]{uuid});
        return list.isEmpty() ? null : list.get(0);
    }

    public static Message getLast(String conversationId) {
        // Two messages with the same index are told apart by creation time, so the newer one is
        // returned.
        List<Message> list = query("SELECT * FROM " + TABLE + " WHERE conversation_id=? AND deleted=0"
                + " ORDER BY index_in_conversation DESC, created_time DESC LIMIT 1", new String[]{conversationId});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Up to limit messages with an index below beforeIndex, oldest first.
     */
    public static List<Message> getOlder(String conversationId, long beforeIndex, int limit) {
        // SQLite takes the newest rows below beforeIndex and the list is then reversed. Example:
        // indexes 1 to 10, beforeIndex 8, limit 3 give 7, 6, 5 from the query and 5, 6, 7 to the
        // caller.
        List<Message> list = query("SELECT * FROM " + TABLE + " WHERE conversation_id=? AND deleted=0"
                + " AND index_in_conversation<? ORDER BY index_in_conversation DESC, created_time DESC LIMIT ?",
                new String[]{conversationId, String.valueOf(beforeIndex), String.valueOf(limit)});
        Collections.reverse(list);
        return list;
    }

    /**
     * Up to limit messages with an index above afterIndex, oldest first.
     */
    public static List<Message> getNewer(String conversationId, long afterIndex, int limit) {
        // The limit is bound as a string argument to LIMIT. A limit of 3 after index 4 gives
        // indexes 5, 6, 7.
        return query("SELECT * FROM " + TABLE + " WHERE conversation_id=? AND deleted=0"
                + " AND index_in_conversation>? ORDER BY index_in_conversation ASC, created_time ASC LIMIT ?",
                new String[]{conversationId, String.valueOf(afterIndex), String.valueOf(limit)});
    }

    /**
     * Messages of others after the read index that count as unread: by the host's rule when it
     * gave one, else all but recalled ones.
     */
    public static long countUnread(String conversationId, long readIndex) {
        // The host handler is looked up on every call, so a bridge set later is picked up; with no
        // bridge the default rule applies.
        IExtendMsgHandler handler = IMClient.inst().getBridge() == null ? null : IMClient.inst().getBridge().getExtendMsgHandler();
        long count = 0;
        // Integer.MAX_VALUE as the limit makes this read every non-deleted message after
        // readIndex.
        for (Message message : getNewer(conversationId, readIndex, Integer.MAX_VALUE)) {
            // The host handler is asked only about messages not sent by this user. Example: after
            // the read index there are three messages from others, one of them recalled, plus one
            // of the user's own; with no handler the count is 2.
            if (!message.isSelf() && (handler == null ? !message.isRecalled() : handler.isMsgUnread(message))) {
                count++;
            }
        }
        return count;
    }

    /**
     * The cursor is closed in finally, so it is closed even when read throws on a missing column.
     */
    private static List<Message> query(String sql, String[] args) {
        List<Message> list = new ArrayList<>();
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
        return list;
    }

    private static Message read(ICursor cursor) {
        Message message = new Message();
        message.setUuid(cursor.getString(cursor.getColumnIndexOrThrow("msg_uuid")));
        message.setMsgId(cursor.getLong(cursor.getColumnIndexOrThrow("msg_server_id")));
        message.setConversationId(cursor.getString(cursor.getColumnIndexOrThrow("conversation_id")));
        message.setConversationShortId(cursor.getLong(cursor.getColumnIndexOrThrow("conversation_short_id")));
        message.setConversationType(cursor.getInt(cursor.getColumnIndexOrThrow("conversation_type")));
        message.setMsgType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
        message.setSender(cursor.getLong(cursor.getColumnIndexOrThrow("sender")));
        message.setCreatedAt(cursor.getLong(cursor.getColumnIndexOrThrow("created_time")));
        message.setIndex(cursor.getLong(cursor.getColumnIndexOrThrow("index_in_conversation")));
        message.setMsgStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
        message.setDeleted(cursor.getInt(cursor.getColumnIndexOrThrow("deleted")) == 1);
        message.setRecalled(cursor.getInt(cursor.getColumnIndexOrThrow("recalled")) == 1);
        message.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
        // The ext maps go through IMConversationDao.readMap, so a NULL column reads as an empty
        // map.
        message.setExt(IMConversationDao.readMap(cursor.getString(cursor.getColumnIndexOrThrow("ext"))));
        message.setLocalExt(IMConversationDao.readMap(cursor.getString(cursor.getColumnIndexOrThrow("local_ext"))));
        String attachments = cursor.getString(cursor.getColumnIndexOrThrow("attachments"));
        if (attachments != null) {
            message.setAttachments(GsonUtil.GSON.fromJson(attachments, ATTACHMENTS_TYPE));
        }
        return message;
    }
}
