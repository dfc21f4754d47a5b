/*
 * A pair of callbacks that receive a page id when PageTracker starts or stops that page.
 */
package com.renvozo.library.analytics.page;

public interface PageObserver {
    void onPageStart(String pageId);

    void onPageStop(String pageId);
}
