/*
 * Shows one video with its comments below it and a box for sending a new comment. It can start
 * from a serialized VideoBean, from only an id, or from a video plus one comment to show first.
 * onCreate builds the header and list, shows any passed-in video at once, and then fetches the
 * video and its comments again by id. Network callbacks return off the main thread, so every
 * change to views or the adapter is posted to the main handler. The data field is written by fetch
 * callbacks and read by a background EventBus subscriber, and registration in onCreate is paired
 * with unregistering in onDestroy.
 */
package com.renvozo.youyan.app.activity.video.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.BaseActivity;
import com.renvozo.youyan.common.bean.CommentBean;
import com.renvozo.youyan.common.bean.VideoBean;
import com.renvozo.youyan.common.bean.impl.ResponseBean;
import com.renvozo.youyan.common.eventbus.EventAccountsStatus;
import com.renvozo.youyan.common.eventbus.EventUserEnterVideoPlayerActivity;
import com.renvozo.youyan.common.eventbus.EventUserFollowStatusChange;
import com.renvozo.youyan.common.network.api.impl.PagerResponseCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import unnamed.CommentAdapter;
import unnamed.JsonResponseCallback;
import unnamed.VideoApi;
import unnamed.VideoCommentApi;
import unnamed.VideoHeaderHolder;

/**
 * 视频播放页：头部为VideoHeaderHolder(播放器与作者信息)，下方为评论列表，底部为评论输入框。
 */
public class VideoPlayerActivity extends BaseActivity {

    private static final String EXTRA_VIDEO = "extra_video";
    private static final String EXTRA_VIDEO_ID = "extra_video_id";
    private static final String EXTRA_SOURCE_TYPE = "extra_source_type";
    private static final String EXTRA_COMMENT = "extra_comment";

    /**
     * Holds the latest known video: the one from the intent at first, then each non-null fetch
     * result; the EventBus handler reads it from a background thread.
     */
    VideoBean data;
    /**
     * Zero or below means the id is unknown, and every request in this class then returns without
     * doing anything.
     */
    private long videoId;
    private VideoHeaderHolder headerHolder;
    private CommentAdapter commentAdapter;
    private EditText commentEdit;
    private PagerResponseCallback<CommentBean> commentCallback;

    public static void start(Context context, VideoBean video, int sourceType) {
        startIntent(context, createIntent(context, video, sourceType));
    }

