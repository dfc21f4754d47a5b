/*
 * Tracks which pages are open within the current session and saves each visit to
 * AnalyticsDatabase. startPage and stopPage post their work to ThreadManager; that work inserts or
 * updates a PageVisit row, keeps open visits in the pages list and notifies PageObservers through
 * the dirty-flag handshake of PageObservable. As a SessionObserver it records the SessionSpan on
 * start or resume. On pause, stop, timeout or end it clears the session, stamps every open page
 * with the span's end time, writes them in one batch and, on success, forgets them. A page starts
 * only once a session is known, and the same id cannot be open twice.
 */
package com.renvozo.library.analytics.page;

import android.text.TextUtils;

import com.renvozo.library.analytics.config.AnalyticsConfig;
import com.renvozo.library.analytics.session.SessionObservable;
import com.renvozo.library.analytics.session.SessionObserver;
import com.renvozo.library.analytics.model.PageVisit;
import com.renvozo.library.analytics.model.SessionSpan;
import com.renvozo.library.analytics.database.AnalyticsDatabase;
import com.renvozo.library.analytics.thread.ThreadManager;
import com.renvozo.library.analytics.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class PageTracker extends PageObservable implements SessionObserver {
    private static final String TAG = PageTracker.class.getSimpleName();

    /**
     * Visits that are started but not yet stopped, at most one per page id because startPage
     * refuses duplicates; ThreadManager tasks and session callbacks both modify this list.
     */
    private List<PageVisit> pages = new ArrayList<PageVisit>();

    /**
     * The current span is null between a pause, stop, timeout or end callback and the next start
     * or resume; while it is null, startPage waits and stopPage rejects the call.
     */
    private SessionSpan session;

    private AnalyticsConfig appConfig;

    public PageTracker(AnalyticsConfig appConfig) {
        this.appConfig = appConfig;
    }

    /**
     * Gives every open visit the session's end time and writes them back together, and the boolean
     * decides whether the caller clears pages. On a failed write the visits stay open and are
     * closed again by the next session callback.
     */
    private synchronized boolean updatePages(SessionSpan sessionSpan) {
        AnalyticsDatabase db = AnalyticsDatabase.getInstance();

        long endTime = sessionSpan.endTime;

        for (PageVisit pageVisit : pages) {
            pageVisit.endTime = endTime;
        }

        return db.updatePages(pages);
    }

    /**
     * Does a linear search for an exact id match and returns null for a null id or when nothing
     * matches.
     */
    private PageVisit findPage(String pageId) {
        if (pageId != null) {
            for (PageVisit pageVisit : pages) {
                if (pageVisit.pageId.equals(pageId)) {
                    return pageVisit;
                }
            }
        }

        return null;
    }

    @Override
    public void onSessionStart(SessionObservable sender, SessionSpan sessionSpan) {
        // Only records the span; pages closed by an earlier callback are not reopened.
        session = sessionSpan;
    }

    @Override
    public void onSessionPause(SessionObservable sender, SessionSpan sessionSpan) {
        session = null;
        // pages is cleared only after a successful write, so a failed database update keeps the
        // visits for the next attempt.
        if (updatePages(sessionSpan)) {
            DebugLog.logDebug(appConfig, TAG, "Stop all pages: " + pages.toString());
            DebugLog.saveToFile(appConfig, "Stop all pages: " + pages.toString());
            DebugLog.showToast(appConfig, "Stop all pages");

            pages.clear();
        }
    }

    @Override
    public void onSessionResume(SessionObservable sender, SessionSpan sessionSpan) {
        session = sessionSpan;
    }

    @Override
    public void onSessionStop(SessionObservable sender, SessionSpan sessionSpan) {
        session = null;
        if (updatePages(sessionSpan)) {
            DebugLog.logDebug(appConfig, TAG, "Stop all pages: " + pages.toString());
            DebugLog.saveToFile(appConfig, "Stop all pages: " + pages.toString());
            DebugLog.showToast(appConfig, "Stop all pages");

            pages.clear();
        }
    }

    @Override
    public void onSessionTimeout(SessionObservable sender, SessionSpan sessionSpan) {
        // Timeout closes pages the same way as pause and stop: the session is cleared and open
        // pages get sessionSpan.endTime.
        session = null;

        if (updatePages(sessionSpan)) {
            DebugLog.logDebug(appConfig, TAG, "Stop all pages: " + pages.toString());
            DebugLog.saveToFile(appConfig, "Stop all pages: " + pages.toString());
            DebugLog.showToast(appConfig, "Stop all pages");

            pages.clear();
        }
    }

    @Override
    public void onSessionEnd(SessionObservable sender, SessionSpan sessionSpan) {
        session = null;
        if (updatePages(sessionSpan)) {
            DebugLog.logDebug(appConfig, TAG, "Stop all pages: " + pages.toString());
            DebugLog.saveToFile(appConfig, "Stop all pages: " + pages.toString());
            DebugLog.showToast(appConfig, "Stop all pages");

            pages.clear();
        }
    }

    /**
     * The lock covers only posting the task; the lookup, insert and notification run later inside
     * the task, not under this lock.
     */
    public synchronized void startPage(final String pageId) {
        ThreadManager.getInstance().post(new ThreadManager.SafeTask() {
            @Override
            protected void execute() {
                // With no session the same task is posted again, so it keeps retrying until a
                // session callback sets one, and nothing limits the number of retries.
                if (session == null) {
                    // session为null, 稍微延后处理.
                    ThreadManager.getInstance().post(this);
                    return;
                }
                if (pageId == null || TextUtils.isEmpty(pageId)) {
                    DebugLog.logWarning(TAG, "Can't log page for page id is null.");
                } else if (System.currentTimeMillis() < session.startTime) {
                    DebugLog.logWarning(TAG, "Can't log Page[" + pageId + "] for page.start_time < session.start_time.");
                } else {
                    PageVisit curPage = findPage(pageId);
                    if (curPage != null) {
                        DebugLog.logWarning(TAG, "Can't log page for Page[" + pageId + "] is current alive, you " + "must stop it before start a same page.");
                    } else {
                        long startTime = System.currentTimeMillis();
                        // The row is inserted with end time 0 to mark it open; a result of -1
                        // means the insert failed, and then nothing is tracked or notified.
                        long sequenceId = AnalyticsDatabase.getInstance().insertPage(session.sessionId, pageId, startTime, 0);

                        if (sequenceId != -1) {
                            curPage = new PageVisit();
                            curPage.sessionId = session.sessionId;
                            curPage.pageId = pageId;
                            curPage.sequence = sequenceId;
                            curPage.startTime = startTime;
                            curPage.endTime = 0;
                            pages.add(curPage);
                            // markDirty must come before the notify call, because notifyPageStart
                            // delivers only while the flag is set and then clears it.
                            PageTracker.this.markDirty();
                            PageTracker.this.notifyPageStart(pageId);

                            DebugLog.logDebug(appConfig, TAG, "Start a new page: " + curPage.toString());
                            DebugLog.saveToFile(appConfig, "Start a new page: " + curPage.toString());
                            DebugLog.showToast(appConfig, "Start a new page: " + pageId);
                        }
                    }
                }


            }
        });
    }

    public synchronized void stopPage(final String pageId) {
        ThreadManager.getInstance().post(new ThreadManager.SafeTask() {
            @Override
            protected void execute() {
                // The lookup runs before the checks, but only the last branch uses its result.
                PageVisit curPage = findPage(pageId);

                long endTime = System.currentTimeMillis();
                if (session == null) {
                    DebugLog.logWarning(TAG, "Illegal page: stop page after session stopped.");
                } else if (pageId == null || TextUtils.isEmpty(pageId)) {
                    DebugLog.logWarning(TAG, "Illegal page:pageId = null.");
                } else if (endTime < session.startTime) {
                    DebugLog.logWarning(TAG, "Illegal page: page.end_time < session.start_time.");
                } else if (curPage == null) {
                    DebugLog.logWarning(TAG, "Illegal page:" + "this page is not alive, you " + "must start it before stop.");
                } else {
                    // The visit leaves pages before the database update, so it is dropped even if
                    // the update fails; observers are notified only when the update succeeds.
                    PageTracker.this.pages.remove(curPage);
                    curPage.endTime = endTime;
                    boolean update = AnalyticsDatabase.getInstance().updatePage(curPage);
                    if (update) {
                        PageTracker.this.markDirty();
                        PageTracker.this.notifyPageStop(pageId);
                    }
                    DebugLog.logDebug(appConfig, TAG, "Stop a page: " + curPage.toString());
                    DebugLog.saveToFile(appConfig, "Stop a page: " + curPage.toString());
                    DebugLog.showToast(appConfig, "Stop a page: " + pageId);
                }
            }
        });
    }
}
