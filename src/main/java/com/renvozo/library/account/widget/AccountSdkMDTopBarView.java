/*
 * Builds a top bar view by inflating a layout with a back button, a right button, a title and a
 * right text label, then configuring them in the constructor. XML attributes are applied first,
 * then positive values from AccountSdkUiManager override the icons and colors, so the manager wins
 * over XML. After construction, the public methods attach click listeners to the four children,
 * toggle the right label or button, and set the title and right text.
 */
package com.renvozo.library.account.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.library.account.util.AccountSdkUiManager;
import com.renvozo.library.util.app.ResourcesUtils;
import com.renvozo.library.util.device.DeviceUtils;

import unnamed.ResourceIds2;

public class AccountSdkMDTopBarView extends RelativeLayout {

    /**
     * Exposed so outside code can find the same child views by id.
     */
    public static final int TOP_BAR_LEFT_VIEW_ID = ResourceIds2.ViewIds.top_bar_left_v;
    public static final int TOP_BAR_RIGHT_VIEW_ID = ResourceIds2.ViewIds.top_bar_right_v;
    public static final int TOP_BAR_RIGHT_TV_VIEW_ID = ResourceIds2.ViewIds.top_bar_right_tv;
    public static final int TOP_BAR_TITLE_ID = ResourceIds2.ViewIds.top_bar_title;

    private TextView mTitleLabelView;
    private TextView mRightLabelView;
    private ImageButton mBackBtn;
    private ImageButton mRightBtn;

    public AccountSdkMDTopBarView(Context context, AttributeSet attr) {
        super(context, attr);
        // Passing this as the parent attaches the inflated children directly to this layout, and
        // they are looked up from that view.
        final View contentView = inflate(context, ResourceIds2.LayoutIds.accountsdk_mtrl_top_layout, this);
        mBackBtn = (ImageButton) contentView.findViewById(TOP_BAR_LEFT_VIEW_ID);
        mRightBtn = (ImageButton) contentView.findViewById(TOP_BAR_RIGHT_VIEW_ID);
        mTitleLabelView = (TextView) contentView.findViewById(TOP_BAR_TITLE_ID);
        mRightLabelView = (TextView) contentView.findViewById(TOP_BAR_RIGHT_TV_VIEW_ID);

        if (attr != null) {
            TypedArray type = context.obtainStyledAttributes(attr, ResourceIds2.StyleableIds.AccountSdkMDTopBarView);
            // -1 marks an absent attribute; the checks below use it to leave the layout's own
            // image in place.
            int leftSrc = type.getResourceId(ResourceIds2.StyleableIds.AccountSdkMDTopBarView_account_md_left_image_src, -1);
            int rightSrc = type.getResourceId(ResourceIds2.StyleableIds.AccountSdkMDTopBarView_account_md_right_image_src, -1);
            String rightLabel = type.getString(ResourceIds2.StyleableIds.AccountSdkMDTopBarView_account_md_right_label);
            String title = type.getString(ResourceIds2.StyleableIds.AccountSdkMDTopBarView_account_md_title);
            // getDimensionPixelSize returns pixels, or -1 when the attribute is absent.
            int textSize = type.getDimensionPixelSize(ResourceIds2.StyleableIds.AccountSdkMDTopBarView_account_md_label_text_size, -1);
            int rightTextSize = type.getDimensionPixelSize(ResourceIds2.StyleableIds.AccountSdkMDTopBarView_account_md_right_label_text_size, -1);
            // A text size is applied only together with a non-empty label; a size given without a
            // label is ignored.
            if (!TextUtils.isEmpty(rightLabel)) {
                mRightLabelView.setText(rightLabel);
                if (rightTextSize != -1) {
                    //rightTextSize是以像素为单位的,转换为dp后再设置
                    mRightLabelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DeviceUtils.px2dip(context,rightTextSize));
                }
            }
            if (!TextUtils.isEmpty(title)) {
                mTitleLabelView.setText(title);
                // Same pixel-to-dp path as the right label, used only when a title attribute is
                // present.
                if (textSize != -1) {
                    mTitleLabelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DeviceUtils.px2dip(context,textSize));
                }
            }

