package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Space around a list's items: bottom space below each item, and at most maxWidth for an item
 * (the rest of a wider list goes to its right), with spacing between items.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int bottomSpace;
    private final int maxWidth;
    private final int spacing;

    public SpaceItemDecoration(int bottomSpace, int maxWidth, int spacing) {
        this.bottomSpace = bottomSpace;
        this.maxWidth = maxWidth;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The first adapter item gets the bottom space (in a reversed list it is the lowest one).
        outRect.bottom = position == 0 ? bottomSpace : spacing;
        int extra = parent.getWidth() - maxWidth;
        outRect.right = extra > 0 ? extra : 0;
    }
}
