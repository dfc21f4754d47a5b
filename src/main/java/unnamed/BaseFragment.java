package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.renvozo.library.util.net.NetUtils;
import com.renvozo.library.util.ui.widgets.MTToast;
import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.BaseActivity;

/**
 * Base of the app's fragments: a log tag, a handler on the main looper, and the login, network and
 * rapid-click checks that BaseActivity and BaseDialogFragment give their screens.
 */
public class BaseFragment extends Fragment {

    /** Taps closer together than this are ignored by isClickAllowed. */
    private static final long CLICK_INTERVAL = 500L;

    public final String TAG = getClass().getSimpleName();
    public final String tag = TAG;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public Handler getHandler() {
        return handler;
    }

    public Handler getMainHandler() {
        return handler;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    public boolean checkLogin(boolean jump) {
        boolean login = UserManager.isLoggedIn();
        if (!login && jump && getActivity() != null) {
            Navigator.openAccountWebView(getActivity());
        }
        return login;
    }

    public boolean checkNetwork(boolean showToast) {
        boolean networking = NetUtils.canNetworking(getActivity());
        if (!networking && showToast) {
            showMessage(getString(R.string.cm_network_error));
        }
        return networking;
    }

    /** False for a tap that follows the last one too closely, or, when asked, without a network. */
    public boolean isClickAllowed(boolean checkNetwork) {
        if (BaseActivity.isRapidClick(CLICK_INTERVAL)) {
            return false;
        }
        return !checkNetwork || checkNetwork(true);
    }

    public void showMessage(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(message)) {
                    MTToast.show(message);
                }
            }
        });
    }
}
