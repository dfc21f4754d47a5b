/*
 * Stores analytics records in a local SQLite file through one shared helper: sessions in
 * t_session, timed events in t_event with their key/value params in t_param, launches in t_launch
 * and page visits in t_page, all linked by session_id. Callers must run init once with a Context
 * before getInstance returns anything but null. The insert and update methods each write one
 * record type and report the outcome as a row id, a boolean or a changed-row count. loadPayload
 * gathers every finished session (state 1, end not before start) with its events, launches and
 * pages into one AnalyticsPayload. deleteSessions then removes those sessions, and triggers made
 * in onCreate clear the rows that depend on them.
 */
package com.renvozo.library.analytics.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.renvozo.library.analytics.config.AnalyticsConfig;
import com.renvozo.library.analytics.model.AnalyticsPayload;
import com.renvozo.library.analytics.model.KeyValue;
import com.renvozo.library.analytics.model.PageVisit;
import com.renvozo.library.analytics.model.SessionEvent;
import com.renvozo.library.analytics.model.SessionInfo;
import com.renvozo.library.analytics.model.SessionPages;
import com.renvozo.library.analytics.model.SessionSpan;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.List;

/**
 * AnalyticsDatabase is for save AnalyticsPayload and load AnalyticsPayload from db and delete it.
 * AnalyticsDatabase 作用是实现将统计数据保存到数据库和加载出数据库以及删除数据库中数据的功能
 */
public class AnalyticsDatabase extends SQLiteOpenHelper {
    private static final String TAG = AnalyticsDatabase.class.getSimpleName();

    /**
     * Raising this number makes onUpgrade drop and recreate every table on the next open, so all
     * stored records are lost.
     */
    private static final int DATABASE_VERSION = 8;  // db version db 版本号
    /**
     * With a name given, SQLiteOpenHelper keeps this file in the app's database directory, so it
     * survives restarts until deleted or upgraded.
     */
    private static final String DATABASE_NAME = "AnalyticsSdk.db";  // db name db 名字

    /**
     * Shared helper set once by init. It stays null until then, and later init calls keep the
     * first instance and ignore their Context.
     */
    private static AnalyticsDatabase instance;

