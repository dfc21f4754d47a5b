/*
 * Base fragment that shows string-resource toasts from any thread. On the main thread the toast is
 * shown directly; otherwise it is posted to the activity's UI thread. Nothing is shown once the
 * fragment has no activity. showNoNetwork is a fixed-message shortcut.
 */
package com.renvozo.library.account.fragment;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import unnamed.ResourceIds2;

@NBSInstrumented
public class AccountSdkBaseFragment extends Fragment {
    /**
     * 无网络时显示提示
     */
    protected void showNoNetwork() {
        toastOnUIThread(ResourceIds2.StringIds.accountsdk_error_network);
    }

    public void toastOnUIThread(int msg) {
        toastOnUIThread(msg, Toast.LENGTH_SHORT);
    }

    public void toastOnUIThread(final int msg, final int pDuration) {
        final Activity activity = this.getActivity();
        if (activity != null) {
            // Off the main thread the toast is posted to the UI thread, using the activity
            // captured here because getActivity() may return null by the time the runnable runs.
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                Toast.makeText(this.getActivity().getApplicationContext(), msg, pDuration).show();
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity.getApplication(), msg, pDuration).show();
                    }
                });
            }
        }
    }
}
