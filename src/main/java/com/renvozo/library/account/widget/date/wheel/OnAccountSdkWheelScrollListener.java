package com.renvozo.library.account.widget.date.wheel;

/**
 * Hears a wheel start and stop scrolling (a drag, or an animated setCurrentItem).
 */
public interface OnAccountSdkWheelScrollListener {
    void onScrollingStarted(AccountSdkWheelView wheel);

    void onScrollingFinished(AccountSdkWheelView wheel);
}
