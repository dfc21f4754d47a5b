/*
 * Shows the summary screen at the end of a broadcast: a background picture read from a fixed cache
 * file, the anchor's avatar and name, and the duration, watch, comment and like totals.
 * onViewCreated starts three loads. The user is read from the local database on a ThreadUtils
 * worker, or else fetched over the network and cached. The totals come from a network call. Every
 * view update is posted through getHandler(). The fragment stays on the default EventBus from
 * onCreate to onDestroy, so a camera capture event reloads the background, and onDestroy deletes
 * the capture file.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.io.FileUtils;
import com.renvozo.youyan.R;
import com.renvozo.youyan.app.widget.CircleImageView;
import com.renvozo.youyan.common.bean.LiveCompleteSumdataBean;
import com.renvozo.youyan.common.bean.UserBean;
import com.renvozo.youyan.common.bean.impl.ResponseBean;
import com.renvozo.youyan.common.database.DBHelper;
import com.renvozo.youyan.common.eventbus.EventCameraQuickTakePicture;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveCompleteFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = LiveCompleteFragment.class.getSimpleName();
    /**
     * Computed once when the class loads. loadBackground shows this file only if it exists, and
     * onDestroy deletes it, so a picture written here lasts only as long as this screen.
     */
    public static final String CAPTURE_PATH = PathManager.ensureCacheRootFor("cache_camera_capture") + "/liveComplete.jpeg";
    public static final String ARG_LIVE_ID = "arg_live_id";
    public static final String ARG_ANCHOR_ID = "arg_anchor_id";
    private Button closeButton;
    private ImageView backgroundImage;
    private CircleImageView avatarView;
    private TextView userNameView;
    private TextView durationView;
    private TextView watchCountView;
    private TextView commentCountView;
    private TextView likeCountView;
    private long liveId;
    private long anchorId;

    /**
     * Creates a new instance of this fragment for the given live and anchor.
     */
    public static LiveCompleteFragment newInstance(long liveId, long anchorId) {
        Debug.d(TAG, "newInstance : " + liveId);
        LiveCompleteFragment fragment = new LiveCompleteFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_LIVE_ID, liveId);
        args.putLong(ARG_ANCHOR_ID, anchorId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; the @Subscribe method below receives capture events
        // only while registered.
        EventBus.getDefault().register(this);
        // getArguments() is dereferenced directly, so the fragment must be built through
        // newInstance; a missing key reads as 0.
        liveId = getArguments().getLong(ARG_LIVE_ID, 0L);
        anchorId = getArguments().getLong(ARG_ANCHOR_ID, 0L);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_live_complete, null);

        avatarView = (CircleImageView) view.findViewById(R.id.iv_avater);
        userNameView = (TextView) view.findViewById(R.id.tv_user_screen_name);

        closeButton = (Button) view.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);
        // The root view also reports clicks, but onClick acts only on btn_close, so a tap on the
        // root is consumed with no action.
        view.setOnClickListener(this);

        backgroundImage = (ImageView) view.findViewById(R.id.img_live_complete_bg);

        durationView = (TextView) view.findViewById(R.id.tv_live_duration);
        watchCountView = (TextView) view.findViewById(R.id.tv_live_watch_count);
        commentCountView = (TextView) view.findViewById(R.id.tv_live_comment_num);
        likeCountView = (TextView) view.findViewById(R.id.tv_live_like_count);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // All views are found in onCreateView before these run. The three loads are independent
        // and each posts its own view update, so they may finish in any order.
        loadBackground();
        loadUserInfo();
        loadSummary();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removing the capture means a later instance of this screen shows no background until a
        // new picture is written.
        FileUtils.deleteFile(CAPTURE_PATH);
    }

    private void loadUserInfo() {
        // The database lookup runs off the calling thread. On a miss the user is fetched by
        // anchorId and stored with insertUserBean, so the next visit hits the database, and then
        // it is bound.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                DBHelper helper = DBHelper.getInstance();
                final UserBean user = helper.queryUserBean(anchorId);
                if (user == null) {
                    UserApi userApi = new UserApi();
                    userApi.getUserShow(anchorId, new JsonResponseCallback<UserBean>() {
                        @Override
                        public void handleFailure(ResponseBean responseBean) {
                            super.handleFailure(responseBean);
                        }

                        @Override
                        public void onSuccess(UserBean u) {
                            super.onSuccess(u);
                            DBHelper.getInstance().insertUserBean(u);
                            bindUser(u);
                        }
                    });
                } else {
                    bindUser(user);
                }
            }
        });
    }

    private void loadSummary() {
        LiveApi liveApi = new LiveApi();
        liveApi.getLiveSumData(liveId, new JsonObjectResponseCallback<LiveCompleteSumdataBean>() {
            @Override
            public void handleFailure(ResponseBean responseBean) {
                super.handleFailure(responseBean);
            }

            @Override
            public void onSuccess(LiveCompleteSumdataBean liveCompleteSumdataBean) {
                super.onSuccess(liveCompleteSumdataBean);

                bindSummary(liveCompleteSumdataBean);
            }
        });
    }

    private void bindUser(final UserBean user) {
        // A null user leaves the avatar and name at their layout defaults.
        if (user == null) {
            return;
        }
        // Posted because loadUserInfo calls this from its ThreadUtils worker, and the views are
        // set only inside the handler's task.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                ImageLoaderHelper.displayAvatarLarge(user.getAvatar_url(), avatarView);
                userNameView.setText(user.getScreen_name());
            }
        });
    }


    public void loadBackground() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The existence check runs when the posted task executes, so a request that runs
                // after the file is deleted changes nothing.
                if (FileUtils.isFileExist(CAPTURE_PATH)) {
                    ImageLoaderHelper.getInstance().displayImage(CAPTURE_PATH, backgroundImage);
                }
            }
        });

    }

    private void bindSummary(final LiveCompleteSumdataBean summary) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The long literal makes the product a long before formatting; for example, a
                // duration of 3725 becomes 3725000.
                durationView.setText(DateUtils.formatDurationHms(summary.getDuration() * 1000L));
                commentCountView.setText(NumberFormatter.format(summary.getTotal_comment_num()));
                watchCountView.setText(NumberFormatter.format(summary.getTotal_user_num()));
                likeCountView.setText(NumberFormatter.format(summary.getTotal_like_num()));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The trace calls bracket the switch, and exit runs for every click, including root clicks
        // that match no case.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_close:
                getActivity().finish();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Delivered on an EventBus background thread; loadBackground posts to the handler, so the
     * image view is still set only inside the posted task.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventCameraQuickTakePicture(EventCameraQuickTakePicture event) {
        Debug.d(TAG, "onEventCameraQuickTakePicture" + event.toString());
        loadBackground();
    }
}
