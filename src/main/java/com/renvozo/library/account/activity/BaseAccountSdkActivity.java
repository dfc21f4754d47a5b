/*
 * Base activity with toast helpers and a static time-window guard against repeated actions. Every
 * toast overload resolves resource ids to text and funnels into toastOnUIThread(String, int),
 * which shows the toast at once on the main thread and posts it there from any other thread.
 * isProcessing keeps one deadline shared by all instances and guarded by class-level
 * synchronization.
 */
package com.renvozo.library.account.activity;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import unnamed.ResourceIds2;

public class BaseAccountSdkActivity extends FragmentActivity {

    public void showToast(int pResId) {
        showToast(pResId, Toast.LENGTH_SHORT);
    }

    public void showToast(int pResId, int pDuration) {
        showToast(getResources().getString(pResId), pDuration);
    }

    public void showToast(String pMessage) {
        showToast(pMessage, Toast.LENGTH_SHORT);
    }

    public void showToast(String pMessage, int pDuration) {
        toastOnUIThread(pMessage, pDuration);
    }


    public void toastOnUIThread(String msg) {
        toastOnUIThread(msg, Toast.LENGTH_SHORT);
    }

    protected void showNoNetwork() {
        toastOnUIThread(ResourceIds2.StringIds.accountsdk_error_network);
    }

    /**
     * show a Toast on UI Thread
     */
    public void toastOnUIThread(int pResId) {
        toastOnUIThread(pResId, Toast.LENGTH_SHORT);
    }

    /**
     * show a Toast on UI Thread
     */
    public void toastOnUIThread(int pResId, int pDuration) {
        toastOnUIThread(getResources().getString(pResId), pDuration);
    }

    /**
     * show a Toast on UI Thread
     */
    public void toastOnUIThread(final String pMessage, final int pDuration) {
        // Comparing the main looper's thread with the current thread decides whether the toast can
        // be shown immediately; a Toast needs a looper thread, so calls from background threads
        // are posted through runOnUiThread.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            Toast.makeText(this.getApplicationContext(), pMessage, pDuration).show();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplication(), pMessage, pDuration).show();
                }
            });
        }
    }



    private static long processFinishTime;
    public static synchronized boolean isProcessing() {
        return isProcessing(300);
    }

    /**
     * Returns true while the stored deadline has not passed and leaves it unchanged; otherwise it
     * moves the deadline to the current time plus the given window and returns false. With the 300
     * ms default, a call at 1000 sets the deadline to 1300 and returns false. A call at 1100
     * returns true, and a call at 1400 returns false and sets 1700.
     */
    public static synchronized boolean isProcessing(long timeForLastTakePhoto) {
        long newEffecttiveTime = newEffecttiveTime(timeForLastTakePhoto, processFinishTime);
        boolean isProcessing = newEffecttiveTime == processFinishTime;
        processFinishTime = newEffecttiveTime;
        return isProcessing;
    }

    public static synchronized long newEffecttiveTime(long now, long timeForLastTakePhoto) {
        // 如果已经到达最新的截止时间
        if (SystemClock.elapsedRealtime() >= timeForLastTakePhoto) {
            return SystemClock.elapsedRealtime() + now;
        } else {
            return timeForLastTakePhoto;
        }
    }

}
