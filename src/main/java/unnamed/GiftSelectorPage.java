/*
 * Shows one page of the gift grid: GiftSelectorPage.PAGE_SIZE cells, where cell i holds the gift
 * at pageIndex * PAGE_SIZE + i in GiftManager's list, or an empty cell past its end. The page
 * keeps its own selectedGift, given through arguments or restoreSelection, and on view creation
 * only the page named by selectPageIndex chooses an initial gift. Tapping a cell goes through
 * selectGift, which refreshes the old and new cells and reports the choice to
 * OnGiftSelectListener, so the dialog can clear the other pages. Gift list refresh and free gift
 * events rebind every cell.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.app.ResourcesUtils;
import com.renvozo.library.util.device.DeviceUtils;
import com.renvozo.youyan.R;
import com.renvozo.youyan.common.bean.GiftBean;
import com.renvozo.youyan.common.eventbus.EventFreeGiftChange;
import com.renvozo.youyan.common.eventbus.EventRefreshGift;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GiftSelectorPage extends BaseFragment {

  public static final String TAG = GiftSelectorPage.class.getSimpleName();
  /**
   * Three columns with a page size equal to the column count means each page is a single row.
   */
  public static final int SPAN_COUNT = 3;
  public static final int PAGE_SIZE = SPAN_COUNT;

  private static final String KEY_PAGE_INDEX = "page_index";
  private static final String KEY_SELECT_PAGE_INDEX = "select_page_index";
  private static final String KEY_SELECT_ITEM = "select_item";

  private RecyclerView recyclerView;
  private GiftAdapter adapter;
  private int pageIndex = 0;
  private volatile GiftBean selectedGift = null;
  private ImageView selectedImage;
  private int selectPageIndex = 0;
  private OnGiftSelectListener selectListener;

  public static GiftSelectorPage newInstance(int pageIndex, int selectPageIndex, GiftBean gift) {
    GiftSelectorPage fragment = new GiftSelectorPage();
    Bundle args = new Bundle();
    args.putInt(KEY_PAGE_INDEX, pageIndex);
    args.putInt(KEY_SELECT_PAGE_INDEX, selectPageIndex);
    args.putSerializable(KEY_SELECT_ITEM, gift);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventBus.getDefault().register(this);
    Bundle args = getArguments();
    if (args != null) {
      pageIndex = args.getInt(KEY_PAGE_INDEX);
      selectPageIndex = args.getInt(KEY_SELECT_PAGE_INDEX);
      selectedGift = (GiftBean) args.getSerializable(KEY_SELECT_ITEM);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.live_gift_pager_view, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    recyclerView = ((RecyclerView) view.findViewById(R.id.live_gift_selector_gridview));

    recyclerView.setHasFixedSize(true);
    // disable item change animation
    recyclerView.setItemAnimator(null);

    adapter = new GiftAdapter();
    recyclerView.setAdapter(adapter);

    recyclerView.setLayoutManager(new GridLayoutManager(BaseApplication.getApplication(), SPAN_COUNT));

    selectInitialGift();
  }

  private void selectInitialGift() {
    // Only the page that holds the remembered selection picks anything; the other pages start with
    // no highlight.
    if (selectPageIndex != pageIndex) return;
    // select the first gift with a price above 0
    if (selectedGift == null) {
      // With no remembered gift, takes the first cell whose price is above 0: if cell 0 is free
      // and cell 1 costs coins, cell 1 is chosen. The instanceof check also skips empty cells and
      // a null item.
      for (int i = 0; i < adapter.getItemCount(); i++) {
        Object item = adapter.getItemAt(i);
        if (item instanceof GiftBean && ((GiftBean) item).getPrice() != null && ((GiftBean) item).getPrice() > 0) {
          selectItemAt(i);
          return;
        }
      }
    } else {
      selectGift(selectedGift);
    }
  }

  /**
   * Only stores the values; cells show them on their next bind, since bindHolder reads
   * selectedGift.
   */
  public void restoreSelection(int selectPageIndex, GiftBean selectedGift) {
    this.selectPageIndex = selectPageIndex;
    this.selectedGift = selectedGift;
  }

  private void selectItemAt(int index) {
    if (adapter == null) return;

    // Empty cells past the end of the list cannot be selected.
    if (adapter.getItemAt(index) == adapter.emptyItem) return;

    final GiftBean gift = (GiftBean) adapter.getItemAt(index);
    // don't select the same one
    if (gift != selectedGift) {
      selectGift(gift);
    }
  }

  @Override
  public void onDestroy() {
    // Clearing with null refreshes the old cell but does not call the listener, which is only told
    // of non-null gifts.
    selectGift((GiftBean) null);
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  public void setOnGiftSelectListener(OnGiftSelectListener listener) {
    this.selectListener = listener;
  }

  private GiftViewHolder findViewHolderAt(int position) {
    // Returns null for a negative position or before the view exists, and otherwise whatever
    // holder the RecyclerView has bound there.
    if (recyclerView == null || position < 0) return null;
    return (GiftViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
  }

  public void selectGift(final GiftBean gift) {
    // Compares by reference, so a same-id bean from a refreshed list still counts as a change;
    // nothing is done before onViewCreated has built the adapter.
    if (selectedGift == gift || adapter == null) return;

    ArrayList<GiftBean> gifts = GiftManager.getInstance().getGifts();

    if (selectedGift != null) {
      if (selectedImage != null) {
        selectedImage = null;
      }
      // The list index modulo the page size is the cell on this page. Index 7 becomes cell 1 of
      // page 2. A gift not found gives -1, and then no cell is refreshed.
      int index = indexOfGift(gifts, selectedGift) % SPAN_COUNT;
      selectedGift = null;
      if (index >= 0) adapter.notifyItemChanged(index);
    }

    // The listener hears of the new gift before its cell is refreshed, so the dialog can clear
    // other pages first.
    selectedGift = gift;
    if (selectedGift != null) {
      if (selectListener != null) {
        selectListener.onGiftSelected(selectedGift, pageIndex);
      }
      int index = indexOfGift(gifts, selectedGift) % SPAN_COUNT;
      adapter.notifyItemChanged(index);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventRefreshGift(EventRefreshGift event) {
    // Rebinds all cells, then points selectedGift at the same-id bean in the new list so later
    // comparisons and binds use the fresh bean.
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }

    ArrayList<GiftBean> gifts = event.getGiftBeanList();

    if (gifts == null || selectedGift == null) return;
    for (GiftBean bean : gifts) {
      if (bean.getGift_id() == selectedGift.getGift_id()) {
        GiftSelectorPage.this.selectedGift = bean;
        break;
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onEventFreeGiftChange(EventFreeGiftChange event) {
    Debug.d(TAG, "onEventUserInfoUpdate");
    // The event is delivered on a background thread, so the rebind is posted through the
    // fragment's handler.
    getHandler().post(new Runnable() {
      @Override
      public void run() {
        if (adapter != null) {
          adapter.notifyDataSetChanged();
        }
      }
    });
  }

  /**
   * Matches on gift id, not reference, and returns -1 for a null list or no match; the gift itself
   * must not be null.
   */
  private int indexOfGift(List<GiftBean> gifts, GiftBean gift) {
    if (gifts == null) return -1;
    for (int i = 0; i < gifts.size(); i++) {
      if (gift.getGift_id() == gifts.get(i).getGift_id()) return i;
    }
    return -1;
  }

  public interface OnGiftSelectListener {
    void onGiftSelected(GiftBean gift, int pageIndex);
  }

  /**
   * Maps this page's cells to the shared gift list through getItemAt and marks the selected gift
   * while binding.
   */
  class GiftAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private final Object emptyItem = new Object();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      bindHolder((GiftViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return createHolder(parent, viewType);
    }


    public GiftViewHolder createHolder(ViewGroup parent, int viewType) {
      View view = ((LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE))
              .inflate(R.layout.gift_grid_item_view, null);
      GiftViewHolder holder = new GiftViewHolder(view);
      // Each cell is a third of the screen wide and one item-height dimension tall, matching the
      // pager height set by the dialog.
      int itemWidth = DeviceUtils.getScreenWidth() / SPAN_COUNT;
      int ibgHeight = ResourcesUtils.getResources().getDimensionPixelOffset(R.dimen.gift_selector_item_height);
      view.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ibgHeight));
      holder.priceText = (TextView) view.findViewById(R.id.tv_gift_item_price);
      holder.nameText = (TextView) view.findViewById(R.id.tv_gift_item_name);
      holder.thumbImage = (ImageView) view.findViewById(R.id.img_gift_item_thumb);
      holder.rightFrame = view.findViewById(R.id.gift_frame_right);
      holder.bottomFrame = view.findViewById(R.id.gift_frame_bottom);
      holder.containerView = view.findViewById(R.id.rl_gift_item_container);
      view.setTag(holder);

      view.setOnClickListener(this);

      return holder;
    }

    @Override
    public long getItemId(int position) {
      // Uses the hash code of the gift at this position in the full list, falling back to the
      // position itself.
      ArrayList<GiftBean> gifts = GiftManager.getInstance().getGifts();

      if (position < gifts.size()) {
        GiftBean gift = gifts.get(position);
        if (gift != null) return gift.hashCode();
      }
      return position;
    }

    @Override
    public void onClick(View v) {
      NBSEventTraceEngine.onClickEventEnter(v, this);
      // The gift is read from the tag that bindHolder stores under the thumb id, so only bound
      // gift cells select anything.
      Object tag = v.getTag(R.id.img_gift_item_thumb);
      if (tag instanceof GiftBean) {
        selectGift((GiftBean) tag);
      }
      NBSEventTraceEngine.onClickEventExit();
    }

    public void bindHolder(GiftViewHolder holder, int position) {
      // Cells past the end of the list are hidden and lose any highlight background.
      if (getItemAt(position) == emptyItem) {
        holder.containerView.setVisibility(View.GONE);
        holder.containerView.setBackgroundDrawable(null);
        return;
      }
      holder.containerView.setVisibility(View.VISIBLE);
      GiftBean gift = (GiftBean) getItemAt(position);
      holder.itemView.setTag(R.id.img_gift_item_thumb, gift);

      if (gift == null) return;
      String url = gift.getIcon_url();
      ImageLoaderHelper.getInstance().displayImage(url, holder.thumbImage, ImageLoaderHelper.createOptions(0));

      // A missing price counts as 0. Priced gifts show their coin price cast to int, and free
      // gifts show their stock count instead.
      long price = gift.getPrice() == null ? 0 : gift.getPrice();
      String priceText;
      if (price > 0) {
        priceText = ResourcesUtils.getResources().getString(R.string.gift_selector_coin, (int) price);
      } else {
        priceText = ResourcesUtils.getResources().getString(R.string.gift_selector_num, Unboxing.unboxLong(gift.getStock()));
      }
      holder.priceText.setText(priceText);
      holder.nameText.setText(gift.getName());
      // The highlight needs matching non-zero gift ids on both sides, so gifts with id 0 are never
      // marked.
      boolean isBold = (selectedGift != null && selectedGift.getGift_id() != 0
              && gift.getGift_id() != 0 && selectedGift.getGift_id() == gift.getGift_id());
      if (isBold) {
        holder.containerView.setBackgroundResource(R.drawable.bg_gift_selector_item);
      } else {
        holder.containerView.setBackgroundDrawable(null);
      }

      holder.nameText.getPaint().setFakeBoldText(isBold);

      if (isBold) {
        holder.priceText.setTextColor(getResources().getColor(R.color.white));
      } else {
        holder.priceText.setTextColor(getResources().getColor(R.color.color_white60));
      }
    }

    @Override
    public int getItemCount() {
      // Always PAGE_SIZE cells, so the last page is padded: with 7 gifts, page 2 shows index 6 and
      // two empty cells.
      return PAGE_SIZE;
    }

    public Object getItemAt(int position) {
      // Turns a cell position into an index in the full list, e.g. page 1, cell 2 gives 1 * 3 + 2
      // = 5.
      final int index = pageIndex * PAGE_SIZE + position;
      ArrayList<GiftBean> gifts = GiftManager.getInstance().getGifts();
      // A null or empty list gives null rather than emptyItem, which bindHolder treats as a gift
      // cell and leaves unfilled.
      if (gifts == null || gifts.isEmpty()) return null;
      return index >= gifts.size() ? emptyItem : gifts.get(index);
    }
  }

  /**
   * Holds the views found in createHolder so bindHolder does not look them up again on each bind.
   */
  static class GiftViewHolder extends RecyclerView.ViewHolder {
    TextView priceText;
    TextView nameText;
    ImageView thumbImage;
    View rightFrame;
    View bottomFrame;
    View containerView; //选中按钮状态所属view

    public GiftViewHolder(View itemView) {
      super(itemView);
    }
  }
}
