/*
 * Keeps a top bar hidden until the host reports a scroll offset through setScrollY, then fades it
 * in by blending colors in proportion to that offset. The constructor inflates the layout, sizes a
 * spacer to the status bar height, reads colors, a scroll threshold, icons and right-hand text
 * from XML attributes, and builds two ColorInterpolator instances. The first tints the icons and
 * right text; the second fills the bar and spacer backgrounds. Once the offset reaches the
 * threshold the title appears. The actionBarOpaque flag makes the status bar style change only
 * when the bar crosses into or out of full opacity, and only after setActivity has supplied an
 * activity.
 */
package com.renvozo.youyan.app.widget.gradualactionbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.library.util.app.ResourcesUtils;
import com.renvozo.library.util.device.DeviceUtils;
import com.renvozo.youyan.R;
import com.renvozo.youyan.app.widget.CustColorImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import unnamed.StatusBarUtil;

public class GradualTopActionBar extends RelativeLayout {

  private static String TAG = GradualTopActionBar.class.getSimpleName();

  private View rootView;
  private CustColorImageView leftImage;
  private RelativeLayout barRootLayout;
  private TextView titleView;
  private CustColorImageView rightImage;
  private TextView rightTextView;
  private View statusHeightView;

  private int leftStartColor = 0xFFFFFFFF;//白色
  private int leftEndColor = ResourcesUtils.getColor(R.color.color_2e2e2e);
  private int rightStartColor = 0x00000000;
  private int rightEndColor = 0xFFFFFFFF;
  /**
   * Scroll distance in pixels at which the fade completes; setScrollY divides the offset by it.
   */
  private int scrollThreshold = 300;
  /**
   * Checked before each status bar change, so StatusBarUtil is called once per transition rather
   * than on every scroll event.
   */
  private boolean actionBarOpaque = false;

  private Activity activity;
  private ColorInterpolator topGradient;//左侧控件渐变颜色处理
  private ColorInterpolator barGradient;//actionbar渐变颜色处理

