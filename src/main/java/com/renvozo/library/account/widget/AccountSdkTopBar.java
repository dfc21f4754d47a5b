/*
 * A top bar view that inflates its own layout with a left menu (back icon and text), a left sub
 * menu and a title, and adds that layout as its only child. The constructor takes the screen width
 * and a 15dp minimum title gap, inflates the views, then fills the three texts from XML
 * attributes. Global styling from AccountSdkUiManager is applied once, during inflation. The
 * title's left margin is recomputed whenever the title text or the left menu's width changes, and
 * it is always applied through a posted runnable.
 */
package com.renvozo.library.account.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.library.account.util.AccountSdkUiManager;
import com.renvozo.library.util.app.ResourcesUtils;
import com.renvozo.library.util.device.DeviceUtils;

import unnamed.ResourceIds2;

public class AccountSdkTopBar extends RelativeLayout {

    private static final String TAG = "TopActionBar";
    /**
     * Public ids of the clickable left area and the sub menu, the same views newViews looks up, so
     * callers can find them by id.
     */
    public static final int TOP_BAR_LEFT_LAYOUT_ID = ResourceIds2.ViewIds.tvw_leftmenu_rl;
    public static final int TOP_BAR_LEFT_SUB_ID = ResourceIds2.ViewIds.tvw_leftmenu_sub;

    private RelativeLayout rlayoutTopbar;
    private TextView tvwTitle = null;
    private TextView leftMenu = null;
    private ImageView imgLeftMenuIcon = null;
    private View topbarView;
    private RelativeLayout mLeftLayout;
    private ViewGroup mLayoutLeftMenu;
    /**
     * Last width seen for the left menu group; it stays 0 until that group is first laid out. The
     * same width is reserved on both sides of the title.
     */
    private int mLayoutLeftWidth;
    /**
     * Taken once from the screen width and used in place of this view's measured width, so the
     * title is centred on the screen.
     */
    private int mTopBarWidth;
    private TextView mLeftSubMenu;
    /**
     * Minimum gap in pixels between the left menu and the title, used when the title cannot be
     * centred.
     */
    private float mTitleMarginLeftMinValue;

