/*
 * Audience-side bottom bar of a live room: it provides a comment box with a danmu toggle, a praise
 * button, a share dialog and a gift selector dialog. Comments go through LiveMqttManager with the
 * type chosen by the checkbox, and tapping or focusing the box runs a login check. Sharing is
 * split in two: ShareDialog asks the shareTypeListener loader for a ShareBean fetched from
 * ShareAPI and posted back through the fragment handler, and a successful share is reported to
 * LiveMqttManager. The bar is collapsed out of edit mode on both resume and pause. onDestroy
 * unregisters from EventBus and clears GiftSelectorDialog's static selection.
 */
package unnamed;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renvozo.library.util.app.ResourcesUtils;
import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.live.animation.praise.PraiseButton;
import com.renvozo.youyan.common.eventbus.EventFriendshipXPStatusChange;
import com.renvozo.youyan.common.network.api.ShareAPI;
import com.renvozo.youyan.common.share.ShareBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import org.greenrobot.eventbus.EventBus;

public class AudienceBottomFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = AudienceBottomFragment.class.getSimpleName();
    /**
     * Keys that pair the arguments written in newInstance with those read in onCreate.
     */
    public static final String ARG_LIVE_ID = "arg_live_id";
    public static final String ARG_ANCHOR_UID = "args_anchor_uid";
    public static final String ARG_IS_ANCHOR = "arg_is_anchor";

    private View rootView;
    private PraiseButton praiseButton;
    private Button shareButton;
    private Button giftButton;
    private Button sendCommentButton;
    private CheckBox danmuCheckBox;
    private EditText commitEdit;
    private long liveId;
    private boolean isAnchor;
    private long anchorUid;
    /**
     * Sent as-is with each comment: 1 for plain, 2 for danmu. It changes only together with the
     * hint and length cap in the checkbox listener.
     */
    private int commentType = 1; //普通:1, 弹幕:2
    private static final int MAX_COMMENT_LENGTH = 80;
    private static final int MAX_DANMU_LENGTH = 40;

    private PraiseController bottomListener;
    private ShareDialog shareDialog;
    private GiftSelectorDialog giftDialog;
    /**
     * One ShareAPI per fragment, used only by the share bean loader.
     */
    private ShareAPI shareApi = new ShareAPI();
    /**
     * False until the first gift dialog opens, so only that first dialog is created with true as
     * its third argument.
     */
    private boolean giftShown;

    public static AudienceBottomFragment newInstance(long liveId, boolean isAnchor, long anchUid) {
        AudienceBottomFragment fragment = new AudienceBottomFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_LIVE_ID, liveId);
        args.putBoolean(ARG_IS_ANCHOR, isAnchor);
        args.putLong(ARG_ANCHOR_UID, anchUid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle arguments = getArguments();
        // Missing keys yield 0 and false, the Bundle defaults.
        liveId = arguments.getLong(ARG_LIVE_ID);
        anchorUid = arguments.getLong(ARG_ANCHOR_UID);
        isAnchor = arguments.getBoolean(ARG_IS_ANCHOR);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_live_bottom_audience, container, false);
        commitEdit = (EditText) rootView.findViewById(R.id.edt_live_commit);
        shareButton = (Button) rootView.findViewById(R.id.btn_audience_share);
        giftButton = (Button) rootView.findViewById(R.id.btn_audience_gift);
        sendCommentButton = (Button) rootView.findViewById(R.id.btn_audience_send_comment);
        danmuCheckBox = (CheckBox) rootView.findViewById(R.id.cb_live_danmu);
        praiseButton = (PraiseButton) rootView.findViewById(R.id.btn_praise);
        if (bottomListener != null) {
            bottomListener.setButton(praiseButton);
        }

        // The share dialog must exist before the listeners, because a share click uses it
        // directly.
        initShareDialog();
        initListeners();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard is hidden whenever the views exist. The full collapse below also needs
        // every view to be non-null.
        if (commitEdit != null) {
            KeyboardUtils.hideSoftInput(commitEdit, getActivity());
        }

        if (giftButton == null || shareButton == null ||
                danmuCheckBox == null || sendCommentButton == null ||
                rootView == null || commitEdit == null) {
            return;
        }

        setEditMode(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (giftButton == null || shareButton == null ||
                danmuCheckBox == null || sendCommentButton == null ||
                rootView == null || commitEdit == null) {

            return;
        }

        setEditMode(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // These GiftSelectorDialog fields are static and shared by every instance, so they are
        // reset here to make the next live room start on page 0 with no gift selected.
        GiftSelectorDialog.selectedPageIndex = 0;
        GiftSelectorDialog.selectedGift = null;
    }

    private void initListeners() {
        giftButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        sendCommentButton.setOnClickListener(this);

        danmuCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The hint, type and cap change together, so the three always agree on the
                    // mode.
                    commitEdit.setHint(R.string.video_commit_danmu_hint);
                    commentType = 2;
                    InputFilter[] filters = {new InputFilter.LengthFilter(MAX_DANMU_LENGTH)};
                    commitEdit.setFilters(filters);
                    // Text longer than 40 is cut to 40 on entering danmu. The cursor is clamped to
                    // the new end: a cursor at 55 moves to 40, while one at 10 stays at 10.
                    if (commitEdit.getText().toString().length() > MAX_DANMU_LENGTH) {
                        int selectionEnd = commitEdit.getSelectionEnd();
                        commitEdit.setText(commitEdit.getText().toString().substring(0, MAX_DANMU_LENGTH));
                        if (selectionEnd > commitEdit.getText().toString().length()) {
                            commitEdit.setSelection(commitEdit.getText().toString().length());
                        } else {
                            commitEdit.setSelection(selectionEnd);
                        }
                    }
                } else {
                    commitEdit.setHint(R.string.video_commit_hint);
                    commentType = 1;
                    InputFilter[] filters = {new InputFilter.LengthFilter(MAX_COMMENT_LENGTH)};
                    // Unchecking raises the cap back to 80 but does not restore text cut earlier.
                    commitEdit.setFilters(filters);
                }
            }
        });

        InputFilter[] filters = {new InputFilter.LengthFilter(MAX_COMMENT_LENGTH)};
        commitEdit.setFilters(filters);
        commitEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The result is ignored, because the check runs for its side effect; the focus
                // listener below does the same on gaining focus.
                checkLogin(true);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        commitEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    checkLogin(true);
                }
            }
        });
        commitEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = s.toString();
                content = content.replace("\n", "");
                content = content.trim();
                // The send button stays disabled for text made only of spaces and newlines, such
                // as " \n ".
                if (TextUtils.isEmpty(content)) {
                    sendCommentButton.setEnabled(false);
                } else {
                    sendCommentButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        commitEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Only the down half of an Enter press sends, so a single press never sends
                    // twice. A send action with a null event sends once.
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        sendComment();
                    }
                }
                return false;
            }
        });

        praiseButton.setOnClickListener(this);
        // Consumes the long press only when a controller exists, so without one the ordinary click
        // still follows.
        praiseButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (bottomListener != null) {
                    bottomListener.addBigLike();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_praise:
                if (bottomListener != null) {
                    bottomListener.addSmallLike();
                }
                break;
            case R.id.btn_audience_send_comment:
                sendComment();
                break;
            case R.id.btn_audience_share:
                // The same status event, with value 1, is posted before the gift dialog opens.
                EventBus.getDefault().post(new EventFriendshipXPStatusChange(1));
                shareDialog.show(getFragmentManager(), TAG);
                break;
            case R.id.btn_audience_gift:
                showGiftDialog();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 发送评论
     */
    private void sendComment() {
        // Checks run as emptiness, then network, then login, which is the reverse of the anchor
        // bar's login-then-network order. Only a failed login also hides the keyboard.
        if (TextUtils.isEmpty(commitEdit.getText().toString().replace("\n", "").trim())) {
            return;
        }
        if (!checkNetwork(true)) {
            return;
        }

        if (!checkLogin(true)) {
            KeyboardUtils.hideSoftInput(commitEdit, getActivity());
            return;
        }

        // Newlines become spaces before sending, so "hi\nthere" is sent as "hi there". The second
        // argument is false, where the anchor bar passes true.
        final String comment = commitEdit.getText().toString().replace("\n", " ");
        LiveMqttManager.getInstance().sendComment(liveId, false, comment, commentType);
        KeyboardUtils.hideSoftInput(commitEdit, getActivity());
        // Clearing disables the send button through the watcher. Unlike the anchor bar, the box
        // stays visible and no margin change is signalled.
        commitEdit.setText("");
    }

    private void initShareDialog() {
        shareDialog = new ShareDialog();
        shareDialog.setShareListener(shareResultListener);
        shareDialog.setDismissListener(shareTypeListener);
    }

    /**
     * Only onSuccess is overridden, so the callback fires only when a bean arrives. The requested
     * shareType is stamped onto the bean, and delivery is posted through the fragment's handler
     * rather than run inside the network callback.
     */
    private ShareBeanLoader shareTypeListener = new ShareBeanLoader() {
        @Override
        public void fetchShareBean(final Callback callback, final int shareType) {
            // The business type sent is the enum constant's ordinal, so reordering
            // ShareShowBusiType changes the value the server receives.
            shareApi.fetchShare(ShareAPI.ShareShowBusiType.ShareLive.ordinal(), liveId, new JsonResponseCallback<ShareBean>() {
                @Override
                public void onSuccess(final ShareBean bean) {
                    super.onSuccess(bean);
                    bean.setShare_type(shareType);
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onShareBeanReady(bean);
                        }
                    });
                }
            });
        }
    };

    private ShareCallback shareResultListener = new ShareCallback() {
        @Override
        public void onShareSuccess(int shareType) {
            // State loss is allowed because this callback can arrive while the fragment's state is
            // already saved. The share is then reported to LiveMqttManager with the shareType the
            // callback receives.
            shareDialog.dismissAllowingStateLoss();
            ToastUtils.makeTextToast(getContext(), ResourcesUtils.getString(R.string.share_success), Toast.LENGTH_SHORT).show();
            LiveMqttManager.getInstance().sendShare(liveId, false, shareType);
        }

        @Override
        public void onShareError(int socialType, int errorCode) {
            ToastUtils.makeIconToast(getContext(), R.drawable.ic_report_cross, ResourcesUtils.getString(R.string.share_share_fail), Toast.LENGTH_SHORT).show();
        }

        // A required authorization is ignored, with no message shown.
        @Override
        public void onAuthRequired(int socialType) {
        }
    };

    /**
     * Must only be called after onCreateView, since every view is used without a check. Unchecking
     * danmu on entry fires its listener if it was checked, resetting the hint, type and cap.
     */
    public void setEditMode(boolean isEdit) {
        if (isEdit) {
            giftButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);

            danmuCheckBox.setVisibility(View.VISIBLE);
            danmuCheckBox.setChecked(false);
            sendCommentButton.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.layout_edit).setBackgroundColor(Color.WHITE);
            commitEdit.setBackgroundResource(R.drawable.bg_edit_live_input_awake);
            commitEdit.setHintTextColor(ResourcesUtils.getColor(R.color.color_c1c1c1));
            if (danmuCheckBox.isChecked()) {
                commitEdit.setHint(R.string.video_commit_danmu_hint);
            } else {
                commitEdit.setHint(R.string.video_commit_hint);
            }
        } else {
            giftButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);
            danmuCheckBox.setVisibility(View.GONE);
            sendCommentButton.setVisibility(View.GONE);
            rootView.findViewById(R.id.layout_edit).setBackgroundColor(Color.TRANSPARENT);
            commitEdit.setBackgroundResource(R.drawable.bg_edit_live_input_sleep);
            commitEdit.setHintTextColor(ResourcesUtils.getColor(R.color.color_white70));
            // Leaving edit mode always restores the plain hint, whatever the danmu state was.
            commitEdit.setHint(R.string.video_commit_hint);
            commitEdit.clearFocus();
        }
    }

    private void dismissGiftDialog() {
        if (giftDialog != null) {
            // The dismiss listener is detached and the reference dropped, so the old dialog's
            // dismissal calls back nothing and the next show starts fresh.
            giftDialog.dismissAllowingStateLoss();
            giftDialog.setDismissListener((DialogInterface.OnDismissListener) null);
            giftDialog = null;
        }
    }

    private void showGiftDialog() {
        // Any open gift dialog is closed first, so at most one is tracked in giftDialog.
        dismissGiftDialog();
        // The third argument is true only for the first dialog this fragment opens, because
        // giftShown is set right after.
        giftDialog = GiftSelectorDialog.newInstance(liveId, anchorUid, !giftShown);
        giftShown = true;
        giftDialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        EventBus.getDefault().post(new EventFriendshipXPStatusChange(1));
        giftDialog.show(getFragmentManager(), GiftSelectorDialog.TAG);
    }

    public void setBottomListener(PraiseController bottomListener) {
        this.bottomListener = bottomListener;
    }
}