    /**
     * Starts with only the id; the video is fetched when the screen opens.
     */
    public static void start(Context context, long videoId) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra(EXTRA_VIDEO_ID, videoId);
        startIntent(context, intent);
    }

    public static void launch(Activity activity, VideoBean video, int sourceType) {
        start(activity, video, sourceType);
    }

    /**
     * Opens the video with the given comment shown first in the list.
     */
    public static void startWithComment(Context context, VideoBean video, CommentBean comment) {
        // Passes -1 as the source type, so this entry point carries no source.
        Intent intent = createIntent(context, video, -1);
        intent.putExtra(EXTRA_COMMENT, comment);
        startIntent(context, intent);
    }

    private static Intent createIntent(Context context, VideoBean video, int sourceType) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra(EXTRA_VIDEO, video);
        // A null video gives id 0, which later makes requestVideo and requestComments do nothing.
        intent.putExtra(EXTRA_VIDEO_ID, video == null ? 0 : video.getVideo_id());
        intent.putExtra(EXTRA_SOURCE_TYPE, sourceType);
        return intent;
    }

    private static void startIntent(Context context, Intent intent) {
        // Starting an activity from a context that is not an Activity, such as the Application,
        // needs FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        data = (VideoBean) getIntent().getSerializableExtra(EXTRA_VIDEO);
        // An id extra wins over the bean's id, and the bean is used only when that extra is
        // absent; start(context, id) sends no bean, so data stays null until the fetch returns.
        videoId = getIntent().getLongExtra(EXTRA_VIDEO_ID, data == null ? 0 : data.getVideo_id());

        headerHolder = new VideoHeaderHolder(this);
        commentAdapter = new CommentAdapter(this);
        ListView listView = (ListView) findViewById(R.id.lv_video_comments);
        // On older Android versions, addHeaderView must come before setAdapter, so this order has
        // to stay.
        listView.addHeaderView(headerHolder.getView());
        listView.setAdapter(commentAdapter);
        commentEdit = (EditText) findViewById(R.id.edt_video_comment);
        findViewById(R.id.btn_video_send_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });

        CommentBean comment = (CommentBean) getIntent().getSerializableExtra(EXTRA_COMMENT);
        if (comment != null) {
            commentAdapter.addComment(true, comment);
        }

        // Subscribers run on a background thread; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // Tells a playing live room that the user has moved to a video.
        EventBus.getDefault().post(new EventUserEnterVideoPlayerActivity());

        // Shows the passed-in copy at once, so the player can start before the fresh fetch below
        // replaces the info.
        if (data != null) {
            refreshData(data);
        }
        requestVideo();
        requestComments();
    }

    /**
     * Shows the video's info and starts its player. The player keeps its first URL, so a later
     * call only refreshes the info.
     */
    void refreshData(VideoBean video) {
        if (video == null) {
            return;
        }
        headerHolder.bindVideoInfo(video, false);
        headerHolder.bindPlayer(video);
    }

    private void requestVideo() {
        // There is no retry: an unknown id or a failed network check simply leaves the screen with
        // what it already has.
        if (videoId <= 0 || !checkNetwork(false)) {
            return;
        }
        new VideoApi().showVideo(String.valueOf(videoId), new JsonResponseCallback<VideoBean>() {
            @Override
            public void onSuccess(VideoBean video) {
                super.onSuccess(video);
                // A null body is ignored, so the previous data stays.
                if (video != null) {
                    data = video;
                    // data is set on the callback thread, and the UI update is handed to
                    // VideoPlayerActivityRunnable on the main thread.
                    getMainHandler().post(new VideoPlayerActivityRunnable(VideoPlayerActivity.this));
                }
            }

            @Override
            public void handleFailure(ResponseBean response) {
                super.handleFailure(response);
                // A failure without a response body shows no toast.
                if (response != null) {
                    showToast(response.getMsg());
                }
            }
        });
    }

    private void requestComments() {
        if (videoId <= 0 || !checkNetwork(false)) {
            return;
        }
        commentCallback = new PagerResponseCallback<CommentBean>() {
            @Override
            public void onPageLoaded(final ArrayList<CommentBean> items, boolean firsttime, boolean lastPage) {
                // onPageLoaded can arrive on a network thread, and the adapter may only change on
                // the main thread, so both the add and the notify are posted together.
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        commentAdapter.addComments(items);
                        commentAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        new VideoCommentApi().getVideoComments(videoId, commentCallback);
    }

    /**
     * Sends the typed comment at the video's current position (its barrage time); an empty one is
     * not sent. The new comment heads the list and flies over the video.
     */
    private void sendComment() {
        // Trimmed first, so input of only spaces counts as empty and is not sent.
        final String content = commentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content) || videoId <= 0 || !checkNetwork(true) || !checkLogin(true)) {
            return;
        }
        // The player's current position goes with the comment as its time within the video.
        long position = headerHolder.getVideoPlayer().getCurrent();
        new VideoCommentApi().createVideoComment(videoId, 0, 0, content, position, new JsonResponseCallback<CommentBean>() {
            @Override
            public void onSuccess(final CommentBean comment) {
                super.onSuccess(comment);
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The box is cleared only on success, so text from a failed send stays for
                        // another try.
                        commentEdit.setText("");
                        commentAdapter.insertComment(comment);
                        commentAdapter.notifyDataSetChanged();
                        // Uses the local content rather than the server's comment, so the barrage
                        // shows exactly what was typed.
                        headerHolder.getVideoPlayer().loadBarrage(content);
                    }
                });
            }

            @Override
            public void handleFailure(ResponseBean response) {
                super.handleFailure(response);
                showToast(response.getMsg());
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventUserFollowStatusChange(EventUserFollowStatusChange event) {
        // A local copy, because data can be replaced on another thread between the checks and the
        // use.
        VideoBean video = data;
        if (event != null && video != null && video.getUser() != null && video.getUser().getUid() == event.getUid()) {
            // updateFollowStatus posts to the main thread itself.
            headerHolder.updateFollowStatus(event.isFollow());
        }
    }

    /**
     * Login or logout changes the per-user flags (liked, followed): the video is fetched again.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventAccountsStatus(EventAccountsStatus event) {
        // Runs on a background thread; requestVideo's callbacks already post their UI work to the
        // main thread.
        requestVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The player is resumed and paused with the screen, so playback stops while the screen is
        // hidden.
        headerHolder.getVideoPlayer().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        headerHolder.getVideoPlayer().onPause();
    }

    @Override
    public void onDestroy() {
        // Unregisters before releasing the header, so no follow event reaches a released header.
        EventBus.getDefault().unregister(this);
        headerHolder.release();
        super.onDestroy();
    }
}
