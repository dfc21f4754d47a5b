/*
 * Opens a full-screen pager of pictures. start() packs the URL list and start index into the
 * intent, and onCreate() reads them back, clamps the index and hands the list to a
 * PicViewerAdapter. The adapter's callbacks close the screen on a tap and show a toast when a
 * picture fails to load. A "position/count" label follows the selected page, and the adapter's
 * bitmaps are recycled when the activity is destroyed.
 */
package com.renvozo.youyan.app.widget.picsviewer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.BaseActivity;

import java.util.ArrayList;

import unnamed.PicViewerAdapter;

/**
 * 图片浏览：pages through the given picture URLs, starting at index. A tap closes it.
 */
public class PicViewerActivity extends BaseActivity {

    /**
     * Intent keys shared by start() and onCreate().
     */
    private static final String EXTRA_URLS = "extra_urls";
    private static final String EXTRA_INDEX = "extra_index";

    private PicViewerAdapter adapter;
    private TextView indexView;
    private int count;

    public static void start(Activity activity, ArrayList<String> urls, int index) {
        Intent intent = new Intent(activity, PicViewerActivity.class);
        intent.putStringArrayListExtra(EXTRA_URLS, urls);
        intent.putExtra(EXTRA_INDEX, index);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_viewer);
        ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        if (urls == null) {
            urls = new ArrayList<>();
        }
        // With no URLs, count is 0, so the clamp below gives min(index, -1), then max(0, -1) = 0,
        // and the label stays empty. With 5 URLs, an index of 7 becomes 4.
        count = urls.size();
        // An index outside the list starts at the nearest end.
        int index = Math.max(0, Math.min(getIntent().getIntExtra(EXTRA_INDEX, 0), count - 1));

        ViewPager pager = (ViewPager) findViewById(R.id.vp_pic_viewer);
        indexView = (TextView) findViewById(R.id.tv_pic_viewer_index);
        adapter = new PicViewerAdapter(this, urls);
        adapter.setListener(new PicViewerAdapter.PicViewerCallback() {
            @Override
            public void onTap() {
                finish();
            }

            @Override
            public void onLoadFailed(int position) {
                showToast(R.string.pic_viewer_load_failed);
            }

            @Override
            public void onReset() {
            }
        });
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        pager.setCurrentItem(index, false);
        // Set directly because the page-change listener may not report the first page, as when
        // index is 0 and already current.
        showIndex(index);
    }

    private void showIndex(int position) {
        // Positions are shown from 1: page 0 of 5 reads 1/5.
        indexView.setText(count > 0 ? (position + 1) + "/" + count : "");
    }

    @Override
    public void onDestroy() {
        adapter.recycleBitmaps();
        super.onDestroy();
    }
}
