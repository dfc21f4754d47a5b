package unnamed;

import android.net.Uri;

import com.renvozo.youyan.app.widget.media.picker.engine.ImageLoaderEngine;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The picker's current selection, in the order the items were chosen, limited to maxCount.
 */
public class MediaSelection {

    public interface OnSelectCountChangeListener {
        void onSelectCountChanged(int maxImageCount, int count);
    }

    private final Set<Uri> selected = new LinkedHashSet<>();
    private final int maxCount;
    private final ImageLoaderEngine imageLoader;
    private OnSelectCountChangeListener listener;

    public MediaSelection(int maxCount, ImageLoaderEngine imageLoader) {
        this.maxCount = Math.max(1, maxCount);
        this.imageLoader = imageLoader;
    }

    public void setOnSelectCountChangeListener(OnSelectCountChangeListener listener) {
        this.listener = listener;
        notifyCount();
    }

    public ImageLoaderEngine getImageLoader() {
        return imageLoader;
    }

    /** One item at most: a tap selects and commits at once. */
    public boolean isSingleMode() {
        return maxCount == 1;
    }

    public boolean isEmpty() {
        return selected.isEmpty();
    }

    public boolean isFull() {
        return selected.size() >= maxCount;
    }

    public boolean isSelected(Uri uri) {
        return selected.contains(uri);
    }

    /**
     * Adds uri unless the selection is full; in single mode it replaces the one selected.
     */
    public void select(Uri uri) {
        if (isSingleMode()) {
            selected.clear();
        }
        if (!isFull() && selected.add(uri)) {
            notifyCount();
        }
    }

    public void unselect(Uri uri) {
        if (selected.remove(uri)) {
            notifyCount();
        }
    }

    public ArrayList<Uri> asList() {
        return new ArrayList<>(selected);
    }

    private void notifyCount() {
        if (listener != null) {
            listener.onSelectCountChanged(maxCount, selected.size());
        }
    }
}
