package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.renvozo.youyan.app.widget.chart.LineChartView;

/**
 * Keeps a mask view over the chart's bottom area (axis labels and baseline): after each layout of
 * the chart the mask takes the chart's width and its bottom height.
 */
public class MaskHelper implements View.OnLayoutChangeListener {

    private final LineChartView chartView;
    private final View maskView;

    public MaskHelper(LineChartView chartView, View maskView) {
        this.chartView = chartView;
        this.maskView = maskView;
        if (chartView != null && maskView != null) {
            chartView.addOnLayoutChangeListener(this);
            if (chartView.getWidth() > 0) {
                apply();
            }
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        apply();
    }

    private void apply() {
        ViewGroup.LayoutParams lp = maskView.getLayoutParams();
        int width = chartView.getWidth();
        int height = chartView.getBottomHeight();
        if (lp == null) {
            maskView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        } else if (lp.width != width || lp.height != height) {
            lp.width = width;
            lp.height = height;
            maskView.setLayoutParams(lp);
        }
    }
}
