/*
 * Shows a full-width share sheet of fixed height at the bottom of the screen and hands its buttons
 * to a SharePanel. The title flag and three listeners can be set before or after view creation:
 * they are stored in fields, copied into the panel in onCreateView, and forwarded straight to it
 * once it exists. The dialog registers on the default EventBus in onCreate and unregisters in
 * onDestroy. In between it closes itself on EventLiveCompleteCloseOptDialog, and every destroy
 * posts EventFriendshipXPStatusChange(2). Share reporting calls do nothing until the panel exists.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.renvozo.library.util.device.DeviceUtils;
import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.BaseActivity;
import com.renvozo.youyan.common.bean.ShareReportResultBean;
import com.renvozo.youyan.common.eventbus.EventFriendshipXPStatusChange;
import com.renvozo.youyan.common.eventbus.EventLiveCompleteCloseOptDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareDialog extends BaseDialogFragment
{
    private final static String TAG = ShareDialog.class.getSimpleName();
    private boolean titleVisible = true;
    private TextView titleView;
    private SharePanel presenter;
    private ShareBeanProvider actionListener;
    private ShareBeanLoader dismissListener;
    private ShareCallback shareListener;
    /**
     * Fixed sheet height; onStart sets the window to full screen width and this height converted
     * to pixels.
     */
    private static final int SHEET_HEIGHT_DP = 236;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, which is where the matching unregister happens.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        //去除边角
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = DeviceUtils.getScreenWidth();
        params.height = DeviceUtils.dip2px(SHEET_HEIGHT_DP);
        params.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(params);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Window setup is skipped when the fragment has no dialog; the feature request must come
        // before the dialog receives its content view.
        if (getDialog() != null)
        {
            //设定动画,上下进出
            getDialog().getWindow().getAttributes().windowAnimations = R.style.dialog_show_bottom_style;
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//去除dialog标题
            getDialog().setCanceledOnTouchOutside(true);//点击窗口外是否销毁
        }

        View dialogView = inflater.inflate(R.layout.dialog_share_bottom, container, false);

        titleView = (TextView) dialogView.findViewById(R.id.tv_share_title);
        // Hidden here with GONE, which frees the title's space; setTitleVisible uses INVISIBLE
        // instead, which keeps the space.
        if (titleVisible)
        {
            titleView.setVisibility(View.VISIBLE);
        }
        else
        {
            titleView.setVisibility(View.GONE);
        }
        // The host activity must be a BaseActivity, or this cast throws.
        presenter = new SharePanel((BaseActivity) getActivity());
        presenter.bindViews(dialogView);
        presenter.bindClickListeners();
        // Listeners set before the view existed are handed to the new panel here; later setter
        // calls forward to it directly.
        if (actionListener != null)
        {
            presenter.setShareBeanProvider(actionListener);
        }
        if (shareListener != null)
        {
            presenter.setShareListener(shareListener);
        }
        if (dismissListener != null)
        {
            presenter.setShareBeanLoader(dismissListener);
        }
        return dialogView;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if (presenter != null)
        {
            presenter.setActivity(getActivity());
        }
        // Unregistering before posting means this dialog's subscriber no longer receives events
        // once destroy is under way.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().post(new EventFriendshipXPStatusChange(2));
    }

    public void setTitleVisible(boolean titleVisible)
    {
        this.titleVisible = titleVisible;
        if (titleView != null)
        {
            if (this.titleVisible)
            {
                titleView.setVisibility(View.VISIBLE);
            }
            else
            {
                titleView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setActionListener(ShareBeanProvider actionListener)
    {
        this.actionListener = actionListener;
        if (presenter != null)
        {
            presenter.setShareBeanProvider(actionListener);
        }
    }

    public void setDismissListener(ShareBeanLoader dismissListener)
    {
        this.dismissListener = dismissListener;
        if (presenter != null)
        {
            presenter.setShareBeanLoader(dismissListener);
        }
    }

    public void setShareListener(ShareCallback shareListener)
    {
        this.shareListener = shareListener;
        if (presenter != null)
        {
            presenter.setShareListener(shareListener);
        }
    }

    /**
     * Reports the id without a callback; before onCreateView has built the panel, the call is
     * dropped.
     */
    public void setShareId(long shareId)
    {
        if (presenter != null)
        {
            presenter.reportShare(shareId);
        }
    }

    public void reportShare(long shareId, final JsonResponseCallback<ShareReportResultBean> callback)
    {
        if (presenter != null)
        {
            presenter.reportShare(shareId, callback);
        }
    }

    /**
     * Delivered on the main thread, and state loss is allowed, so the dialog can be closed even
     * after the host has saved its state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLiveCompleteCloseOptDialog(EventLiveCompleteCloseOptDialog eventLiveCompleteCloseOptDialog)
    {
        dismissAllowingStateLoss();
    }
}