  public GradualTopActionBar(Context context, AttributeSet attrs) {
    super(context, attrs);

    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    rootView = inflater.inflate(R.layout.layout_top_action_bar_gradual, this, false);

    leftImage = (CustColorImageView) rootView.findViewById(R.id.civ_top_action_bar_left);
    barRootLayout = (RelativeLayout) rootView.findViewById(R.id.rl_top_action_bar_root);
    titleView = (TextView) rootView.findViewById(R.id.tv_top_action_bar_tittle);
    rightTextView = (TextView) rootView.findViewById(R.id.tv_top_action_bar_right);
    rightImage = (CustColorImageView) rootView.findViewById(R.id.civ_top_action_bar_right);
    statusHeightView = rootView.findViewById(R.id.v_status_height);

    // On KitKat and later the spacer takes the status bar height, creating layout params if it has
    // none yet; on older versions it is removed.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      ViewGroup.LayoutParams params = statusHeightView.getLayoutParams();
      if (null == params) {
        params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.getStatusHeight(context));
      }
      params.height = DeviceUtils.getStatusHeight(context);
      statusHeightView.setLayoutParams(params);
    } else {
      statusHeightView.setVisibility(GONE);
    }

    this.addView(rootView);

    // Attributes are read by index 0 to 7 of the styleable: four colors, the threshold, two
    // drawables and the right text.
    if (attrs != null) {
      final TypedArray a = context
          .obtainStyledAttributes(attrs, R.styleable.GradualTopActionBar);

      leftStartColor = a.getColor(0, leftStartColor);
      leftEndColor = a.getColor(1, leftEndColor);
      rightStartColor = a.getColor(2, rightStartColor);
      rightEndColor = a.getColor(3, rightEndColor);
      scrollThreshold = a.getDimensionPixelOffset(4, scrollThreshold);
      Drawable leftDrawble = a.getDrawable(5);
      Drawable rightDrawble = a.getDrawable(6);
      String rightText = a.getString(7);

      // setRightText runs last, so it decides which right-hand view shows: non-empty text shows
      // the text and hides the image, empty text hides the text and shows the image, whatever
      // drawable was set just before.
      setLeftDrawable(leftDrawble);
      setRightDrawable(rightDrawble);
      setRightText(rightText);

      a.recycle();
    }

    // Built after the attributes are read so the interpolators use colors set in XML rather than
    // the defaults.
    topGradient = new ColorInterpolator(leftStartColor, leftEndColor);
    barGradient = new ColorInterpolator(rightStartColor, rightEndColor);

    // Hidden until the first positive offset. The click listener only records trace events, but it
    // makes the bar clickable, so taps on it are consumed instead of reaching views underneath.
    setVisibility(GONE);
    //拦截点击事件
    setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        NBSEventTraceEngine.onClickEventExit();
      }
    });
  }

  public void setActivity(Activity activity) {
    this.activity = activity;
  }

  /**
   * 设置滚动高度
   */
  @Override
  public void setScrollY(int y) {
    // With threshold 300: y 0 gives progress 0 and hides the bar; y 150 gives 0.5, a half-blended
    // bar with no title; y 600 gives 2, clamped to 1, which shows the title. Negative y changes
    // nothing.
    float progress = (float) y / scrollThreshold;
    if (progress == 0) {
      //滑到最上面的时候
      setVisibility(GONE);
      if (actionBarOpaque && activity != null) {
        StatusBarUtil.setLightStatusBar(activity);
      }
      actionBarOpaque = false;
    } else {
      if (progress > 0) {
        if (progress > 1) {
          progress = 1.0f;
        }
        setVisibility(View.VISIBLE);
        //改变颜色
        int topColor = topGradient.interpolate(progress);
        int barColor = barGradient.interpolate(progress);
        leftImage.setColor(topColor);
        rightImage.setColor(topColor);
        barRootLayout.setBackgroundColor(barColor);
        statusHeightView.setBackgroundColor(barColor);
        if (!TextUtils.isEmpty(rightTextView.getText().toString())) {
          rightTextView.setTextColor(topColor);
        }
        // At full progress the title is shown in the icon gradient's end color; below it the title
        // is hidden and an opaque bar reverts the status bar style.
        if (progress >= 1) {
          titleView.setVisibility(View.VISIBLE);
          titleView.setTextColor(leftEndColor);
          if (!actionBarOpaque && activity != null) {
            StatusBarUtil.setDarkStatusBar(activity);
          }
          actionBarOpaque = true;
        } else {
          titleView.setVisibility(View.GONE);
          if (actionBarOpaque && activity != null) {
            StatusBarUtil.setLightStatusBar(activity);
          }
          actionBarOpaque = false;
        }
      }
    }
  }

  //设置title文字
  public void setTitle(String title) {
    titleView.setText(title);
  }

  //设置左侧image
  public void setLeftDrawable(Drawable mDrawable) {
    if (mDrawable != null) {
      leftImage.setImageDrawable(mDrawable);
      leftImage.setVisibility(View.VISIBLE);
    } else {
      leftImage.setVisibility(View.GONE);
    }
  }

  //设置右侧image
  public void setRightDrawable(Drawable mDrawable) {
    if (mDrawable != null) {
      rightImage.setImageDrawable(mDrawable);
      rightImage.setVisibility(View.VISIBLE);
      rightTextView.setVisibility(View.GONE);
    } else {
      rightImage.setVisibility(View.GONE);
      rightTextView.setVisibility(View.VISIBLE);
    }
  }

  //设置右侧文字
  public void setRightText(String text) {
    if (TextUtils.isEmpty(text)) {
      rightTextView.setVisibility(View.GONE);
      rightImage.setVisibility(View.VISIBLE);
    } else {
      rightTextView.setVisibility(View.VISIBLE);
      rightImage.setVisibility(View.GONE);
      rightTextView.setText(text);
    }
  }

  //左右侧控件同时设置点击时间
  public void setOnClickListeners(OnClickListener mLeftListener, OnClickListener mRightListener) {
    setLeftOnClickLinstener(mLeftListener);
    setRightOnClickLinstener(mRightListener);
  }

  public void setLeftOnClickLinstener(OnClickListener mLeftListener) {
    leftImage.setOnClickListener(mLeftListener);
  }

  /**
   * The right listener goes on both the image and the text so whichever is visible responds.
   */
  public void setRightOnClickLinstener(OnClickListener mRightListener) {
    rightImage.setOnClickListener(mRightListener);
    rightTextView.setOnClickListener(mRightListener);
  }

  //自定义颜色渐变
  public static class ColorInterpolator {
    private int startColor;
    private int endColor;
    private int[] startChannels;
    private int[] endChannels;

    //颜色渐变指示器
    public ColorInterpolator(int startColor, int endColor) {
      this.startColor = startColor;
      this.endColor = endColor;
      this.startChannels = new int[4];
      this.endChannels = new int[4];
      //从开始颜色到结束颜色，
      int bitsAlpha = 0;
      // Each pass shifts 8 more bits, so index 0 holds blue, 1 green, 2 red and 3 alpha; the 0xff
      // mask drops the sign bits that the arithmetic shift brings in when alpha is 0x80 or above.
      for (int i = 0; i < 4; i++) {
        //& 1111 1111
        startChannels[i] = (this.startColor >> bitsAlpha) & 0xff;
        endChannels[i] = (this.endColor >> bitsAlpha) & 0xff;
        bitsAlpha += 8;
      }
    }

    //进度从0到1代表从开始颜色到结束颜色的一个渐变，并将interpolatedChannels初始化，返回一个新的颜色所表示的整型of color.
    public int interpolate(float fraction) {
      int[] interpolatedChannels = new int[4];
      for (int i = 0; i < 4; i++) {
        // Each channel moves linearly and is truncated toward zero, so from 0x00000000 to
        // 0xFFFFFFFF at 0.5 every channel is 127, giving 0x7F7F7F7F. The indices are passed to
        // argb in reverse to undo the low-to-high extraction.
        interpolatedChannels[i] = (int) (startChannels[i] + ((endChannels[i] - startChannels[i]) * fraction));
      }
      //argb()在内部会将四个颜色通道合并为一个颜色
      return Color.argb(interpolatedChannels[3],
          interpolatedChannels[2], interpolatedChannels[1], interpolatedChannels[0]);
    }
  }
}
