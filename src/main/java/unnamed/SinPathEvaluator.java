/*
 * Interpolates a wavy path. The point rises straight up from offsetY while x swings around offsetX
 * along a sine whose amplitude grows from startValue to endValue.
 */
package unnamed;

import android.animation.TypeEvaluator;

import android.graphics.PointF;

public class SinPathEvaluator implements TypeEvaluator<PointF> {

    private static final String TAG = "MathSinEvaluator";
    private float frequency = 0.06f; // 频率
    private int startValue;// 起始值
    private int endValue;// 结束值
    private int offsetX;// x轴偏移
    private int offsetY;// y轴偏移
    // 波形的方向: 1正 -1反
    private int direction;

    public SinPathEvaluator(int offsetX, int startValue, int endValue,
                            int offsetY, boolean direction, float frequency) {
        this.offsetX = offsetX;
        this.startValue = startValue;
        this.endValue = endValue;
        this.offsetY = offsetY;
        this.direction = direction ? 1 : -1;
        this.frequency = frequency;
    }

    @Override
    public PointF evaluate(float fraction, PointF startValue,
                           PointF endValue) {
        PointF point = new PointF();
        // Only the y components of the passed points are used. For example, with an amplitude of
        // 20 to 60 at fraction 0.5, the amplitude is 40 and y is half the total rise.
        float startX = this.startValue + (this.endValue - this.startValue) * fraction;
        float y = (endValue.y - startValue.y) * fraction;
        point.y = this.offsetY - y;
        // direction chooses the side of the swing, and frequency scales the sine argument per
        // pixel risen.
        point.x = (float) (this.offsetX + startX * direction * Math.sin(frequency * y));
        return point;
    }

}