            if (leftSrc > -1)
                mBackBtn.setImageResource(leftSrc);
            // Declaring a right image also makes the right button visible; without one, the button
            // keeps the layout's visibility until showRightButtonView is called.
            if (rightSrc > -1) {
                mRightBtn.setVisibility(View.VISIBLE);
                mRightBtn.setImageResource(rightSrc);
            }
            // Values are read into locals before this, since the TypedArray must not be used after
            // recycle.
            type.recycle();
        }

        // Runs after the XML attributes, so a positive manager icon replaces the back image and
        // also the right button image, even one set by account_md_right_image_src.
        if (AccountSdkUiManager.getTopBarBackIconResId() > 0) {
            mBackBtn.setImageResource(AccountSdkUiManager.getTopBarBackIconResId());
            mRightBtn.setImageResource(AccountSdkUiManager.getTopBarBackIconResId());
        }
        if (AccountSdkUiManager.getTopBarTitleColorResId() > 0) {
            mTitleLabelView.setTextColor(ResourcesUtils.getColor(AccountSdkUiManager.getTopBarTitleColorResId()));
        }

        // Goes through setTextViewColorFromRes so a color selector resource can give
        // state-dependent label colors.
        if (AccountSdkUiManager.getTopBarBackCloseTextColorResId() > 0) {
            setTextViewColorFromRes(mRightLabelView, AccountSdkUiManager.getTopBarBackCloseTextColorResId());
        }
    }

    /**
     * Tries a ColorStateList first; if that lookup throws, it falls back to getColor with the same
     * id, and anything thrown there is not caught.
     */
    private void setTextViewColorFromRes(TextView textView, int colorId) {
        ColorStateList colorStateList = null;
        try {
            colorStateList = ResourcesUtils.getResources().getColorStateList(colorId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (colorStateList != null) {
            textView.setTextColor(colorStateList);
        } else {
            textView.setTextColor(ResourcesUtils.getResources().getColor(colorId));
        }
    }

    /**
     * Each setter replaces the previous listener on its view; passing null removes it.
     */
    public final void setOnLeftClickListener(final View.OnClickListener l) {
        mBackBtn.setOnClickListener(l);
    }

    public final void setOnRightClickListener(final View.OnClickListener l) {
        mRightBtn.setOnClickListener(l);
    }

    public final void setOnRightTVClickListener(final View.OnClickListener l) {
        mRightLabelView.setOnClickListener(l);
    }

    public final void setOnTitleClickListener(final View.OnClickListener l) {
        mTitleLabelView.setOnClickListener(l);
    }

    /**
     * Affects only the right text label, not the right image button.
     */
    public final void hiddenRightView() {
        if (mRightLabelView.getVisibility() != View.GONE)
            mRightLabelView.setVisibility(View.GONE);
    }

    public final void showRightView() {
        if (mRightLabelView.getVisibility() != View.VISIBLE)
            mRightLabelView.setVisibility(View.VISIBLE);
    }

    public final void showRightButtonView() {
        mRightBtn.setVisibility(View.VISIBLE);
    }

    /**
     * A null title is ignored and the current text kept; an empty string is applied and blanks the
     * title.
     */
    public final void setTitle(String title) {
        if (title != null)
            mTitleLabelView.setText(title);
    }

    /**
     * Visibility follows the text: setRightText("OK") shows the label with "OK", while null or ""
     * hides it with GONE and clears its text.
     */
    public void setRightText(String s) {
        if (!TextUtils.isEmpty(s)) {
            mRightLabelView.setVisibility(VISIBLE);
            mRightLabelView.setText(s);
        } else {
            mRightLabelView.setVisibility(GONE);
            mRightLabelView.setText("");
        }
    }
}
