/*
 * Pages through a list of image URLs, giving each page a zoomable PhotoView and a progress bar
 * that shows while ImageLoaderHelper loads the image. Taps on the photo, taps beside it, and
 * clicks on the root of GIF pages are all sent to one PicViewerCallback as onTap. A failed load is
 * sent as onLoadFailed with the page position. GIF flags and loaded images are stored by position
 * and kept after a page is destroyed, so callers can read them later, until recycleBitmaps frees
 * the bitmaps and drops the image map.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.renvozo.youyan.R;
import com.renvozo.youyan.app.widget.photoview.PhotoView;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.List;

public class PicViewerAdapter extends PagerAdapter {
    private static final String TAG = "PicViewerAdapter";
    private Context context;
    private List<String> urls;
    /**
     * Records each page's GIF decision when the page is built; isGif reads it back by position.
     */
    private SparseArray<Boolean> gifFlags;
    /**
     * Filled when a load completes, keyed by page position; entries remain after their page is
     * destroyed.
     */
    private SparseArray<LoadedImage> loadedImages;
    private PicViewerCallback listener;

    public PicViewerAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
        loadedImages = new SparseArray<>();
        gifFlags = new SparseArray<>();
    }

    @Override
    public int getCount() {
        // With no URL list the pager simply has zero pages.
        return urls == null ? 0 : urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * The inflated page view is itself the key object, which matches the identity check in
     * isViewFromObject.
     */
    @Override
    public Object instantiateItem(ViewGroup parent, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pics_viewer, parent, false);
        final PhotoView photoView = (PhotoView) view.findViewById(R.id.pv_pic_viewer);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pb_pic_viewer_loading);
        photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView imageView, float x, float y) {
                if (listener != null) {
                    listener.onTap();
                }
            }
        });
        photoView.setOnOutsidePhotoTapListener(new OnOutsidePhotoTapListener() {
            @Override
            public void onOutsidePhotoTap(ImageView view) {
                if (listener != null) {
                    listener.onTap();
                }
            }
        });


        String url = urls.get(position);
        // 根据URL确定请求的文件类型
        boolean isGif = url.toLowerCase().endsWith("gif");
        if (isGif) {
            // GIF禁止缩放
            photoView.setZoomable(false);
            // For GIF pages, a blank view the size of the root is added on top, and clicks on the
            // root also report a tap.
            final RelativeLayout rlRoot = (RelativeLayout) view.findViewById(R.id.rl_pic_viewer_root);
            View gifView = new View(context);
            rlRoot.addView(gifView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rlRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTap();
                    }
                }
            });
        }
        gifFlags.put(position, isGif);
        // The progress bar shows while loading and hides on failure or completion; a cancelled
        // load leaves it as it is.
        ImageLoaderHelper.getInstance().displayImage(url, photoView, ImageLoaderHelper.createOptions(0),
                new LoadingListener() {
                    @Override
                    public void onLoadingStarted(String URI, View view) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String URI, View view, FailReason failReason) {
                        progressBar.setVisibility(View.GONE);
                        if (listener != null) {
                            listener.onLoadFailed(position);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, LoadedImage loadedImage) {
                        progressBar.setVisibility(View.GONE);
                        loadedImages.put(position, loadedImage);
                        // Moves the photo in front of the blank view that GIF pages add, then asks
                        // the attacher, when there is one, to update to the loaded image.
                        photoView.bringToFront();
                        if (photoView.getPhotoViewAttacher() != null) {
                            photoView.getPhotoViewAttacher().update();
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String URI, View view) {

                    }
                });
        parent.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view is removed; the GIF flag and loaded image for this position stay stored.
        container.removeView((View) object);
    }

    public void setListener(PicViewerCallback listener) {
        this.listener = listener;
    }

    public LoadedImage getLoadedImage(int position) {
        return loadedImages.get(position);
    }

    public boolean isGif(int position) {
        boolean isGif = gifFlags.get(position);
        return isGif;
    }

    /**
     * Recycles the bitmap of every stored image in positions 0 to getCount()-1, then clears the
     * map and sets it to null. This must be the last call on the adapter, because afterwards the
     * image map is null.
     */
    public void recycleBitmaps() {
        int count = getCount();
        for (int i = 0; i < count; i++) {
            LoadedImage loadedImage = loadedImages.get(i);
            if (loadedImage != null) {
                loadedImage.getBitmap().recycle();
            }
        }
        loadedImages.clear();
        loadedImages = null;
    }

    /**
     * The adapter's listeners call onTap and onLoadFailed, the latter with the position of the
     * page that failed.
     */
    public interface PicViewerCallback {
        void onTap();

        void onLoadFailed(int position);

        void onReset();
    }
}
