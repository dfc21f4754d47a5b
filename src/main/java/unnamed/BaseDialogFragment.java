/*
 * Base for the app's dialog fragments. Both show overloads skip the call when the fragment is
 * already added or in use, and they swallow any exception from the framework's show. Subclasses
 * that return true from isAnimationEnabled get a window animation applied on resume and cleared on
 * pause. A main-thread handler, emptied in onDestroy, runs the toast helpers, and checkNetwork and
 * ensureLoggedIn check state with optional feedback.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.renvozo.library.util.net.NetUtils;
import com.renvozo.library.util.ui.widgets.MTToast;
import com.renvozo.youyan.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class BaseDialogFragment extends DialogFragment {

    /**
     * Bound to the main looper, so posted toasts and the delayed animation reset run on the UI
     * thread whichever thread posts them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True means the next onResume sets the animation at once. Each show resets it to true when
     * animations are enabled.
     */
    private boolean firstResume = true;
    private int animationStyle = R.style.dialog_top_in_bottom_out;

    public Handler getHandler() {
        return handler;
    }

    protected boolean isAnimationEnabled() {
        return false;
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        // Only a fragment in none of these states is shown; otherwise the call does nothing.
        if (!isResumed() && !isAdded() && !isVisible() && !isRemoving() && !isDetached()) {
            try {
                if (isAnimationEnabled()) {
                    firstResume = true;
                }
                super.show(manager, tag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        if (isAnimationEnabled()) {
            if (firstResume) {
                getDialog().getWindow().setWindowAnimations(animationStyle);
                firstResume = false;
            } else {
                //再次显示时延迟重新设置动画
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getDialog().getWindow().setWindowAnimations(animationStyle);
                    }
                }, 200);
            }
        }

        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        if (isAnimationEnabled() && getDialog() != null) {
            getDialog().getWindow().setWindowAnimations(0);

        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Stays -1 when the fragment was already added or super.show threw; otherwise it is the
        // value super.show returns.
        int result = -1;
        if (!isAdded()) {
            try {
                if (isAnimationEnabled()) {
                    firstResume = true;
                }
                result = super.show(transaction, tag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending toasts and the delayed animation reset so that none runs after the
        // fragment is destroyed.
        getHandler().removeCallbacksAndMessages(null);
    }

    public void showToast(final int msg) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (msg > 0) {
                    MTToast.show(msg);
                }
            }
        });
    }

    public void showToast(final String msg) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(msg)) {
                    MTToast.show(msg);
                }
            }
        });
    }

    /**
     * Returns the connectivity result either way; flag only decides whether an error toast is
     * posted when offline.
     */
    public boolean checkNetwork(boolean flag) {
        boolean networking = NetUtils.canNetworking(getActivity());
        if (!networking && flag) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    MTToast.show(R.string.cm_network_error);
                }
            });
        }
        return networking;
    }

    /**
     * Returns the login state at call time, and the account screen is opened without waiting for
     * its outcome.
     */
    public boolean ensureLoggedIn(boolean turnToLogin) {
        boolean login = UserManager.isLoggedIn();
        if (!login && turnToLogin) {
            Navigator.openAccountWebView(getActivity());
        }
        return login;
    }
}
