/*
 * Anchor-side bottom bar of a live room: it inflates the anchor layout, hands the praise button to
 * a PraiseController, toggles a comment box, sends comments through LiveMqttManager, and opens the
 * camera setting dialog. The danmu checkbox and the text watcher share the comment state: the
 * checkbox sets commentType and the length cap, and the watcher enables the send button.
 * setBottomListener has to be called before onCreateView, because only then does the controller
 * receive the praise button. setEditMode is driven from outside and is reset to the collapsed
 * state on every pause.
 */
package unnamed;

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

import com.renvozo.library.util.app.ResourcesUtils;
import com.renvozo.library.util.device.DeviceUtils;
import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.live.animation.praise.PraiseButton;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class AnchorBottomFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = AnchorBottomFragment.class.getSimpleName();
    /**
     * Key under which newInstance stores the live id and onCreate reads it back, so both must use
     * this same constant.
     */
    public static final String ARG_LIVE_ID = "args_live_id";

    private View rootView;
    private PraiseButton praiseButton;
    private Button commitButton;
    private Button settingButton;
    private Button sendCommentButton;
    private CheckBox danmuCheckBox;
    private EditText commitEdit;
    private long liveId;
    /**
     * Passed unchanged to LiveMqttManager.sendComment, and only the danmu checkbox listener
     * changes it, always together with the matching length cap.
     */
    private int commentType = 1; //普通:1, 弹幕:2
    /**
     * Length caps applied as InputFilters on the comment box: 80 characters for plain comments and
     * 40 for danmu.
     */
    private static final int MAX_COMMENT_LENGTH = 80;
    private static final int MAX_DANMU_LENGTH = 40;

    /**
     * May stay null, and every use checks it first. A controller set after onCreateView never
     * receives the praise button through setButton.
     */
    private PraiseController bottomListener;
    /**
     * Told true when the comment box is shown and false when it is hidden, through
     * notifyEditToggled.
     */
    private BaseLiveFragmentHost.MarginListener commitListener;
    /**
     * Created on the first settings click and reused for every later one.
     */
    private LiveCameraSettingDialog settingDialog;

    /**
     * The live id goes into the fragment arguments, which Android keeps across fragment
     * recreation, rather than into a field.
     */
    public static AnchorBottomFragment newInstance(long liveId) {
        AnchorBottomFragment fragment = new AnchorBottomFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_LIVE_ID, liveId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle arguments = getArguments();
        // Relies on the arguments set by newInstance. getLong returns 0 if the key is absent.
        liveId = arguments.getLong(ARG_LIVE_ID);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_live_bottom_anchor, container, false);
        commitEdit = (EditText) rootView.findViewById(R.id.edt_live_commit);
        commitButton = (Button) rootView.findViewById(R.id.btn_anchor_commit);
        settingButton = (Button) rootView.findViewById(R.id.btn_anchor_setting);
        sendCommentButton = (Button) rootView.findViewById(R.id.btn_anchor_send_comment);
        praiseButton = (PraiseButton) rootView.findViewById(R.id.btn_praise);

        // This is the only place the praise button is handed to the controller, so a controller
        // set later is never connected to it.
        if (bottomListener != null) {
            bottomListener.setButton(praiseButton);
        }

        danmuCheckBox = (CheckBox) rootView.findViewById(R.id.cb_live_danmu);

        // Must run after every findViewById above, because the listeners dereference those views.
        initListeners();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (commitEdit != null) {
            KeyboardUtils.hideSoftInput(commitEdit, getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Guards a pause that comes before the views exist. Otherwise the bar collapses back to
        // non-edit mode.
        if (settingButton == null || commitButton == null ||
                danmuCheckBox == null || sendCommentButton == null ||
                rootView == null || commitEdit == null) {

            return;
        }

        setEditMode(false);
    }

    private void initListeners() {
        commitButton.setOnClickListener(this);
        sendCommentButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);

        danmuCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    commentType = 2;
                    // Switching to danmu lowers the cap to 40. Existing text longer than that is
                    // cut explicitly: 60 characters with the cursor at 55 become 40 characters
                    // with the cursor at 40, while a cursor at 10 stays at 10.
                    InputFilter[] filters = {new InputFilter.LengthFilter(MAX_DANMU_LENGTH)};
                    commitEdit.setFilters(filters);
                    if (commitEdit.getText().toString().length() > MAX_DANMU_LENGTH) {
                        int selectionEnd = commitEdit.getSelectionEnd();
                        commitEdit.setText(commitEdit.getText().toString().substring(0, MAX_DANMU_LENGTH));
                        // Clamps the old cursor position, because setSelection past the end of the
                        // text throws.
                        if (selectionEnd > commitEdit.getText().toString().length()) {
                            commitEdit.setSelection(commitEdit.getText().toString().length());
                        } else {
                            commitEdit.setSelection(selectionEnd);
                        }
                    }
                } else {
                    // Unchecking restores the 80 cap but does not bring back text cut while danmu
                    // was on.
                    commentType = 1;
                    InputFilter[] filters = {new InputFilter.LengthFilter(MAX_COMMENT_LENGTH)};
                    commitEdit.setFilters(filters);
                }

            }
        });

        // The initial cap matches the initial commentType of 1.
        InputFilter[] filters = {new InputFilter.LengthFilter(MAX_COMMENT_LENGTH)};
        commitEdit.setFilters(filters);
        commitEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = s.toString();
                content = content.replace("\n", "");
                content = content.trim();
                // The send button is enabled only when something other than newlines and
                // whitespace remains. For example, " \n " keeps it disabled.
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
                    // A hardware Enter arrives as a down event and then an up event, and only the
                    // down event sends, so one press sends once. A send action that comes with a
                    // null event sends directly.
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        sendComment();
                    }
                }
                // Returning false leaves the editor action to the default handling after any send.
                return false;
            }
        });

        praiseButton.setOnClickListener(this);
        // Consumes the long press, which suppresses the following click, only when a controller is
        // present to add the big like.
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
        // The enter and exit tracing calls bracket the whole switch, so any new case belongs
        // between them.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_praise:
                if (bottomListener != null) {
                    bottomListener.addSmallLike();
                }
                break;
            case R.id.btn_anchor_send_comment:
                sendComment();
                break;
            case R.id.btn_anchor_setting:
                showSettingDialog();
                break;
            case R.id.btn_anchor_commit:
                // INVISIBLE hides the box but keeps its layout space, and the margin listener is
                // told which state was entered.
                if (commitEdit.getVisibility() == View.VISIBLE) {
                    commitEdit.setVisibility(View.INVISIBLE);
                    notifyEditToggled(false);
                } else {
                    commitEdit.setVisibility(View.VISIBLE);
                    // Focus comes first so that the soft keyboard has a target when it opens.
                    commitEdit.requestFocus();
                    //edit获取焦点后弹出键盘
                    KeyboardUtils.showSoftInput(commitEdit, getContext());
                    notifyEditToggled(true);
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void notifyEditToggled(boolean isEdit) {
        if (commitListener != null) {
            commitListener.onMarginChanged(isEdit);
        }
    }

    /**
     * 发送评论
     */
    private void sendComment() {
        // Uses the same whitespace-and-newline emptiness test as the text watcher, then checks
        // login and then network. Any failed check leaves the text in place.
        if (TextUtils.isEmpty(commitEdit.getText().toString().replace("\n", "").trim())) {
            return;
        }
        if (!checkLogin(true)) {
            return;
        }

        if (!checkNetwork(true)) {
            return;
        }

        // The raw text is sent, newlines included, with the second argument true; the audience bar
        // sends false.
        LiveMqttManager.getInstance().sendComment(liveId, true, commitEdit.getText().toString(), commentType);
        KeyboardUtils.hideSoftInput(commitEdit, getActivity());
        // Clearing the text fires the watcher, which disables the send button again.
        commitEdit.setText("");

        // Ends in the same hidden state as a second tap on the commit button, including the false
        // notification.
        commitEdit.setVisibility(View.INVISIBLE);
        notifyEditToggled(false);
    }

    /**
     * Must only be called after onCreateView, since every view is dereferenced without a check.
     * Entering edit mode unchecks danmu; if it was checked, its listener resets commentType to 1
     * and the cap to 80.
     */
    public void setEditMode(boolean isEdit) {
        if (isEdit) {
            sendCommentButton.setVisibility(View.VISIBLE);
            commitButton.setVisibility(View.GONE);

            danmuCheckBox.setVisibility(View.VISIBLE);
            danmuCheckBox.setChecked(false);
            settingButton.setVisibility(View.GONE);
            // The edit container is looked up on each call rather than kept in a field.
            rootView.findViewById(R.id.layout_edit).setBackgroundColor(Color.WHITE);
            commitEdit.setBackgroundResource(R.drawable.bg_edit_live_input_awake);
            commitEdit.setHintTextColor(ResourcesUtils.getColor(R.color.color_c1c1c1));
        } else {
            sendCommentButton.setVisibility(View.GONE);
            danmuCheckBox.setVisibility(View.GONE);

            commitButton.setVisibility(View.VISIBLE);
            settingButton.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.layout_edit).setBackgroundColor(Color.TRANSPARENT);
            commitEdit.setBackgroundResource(R.drawable.bg_edit_live_input_sleep);
            commitEdit.setHintTextColor(ResourcesUtils.getColor(R.color.color_white70));
            // Dropping focus leaves the box as the collapsed bar shows it, with the sleep
            // background and dimmed hint.
            commitEdit.clearFocus();
        }
    }

    public void setCommitListener(BaseLiveFragmentHost.MarginListener commitListener) {
        this.commitListener = commitListener;
    }

    private void showSettingDialog() {
        if (settingDialog == null) {
            settingDialog = new LiveCameraSettingDialog();
        }
        // The 38 and 47 dip offsets are converted to pixels for the current screen density before
        // positioning.
        settingDialog.showAt(getFragmentManager(), LiveCameraSettingDialog.TAG, DeviceUtils.dip2px(38.0f), DeviceUtils.dip2px(47.0f));
        // The state refresh runs after every show, so the reused dialog reflects current settings.
        settingDialog.refreshState();
    }

    public void setBottomListener(PraiseController bottomListener) {
        this.bottomListener = bottomListener;
    }
}