    public AccountSdkTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTopBarWidth = DeviceUtils.getScreenWidth(context);
        mTitleMarginLeftMinValue = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
        // newViews must run before the setText calls, because it assigns the text views they write
        // to.
        newViews(context);
        addView(topbarView);
        TypedArray attributes = context.obtainStyledAttributes(attrs,
                ResourceIds2.StyleableIds.AccountSdkTopBar);
        setText(tvwTitle, attributes, ResourceIds2.StyleableIds.AccountSdkTopBar_account_barTitle);
        setText(leftMenu, attributes, ResourceIds2.StyleableIds.AccountSdkTopBar_account_leftMenu);
        setText(mLeftSubMenu, attributes, ResourceIds2.StyleableIds.AccountSdkTopBar_account_leftSubMenu);
        attributes.recycle();
    }

    /**
     * A string resource or a literal string attribute sets the text; a missing attribute sets
     * empty text, which clears any text the layout gave the view.
     */
    private void setText(TextView tv, TypedArray attributes, int id) {
        if (tv == null || attributes == null) {
            return;
        }

        // A resource reference is checked first, so it wins over a literal string. Non-resource
        // values are read with getString.
        int backResId = attributes.getResourceId(id,
                0);
        String text = "";
        if (backResId != 0) {
            text = getResources().getString(backResId);
        } else if (attributes.getString(id) != null) {
            text = attributes.getString(id);
        }
        tv.setText(text);
    }

    /**
     * 初始化View
     */
    private void newViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating against this parent without attaching gives the root view layout params built
        // from its XML; the constructor attaches it afterwards.
        topbarView = inflater.inflate(ResourceIds2.LayoutIds.accountsdk_top_bar, this, false);

        rlayoutTopbar = (RelativeLayout)topbarView.findViewById(ResourceIds2.ViewIds.rlayout_topbar);
        leftMenu = (TextView)topbarView.findViewById(ResourceIds2.ViewIds.tvw_leftmenu);
        imgLeftMenuIcon = (ImageView) topbarView.findViewById(ResourceIds2.ViewIds.tvw_leftmenu_iv);
        tvwTitle = (TextView)topbarView.findViewById(ResourceIds2.ViewIds.tvw_title);
        mLayoutLeftMenu = (ViewGroup) topbarView.findViewById(ResourceIds2.ViewIds.layout_left_menu);
        // Re-centres the title only when the left menu's width really changes, so ordinary layout
        // passes do no extra work.
        mLayoutLeftMenu.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int width = right - left;
                if (mLayoutLeftWidth != width) {
                    mLayoutLeftWidth = width;
                    if (tvwTitle != null) {
                        layoutTitlePosition(tvwTitle.getText());
                    }
                }
            }
        });

        mLeftLayout = (RelativeLayout)topbarView.findViewById(ResourceIds2.ViewIds.tvw_leftmenu_rl);
        mLeftSubMenu = (TextView) topbarView.findViewById(ResourceIds2.ViewIds.tvw_leftmenu_sub);

        // A value of 0 or less from the UI manager means it is not set, and the layout's own
        // styling is kept.
        if (AccountSdkUiManager.getTopBarBackIconResId() > 0) {
            imgLeftMenuIcon.setBackgroundResource(AccountSdkUiManager.getTopBarBackIconResId());
        }
        if (AccountSdkUiManager.getTopBarTitleColorResId() > 0) {
            tvwTitle.setTextColor(ResourcesUtils.getColor(AccountSdkUiManager.getTopBarTitleColorResId()));
        }

        if (AccountSdkUiManager.getTopBarBackCloseTextColorResId() > 0) {
            setTextViewColorFromRes(leftMenu, AccountSdkUiManager.getTopBarBackCloseTextColorResId());
            setTextViewColorFromRes(mLeftSubMenu, AccountSdkUiManager.getTopBarBackCloseTextColorResId());
        }

        if (AccountSdkUiManager.isTopBarBackTextGone()) {
            leftMenu.setVisibility(GONE);
        }

        if(AccountSdkUiManager.getTopBarBackIconMarginLeft() > 0) {
            // The cast relies on the left area sitting in a LinearLayout. If it has no params yet,
            // new wrap-content by match-parent params are created that carry the margin.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLeftLayout.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.leftMargin = AccountSdkUiManager.getTopBarBackIconMarginLeft();
            } else {
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.leftMargin = AccountSdkUiManager.getTopBarBackIconMarginLeft();
                mLeftLayout.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * A color state list is tried first so that state colors such as pressed are kept. If the
     * lookup throws, the plain color from the same id is used.
     */
    private void setTextViewColorFromRes(TextView textView,int resId){
        ColorStateList colorStateList = null;
        try {
            colorStateList = ResourcesUtils.getResources().getColorStateList(resId);

        } catch (Exception e) {
            e.printStackTrace();

        }
        if (colorStateList != null) {
            textView.setTextColor(colorStateList);
        } else {
            textView.setTextColor(ResourcesUtils.getResources().getColor(resId));
        }
    }



    public void setTitleMaxEms(int maxEms) {
        if (tvwTitle != null) {
            tvwTitle.setMaxEms(maxEms);
        }
    }

    /**
     * Ids of 0 or less are ignored. A valid id puts the drawable on both the inflated root and the
     * inner bar layout.
     */
    public void setBackground(int resId) {
        if (resId > 0) {
            topbarView.setBackgroundDrawable(getResources().getDrawable(resId));
            if (rlayoutTopbar != null){
                rlayoutTopbar.setBackgroundDrawable(getResources().getDrawable(resId));
            }
        }
    }

    /**
     * Colors the inflated views instead of this container.
     */
    @Override
    public void setBackgroundColor(int color) {
        topbarView.setBackgroundDrawable(new ColorDrawable(color));
        if (rlayoutTopbar != null) {
            rlayoutTopbar.setBackgroundDrawable(new ColorDrawable(color));
        }
    }

    public void setTitle(CharSequence text) {
        if (tvwTitle != null) {
            tvwTitle.setText(text);
            layoutTitlePosition(text);
        }
    }

    /**
     * Empty text returns early and leaves the previous margin in place. Example: a 1080 px screen
     * with a 200 px left menu leaves 680 px. A 300 px title gets a margin of (680 - 300) / 2 + 200
     * = 390, which centres it on 540. An 800 px title does not fit, so it gets 200 plus the 15dp
     * minimum, which is 245 at density 3.
     */
    private void layoutTitlePosition(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        float titleWidth = StaticLayout.getDesiredWidth(text, tvwTitle.getPaint());
        float titleSpace = mTopBarWidth - mLayoutLeftWidth * 2;
        if (titleSpace < titleWidth) {
            setTitleMarginLeftValue((int)(mLayoutLeftWidth + mTitleMarginLeftMinValue));
        } else {
            setTitleMarginLeftValue((int)((titleSpace - titleWidth) / 2 + mLayoutLeftWidth));
        }
    }

    /**
     * Posting defers the change to the UI thread queue, so it also runs after a call from the
     * layout change listener. The cast expects the title to sit in a RelativeLayout; if the title
     * has no params, nothing changes.
     */
    private void setTitleMarginLeftValue(final int marginLeftValue) {
        post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) tvwTitle.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.leftMargin = marginLeftValue;
                    tvwTitle.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /**
     * Clicks go only to the left area; this bar itself does not receive the listener.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        mLeftLayout.setOnClickListener(l);
    }

    public void setOnClickLeftSubListener(OnClickListener l) {
        mLeftSubMenu.setOnClickListener(l);
    }

    public TextView getLeftMenu() {
        return leftMenu;
    }

    public final void hiddenLeftSubView() {
        if (mLeftSubMenu.getVisibility() != View.GONE) {
            mLeftSubMenu.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the left sub menu visible, and only changes it when it is not already visible.
     */
    public final void showRightView(){
        if (mLeftSubMenu.getVisibility() != VISIBLE) {
            mLeftSubMenu.setVisibility(VISIBLE);
        }
    }
}
