/*
 * Shows a small fixed-size popup with a fan's avatar, name, rank and level, all taken from a
 * FansFriendShipBean. The bean arrives either as a serialized argument read in onCreate, or
 * through setFriendShipBean before the view is created. onCreateView then binds it through
 * bindData. With only a user id, the id is stored but nothing is bound.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.renvozo.library.util.app.ResourcesUtils;
import com.renvozo.library.util.device.DeviceUtils;
import com.renvozo.youyan.R;
import com.renvozo.youyan.app.widget.CircleImageView;
import com.renvozo.youyan.common.bean.FansFriendShipBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class UserPanelSmallDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Popup size in dp, converted to pixels in onStart.
     */
    private static final int DIALOG_WIDTH_DP = 232;
    private static final int DIALOG_HEIGHT_DP = 259;

    /**
     * 背景头像
     */
    private CircleImageView avatarView;

    /**
     * 名称
     */
    private TextView nameView;

    /**
     * 等级
     */
    private TextView levelView;

    /**
     * 排行
     */
    private TextView rankView;


    /**
     * 用户id
     */
    private long userId;

    /**
     * Source of every shown value; when it is null, the views keep their layout defaults.
     */
    private FansFriendShipBean friendShipBean;

    @Override
    protected boolean isAnimationEnabled() {
        return true;
    }

    public static UserPanelSmallDialog newInstance() {
        UserPanelSmallDialog dialog = new UserPanelSmallDialog();
        return dialog;
    }

    /**
     * Stores the id under the "userId" key that onCreate reads back.
     */
    public static UserPanelSmallDialog newInstanceWithUserId(long userId) {
        UserPanelSmallDialog dialog = new UserPanelSmallDialog();
        Bundle bundle = new Bundle();
        bundle.putLong("userId", userId);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * The bean is stored as Serializable in the arguments, which the fragment keeps across
     * recreation.
     */
    public static UserPanelSmallDialog newInstanceWithBean(FansFriendShipBean bean) {
        UserPanelSmallDialog dialog = new UserPanelSmallDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("fansFriendShipBean", bean);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When arguments exist without a bean, any bean set earlier is kept.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getLong yields 0 when the key is absent, as with newInstanceWithBean; onCreateView
            // then takes the id from the bean.
            userId = bundle.getLong("userId");
            if (bundle.containsKey("fansFriendShipBean")) {
                friendShipBean = (FansFriendShipBean) bundle.getSerializable("fansFriendShipBean");
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Transparent background and fixed pixel size; at density 2, the window is 464 by 518 px.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = DeviceUtils.dip2px(DIALOG_WIDTH_DP);
        params.height = DeviceUtils.dip2px(DIALOG_HEIGHT_DP);
        getDialog().getWindow().setAttributes(params);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

            getDialog().setCanceledOnTouchOutside(true);
        }

        View view = inflater.inflate(R.layout.dialog_user_panel_small, container, false);
        avatarView = view.findViewById(R.id.iv_user_panel_avatar);
        nameView = view.findViewById(R.id.tv_user_panel_name);
        rankView = view.findViewById(R.id.tv_user_panel_rank);
        levelView = view.findViewById(R.id.tv_user_panel_level);
        avatarView.setOnClickListener(this);

        // The bean takes priority over the argument id: its uid replaces userId before binding.
        if (friendShipBean != null) {
            userId = friendShipBean.getUid();
            bindData();
        } else if (userId > 0) {

        }

        return view;
    }

    /**
     * 加载数据
     */
    private void bindData() {
        ImageLoaderHelper.displayAvatarMedium(friendShipBean.getAvatar_url(), avatarView);
        nameView.setText(friendShipBean.getScreen_name());
        // Rank and level are filled into format strings; the level is unboxed first.
        rankView.setText(ResourcesUtils.getResources().getString(R.string.user_homepage_rank, friendShipBean.getRank_index()));
        levelView.setText(ResourcesUtils.getResources().getString(R.string.user_homepage_level, Unboxing.unboxInteger(friendShipBean.getLevel())));
    }

    public void setFriendShipBean(FansFriendShipBean bean) {
        friendShipBean = bean;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            default:
                NBSEventTraceEngine.onClickEventExit();
                return;
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (isResumed() && isAdded() && isVisible() && isRemoving() && isDetached()) {
            return;
        }
        super.show(manager, tag);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
