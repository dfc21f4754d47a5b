/*
 * Declares what a barrage style supplies to the controller: pending items, an optional filter, a
 * parser and a type value.
 */
package unnamed;

import com.renvozo.youyan.app.widget.danmaku.danmaku.model.android.DanmakuContext;

public interface BarrageStyle {

  public BarrageItem createDanmaku(DanmakuContext danmakuContext, DanmakuView danmakuView);
  public DanmakuFilter createFilter();
  public BarrageParser createParser();
  public int getType();
}
