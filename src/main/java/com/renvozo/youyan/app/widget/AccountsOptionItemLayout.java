package com.renvozo.youyan.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.library.util.app.ResourcesUtils;
import com.renvozo.library.util.device.DeviceUtils;
import com.renvozo.youyan.R;

/**
 * Settings row with a title, then either a content text or an unread counter, and an optional
 * arrow.
 */
public class AccountsOptionItemLayout extends RelativeLayout {
    private static int defaultTitleSize = 14;
    private static int defaultTitleColor = Color.BLACK;

    private static int defaultContentSize = 14;
    /**
     * Static, so the colour is resolved once, when the class is first loaded.
     */
    private static int defaultContentColor = ResourcesUtils.getColor(R.color.color_262626);
    private Context context;
    private TextView titleView;
    private TextView contentView;
    private TextView counterView;
    private ImageView arrowView;

    public AccountsOptionItemLayout(Context context) {
        this(context, null);
    }

    public AccountsOptionItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {

        LayoutInflater.from(context).inflate(R.layout.layout_accounts_option_item, this, true);
        titleView = (TextView) findViewById(R.id.tv_setting_title);
        contentView = (TextView) findViewById(R.id.tv_setting_content);
        counterView = (TextView) findViewById(R.id.tv_setting_counter);
        arrowView = (ImageView) findViewById(R.id.tv_item_arrows);

        // Attributes are read by raw index, so these indexes must match the styleable order: 0
        // title size, 1 title colour, 2 title, 3 content size, 4 content colour, 5 content, 6
        // content max length, 7 drawable, 8 drawable height, 9 drawable width, 10 arrow.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AccountsOptionItemLayout);
        int titleTextSize = typedArray
                .getDimensionPixelOffset(0, 0);
        int ts_titleTextColor = typedArray
                .getColor(1, defaultTitleColor);
        int contentTextSize = typedArray
                .getDimensionPixelOffset(3, 0);
        int ts_contentTextColor = typedArray
                .getColor(4, defaultContentColor);
        Drawable defaultDrawable = typedArray.getDrawable(7);
        int drawableHeight = typedArray
                .getDimensionPixelOffset(8, 0);
        int drawableWidth = typedArray
                .getDimensionPixelOffset(9, 0);
        int ts_contentTextMaxLength = typedArray
                .getDimensionPixelOffset(6, 0);
        boolean visiableArrow = typedArray.getBoolean(10, true);
        String title = typedArray.getString(2);
        String content = typedArray.getString(5);
        // Every value is read before recycling, because the TypedArray must not be used after
        // this.
        typedArray.recycle();
        // A size of 0 means unset. It falls back to 14dp in pixels, because sizes are applied in
        // px.
        if (titleTextSize <= 0) {
            titleTextSize = DeviceUtils.dip2px(defaultTitleSize);
        }
        if (contentTextSize <= 0) {
            contentTextSize = DeviceUtils.dip2px(defaultContentSize);
        }
        // 初始化数据
        if (ts_contentTextMaxLength > 0) {
            setContentTextMaxLength(ts_contentTextMaxLength);
        }

        setTitleText(title);
        setTitleColor(ts_titleTextColor);
        setTitleTextSize(titleTextSize);
        setContentText(content);
        setContentColor(ts_contentTextColor);
        setContentTextSize(contentTextSize);
        // A drawable height or width of 0 means the drawable's own minimum size is used.
        setTitleDrawable(defaultDrawable, drawableWidth, drawableHeight);
        setArrowVissable(visiableArrow);
        applyPadding();
    }

    private void applyPadding() {
        // A padding of 0 or less on any side is replaced by the dimension default, so a row can
        // never have zero padding.
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        if (paddingTop <= 0) {
            paddingTop = context.getResources().getDimensionPixelOffset(R.dimen.accounts_item_padding_top);
        }
        if (paddingBottom <= 0) {
            paddingBottom = context.getResources().getDimensionPixelOffset(R.dimen.accounts_item_padding_bottom);
        }
        if (paddingRight <= 0) {
            paddingRight = context.getResources().getDimensionPixelOffset(R.dimen.acoounts_item_padding_right);
        }
        if (paddingLeft <= 0) {
            paddingLeft = context.getResources().getDimensionPixelOffset(R.dimen.accounts_item_padding_left);
        }
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    public void setTitleText(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleTextSize(int size) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * Content and counter are exclusive: showing content hides the counter.
     */
    public void setContentText(CharSequence content) {
        contentView.setText(content);
        counterView.setVisibility(GONE);
        contentView.setVisibility(VISIBLE);
    }

    /**
     * Counts above 99 widen the badge by 1.2, e.g. a 20px size gives 24px, and the "more than 99"
     * background replaces the digits. A count of 0 or less shows an empty badge with no
     * background, but it still hides the content.
     */
    public void setCounter(long unreadCount) {
        int radius = context.getResources().getDimensionPixelSize(R.dimen.accounts_item_counter_bg_size);
        int width = radius;
        if (unreadCount > 99) {
            width = (int) (radius * 1.2);
        }
        ViewGroup.LayoutParams layoutParams = counterView.getLayoutParams();
        // The size only changes when the counter already has layout params.
        if (layoutParams != null) {
            layoutParams.width = width;
            layoutParams.height = radius;
        }

        if (unreadCount <= 0) {
            counterView.setText("");
            counterView.setBackgroundResource(0);
        } else if (unreadCount > 99) {
            counterView.setText("");
            counterView.setBackgroundResource(R.drawable.bg_navigation_unread_more_99);
        } else {
            counterView.setText(String.valueOf(unreadCount));
            counterView.setBackgroundResource(R.drawable.bg_navigation_unread_less_99);
        }
        contentView.setVisibility(GONE);
        counterView.setVisibility(VISIBLE);
    }

    public void setContentTextSize(int size) {
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
    }

    public void setContentTextMaxLength(int length) {
        contentView.setMaxEms(length);
    }

    public TextView getContentTextView() {
        return contentView;
    }

    public void setContentColor(int color) {
        contentView.setTextColor(color);
    }

    public void setTitleDrawableRes(int drawable, int width, int height) {
        setTitleDrawable(ResourcesUtils.getDrawable(drawable), width, height);
    }

    public void setTitleDrawable(Drawable drawable, int width, int height) {
        if (drawable != null) {
            // An explicit size is used only when both sides are positive. setCompoundDrawables
            // draws nothing unless the bounds are set.
            if (height > 0 && width > 0) {
                drawable.setBounds(0, 0, width, height);
            } else {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
        }
        // A null drawable clears the title's left drawable.
        titleView.setCompoundDrawables(drawable, null, null, null);
    }

    public void setArrowVissable(boolean isShow) {
        // INVISIBLE keeps the arrow's space, so the row layout does not shift.
        arrowView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }
}
