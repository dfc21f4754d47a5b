package com.renvozo.youyan.app.activity.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.TopActionBarActivity;
import com.renvozo.youyan.app.activity.video.upload.VideoUploadCompressActivity;
import com.renvozo.youyan.app.widget.ptr.PtrView;
import com.renvozo.youyan.common.bean.impl.ResponseBean;
import com.renvozo.youyan.common.bean.impl.core.BaseBean;
import com.renvozo.youyan.common.network.api.impl.PagerResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.LoadCallback;
import unnamed.MediaFeedItemFactory;
import unnamed.MediaPickerResults;
import unnamed.MultiItemViewAdapter;
import unnamed.SwipeListController;

/**
 * A pull-to-refresh list of media (videos, lives) whose data source is a MediaTypeLogic given at
 * launch. Subclasses fill the hooks: readArguments, initData, initView, applyTitle.
 */
public abstract class SampleMediaListActivity extends TopActionBarActivity {

    /** Request code of the video picked for upload (AccountsVideoListActivity, MainActivity). */
    private static final int REQUEST_CODE_PICK_VIDEO = 10001;
    private static final String EXTRA_LOGIC_KEY = "extra_media_logic_key";

    /**
     * A logic is code, not data, so it cannot travel in the intent: it waits here under the key
     * the intent carries until the started screen finishes.
     */
    private static final Map<Long, MediaTypeLogic> PENDING_LOGICS = new HashMap<>();
    private static long nextLogicKey;

    private MediaTypeLogic logic;
    private MediaFeedItemFactory itemFactory;
    private MultiItemViewAdapter<BaseBean> mediaAdapter;
    private SwipeListController controller;
    private PagerResponseCallback<BaseBean> pagerCallback;

    /**
     * Where the items come from.
     */
    public interface MediaTypeLogic<T> {
        /** Shows cached items in the adapter, if there are any. */
        void requestCache(MultiItemViewAdapter adapter);

        /** Requests the next page (the first after setFirstLoad(true)). */
        void requestOnline(PagerResponseCallback<T> callback);

        /** Called with every loaded page before it is shown (caching, saving). */
        void handleResponseList(List<T> list, boolean isFirstPage, boolean isLastPage);
    }

    public static void launch(Context context, MediaTypeLogic logic, Intent intent) {
        startWithLogic(context, logic, intent);
    }

    public static void startWithLogic(Context context, MediaTypeLogic logic, Intent intent) {
        synchronized (PENDING_LOGICS) {
            long key = ++nextLogicKey;
            PENDING_LOGICS.put(key, logic);
            intent.putExtra(EXTRA_LOGIC_KEY, key);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sample_media_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (PENDING_LOGICS) {
            logic = PENDING_LOGICS.get(getIntent().getLongExtra(EXTRA_LOGIC_KEY, 0));
        }
        if (logic == null) {
            // Recreated without its logic (e.g. after the process was killed): nothing to show.
            finish();
            return;
        }
        itemFactory = new MediaFeedItemFactory(this);
        itemFactory.setListener(new MediaFeedItemFactory.MediaItemListener() {
            @Override
            public void onItemBind(View itemView, MultiItemViewAdapter.ItemBinder itemBinder, int position, List<BaseBean> allData) {
                bindItemView(itemView, itemBinder, position, allData);
            }
        });
        mediaAdapter = new MultiItemViewAdapter<BaseBean>(this) {
            @Override
            public int getItemViewType(int position) {
                return 0;
            }
        };
        mediaAdapter.addItemType(itemFactory);

        readArguments();
        initData();
        initView();
        applyTitle();

        controller = new SwipeListController(this, (PtrView) findViewById(R.id.ptr_sample_media_list));
        controller.setAdapter(mediaAdapter);
        pagerCallback = new PagerResponseCallback<BaseBean>() {
            @Override
            public void onPageLoaded(final ArrayList<BaseBean> items, final boolean firsttime, final boolean lastPage) {
                logic.handleResponseList(items, firsttime, lastPage);
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        controller.stopLoading(firsttime, lastPage);
                        mediaAdapter.notifyDataSetInvalidated();
                        if (firsttime) {
                            mediaAdapter.setItems(items);
                        } else {
                            mediaAdapter.addItems(items);
                        }
                        mediaAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void handleFailure(ResponseBean responseBean) {
                super.handleFailure(responseBean);
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        controller.setRefreshing(false);
                        controller.setLoadingMore(false);
                    }
                });
            }
        };
        controller.setLoadCallback(new LoadCallback() {
            @Override
            public void onRefresh() {
                logic.requestOnline(pagerCallback.setFirstLoad(true));
            }

            @Override
            public void onLoadMore() {
                logic.requestOnline(pagerCallback);
            }
        });
        logic.requestCache(mediaAdapter);
        controller.refresh();
    }

    protected void readArguments() {
    }

    protected void initData() {
    }

    protected void initView() {
    }

    protected void applyTitle() {
    }

    /**
     * Passes the list's mode to the item factory (it picks the item layout per mode).
     */
    protected void applyMediaMode(int mediaMode) {
        itemFactory.setMode(mediaMode);
    }

    protected void setItemLayout(int layoutId) {
        itemFactory.setLayoutId(layoutId);
    }

    /**
     * Called after the factory has bound an item; subclasses add their own behaviour.
     */
    protected void bindItemView(View view, MultiItemViewAdapter.ItemBinder binder, int position, List<BaseBean> items) {
    }

    public MultiItemViewAdapter<BaseBean> getMediaAdapter() {
        return mediaAdapter;
    }

    /** A screen recreated for a configuration change takes the same logic again; the last one drops it. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            synchronized (PENDING_LOGICS) {
                PENDING_LOGICS.remove(getIntent().getLongExtra(EXTRA_LOGIC_KEY, 0));
            }
        }
    }

    /**
     * A video picked for upload goes on to compression and upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK_VIDEO && resultCode == RESULT_OK && data != null) {
            List<String> paths = MediaPickerResults.getSelectedPaths(getContentResolver(), data);
            if (!paths.isEmpty() && paths.get(0) != null) {
                VideoUploadCompressActivity.launch(this, paths.get(0));
            }
        }
    }
}
