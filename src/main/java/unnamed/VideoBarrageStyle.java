/*
 * Builds plain white video barrage items from text set with setText, one item per text. It
 * supplies no filter and uses a JsonBarrageParser for loaded data.
 */
package unnamed;

import android.graphics.Color;
import android.text.TextUtils;

import com.renvozo.library.util.app.ResourcesUtils;
import com.renvozo.youyan.R;
import com.renvozo.youyan.app.widget.danmaku.danmaku.model.android.DanmakuContext;

public class VideoBarrageStyle implements BarrageStyle {

    private String text;

    public VideoBarrageStyle() {
    }

    @Override
    public DanmakuFilter createFilter() {
        return null;
    }

    @Override
    public int getType() {
        return 5;
    }

    @Override
    public BarrageParser createParser() {
      return new JsonBarrageParser();
    }

    @Override
    public BarrageItem createDanmaku(DanmakuContext danmakuContext, DanmakuView danmakuView) {
        BarrageItem result = null;
        // Empty or null pending text gives null, which the controller reports as false.
        if (TextUtils.isEmpty(text)) {
            return result;
        }
        // Creates a type 1 item timed 100 ms after the view's current time, with white text and a
        // white border.
        result = danmakuContext.mDanmakuFactory.createDanmaku(1, danmakuContext);

        result.text = text;
        result.priority = 0;
        result.isLive = false;
        result.setTime(danmakuView.getCurrentTime() + 100);
        result.textColor = Color.WHITE;
        result.textSize = ResourcesUtils.getResources().getDimensionPixelSize(R.dimen.video_danmu_text_size_default);
        result.borderColor = Color.WHITE;
        // Cleared so the same text is not added twice.
        text = null;

        return result;
    }

    public void setText(String text) {
        this.text = text;
    }
}
