/*
 * Shows a user's videos on the sample media list screen, using a MediaTypeLogic that reads a
 * cached first page, fetches pages online for the given user id, caches the first page and stores
 * every page in the database. The account type passed through the intent decides the top bar: type
 * 0 gets a title and a right button that opens the picker for one MP4 video. Long-pressing a video
 * row asks for confirmation and then calls the video API with that video's id. On a true status,
 * every matching video is removed from the shown items on the main thread.
 */
package com.renvozo.youyan.app.activity.accounts;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.homepage.SampleMediaListActivity;
import com.renvozo.youyan.app.widget.TopActionBar;
import com.renvozo.youyan.app.widget.media.picker.engine.ImageLoaderEngine;
import com.renvozo.youyan.app.widget.media.picker.model.MimeType;
import com.renvozo.youyan.common.bean.CommonStatusBean;
import com.renvozo.youyan.common.bean.VideoBean;
import com.renvozo.youyan.common.bean.impl.ResponseBean;
import com.renvozo.youyan.common.bean.impl.core.BaseBean;
import com.renvozo.youyan.common.database.DBHelper;
import com.renvozo.youyan.common.network.api.impl.PagerResponseCallback;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ApiCache;
import unnamed.CommonAlertDialog;
import unnamed.ImagePicker;
import unnamed.JsonResponseCallback;
import unnamed.MultiItemViewAdapter;
import unnamed.VideoApi;

@NBSInstrumented
public class AccountsVideoListActivity extends SampleMediaListActivity implements TraceFieldInterface {

    /**
     * Request code handed to the picker; the picked result comes back with it.
     */
    public static final int REQUEST_CODE_PICK_VIDEO = 10001;

    public static final String TAG = AccountsVideoListActivity.class.getSimpleName();

    // 用于获取视频列表缓存的key
    private static final String CACHE_KEY = "accounts_video_list";
    /**
     * Intent extra key carrying the account type from launch to initData.
     */
    private static final String ACCOUNT_TYPE_KEY = "accountType";

    // 账号类型
    private int accountType;

    /**
     * 启动页面
     */
    public static void launch(final Context context, final long userId, int accountType) {
        Intent intent = new Intent(context, AccountsVideoListActivity.class);
        intent.putExtra(ACCOUNT_TYPE_KEY, accountType);
        // The media logic is built from userId here, while the account type travels in the intent.
        launch(context, createMediaTypeLogic(userId), intent);
    }

    @Override
    protected void initData() {
        // A missing extra reads as 0, which is the type that shows the pick button.
        accountType = getIntent().getIntExtra(ACCOUNT_TYPE_KEY, 0);
    }

