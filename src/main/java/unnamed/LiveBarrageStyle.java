/*
 * Builds one live-room barrage item at a time from content set with setContent. Each item has a
 * background whose height comes from resources and whose side padding is half that height.
 */
package unnamed;

import android.graphics.Color;
import android.text.TextUtils;

import com.renvozo.library.util.app.ResourcesUtils;
import com.renvozo.youyan.R;
import com.renvozo.youyan.app.widget.danmaku.danmaku.model.android.DanmakuContext;
import com.renvozo.youyan.common.bean.LiveDanmuBean;

public class LiveBarrageStyle implements BarrageStyle {

  private int bgHeight = ResourcesUtils.getResources().getDimensionPixelOffset(R.dimen.live_danmu_bg_height);
  private int padding = bgHeight / 2;
  private String text;
  private int textColor;
  private int bgColor;

  @Override
    public DanmakuFilter createFilter() {
        return new DefaultDanmakuFilter();
    }

    @Override
    public int getType() {
        return 2;
    }

  @Override
  public BarrageParser createParser() {
    return null;
  }

  @Override
  public BarrageItem createDanmaku(DanmakuContext danmakuContext, DanmakuView danmakuView) {

    LiveDanmuBean result = null;
    // Nothing is built without text and a non-zero background color. A zero text color falls back
    // to white.
    if (TextUtils.isEmpty(text) || bgColor == 0) {
      return result;
    }

    result = new LiveDanmuBean(danmakuContext.mDanmakuFactory.scrollDuration);
    result.text = text;
    result.priority = 0;
    result.textSize = ResourcesUtils.getResources().getDimensionPixelSize(R.dimen.live_danmu_text_size);
    result.isLive = false;
    // The item is timed 100 ms after the view's current time.
    result.setTime(danmakuView.getCurrentTime() + 100);

    if (textColor == 0) {
    	textColor = Color.WHITE;
    }

  	result.textColor = textColor;
    result.bgColor = bgColor;
    result.paddingLeft = padding;
    result.paddingRight = padding;
    result.bgHeight = bgHeight;

    // Pending content is cleared, so each setContent yields at most one item.
    text = null;
    textColor = 0;
    bgColor = 0;

    return result;
  }

  public void setContent(String msg, int color, int red) {
    text = msg;
    textColor = color;
    bgColor = red;
  }
}
