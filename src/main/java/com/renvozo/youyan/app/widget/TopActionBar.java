/*
 * A custom title bar that inflates one fixed layout holding a left text, a title and a right text,
 * sets them up from XML attributes when constructed, and offers setters for text, drawables,
 * visibility, background and click listeners. Each text or drawable setter makes its side visible
 * and then calls alignMargins. alignMargins waits for the next layout pass and gives the narrower
 * side a margin equal to the width difference, which keeps the title centred. The right side is
 * either a fixed-size button with a selector background, used while no custom color is set, or
 * plain colored text once setRightTextColor has run.
 */
package com.renvozo.youyan.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.library.util.app.ResourcesUtils;
import com.renvozo.library.util.device.DeviceUtils;
import com.renvozo.youyan.R;

public class TopActionBar extends RelativeLayout {

	private View bottomLine;
	private View barView;
	private TextView leftText, titleView, rightText;

	public TopActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with attachToRoot false returns the layout's own root, so its children can be
		// looked up before the root is added to this view.
		barView = inflater.inflate(R.layout.layout_top_action_bar, this, false);
		leftText = (TextView) barView.findViewById(R.id.tv_top_action_bar_left);
		titleView = (TextView) barView.findViewById(R.id.tv_top_action_bar_tittle);
		rightText = (TextView) barView.findViewById(R.id.tv_top_action_bar_right);
		bottomLine = barView.findViewById(R.id.top_bar_bottom_line);
		addView(barView);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopActionBar);

		// Attribute values are read by their position in R.styleable.TopActionBar, so these
		// indexes must follow that styleable's declared order. Missing attributes default to
		// visible, and the background defaults to 0, meaning none.
		boolean bottomLineIn = typedArray.getBoolean(0, true);
		boolean hasLiftVisibility = typedArray.getBoolean(1, true);
		boolean hasRightVisibility = typedArray.getBoolean(4, true);
		int background = typedArray.getResourceId(7, 0);

		Drawable leftDrawable = typedArray.getDrawable(3);
		Drawable rightDrawable = typedArray.getDrawable(6);
		bottomLine.setVisibility(bottomLineIn ? VISIBLE : GONE);

		String left = typedArray.getString(2);
		String right = typedArray.getString(5);
		String tittle = typedArray.getString(8);
		// The order matters. Texts are set before drawables so that setRightDrawable can see
		// whether right text exists. Visibility is applied last because every setter before it
		// forces its side VISIBLE.
		setTittle(tittle);
		setTexts(left, right);
		setDrawables(leftDrawable, rightDrawable);
		setBackgroundResourceTop(background);
		setLeftRightVisibility(hasLiftVisibility, hasRightVisibility);
		typedArray.recycle();

	}

	public void setLeftRightVisibility(boolean hasLeftVisibility, boolean hasRightVisibility) {
		setLeftVisilility(hasLeftVisibility);
		setRightVisilility(hasRightVisibility);
	}

	public void setLeftVisilility(boolean hasLeftVisibility) {
		// INVISIBLE rather than GONE, so a hidden side keeps its space in the layout.
		leftText.setVisibility(hasLeftVisibility ? VISIBLE : INVISIBLE);
	}

	public void setRightVisilility(boolean hasRightVisibility) {
		rightText.setVisibility(hasRightVisibility ? VISIBLE : INVISIBLE);
	}

	public void setDrawables(Drawable leftDrawable, Drawable rightDrawable) {
		setLeftDrawable(leftDrawable);
		setRightDrawable(rightDrawable);

	}

	public void setLeftDrawable(int resId) {
		setLeftDrawable(ResourcesUtils.getDrawable(resId));

	}

	/**
	 * A null drawable is ignored; the existing icon and visibility stay as they are.
	 */
	public void setLeftDrawable(Drawable drawable) {
		if (drawable != null) {
			leftText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
			setLeftVisilility(true);
			alignMargins(leftText);
		}
	}

	public void setRightDrawable(int resId) {
		setRightDrawable(ResourcesUtils.getDrawable(resId));

	}

	public void setRightDrawable(Drawable drawable) {
		if (drawable != null) {
			// With no right text, the icon sits at the end. When text is present, the button
			// background is cleared and the icon moves to the start of the text.
			if (TextUtils.isEmpty(rightText.getText())) {
				rightText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
			} else {
				//防止从纯文字 跳到 图片 的时候，使用shape（细框）的技巧
				rightText.setBackgroundDrawable(null);
				rightText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

			}
			setRightVisilility(true);
			alignMargins(rightText);
		}
	}

	public void setBackgroundResourceTop(int backgroundRes) {

		// Only positive ids are applied, so the default of 0 keeps the layout's own background.
		if (backgroundRes > 0) {
			barView.setBackgroundResource(backgroundRes);
		}
	}

	public void setTexts(String left, String right) {
		setLeftText(left);
		setRightText(right);
	}

	public void setLeftText(String left) {
		leftText.setText(left);
		setLeftVisilility(true);
		alignMargins(leftText);

	}

	public void setLeftText(int resId) {
		setLeftText(getContext().getString(resId));
	}

	/**
	 * 0 means no custom color has been chosen; setRightText checks it to pick between button
	 * styling and plain text.
	 */
	private int rightTextColor = 0;

	public void setRightTextColor(int color) {
		// Acts only when the color actually changes. It stores the color and drops the button
		// background so the right side turns into plain text.
		if (rightText.getCurrentTextColor() != color) {
			rightTextColor = color;
			rightText.setTextColor(color);
			rightText.setBackgroundResource(0);
		}

	}

	public void setRightText(String right) {
		// Styling is applied only for non-empty text. Null or empty text is still set below, and
		// the side is still made visible.
		if (!TextUtils.isEmpty(right)) {
			if (rightTextColor == 0) {
				rightText.setPadding(0, 0, 0, 0);
				rightText.setBackgroundResource(R.drawable.bg_top_right_button_sel);
				ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) rightText.getLayoutParams();
				lp.rightMargin = DeviceUtils.dip2px(10);
				lp.height = DeviceUtils.dip2px(22);
				lp.width = DeviceUtils.dip2px(44);
				rightText.setLayoutParams(lp);
			} else {
				// In colored mode, an icon at the end position (index 2) is moved to the start so
				// that it sits before the text.
				Drawable[] drawables = rightText.getCompoundDrawables();
				if (drawables[2] != null) {
					rightText.setCompoundDrawablesWithIntrinsicBounds(drawables[2], null, null, null);
				}

			}
		}
		rightText.setText(right);
		setRightVisilility(true);
		alignMargins(rightText);

	}

	public void setRightText(int resId) {
		setRightText(getContext().getString(resId));
	}

	public void setTittle(String content) {
		titleView.setText(content);

	}

	public void setTittle(int resId) {
		setTittle(getContext().getString(resId));
	}

	public void setClickListeners(OnClickListener leftClickLinstener, OnClickListener rightClilkListener) {
		setLeftOnClickLinstener(leftClickLinstener);
		setRightOnClickLinstener(rightClilkListener);
	}

	public void setLeftOnClickLinstener(OnClickListener clickLinstener) {
		leftText.setOnClickListener(clickLinstener);

	}

	public void setRightOnClickLinstener(OnClickListener clickLinstener) {
		rightText.setOnClickListener(clickLinstener);

	}

	/**
	 * Each call registers a one-shot listener on the given view. For example, right 120 px and
	 * left 40 px gives a difference of 80, which becomes the left's rightMargin. Left 100 and
	 * right 60 gives -40, and the right's leftMargin becomes 40. Equal widths leave any earlier
	 * margins unchanged.
	 */
	private void alignMargins(final View view) {//动态调整
		if (view != null) {
			view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					//getWidth()可能调用两次，宽度一个是0，一个正常
					if (view.getWidth() > 0) {
						//必须调用，否则lift、right宽度需要反复计算
						view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						// Both widths are read only after the triggering view has a non-zero
						// width, so the difference reflects measured sizes.
						int lift2Right = rightText.getWidth() - leftText.getWidth();
						if (lift2Right > 0) {//right更宽，要调整left右边距
							MarginLayoutParams liftParams = (MarginLayoutParams) leftText.getLayoutParams();
							liftParams.rightMargin = lift2Right;
							leftText.setLayoutParams(liftParams);
						} else if (lift2Right < 0) {//right变窄，要调整Right左边距
							MarginLayoutParams rightParams = (MarginLayoutParams) rightText.getLayoutParams();
							rightParams.leftMargin = -lift2Right;
							rightText.setLayoutParams(rightParams);
						}
					}
				}
			});
		}

	}
}
