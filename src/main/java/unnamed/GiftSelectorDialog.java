/*
 * Shows a bottom-anchored dialog where the user pages through gifts, checks their coin balance and
 * sends a gift to the anchor of a live room. A ViewPager holds one GiftSelectorPage per group of
 * GiftSelectorPage.PAGE_SIZE gifts. Each page reports a tap back through onGiftSelected, which
 * records the choice in the static selectedGift and selectedPageIndex and clears the highlight on
 * the other cached pages. Sending goes through GiftPurchaseHelper, and only after an
 * EventVerifyCredentials with a wallet has set mIsRequestCoin. The combo panel then takes the
 * place of the use button for gifts that allow combos, and tapping it resends the current gift.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.app.ResourcesUtils;
import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.BaseActivity;
import com.renvozo.youyan.app.activity.accounts.pay.AccountsPaymentActivity;
import com.renvozo.youyan.app.widget.CircleIndicator;
import com.renvozo.youyan.common.bean.GiftBean;
import com.renvozo.youyan.common.bean.UserBean;
import com.renvozo.youyan.common.eventbus.EventFriendshipXPStatusChange;
import com.renvozo.youyan.common.eventbus.EventLiveCompleteCloseOptDialog;
import com.renvozo.youyan.common.eventbus.EventRefreshGift;
import com.renvozo.youyan.common.eventbus.EventVerifyCredentials;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GiftSelectorDialog extends BaseDialogFragment implements GiftSelectorPage.OnGiftSelectListener, View.OnClickListener {

  public static final String TAG = GiftSelectorDialog.class.getSimpleName();

  /**
   * Argument keys read back in onCreate; newInstance is the only place shown that writes them.
   */
  public static final String ARG_LIVE_ID = "arg_live_id";
  public static final String ARG_ANCHOR_UID = "args_anchor_uid";
  public static final String ARG_IS_REFRESH_GIFT = "is_refresh_gift";

  private long liveId;
  private long anchorUid;
  private ViewPager giftPager;
  private CircleIndicator pageIndicator;
  private GiftPagerAdapter pagerAdapter;

  public static GiftSelectorDialog newInstance(long liveId, long anchorUid, boolean isRefreshGift) {
    GiftSelectorDialog fragment = new GiftSelectorDialog();
    Bundle args = new Bundle();
    args.putLong(ARG_LIVE_ID, liveId);
    args.putLong(ARG_ANCHOR_UID, anchorUid);
    args.putBoolean(ARG_IS_REFRESH_GIFT, isRefreshGift);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Static, so the last page and gift outlive a single dialog instance; onCreateView reopens that
   * page and new pages get this selection when built.
   */
  public static int selectedPageIndex = 0;
  public static GiftBean selectedGift = null;
  /**
   * Guards reads and writes of the static selectedGift made through getSelectedGift and
   * setSelectedGift.
   */
  private ReentrantReadWriteLock selectedGiftLock = new ReentrantReadWriteLock();

  private Button useButton;
  private TextView residualsText;
  private TextView loginTipText;
  private TextView loginNowText;
  private ViewGroup accountView;
  private ViewGroup combosView;
  private ViewGroup emptyView;
  /**
   * 连击控件
   */
  private GiftComboPanel comboView;
  private DialogInterface.OnDismissListener dismissListener;
  private GiftPurchaseHelper giftSender;
  /**
   * Taken from ARG_IS_REFRESH_GIFT; when true, onCreateView asks GiftManager to reload the gift
   * list.
   */
  private boolean refreshGiftOnShow;

  private BaseActivity baseActivity;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Arguments are read here, before onCreateView, so liveId, anchorUid and refreshGiftOnShow are
    // set by the time the views use them.
    setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_common_style);
    Bundle args = getArguments();
    if (args != null) {
      anchorUid = args.getLong(ARG_ANCHOR_UID);
      liveId = args.getLong(ARG_LIVE_ID);
      refreshGiftOnShow = args.getBoolean(ARG_IS_REFRESH_GIFT);
    }
    if (getActivity() instanceof BaseActivity) {
      baseActivity = (BaseActivity) getActivity();
    }
    // Registers for the three @Subscribe handlers below; onDestroy unregisters it.
    EventBus.getDefault().register(this);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    if (getDialog() != null) {
      getDialog().setCanceledOnTouchOutside(true);
    }

    LayoutInflater ilf = LayoutInflater.from(BaseApplication.getApplication());
    View root = ilf.inflate(R.layout.gift_selector_dialog, container);

    giftPager = (ViewPager) root.findViewById(R.id.gift_selector_viewpager);
    pageIndicator = (CircleIndicator) root.findViewById(R.id.gift_selector_viewpager_indicator);
    useButton = (Button) root.findViewById(R.id.gift_selector_use);
    residualsText = (TextView) root.findViewById(R.id.tv_gift_selector_residuals_num);
    accountView = (ViewGroup) root.findViewById(R.id.gift_selector_account);
    combosView = (ViewGroup) root.findViewById(R.id.gift_selector_combos_are);
    emptyView = (ViewGroup) root.findViewById(R.id.gift_selector_empty_are);
    loginTipText = (TextView) root.findViewById(R.id.tv_login_tip);
    loginNowText = (TextView) root.findViewById(R.id.tv_login_now);
    // create combo panel
    comboView = new GiftComboPanel(getActivity());
    // create gift sender
    giftSender = new GiftPurchaseHelper(getActivity());

    // Listeners are attached before the panel view is added and before any send can happen, so
    // taps and balance changes reach this dialog from the start.
    comboView.setListener(comboCallback);
    comboView.setDuration(3L);
    giftSender.setListener(coinCallback);

    combosView.addView(comboView.getView());
    // Starts with the use button shown and the combo panel inactive; showComboIfEnabled and the
    // combo callbacks swap the two later.
    setUseButtonVisible(true);
    setComboVisible(false);

    // Builds the pager before the layout and page index are adjusted below, because both act on
    // giftPager and its adapter.
    setupPager();

    getDialog().setCanceledOnTouchOutside(true);
    getDialog().setCancelable(true);

    if (refreshGiftOnShow) {
      GiftManager.getInstance().requestGifts();
    }

    // Fixes the pager height to one grid cell's height, since each page holds a single row of
    // GiftSelectorPage.SPAN_COUNT cells.
    int ibgHeight = ResourcesUtils.getResources().getDimensionPixelOffset(R.dimen.gift_selector_item_height);
    LinearLayout.LayoutParams ibgParams = (LinearLayout.LayoutParams) giftPager.getLayoutParams();
    if (ibgParams == null) {
      ibgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ibgHeight);
    } else {
      ibgParams.height = ibgHeight;
    }
    giftPager.setLayoutParams(ibgParams);

    // Index 0 is the pager's default page, so the jump is only made for later pages.
    if (selectedPageIndex > 0) {
      giftPager.setCurrentItem(selectedPageIndex);
    }

    loadGiftData();

    return root;
  }

  /**
   * Tapping the combo panel resends the gift selected now, flagged as a combo; when the combo ends
   * the use button comes back.
   */
  private GiftComboPanel.ComboListener comboCallback = new GiftComboPanel.ComboListener() {
    @Override
    public void onTap() {
      sendGift(getSelectedGift(), true);
    }

    @Override
    public void onFinish() {
      // Skips the UI change once the activity is gone or finishing, since the views would no
      // longer be on screen.
      if (getActivity() != null && !getActivity().isFinishing()) {
        getActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
            setUseButtonVisible(true);
            setComboVisible(false);
          }
        });
      }
    }
  };

  private GiftPurchaseHelper.CoinListener coinCallback = new GiftPurchaseHelper.CoinListener() {
    @Override
    public void onCoinsChanged(final long coins) {
      // Posts to the balance view so the text change runs on that view's thread whatever thread
      // reports the new balance.
      residualsText.post(new Runnable() {
        @Override
        public void run() {
          residualsText.setText(String.valueOf(coins));
        }
      });
    }
  };

  private void loadGiftData() {
    // Does not touch the views itself; the balance arrives later through onEventVerifyCredentials,
    // which also enables sending.
    CredentialsVerifier.verifyCredentials();
  }

  @Override
  public void onStart() {
    super.onStart();

    // Makes the dialog window full width at the bottom of the screen with no dimming behind it; a
    // failure is only logged.
    if (getDialog() != null) {
      try {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;  // 全屏
        lp.dimAmount = 0; //去背景遮盖
        lp.gravity = Gravity.BOTTOM;  //底部
        window.setAttributes(lp);
      } catch (Exception e) {
        Debug.e(TAG, e);
      }
    }
  }

  @Override
  public void onResume() {
    // A logged-in user sees the recharge prompt and balance, and the wallet coins are pushed into
    // the sender; otherwise the login prompt shows and the balance is hidden with INVISIBLE, which
    // keeps its space in the layout.
    UserBean user = UserManager.getCurrentUser();
    if (user != null && giftSender != null) {
      loginNowText.setText(R.string.gift_selector_recharge);
      loginTipText.setText(R.string.gift_selector_balance);
      residualsText.setVisibility(View.VISIBLE);
      if (user.getWallet() != null) {
        giftSender.setCoinBalance(user.getWallet().getCoin());
        giftSender.notifyBalance();
      }
    } else if (user == null) {
      loginNowText.setText(R.string.go_to_login);
      loginTipText.setText(R.string.user_not_login);
      residualsText.setVisibility(View.INVISIBLE);
    }
    super.onResume();
  }

  @Override
  public void onDestroy() {
    // Detaches the combo callback and releases the sender before unregistering, so neither calls
    // back into a destroyed dialog.
    if (comboView != null) {
      comboView.setListener(null);
    }
    if (giftSender != null) {
      giftSender.release();
    }

    EventBus.getDefault().unregister(this);
    EventBus.getDefault().post(new EventFriendshipXPStatusChange(2));
    super.onDestroy();
  }

  /**
   * Uses the child fragment manager so the pages belong to this dialog rather than to the
   * activity.
   */
  private void setupPager() {
    pagerAdapter = new GiftPagerAdapter(getChildFragmentManager());
    giftPager.setAdapter(pagerAdapter);
    pageIndicator.setViewPager(giftPager);

    accountView.setOnClickListener(this);
    useButton.setOnClickListener(this);
    emptyView.setOnClickListener(this);
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    // The external listener runs before the framework's own dismiss handling.
    if (dismissListener != null) {
      dismissListener.onDismiss(dialog);
    }
    super.onDismiss(dialog);
  }

  public void setDismissListener(DialogInterface.OnDismissListener listener) {
    dismissListener = listener;
  }

  /**
   * Leaves the use button in place when the gift is null or its enable_combo is missing or not
   * positive.
   */
  private void showComboIfEnabled(GiftBean gift) {
    if (gift == null || gift.getEnable_combo() == null || gift.getEnable_combo() <= 0) return;
    setComboVisible(true);
    setUseButtonVisible(false);
  }

  private void setComboVisible(boolean visible) {
    comboView.setActive(visible);
  }

  private void setUseButtonVisible(boolean visible) {
    useButton.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  private void setIndicatorVisible(boolean indicatorVisible) {
    pageIndicator.setVisibility(indicatorVisible ? View.VISIBLE : View.GONE);
    if (giftPager != null)
      pageIndicator.setViewPager(giftPager);
  }

  @Override
  public void onGiftSelected(GiftBean gift, int pageIndex) {
    selectedPageIndex = pageIndex;
    // 只有选中的礼物切换才打断combo动画（有些礼物可以连击，有些礼物不可以）
    GiftBean origin = getSelectedGift();
    if (origin != null && gift != null) {
      long sid = origin.getGift_id();
      long nid = gift.getGift_id();
      if (sid != 0 && nid != 0 && sid != nid) {
        setUseButtonVisible(true);
        setComboVisible(false);
      }
    }
    setSelectedGift(gift);
    comboView.setDuration(3L);

    // Clears the highlight on every cached page except the one tapped, so only one cell is marked
    // across all pages.
    for (int i = 0; i < pagerAdapter.fragmentCache.size(); i++) {
      final int key = pagerAdapter.fragmentCache.keyAt(i);
      if (key == pageIndex) continue;
      final GiftSelectorPage fragment = pagerAdapter.fragmentCache.valueAt(i);
      fragment.selectGift(null);
    }
  }

  @Override
  public void onClick(View view) {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    switch (view.getId()) {
      // The empty area runs only the network check, with no further action either way.
      case R.id.gift_selector_empty_are:
        if (!checkNetwork(true)) {
          break;
        }
        break;
      case R.id.gift_selector_account:
        // A user who is not logged in closes the dialog; otherwise the payment screen opens only
        // when the network check passes.
        if (!ensureLoggedIn(true)) {
          dismissAllowingStateLoss();
        } else if (checkNetwork(true)) {
          openPayment();
        }
        break;
      case R.id.gift_selector_use:
        sendGift(getSelectedGift(), false);
        break;
    }
    NBSEventTraceEngine.onClickEventExit();
  }


  /**
   * Guards run in order: network, login (which closes the dialog on failure), balance loaded, a
   * gift chosen, stock for a free gift, and not sending to oneself.
   */
  private void sendGift(GiftBean gift, boolean isCombo) {

    if (!checkNetwork(true)) {
      return;
    }
    if (!ensureLoggedIn(true)) {
      dismissAllowingStateLoss();
      return;
    }
    // mIsRequestCoin turns true only in onEventVerifyCredentials, so sending is ignored until a
    // wallet balance has arrived.
    if (!mIsRequestCoin) {
      Debug.d(TAG, "mIsRequestCoin");
      return;
    }
    if (gift == null) {
      Debug.d(TAG, "SendConsume but GiftBean is null.");
      return;
    }
    // A free gift (price 0) with stock of 0 or less cannot be sent; priced gifts skip the stock
    // check.
    if (Unboxing.unboxLong(gift.getPrice()) == 0 && Unboxing.unboxLong(gift.getStock()) <= 0) {
      showToast(R.string.live_free_gift_no_stock);
      return;
    }
    if (anchorUid == UserManager.getCurrentUserId()) {
      showToast(R.string.live_gift_can_not_send_self);
      return;
    }
    doSendGift(gift, isCombo);
  }

  private void doSendGift(GiftBean gift, boolean isCombo) {
    // The combo panel only replaces the use button when GiftPurchaseHelper reports that the send
    // went ahead.
    if (giftSender.sendGift(gift, liveId, isCombo)) {
      showComboIfEnabled(gift);
    }
  }

  private GiftBean getSelectedGift() {
    selectedGiftLock.readLock().lock();
    try {
      return selectedGift;
    } finally {
      selectedGiftLock.readLock().unlock();
    }
  }

  public void setSelectedGift(GiftBean gift) {
    selectedGiftLock.writeLock().lock();
    selectedGift = gift;
    selectedGiftLock.writeLock().unlock();
  }

  private void openRecharge() {
    Navigator.openAccountWebView(getActivity());
  }

  private void openPayment() {
    startActivity(new Intent(getActivity(), AccountsPaymentActivity.class));
  }

  /**
   * Supplies one GiftSelectorPage per pager position and keeps each in fragmentCache so
   * onGiftSelected can reach the pages built so far.
   */
  class GiftPagerAdapter extends FragmentStatePagerAdapter {
    private int currentPageCount;
    private SparseArray<GiftSelectorPage> fragmentCache = new SparseArray<>();

    public GiftPagerAdapter(FragmentManager fm) {
      super(fm);
      updatePageCount();
    }

    /**
     * Rounds up: 7 gifts with PAGE_SIZE 3 give div 2 and rm 1, so 3 pages. A null list returns
     * early and leaves the count as it was, 0 at first.
     */
    public void updatePageCount() {
      if (GiftManager.getInstance().getGifts() == null)
        return;
      int count = GiftManager.getInstance().getGifts().size();
      int div = count / GiftSelectorPage.PAGE_SIZE;
      int rm = count % GiftSelectorPage.PAGE_SIZE;
      currentPageCount = rm > 0 ? div + 1 : div;
      setIndicatorVisible(currentPageCount > 1);
      notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
      GiftSelectorPage page;
      // A cached page is reused and only handed the current selection; a new page gets the
      // selection in its arguments and this dialog as its listener.
      if (fragmentCache.get(position) != null) {
        page = fragmentCache.get(position);
        page.restoreSelection(selectedPageIndex, selectedGift);
      } else {
        page = GiftSelectorPage.newInstance(position, selectedPageIndex, selectedGift);
        page.setOnGiftSelectListener(GiftSelectorDialog.this);
        fragmentCache.put(position, page);
      }
      return page;
    }

    @Override
    public int getCount() {
      return currentPageCount;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
      // Any exception from committing page fragments is printed and does not leave the pager.
      try {
        super.finishUpdate(container);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventRefreshGift(EventRefreshGift event) {

    // Recounts pages first, then replaces the selected gift with the bean of the same id from the
    // new list so later sends use its refreshed fields.
    if (pagerAdapter != null) {
      pagerAdapter.updatePageCount();
    }

    ArrayList<GiftBean> gifts = event.getGiftBeanList();
    GiftBean gift = getSelectedGift();

    if (gifts == null || gift == null) return;
    for (GiftBean bean : gifts) {
      if (bean.getGift_id() == gift.getGift_id()) {
        setSelectedGift(bean);
        break;
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventLiveCompleteCloseOptDialog(EventLiveCompleteCloseOptDialog event) {
    // Allows state loss so the dialog still closes if the event arrives after the activity has
    // saved its state.
    dismissAllowingStateLoss();
  }

  private boolean mIsRequestCoin;

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventVerifyCredentials(EventVerifyCredentials event) {
    // Ignores events without a user or wallet, which leaves sending disabled if no earlier event
    // enabled it.
    if (event == null || event.getUserBean() == null || event.getUserBean().getWallet() == null) return;
    mIsRequestCoin = true;
    giftSender.setCoinBalance(event.getUserBean().getWallet().getCoin());
    giftSender.notifyBalance();
  }
}