    /**
     * 构造方法
     */
    private AnalyticsDatabase(Context context) {
        // The file is opened lazily: tables are created or upgraded on the first
        // getWritableDatabase call, not here.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * 获取AnalyticsDatabase实例
     */
    public static synchronized AnalyticsDatabase getInstance() {
        // Returns null until init has run, so every caller depends on init being called first.
        return AnalyticsDatabase.instance;
    }

    /**
     * 初始化
     */
    public static synchronized void init(Context context) {
        // The null check runs under the class lock, so concurrent or repeated init calls create at
        // most one helper.
        if (AnalyticsDatabase.instance == null) {
            AnalyticsDatabase.instance = new AnalyticsDatabase(context);
        }
    }

    /**
     * Deletes finished sessions whose end lies at least the given number of milliseconds before
     * now, and returns how many t_session rows were removed. The t_session delete triggers then
     * clear those sessions' events, launches and pages.
     */
    public int deleteExpiredSessions(long timeoutSessionInterval) {
        // The current time is written into the clause. Example: now 10000, end_time 4000, interval
        // 5000 gives 6000 >= 5000, so a row with state 1 is removed; with end_time 6000 the gap is
        // 4000 and the row stays. A NULL end_time makes the comparison NULL, so rows with no end
        // are never removed.
        String sql = "(" + System.currentTimeMillis() + " - end_time >= " + timeoutSessionInterval + ") AND state = 1";
        SQLiteDatabase db = this.getWritableDatabase();
        // 数据库操作经由 NBS 监控包装执行
        if (db instanceof SQLiteDatabase) {
            // db is typed SQLiteDatabase, so this instanceof test holds for any non-null handle
            // and the call goes through NBSSQLiteInstrumentation. The same two-way pattern repeats
            // for every database call below.
            return NBSSQLiteInstrumentation.delete(db, "t_session", sql, null);
        } else {
            return db.delete("t_session", sql, null);
        }
    }


    /**
     * 插入事件
     *
     * @param sessionEvent 事件内容对象
     * @return 如果插入数据成功, 返回新插入数据的ID; 否者返回 -1
     */
    public long insertEvent(SessionEvent sessionEvent) {
        // Starts at -1 and ends as -1 on any failure inside the try, and in every such case the
        // transaction is rolled back, so -1 means nothing from this call was kept.
        long id = -1;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // The event row and all its param rows share one transaction, so a failed param insert
            // also discards the event.
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("session_id", sessionEvent.sessionId);
            values.put("event_id", sessionEvent.eventId);
            values.put("start_time", sessionEvent.startTime);
            values.put("end_time", sessionEvent.endTime);
            values.put("duration", sessionEvent.duration);
            if (!(db instanceof SQLiteDatabase)) {
                id = db.insert("t_event", null, values);
            } else {
                id = NBSSQLiteInstrumentation.insert(db, "t_event", null, values);
            }
            // The new t_event _id becomes event_minor_id of each param row. loadPayload and the
            // t_param delete trigger both find params by this id together with event_id.
            if (id != -1 && sessionEvent.events != null) {
                for (KeyValue keyValue : sessionEvent.events) {
                    values = new ContentValues();
                    values.put("event_id", sessionEvent.eventId);
                    values.put("event_minor_id", id);
                    values.put("param_name", keyValue.key);
                    values.put("param_value", keyValue.value);
                    long paramId = -1;
                    if (!(db instanceof SQLiteDatabase)) {
                        paramId = db.insert("t_param", null, values);
                    } else {
                        paramId = NBSSQLiteInstrumentation.insert(db, "t_param", null, values);
                    }
                    // One failed param marks the whole event as failed and stops the loop.
                    // setTransactionSuccessful is then skipped, so the event row and any params
                    // already written are undone.
                    if (paramId == -1) {
                        id = -1;
                        break;
                    }
                }
            }
            if (id != -1) {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception also leaves the transaction unmarked, so the finally block rolls it
            // back.
            id = -1;
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached; otherwise every
            // insert since beginTransaction is undone.
            db.endTransaction();
        }
        return id;
    }

    /**
     * 插入 session
     *
     * @param sessionId   sessionId
     * @param startTime   session 开始时间
     * @param endTime     session 结束时间
     * @param sessionSate session state
     * @return 插入数据的ID; -1 means fail.
     */
    public long insertSession(String sessionId, long startTime, long endTime, int sessionSate) {
        long id = -1;
        // A null or empty id returns -1 without opening the database. The column is NOT NULL, and
        // every lookup in this class keys on session_id.
        if (sessionId == null || TextUtils.isEmpty(sessionId)) {
            return id;
        }
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("session_id", sessionId);
            values.put("start_time", startTime);
            values.put("end_time", endTime);
            // Only rows with state 1 are picked up by loadPayload and deleteExpiredSessions. A
            // session stored with any other state stays out of both until updateSession changes
            // it.
            values.put("state", sessionSate);
            if (!(db instanceof SQLiteDatabase)) {
                id = db.insert("t_session", null, values);
            } else {
                // session_id is not unique in the schema, so inserting the same id twice creates
                // two rows, and later queries, updates and deletes match both.
                id = NBSSQLiteInstrumentation.insert(db, "t_session", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
            id = -1;
        }
        return id;
    }

    /**
     * 插入 page
     *
     * @param sessionId session the page belongs to.
     * @param pageId    page id
     * @param startTime start time
     * @param endTime   end time
     * @return 插入数据的ID; -1 means fail.
     */
    public long insertPage(String sessionId, String pageId, long startTime, long endTime) {
        // Unlike insertSession, sessionId and pageId are not checked. A null in either breaks a
        // NOT NULL column, and that failure ends as -1, either from insert or through the catch.
        long id = -1;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("session_id", sessionId);
            values.put("page_id", pageId);
            values.put("start_time", startTime);
            // loadPayload returns only pages whose end_time is strictly after start_time. A page
            // stored with equal times therefore stays hidden until updatePage moves its end.
            values.put("end_time", endTime);
            if (!(db instanceof SQLiteDatabase)) {
                id = db.insert("t_page", null, values);
            } else {
                id = NBSSQLiteInstrumentation.insert(db, "t_page", null, values);
            }
        } catch (Exception e) {
            id = -1;
        }
        return id;
    }


    /**
     * 加载已结束 session 的统计数据到 AnalyticsPayload 对象
     *
     * @param config 配置对象
     * @return 统计数据对象
     */
    public AnalyticsPayload loadPayload(AnalyticsConfig config) {
        Cursor cursor;
        SQLiteDatabase db = this.getWritableDatabase();
        config.refresh();
        AnalyticsPayload payload = new AnalyticsPayload(config);
        // Selects finished sessions: state 1 and end_time not before start_time. The three join
        // queries below repeat this session filter, so events, launches and pages are loaded only
        // for sessions that pass it.
        String sql = "SELECT * FROM t_session WHERE session_id IS NOT NULL AND start_time IS NOT NULL AND end_time IS NOT NULL AND end_time >= start_time AND state = 1";
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery(sql, null);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
        }
        // A null cursor skips this part, so the payload can come back with no sessions at all.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                SessionSpan sessionSpan = new SessionSpan();
                sessionSpan.sessionId = cursor.getString(cursor.getColumnIndex("session_id"));
                sessionSpan.startTime = cursor.getLong(cursor.getColumnIndex("start_time"));
                sessionSpan.endTime = cursor.getLong(cursor.getColumnIndex("end_time"));
                payload.addSession(sessionSpan);
            }
            cursor.close();
        }
        // end_time is not selected, so SessionEvent.endTime keeps its default in the payload. _id
        // is read as sequence, which drives the param lookup below and later calls to updateEvent.
        sql = "SELECT events._id, events.event_id, events.session_id, events.start_time, events.duration FROM t_event AS events " +
                "INNER JOIN t_session AS sessions ON events.session_id = sessions.session_id " +
                "WHERE events.event_id IS NOT NULL AND events.start_time IS NOT NULL AND sessions.start_time IS NOT NULL AND sessions.end_time IS NOT NULL AND sessions.end_time >= sessions.start_time AND sessions.state = 1";
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery(sql, null);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
        }
        if (cursor != null) {
            while (cursor.moveToNext()) {
                SessionEvent sessionEvent = new SessionEvent();
                sessionEvent.sequence = cursor.getLong(cursor.getColumnIndex("_id"));
                sessionEvent.eventId = cursor.getString(cursor.getColumnIndex("event_id"));
                sessionEvent.sessionId = cursor.getString(cursor.getColumnIndex("session_id"));
                sessionEvent.startTime = cursor.getLong(cursor.getColumnIndex("start_time"));
                sessionEvent.duration = cursor.getDouble(cursor.getColumnIndex("duration"));

                // One extra query runs for each event row. It matches params by the event's _id
                // and event_id, the same pair that insertEvent writes.
                sql = "SELECT * FROM t_param WHERE event_minor_id = ? AND event_id = ?";
                String[] selectionArgs = new String[2];
                selectionArgs[0] = sessionEvent.sequence + "";
                selectionArgs[1] = sessionEvent.eventId;

                Cursor sub;
                if (!(db instanceof SQLiteDatabase)) {
                    sub = db.rawQuery(sql, selectionArgs);
                } else {
                    sub = NBSSQLiteInstrumentation.rawQuery(db, sql, selectionArgs);
                }
                if (sub != null) {
                    while (sub.moveToNext()) {
                        KeyValue keyValue = new KeyValue();
                        keyValue.key = sub.getString(sub.getColumnIndex("param_name"));
                        keyValue.value = sub.getString(sub.getColumnIndex("param_value"));
                        // This appends to the events list of a freshly built SessionEvent, so that
                        // list must already exist when the object is created.
                        sessionEvent.events.add(keyValue);
                    }
                    sub.close();
                }
                payload.addEvent(sessionEvent);
            }
            cursor.close();
        }
        // Launches with a duration of 0 or less are skipped. end_time is not read, so
        // SessionInfo.endTime keeps its default.
        sql = "SELECT launches.session_id, launches.start_time, launches.duration FROM t_launch AS launches " +
                "INNER JOIN t_session AS sessions ON launches.session_id = sessions.session_id " +
                "WHERE launches.session_id IS NOT NULL AND launches.start_time IS NOT NULL AND launches.duration > 0 AND sessions.start_time IS NOT NULL AND sessions.end_time IS NOT NULL AND sessions.end_time >= sessions.start_time AND sessions.state = 1";
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery(sql, null);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
        }
        if (cursor != null) {
            while (cursor.moveToNext()) {
                SessionInfo sessionInfo = new SessionInfo();
                sessionInfo.sessionId = cursor.getString(cursor.getColumnIndex("session_id"));
                sessionInfo.startTime = cursor.getLong(cursor.getColumnIndex("start_time"));
                sessionInfo.duration = cursor.getDouble(cursor.getColumnIndex("duration"));
                payload.addLaunch(sessionInfo);
            }
            cursor.close();
        }
        // Pages are queried once for each session collected above, with that session's id as the
        // only bound argument. Every session with a non-null cursor gets a SessionPages entry,
        // even if it has no matching pages.
        List<SessionSpan> sessions = payload.getSessions();
        for (SessionSpan session : sessions) {
            String sessionId = session.sessionId;
            // Requires end_time strictly after start_time, so pages with a NULL or equal end are
            // left out. Sessions with equal times do pass their own filter.
            sql = "SELECT pages.session_id, pages.page_id, pages.start_time, pages.end_time FROM t_page AS pages " +
                    "INNER JOIN t_session AS sessions ON pages.session_id = sessions.session_id " +
                    "WHERE pages.session_id = ? AND pages.start_time IS NOT NULL AND pages.end_time IS NOT NULL AND pages.end_time >  pages.start_time AND sessions.start_time IS NOT NULL AND sessions.end_time IS NOT NULL AND sessions.end_time >= sessions.start_time AND sessions.state = 1";
            String[] selectionArgs = new String[]{sessionId};
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(sql, selectionArgs);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, selectionArgs);
            }
            if (cursor != null) {
                SessionPages pages = new SessionPages();
                pages.sessionId = session.sessionId;
                while (cursor.moveToNext()) {
                    PageVisit page = new PageVisit();
                    // sessionId is taken from the loop's session rather than the cursor; the WHERE
                    // clause makes them equal.
                    page.sessionId = session.sessionId;
                    page.pageId = cursor.getString(cursor.getColumnIndex("page_id"));
                    page.startTime = cursor.getLong(cursor.getColumnIndex("start_time"));
                    page.endTime = cursor.getLong(cursor.getColumnIndex("end_time"));
                    pages.pages.add(page);
                }
                payload.addPage(pages);
                cursor.close();
            }
        }
        return payload;
    }

    /**
     * 删除给定的 AnalyticsPayload 中的 session 数据
     *
     * @param payload the analytics payload.
     */
    public void deleteSessions(AnalyticsPayload payload) {
        if (payload == null) {
            return;
        }
        SQLiteDatabase db = this.getWritableDatabase();
        List<SessionSpan> sessions = payload.getSessions();
        // Each session is deleted on its own, with no transaction around the loop. Each delete
        // fires the t_session triggers from onCreate, which remove that session's events, launches
        // and pages. The removed events in turn fire the t_param trigger.
        for (SessionSpan session : sessions) {
            String sessionId = session.sessionId;
            if (!(db instanceof SQLiteDatabase)) {
                db.delete("t_session", "session_id = ?", new String[]{sessionId});
            } else {
                // Every row with this id is removed, including duplicate rows and rows whose state
                // is not 1.
                NBSSQLiteInstrumentation.delete(db, "t_session", "session_id = ?", new String[]{sessionId});
            }
        }
    }

    /**
     * 通过传递进来的 SessionInfo 中的数据, 插入到数据库中
     *
     * @param sessionInfo 要存储的启动记录对象
     * @return 如果插入数据成功就返回true, 否者返回false
     */
    public boolean insertLaunch(SessionInfo sessionInfo) {
        long id;
        if (sessionInfo == null) {
            return false;
        }
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("session_id", sessionInfo.sessionId);
            values.put("start_time", sessionInfo.startTime);
            values.put("end_time", sessionInfo.endTime);
            values.put("duration", sessionInfo.duration);
            if (!(db instanceof SQLiteDatabase)) {
                id = db.insert("t_launch", null, values);
            } else {
                id = NBSSQLiteInstrumentation.insert(db, "t_launch", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // insert reports failure as -1, so true means a new t_launch row exists. loadPayload
        // returns it only while its duration is above 0 and its session is finished.
        return (id != -1);
    }

    /**
     * 更新 page
     */
    public boolean updatePage(PageVisit page) {
        long rows;
        if (page == null) {
            return false;
        }
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("session_id", page.sessionId);
            values.put("page_id", page.pageId);
            values.put("start_time", page.startTime);
            values.put("end_time", page.endTime);
            String[] selectionArgs = new String[2];
            // The row is matched by sequence (the t_page _id) and pageId together. A sequence that
            // matches no stored _id updates nothing, and the method returns false. pageId + ""
            // turns a null id into the text "null".
            selectionArgs[0] = page.sequence + "";
            selectionArgs[1] = page.pageId + "";
            if (!(db instanceof SQLiteDatabase)) {
                rows = db.update("t_page", values, "_id = ? AND page_id = ?", selectionArgs);
            } else {
                rows = NBSSQLiteInstrumentation.update(db, "t_page", values, "_id = ? AND page_id = ?", selectionArgs);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // True only when at least one row changed. This single update runs without an explicit
        // transaction.
        return (rows > 0);
    }

    /**
     * 更新 session
     */
    public boolean updateSession(SessionSpan session) {
        long rows;
        if (session == null) {
            return false;
        }
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("session_id", session.sessionId);
            values.put("start_time", session.startTime);
            values.put("end_time", session.endTime);
            values.put("state", session.state);
            String[] selectionArgs = new String[1];
            // Matched by session_id alone, so every row with that id gets the new times and state.
            // Setting state to 1 here is what makes the session visible to loadPayload and
            // deleteExpiredSessions.
            selectionArgs[0] = session.sessionId;
            if (!(db instanceof SQLiteDatabase)) {
                rows = db.update("t_session", values, "session_id = ?", selectionArgs);
            } else {
                rows = NBSSQLiteInstrumentation.update(db, "t_session", values, "session_id = ?", selectionArgs);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return (rows > 0);
    }

    /**
     * 更新事件列表
     *
     * @param sessionEvents 事件列表
     * @return 如果更新成功就返回true, 否者返回false
     */
    public boolean updateEvents(List<SessionEvent> sessionEvents) {
        // A null or empty list returns false without opening the database.
        if (sessionEvents == null || sessionEvents.isEmpty()) {
            return false;
        }
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // All updates share one transaction, so an exception in any of them rolls back the
            // earlier updates in the list.
            db.beginTransaction();
            for (SessionEvent sessionEvent : sessionEvents) {
                ContentValues values = new ContentValues();
                values.put("session_id", sessionEvent.sessionId);
                values.put("event_id", sessionEvent.eventId);
                values.put("start_time", sessionEvent.startTime);
                values.put("end_time", sessionEvent.endTime);
                values.put("duration", sessionEvent.duration);
                String[] selectionArgs = new String[2];
                // Each event is matched by sequence and eventId, the _id and event_id read back by
                // loadPayload.
                selectionArgs[0] = String.valueOf(sessionEvent.sequence);
                selectionArgs[1] = String.valueOf(sessionEvent.eventId);
                if (!(db instanceof SQLiteDatabase)) {
                    db.update("t_event", values, "_id = ? AND event_id = ?", selectionArgs);
                } else {
                    NBSSQLiteInstrumentation.update(db, "t_event", values, "_id = ? AND event_id = ?", selectionArgs);
                }
            }
            // Changed-row counts are ignored, so true comes back even when no event matched its
            // _id and event_id.
            db.setTransactionSuccessful();
            // The return value is fixed here, but the finally block still runs endTransaction,
            // which commits because the transaction was marked successful.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns last session, or null if there is none.
     */
    public SessionSpan getLastSession() {
        // The highest _id is the most recently inserted row still in the table; LIMIT 0,1 skips
        // nothing and takes one row. No state filter is applied, so the result may be open or
        // finished.
        String sql = "SELECT * FROM t_session ORDER BY _id DESC LIMIT 0,1";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery(sql, null);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
        }
        SessionSpan session = null;
        try {
            // moveToFirst is false on an empty table, and session then stays null.
            if (cursor != null && cursor.moveToFirst()) {
                session = new SessionSpan();
                session.sessionId = cursor.getString(cursor.getColumnIndex("session_id"));
                session.startTime = cursor.getLong(cursor.getColumnIndex("start_time"));
                session.endTime = cursor.getLong(cursor.getColumnIndex("end_time"));
                session.state = cursor.getInt(cursor.getColumnIndex("state"));
            }
        } finally {
            // Closing in finally releases the cursor even if a column read throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return session;
    }

    /**
     * 更新单个 event 事件记录对象
     *
     * @param sessionEvent 事件记录对象
     * @return 如果更新成功就返回true, 否者返回false
     */
    public boolean updateEvent(SessionEvent sessionEvent) {
        boolean result = false;
        if (sessionEvent == null) {
            return false;
        }
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // Unlike updateEvents, the transaction is marked successful only when a row actually
            // changed. A miss returns false and commits nothing.
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("session_id", sessionEvent.sessionId);
            values.put("event_id", sessionEvent.eventId);
            values.put("start_time", sessionEvent.startTime);
            values.put("end_time", sessionEvent.endTime);
            values.put("duration", sessionEvent.duration);
            String[] selectionArgs = new String[2];
            selectionArgs[0] = sessionEvent.sequence + "";
            // Matched by _id and event_id together. eventId + "" turns a null id into the text
            // "null".
            selectionArgs[1] = sessionEvent.eventId + "";
            long rows;
            if (!(db instanceof SQLiteDatabase)) {
                rows = db.update("t_event", values, "_id = ? AND event_id = ?", selectionArgs);
            } else {
                rows = NBSSQLiteInstrumentation.update(db, "t_event", values, "_id = ? AND event_id = ?", selectionArgs);
            }
            result = rows > 0;
            if (result) {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            db.endTransaction();
        }
        return result;
    }

    /**
     * 更新 pages
     */
    public boolean updatePages(List<PageVisit> pages) {
        if (pages == null || pages.isEmpty()) {
            return false;
        }
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // Same pattern as updateEvents: one transaction for the whole list, changed-row counts
            // ignored, and true whenever no exception occurs.
            db.beginTransaction();
            for (PageVisit page : pages) {
                ContentValues values = new ContentValues();
                values.put("session_id", page.sessionId);
                values.put("page_id", page.pageId);
                values.put("start_time", page.startTime);
                values.put("end_time", page.endTime);
                String[] selectionArgs = new String[2];
                selectionArgs[0] = String.valueOf(page.sequence);
                selectionArgs[1] = String.valueOf(page.pageId);
                if (!(db instanceof SQLiteDatabase)) {
                    db.update("t_page", values, "_id = ? AND page_id = ?", selectionArgs);
                } else {
                    NBSSQLiteInstrumentation.update(db, "t_page", values, "_id = ? AND page_id = ?", selectionArgs);
                }
            }
            // Marked successful only after every page in the list was attempted; the finally block
            // then commits them together.
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs on the first open of a new file and again from onUpgrade after the tables are
        // dropped. An exception is only printed, so a failure partway leaves later tables or
        // triggers missing.
        try {
            if (!(db instanceof SQLiteDatabase)) {
                // session_id is not UNIQUE, and end_time may be NULL, so a session can be stored
                // before its end is known.
                db.execSQL("CREATE TABLE IF NOT EXISTS t_session(_id INTEGER PRIMARY KEY AUTOINCREMENT,session_id TEXT NOT NULL,start_time INTEGER NOT NULL,end_time INTEGER DEFAULT NULL,state INTEGER DEFAULT 0)");
            } else {
                NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS t_session(_id INTEGER PRIMARY KEY AUTOINCREMENT,session_id TEXT NOT NULL,start_time INTEGER NOT NULL,end_time INTEGER DEFAULT NULL,state INTEGER DEFAULT 0)");
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("CREATE TABLE IF NOT EXISTS t_event(_id INTEGER PRIMARY KEY AUTOINCREMENT,session_id TEXT NOT NULL,event_id TEXT NOT NULL,start_time INTEGER NOT NULL,end_time INTEGER NOT NULL,duration DOUBLE DEFAULT 0)");
            } else {
                NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS t_event(_id INTEGER PRIMARY KEY AUTOINCREMENT,session_id TEXT NOT NULL,event_id TEXT NOT NULL,start_time INTEGER NOT NULL,end_time INTEGER NOT NULL,duration DOUBLE DEFAULT 0)");
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("CREATE TABLE IF NOT EXISTS t_launch(_id INTEGER PRIMARY KEY AUTOINCREMENT,start_time INTEGER NOT NULL,end_time INTEGER NOT NULL,session_id TEXT NOT NULL, duration DOUBLE DEFAULT 0)");
            } else {
                NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS t_launch(_id INTEGER PRIMARY KEY AUTOINCREMENT,start_time INTEGER NOT NULL,end_time INTEGER NOT NULL,session_id TEXT NOT NULL, duration DOUBLE DEFAULT 0)");
            }
            if (!(db instanceof SQLiteDatabase)) {
                // t_param has no session_id. Each param is tied to its event only by event_id and
                // event_minor_id, which holds the event row's _id.
                db.execSQL("CREATE TABLE IF NOT EXISTS t_param(_id INTEGER PRIMARY KEY AUTOINCREMENT,param_name TEXT NOT NULL,param_value TEXT NOT NULL,event_id TEXT NOT NULL,event_minor_id INTEGER NOT NULL)");
            } else {
                NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS t_param(_id INTEGER PRIMARY KEY AUTOINCREMENT,param_name TEXT NOT NULL,param_value TEXT NOT NULL,event_id TEXT NOT NULL,event_minor_id INTEGER NOT NULL)");
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("CREATE TABLE IF NOT EXISTS t_page(_id INTEGER PRIMARY KEY AUTOINCREMENT,session_id TEXT NOT NULL, page_id TEXT NOT NULL, start_time INTEGER NOT NULL,end_time INTEGER DEFAULT NULL)");
            } else {
                NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS t_page(_id INTEGER PRIMARY KEY AUTOINCREMENT,session_id TEXT NOT NULL, page_id TEXT NOT NULL, start_time INTEGER NOT NULL,end_time INTEGER DEFAULT NULL)");
            }

            // The triggers lack IF NOT EXISTS. They are created only on an empty schema, and in
            // SQLite dropping a table also drops the triggers attached to it.
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("CREATE TRIGGER trigger_auto_delete_event AFTER "
                        + "DELETE ON t_session BEGIN DELETE FROM t_event"
                        + " WHERE session_id = OLD.session_id; END");
            } else {
                NBSSQLiteInstrumentation.execSQL(db, "CREATE TRIGGER trigger_auto_delete_event AFTER "
                        + "DELETE ON t_session BEGIN DELETE FROM t_event"
                        + " WHERE session_id = OLD.session_id; END");
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("CREATE TRIGGER trigger_auto_delete_launch AFTER "
                        + "DELETE ON t_session BEGIN DELETE FROM t_launch"
                        + " WHERE session_id = OLD.session_id; END");
            } else {
                NBSSQLiteInstrumentation.execSQL(db, "CREATE TRIGGER trigger_auto_delete_launch AFTER "
                        + "DELETE ON t_session BEGIN DELETE FROM t_launch"
                        + " WHERE session_id = OLD.session_id; END");
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("CREATE TRIGGER trigger_auto_delete_page AFTER "
                        + "DELETE ON t_session BEGIN DELETE FROM t_page"
                        + " WHERE session_id =  OLD.session_id; END");
            } else {
                NBSSQLiteInstrumentation.execSQL(db, "CREATE TRIGGER trigger_auto_delete_page AFTER "
                        + "DELETE ON t_session BEGIN DELETE FROM t_page"
                        + " WHERE session_id =  OLD.session_id; END");
            }
            // Fires for every deleted t_event row, including rows removed by
            // trigger_auto_delete_event, so deleting a session also clears its params.
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("CREATE TRIGGER trigger_auto_delete_param AFTER "
                        + "DELETE ON t_event BEGIN DELETE FROM t_param"
                        + " WHERE event_id = OLD.event_id AND event_minor_id = OLD._id; END");
            } else {
                NBSSQLiteInstrumentation.execSQL(db, "CREATE TRIGGER trigger_auto_delete_param AFTER "
                        + "DELETE ON t_event BEGIN DELETE FROM t_param"
                        + " WHERE event_id = OLD.event_id AND event_minor_id = OLD._id; END");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // Any version increase drops all five tables and rebuilds them through onCreate, so no
            // data is migrated. A lower version never arrives here, because SQLiteOpenHelper sends
            // it to onDowngrade.
            if (newVersion > oldVersion) {
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL("DROP TABLE IF EXISTS t_session");
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS t_session");
                }
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL("DROP TABLE IF EXISTS t_event");
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS t_event");
                }
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL("DROP TABLE IF EXISTS t_launch");
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS t_launch");
                }
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL("DROP TABLE IF EXISTS t_param");
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS t_param");
                }
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL("DROP TABLE IF EXISTS t_page");
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS t_page");
                }
                // Recreates the tables and triggers on the same handle while the upgrade is still
                // in progress.
                onCreate(db);
            }
        } catch (Exception e) {
            // An exception is only printed. onUpgrade then returns normally, so the helper still
            // treats the new version as in place.
            e.printStackTrace();
        }
    }
}