    @Override
    protected void initView() {
        setItemLayout(R.layout.item_homepage_feed_media);
        TopActionBar topActionBar = getTopActionBar();
        // 自己账号的视频列表显示选择视频的按钮
        if (accountType == 0) {
            topActionBar.setTittle(R.string.top_action_bar_mine_video);
            topActionBar.setRightVisilility(true);
            topActionBar.setRightText(R.string.media_upload_sure);
            topActionBar.setRightOnClickLinstener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Only MP4 files, at most one, with no camera capture; the result returns to
                    // this activity under request code 10001.
                    ImagePicker.choose(
                            AccountsVideoListActivity.this,
                            MimeType.of(MimeType.MP4))
                            .maxSelectable(1)
                            .countable(true)
                            .capture(false)
                            .imageEngine(new ImageLoaderEngine())
                            .forResult(REQUEST_CODE_PICK_VIDEO);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    @Override
    protected void bindItemView(View view, MultiItemViewAdapter.ItemBinder binder, final int position,
            final List<BaseBean> items) {
        // The superclass binds the row first. The long-press listener is then set on every bind,
        // since a recycled view may now stand for a different position.
        super.bindItemView(view, binder, position, items);
        // 长按删除视频功能
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Out-of-range positions return false, so the long press is not consumed; any
                // in-range item returns true, even when it is not a video and no dialog opens.
                if (items != null && position < items.size()) {
                    final BaseBean bean = items.get(position);
                    if (bean instanceof VideoBean) {
                        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(AccountsVideoListActivity.this);
                        builder.setNegativeButton(R.string.cm_cancel,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                })
                                // 确定删除
                                .setPositiveButton(R.string.cm_sure,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // checkNetwork(true) shows the network error toast
                                                // when offline, and nothing is sent.
                                                if (checkNetwork(true)) {
                                                    // The loading dialog is dismissed on every outcome
                                                    // below: after the list update, on a null or false
                                                    // status, and on failure.
                                                    showLoading();
                                                    // The request goes to the video API's unlikeVideo
                                                    // with the confirmed video's id.
                                                    new VideoApi().unlikeVideo(((VideoBean) bean).getVideo_id(), new JsonResponseCallback<CommonStatusBean>() {
                                                        @Override
                                                        public void onSuccess(final CommonStatusBean statusBean) {
                                                            super.onSuccess(statusBean);
                                                            // A null bean or a false status counts as failure
                                                            // and shows the data request error toast.
                                                            if (statusBean != null && statusBean.isStatus()) {
                                                                getMainHandler().post(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        // The adapter is invalidated first, then the backing
                                                                        // list is edited in place and the adapter is told of
                                                                        // the change.
                                                                        getMediaAdapter().notifyDataSetInvalidated();
                                                                        // Removes through the iterator so the list can
                                                                        // shrink while it is walked; every entry with the
                                                                        // same id goes, so items with ids 5, 7, 5 become
                                                                        // just 7 when 5 is deleted.
                                                                        for (Iterator<BaseBean> iterator = items.iterator(); iterator.hasNext(); ) {
                                                                            BaseBean item = iterator.next();
                                                                            if (item instanceof VideoBean) {
                                                                                if (((VideoBean) item).getVideo_id()
                                                                                        == ((VideoBean) bean).getVideo_id()) {
                                                                                    iterator.remove();
                                                                                    Debug.d(TAG, "delete user video : " + ((VideoBean) bean).getVideo_id());
                                                                                }
                                                                            }
                                                                        }
                                                                        getMediaAdapter().notifyDataSetChanged();
                                                                        dismissLoading();
                                                                    }
                                                                });
                                                            } else {
                                                                // showToast and dismissLoading both post to the main
                                                                // handler, so they can be called straight from this
                                                                // callback.
                                                                showToast(R.string.cm_data_request_error);
                                                                dismissLoading();
                                                            }
                                                        }

                                                        @Override
                                                        public void handleFailure(final ResponseBean responseBean) {
                                                            super.handleFailure(responseBean);
                                                            // Shows the server's message; null or empty text
                                                            // gives no toast.
                                                            showToast(responseBean.getMsg());
                                                            dismissLoading();
                                                        }
                                                    });
                                                }
                                            }
                                        }).setTitle(R.string.setting_check_delete_user_media)
                                .setCancelable(true)
                                .setCanceledOnTouchOutside(false);
                        builder.create().show();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 用户视频Logic
     *
     * @param userId 用户id
     */
    protected static MediaTypeLogic createMediaTypeLogic(final long userId) {
        return new MediaTypeLogic<VideoBean>() {

            @Override
            public void requestCache(MultiItemViewAdapter adapter) {
                // Cached data is used only when it is present and non-empty and an adapter is
                // given; the adapter is then invalidated, refilled and notified.
                ArrayList<VideoBean> cacheData = (ArrayList<VideoBean>) ApiCache
                        .readCache(CACHE_KEY);
                if (cacheData != null && !cacheData.isEmpty() && adapter != null) {
                    adapter.notifyDataSetInvalidated();
                    adapter.setItems(cacheData);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void handleResponseList(List<VideoBean> response, boolean isFirstPage, boolean isLatePage) {
                // Only the first page overwrites the cache, so it holds the newest first page for
                // requestCache to show next time.
                if (isFirstPage) {
                    ApiCache.writeCache((ArrayList<VideoBean>) response, CACHE_KEY);
                }
                // Every page, first or later, is written to the database.
                DBHelper.getInstance().insertVideoBean(response, true);
            }

            @Override
            public void requestOnline(PagerResponseCallback<VideoBean> callback) {
                // Pages are fetched for the userId captured when launch built this logic.
                new VideoApi().listVideos(userId, callback);
            }
        };
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Each lifecycle hook reports the class name to the trace monitor before calling super.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
