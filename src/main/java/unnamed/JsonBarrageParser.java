/*
 * Turns the JSON array held by a JsonDataSource into a BarrageModel of items; any other data
 * source, or none, gives an empty model. Each array element is read on its own, so a malformed
 * element or one with an invalid field is skipped without stopping the rest. Items keep their
 * array position as their index. The text scale, the timer and the item factory come from
 * inherited parser state.
 */
package unnamed;

import android.graphics.Color;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonBarrageParser extends BarrageParser {

    /**
     * Checked with matches, so the whole string must fit. Color.parseColor still rejects lengths
     * other than 6 or 8 digits, such as "#fff", and that drops the element.
     */
    public static final String COLOR_PATTERN = "#[0-9a-fA-F]{3,8}$";
    public static final String NUMBER_PATTERN = "-?+[0-9]{1,}+(.+[0-9]{1,})?(f{1})?$";

    @Override
    public BarrageData createModel() {
      return buildModel();
    }

    public BarrageModel buildModel() {
        BarrageModel result;
        if (dataSource != null && dataSource instanceof JsonDataSource) {
            result = parseModelArray(dataSource.data());
        } else {
            result = new BarrageModel();
        }

        return result;
    }

    private BarrageModel parseModelArray(JSONArray array) {
        BarrageModel result = new BarrageModel();
        if (array != null && array.length() != 0) {
            result = parseModelItems(array, result);
        }
        return result;
    }

    private BarrageModel parseModelItems(JSONArray array, BarrageModel result) {
        if (result == null) {
            result = new BarrageModel();
        }

        if (array != null && array.length() != 0) {
            for (int i = 0; i < array.length(); i++) {
                try {
                  JSONObject object = array.getJSONObject(i);
                  if (object.length() > 0) {
                    // an entry without a numeric "type" is skipped
                    Integer.parseInt(object.optString("type"));
                    // Every kept element is created as type 1, whatever number its "type" field
                    // held.
                    int type = 1;

                    String timingStr = object.optString("timing", "0");
                    // Converts seconds to milliseconds, so "1.5" gives 1500. A non-numeric timing
                    // throws, and the element is skipped.
                    float time = Float.parseFloat(timingStr == null?"0":timingStr);

                    long longTime = (long) (time * 1000);
                    String colorStr = object.optString("color");
                    int color = Color.WHITE;
                    if (colorStr == null || !colorStr.matches(COLOR_PATTERN)) {
                      //如果color不存在，不合法 应该设置默认值
                      color = Color.WHITE;
                    } else {
                      color = Color.parseColor(colorStr);
                    }

                    // A missing or invalid shadow color leaves the value at 0.
                    String shadowColorStr = object.optString("shadow_color","#00000000");
                    int shadowColor = 0;
                    if (shadowColorStr == null || !shadowColorStr.matches(COLOR_PATTERN)) {
                        //如果shadowColor不存在，不合法 应该设置默认值

                    } else {
                      shadowColor = Color.parseColor(shadowColorStr);

                    }
                    // A negative size is flipped, so -20 becomes 20, and the result is then scaled
                    // by textScale.
                    int size = Math.abs(object.optInt("size", 14));
                    BarrageItem danmaku = danmakuContext.mDanmakuFactory.createDanmaku(type, danmakuContext);
                    if (danmaku != null) {
                      danmaku.setTime(longTime);
                      danmaku.textSize = size * textScale;
                      danmaku.textColor = color;
                      danmaku.textShadowColor = shadowColor;
                      danmaku.index = i;
                      danmaku.text = object.optString("content", "....");
                      // The literal two characters "/n" split the text into lines. The -1 limit
                      // keeps empty pieces, so "a/n/nb" gives three lines.
                      if (!TextUtils.isEmpty(danmaku.text) && danmaku.text.toString().contains("/n")) {
                        danmaku.lines = String.valueOf(danmaku.text).split("/n",-1);
                        danmaku.lines = danmaku.lines.length>1?danmaku.lines:null;
                      }
                      danmaku.setTimer(timer);
                      String strColor = object.optString("border_color", null);
                      // The border color is set only when present and valid; otherwise the item
                      // keeps its default.
                      if (strColor != null && strColor.matches(COLOR_PATTERN)) {
                        int borderColor = Color.parseColor(strColor);
                        danmaku.borderColor = borderColor;
                      }
                      result.addItem(danmaku);
                    }
                  }
                } catch (JSONException e) {
                  // Either failure skips just this element, and the loop carries on with the next
                  // index.
                  e.printStackTrace();
                } catch (IllegalArgumentException e) {
                  e.printStackTrace();
                }
            }
        }

        return result;
    }
}
