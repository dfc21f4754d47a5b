/*
 * A horizontal row of dot views, one per carousel page, for pages that cross-fade their dots as
 * the carousel scrolls. setPageCount rebuilds the dots and highlights the first. updateProgress
 * then blends the current dot out and the target dot in, changing both color and scale by the
 * scroll factor. DefaultDotStyle supplies radius, colors, count and minimum scale, and
 * ColorInterpolator blends colors per channel. The caller must keep setCurrentIndex in sync,
 * because updateProgress reads currentIndex.
 */
package com.renvozo.youyan.app.widget.carouse;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.renvozo.library.util.app.ResourcesUtils;
import com.renvozo.library.util.device.DeviceUtils;
import com.renvozo.youyan.R;

public class CarouselIndicatorDot extends ViewGroup {

	private final static String TAG = CarouselIndicatorDot.class.getSimpleName();
	private static final int DOT_SPACING = 8;
	private DefaultDotStyle style;
	private int currentIndex;

	public CarouselIndicatorDot(Context context) {
		this(context, null);
	}

	public CarouselIndicatorDot(Context context, AttributeSet attrs) {
		super(context, attrs);
		initStyle(context);
	}

	private void initStyle(Context context) {
		DefaultDotStyle style = new DefaultDotStyle();
		this.style = style;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each dot is a square whose side is the diameter plus the left and right padding; the
		// same value is used for height.
		int dotDiameter = style.getRadius() * 2;
		int dotSize = dotDiameter + getPaddingLeft() + getPaddingRight();
		int dotSpacing = DeviceUtils.dip2px(DOT_SPACING);
		int width = 0;
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			int childWidthSpec = MeasureSpec.makeMeasureSpec(dotSize, MeasureSpec.EXACTLY);
			int childHeightSpec = MeasureSpec.makeMeasureSpec(dotSize, MeasureSpec.EXACTLY);
			measureChild(child, childWidthSpec, childHeightSpec);
			width += getChildAt(i).getMeasuredWidth() + dotSpacing;
		}
		// Each child adds its width plus one gap; with more than one child, the trailing gap is
		// removed. For example, three 24 px dots with 16 px gaps give 104. A single dot keeps its
		// gap, and no dots give 0.
		int measuredWidth  = childCount>1? width - dotSpacing:width;
		// EXACTLY specs built from content are passed to super, so the parent's measure specs are
		// not consulted.
		int widthSpec = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY);
		int heightSpec = MeasureSpec.makeMeasureSpec(dotSize, MeasureSpec.EXACTLY);
		super.onMeasure(widthSpec, heightSpec);
	}

	/**
	 * 横向布局
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The bounds passed in are ignored. Dots start at x 0 and y 0 and advance by width plus
		// spacing.
		int dotSpacing = DeviceUtils.dip2px(DOT_SPACING);
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(left, 0, left + getChildAt(i).getMeasuredWidth(), getChildAt(i)
					.getMeasuredHeight());

			left += getChildAt(i).getMeasuredWidth() + dotSpacing;
		}

	}

	public void setPageCount(int pageCount) {
		// Clears the old dots first. For one page or none, no dots are added, though the style
		// count is still updated.
		removeAllViews();
		style.setCount(pageCount);
		if (pageCount > 1) {
			int childWidthSpec = getPaddingLeft() + style.getRadius() * 2 + getPaddingRight();
			int childHeightSpec = getPaddingLeft() + style.getRadius() * 2 + getPaddingRight();
			for (int i = 0; i < style.getCount(); i++) {
				DotView dot = new DotView(getContext(), style);
				LayoutParams params = new LayoutParams(childWidthSpec, childHeightSpec);
				// addViewInLayout adds the child without requesting a layout pass.
				addViewInLayout(dot, i, params);
				// Every dot starts at factor 0, meaning the unselected color at minimum scale; the
				// first dot is then raised to 1.
				dot.setProperty(0f);
			}
			DotView dot = (DotView) getChildAt(0);
			dot.setProperty(1f);
		}
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	/**
	 * factor runs from 0 to 1. At 0.25, the current dot gets 0.75 and the target gets 0.25. At
	 * least two dots must exist, so setPageCount must have been called with more than one page.
	 */
	public void updateProgress(int targetIndex, float factor, boolean forward) {
		DotView dotCurrent = (DotView) getChildAt(currentIndex);
		DotView dotTarget = null;
		// targetIndex若无效，轮播时校正目标点
		if (targetIndex < 0) {
			if (forward) {
				dotTarget = (DotView) getChildAt((currentIndex + 1) % style.getCount());
			} else {
				// Adding the count before the modulo keeps the index non-negative. With 5 dots,
				// current 0 moving backward gives (5+0-1)%5, which is 4.
				dotTarget = (DotView) getChildAt((style.getCount() + currentIndex - 1) % style.getCount());
			}
		} else {
			dotTarget = (DotView) getChildAt(targetIndex);
		}
		// 更新外观参数
		dotCurrent.setProperty(1f - factor);
		dotTarget.setProperty(factor);
	}

	public interface DotStyle {
		/**
		 * 圆点半径
		 *
		 * @return the 圆点半径
		 */
		int getRadius();

		/**
		 * 目前数量
		 *
		 * @return the 目前
		 */
		int getCount();

		/**
		 * 未选中颜色
		 *
		 * @return the 未选中颜色
		 */
		int getUnselectedColor();

		/**
		 * 选中颜色
		 *
		 * @return the 选中颜色
		 */
		int getSelectedColor();

		/**
		 * 最小尺寸
		 *
		 * @return the 最小尺寸
		 */
		float getMinScale();
	}

	class DefaultDotStyle implements DotStyle {
		private int count;
		private int unselectedColor;
		private int selectedColor;

		public DefaultDotStyle() {
			selectedColor = ResourcesUtils.getColor(R.color.color_white);
			unselectedColor = ResourcesUtils.getColor(R.color.color_black);
		}

		public void setCount(int count) {
			this.count = count;
		}

		@Override
		public int getRadius() {
			return DeviceUtils.dip2px(6);
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public int getUnselectedColor() {
			return unselectedColor;
		}

		@Override
		public int getSelectedColor() {
			return selectedColor;
		}

		@Override
		public float getMinScale() {
			// The smallest dot scale, reached at factor 0.
			return 0.75f;
		}
	}

	public static class DotView extends View {
		private Paint paint = new Paint();
		private DotStyle style;
		private ColorInterpolator colorInterpolator;
		private int currentColor;

		public DotView(Context context, DotStyle style) {
			super(context);
			paint.setAntiAlias(true);
			this.style = style;
			this.colorInterpolator = new ColorInterpolator(style.getUnselectedColor(), style.getSelectedColor());
			// A new dot shows the selected color until setProperty is first called.
			this.currentColor = style.getSelectedColor();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			paint.setColor(currentColor);
			// The circle is always drawn at full radius; the scale set through setPropertyScale
			// shrinks it on screen.
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, style.getRadius(), paint);

		}

		public void setProperty(float factor) {
			setPropertyColor(factor);
			setPropertyScale(factor);
		}

		public void setPropertyColor(float factor) {
			currentColor = colorInterpolator.interpolate(factor);
			postInvalidate();
		}

		public void setPropertyScale(float factor) {
			// Scale is minScale plus (1 - minScale) times factor. With 0.75, factor 0 gives 0.75,
			// 0.5 gives 0.875, and 1 gives 1.
			setScaleX(style.getMinScale() + (1 - style.getMinScale()) * factor);
			setScaleY(style.getMinScale() + (1 - style.getMinScale()) * factor);
			postInvalidate();
		}
	}

	public static class ColorInterpolator {
		private int startColor;
		private int endColor;
		private int[] startChannels;
		private int[] endChannels;

		public ColorInterpolator(int startColor, int endColor) {
			this.startColor = startColor;
			this.endColor = endColor;
			int CHANNEL_COUNT = 4;
			startChannels = new int[CHANNEL_COUNT];
			endChannels = new int[CHANNEL_COUNT];
			int offset = 0;
			// Splits the packed int into bytes: index 0 is the lowest byte, index 3 the highest.
			// Masking with 0xFF keeps each value in 0–255 even when the sign bit is set.
			for (int i = 0; i < CHANNEL_COUNT; ++i, offset += 8) {
				startChannels[i] = (startColor >> offset) & 0xFF;
				endChannels[i] = (endColor >> offset) & 0xFF;
			}
		}

		public int interpolate(float factor) {
			int CHANNEL_COUNT = 4;
			int[] channels = new int[CHANNEL_COUNT];
			for (int i = 0; i < CHANNEL_COUNT; ++i) {
				// Linear per-channel blend, truncated by the cast. From 0 to 255 at 0.5, the
				// result is 127.
				channels[i] = (int) (startChannels[i] + (endChannels[i] - startChannels[i]) * factor);
			}
			// Repacks the channels in reverse index order, so the highest byte becomes alpha.
			return Color.argb(channels[3], channels[2], channels[1], channels[0]);
		}
	}

}
