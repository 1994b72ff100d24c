/*
 * Keeps app-log data in four SQLite tables (session, event, page and misc_log) until upload.
 * Writers insert one row per call. packAll reads up to 200 of the oldest rows from each of the
 * event, page and misc_log tables into one JSON body and records their ids. The sender passes
 * those ids to delete once the server accepts the upload. Every insert, query and delete method is
 * synchronized on the single shared instance, so packing, inserting and deleting never overlap.
 */
package com.ss.android.common.applog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite store of sessions, events, pages and misc logs until the sender has uploaded them.
 */
final class EventDatabase extends SQLiteOpenHelper {
    /**
     * Volatile so that the unlocked first check in getInstance sees a fully built helper.
     */
    private static volatile EventDatabase instance;

    private EventDatabase(Context context) {
        // Schema version 1 of the database file named here; raising this number is what makes
        // Android call onUpgrade.
        super(context, "ss_app_log.db", null, 1);
    }

    static EventDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (EventDatabase.class) {
                if (instance == null) {
                    // Built from the application context, so the helper does not keep whatever
                    // context the first caller passed.
                    instance = new EventDatabase(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Runs only when the database file is first created. Each table uses an autoincrement _id,
     * which orders rows by insertion for packAll and queryLastSession.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE session (_id INTEGER PRIMARY KEY AUTOINCREMENT, uuid TEXT, start_time INTEGER, duration INTEGER,"
                + " app_version TEXT, version_code INTEGER, non_page INTEGER, last_active INTEGER, event_index INTEGER)");
        db.execSQL("CREATE TABLE event (_id INTEGER PRIMARY KEY AUTOINCREMENT, category TEXT, tag TEXT, label TEXT, value INTEGER,"
                + " ext_value INTEGER, ext_json TEXT, timestamp INTEGER, session_id INTEGER, user_id INTEGER, user_type INTEGER,"
                + " user_is_login INTEGER, user_is_auth INTEGER, event_index INTEGER, is_auto INTEGER)");
        db.execSQL("CREATE TABLE page (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, duration INTEGER, session_id INTEGER, timestamp INTEGER)");
        db.execSQL("CREATE TABLE misc_log (_id INTEGER PRIMARY KEY AUTOINCREMENT, session_id INTEGER, log_type TEXT, value TEXT, timestamp INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Booleans are stored as 1 or 0. The result is the new row id, or -1 when SQLite's insert
     * fails.
     */
    synchronized long insertSession(Session s) {
        ContentValues v = new ContentValues();
        v.put("uuid", s.uuid);
        v.put("start_time", s.startTime);
        v.put("duration", s.duration);
        v.put("app_version", s.appVersion);
        v.put("version_code", s.versionCode);
        v.put("non_page", s.nonPage ? 1 : 0);
        v.put("last_active", s.lastActiveTime);
        v.put("event_index", s.eventIndex);
        return getWritableDatabase().insert("session", null, v);
    }

    /** The newest session with an id above minId, or null. */
    synchronized Session queryLastSession(long minId) {
        // Returns the newest row above minId: with rows 3, 6 and 9 stored and minId 5, the query
        // returns row 9, and with no row above 5 it returns null. The column indexes below follow
        // the order of this select list.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT _id, uuid, start_time, duration, app_version, version_code, non_page,"
                + " last_active, event_index FROM session WHERE _id > ? ORDER BY _id DESC LIMIT 1", new String[]{String.valueOf(minId)})) {
            if (!c.moveToFirst()) {
                return null;
            }
            Session s = new Session();
            s.id = c.getLong(0);
            s.uuid = c.getString(1);
            s.startTime = c.getLong(2);
            s.duration = c.getInt(3);
            s.appVersion = c.getString(4);
            s.versionCode = c.getInt(5);
            s.nonPage = c.getInt(6) != 0;
            s.lastActiveTime = c.getLong(7);
            s.eventIndex = c.getLong(8);
            return s;
        }
    }

    synchronized long insertEvent(EventRecord e) {
        ContentValues v = new ContentValues();
        v.put("category", e.category);
        v.put("tag", e.tag);
        v.put("label", e.label);
        v.put("value", e.value);
        v.put("ext_value", e.extValue);
        v.put("ext_json", e.extJson);
        v.put("timestamp", e.timestamp);
        v.put("session_id", e.sessionId);
        v.put("user_id", e.userId);
        v.put("user_type", e.userType);
        v.put("user_is_login", e.userIsLogin);
        v.put("user_is_auth", e.userIsAuth);
        v.put("event_index", e.eventIndex);
        v.put("is_auto", e.isAuto ? 1 : 0);
        return getWritableDatabase().insert("event", null, v);
    }

    /**
     * The timestamp comes from the caller, while insertMiscLog takes the current clock.
     */
    synchronized long insertPage(PageEvent e, long timestamp) {
        ContentValues v = new ContentValues();
        v.put("name", e.name);
        v.put("duration", e.duration);
        v.put("session_id", e.sessionId);
        v.put("timestamp", timestamp);
        return getWritableDatabase().insert("page", null, v);
    }

    /**
     * value is stored as text, but packAll parses it as a JSON object, so it must hold one.
     */
    synchronized long insertMiscLog(long sessionId, String logType, String value) {
        ContentValues v = new ContentValues();
        v.put("session_id", sessionId);
        v.put("log_type", logType);
        v.put("value", value);
        v.put("timestamp", System.currentTimeMillis());
        return getWritableDatabase().insert("misc_log", null, v);
    }

    /**
     * The stored events, pages and misc logs as one upload body part: "event" and "event_v3"
     * arrays, "terminate" (pages) and "log_data". The row ids go into ids (table, id pairs).
     */
    synchronized JSONObject packAll(String sessionUuid, List<String[]> ids) throws JSONException {
        JSONObject body = new JSONObject();
        JSONArray events = new JSONArray();
        JSONArray eventsV3 = new JSONArray();
        // Reads the oldest 200 events first; any further rows wait for the next pack.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT _id, category, tag, label, value, ext_value, ext_json, timestamp,"
                + " session_id, user_id, event_index FROM event ORDER BY _id LIMIT 200", null)) {
            while (c.moveToNext()) {
                // The id is recorded before the row is converted, so a row whose ext_json fails to
                // parse is already in ids when the JSONException leaves this method.
                ids.add(new String[]{"event", String.valueOf(c.getLong(0))});
                JSONObject e = new JSONObject();
                String category = c.getString(1);
                // A null ext_json becomes empty parameters; non-null text must be a JSON object.
                JSONObject params = c.isNull(6) ? new JSONObject() : new JSONObject(c.getString(6));
                e.put("event", c.getString(2));
                e.put("datetime", AppLog.formatTime(c.getLong(7)));
                e.put("local_time_ms", c.getLong(7));
                e.put("tea_event_index", c.getLong(10));
                // user_id appears only for a positive id; 0 or below leaves the key out.
                if (c.getLong(9) > 0) {
                    e.put("user_id", c.getLong(9));
                }
                // event_v3 rows carry their parameters nested under params, without the marker
                // that ContextEventLogger adds. Other rows keep the flat layout with category,
                // tag, label, value and ext_value.
                if ("event_v3".equalsIgnoreCase(category)) {
                    params.remove("_event_v3");
                    e.put("params", params);
                    eventsV3.put(e);
                } else {
                    e.put("category", category);
                    e.put("tag", c.getString(2));
                    e.put("label", c.getString(3));
                    e.put("value", c.getLong(4));
                    e.put("ext_value", c.getLong(5));
                    e.put("ext_json", params);
                    events.put(e);
                }
            }
        }
        JSONArray pages = new JSONArray();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT _id, name, duration, timestamp FROM page ORDER BY _id LIMIT 200", null)) {
            while (c.moveToNext()) {
                ids.add(new String[]{"page", String.valueOf(c.getLong(0))});
                // Every page is labelled with the sessionUuid passed in, not with its stored
                // session_id.
                pages.put(new JSONObject().put("name", c.getString(1)).put("duration", c.getInt(2))
                        .put("datetime", AppLog.formatTime(c.getLong(3))).put("session_id", sessionUuid));
            }
        }
        JSONArray logs = new JSONArray();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT _id, log_type, value FROM misc_log ORDER BY _id LIMIT 200", null)) {
            while (c.moveToNext()) {
                ids.add(new String[]{"misc_log", String.valueOf(c.getLong(0))});
                logs.put(new JSONObject(c.getString(2)).put("log_type", c.getString(1)));
            }
        }
        // Empty arrays are left out, so with no stored rows the body is an empty object, which
        // Sender treats as nothing to send.
        if (events.length() > 0) {
            body.put("event", events);
        }
        if (eventsV3.length() > 0) {
            body.put("event_v3", eventsV3);
        }
        if (pages.length() > 0) {
            body.put("terminate", pages);
        }
        if (logs.length() > 0) {
            body.put("log_data", logs);
        }
        return body;
    }

    /**
     * Each pair names a table and a row id as packAll wrote them; an id that is already gone
     * matches no row.
     */
    synchronized void delete(List<String[]> ids) {
        SQLiteDatabase db = getWritableDatabase();
        for (String[] id : ids) {
            db.delete(id[0], "_id = ?", new String[]{id[1]});
        }
    }

    /** Drops events older than the data expiry. */
    synchronized void cleanUp() {
        // The cutoff is now minus the expiry. At a clock of 1,000,000 ms and an expiry of 600,000
        // ms, events stamped before 400,000 are deleted. Only the event table is trimmed.
        String before = String.valueOf(System.currentTimeMillis() - AppLog.dataExpireMillis);
        getWritableDatabase().delete("event", "timestamp < ?", new String[]{before});
    }

    /**
     * Removes every row from the four tables but keeps the tables and their schema.
     */
    synchronized void clearAll() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("event", null, null);
        db.delete("page", null, null);
        db.delete("misc_log", null, null);
        db.delete("session", null, null);
    }
}
