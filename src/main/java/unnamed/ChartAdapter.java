package unnamed;

import com.renvozo.youyan.app.widget.chart.LineChartView;

/**
 * Supplies LineChartView with its points: a value from 0 to 1 for each, the label drawn at a
 * selected point, and the labels of the axis row (indexes 0 to 6).
 */
public abstract class ChartAdapter {

    private LineChartView chartView;

    /**
     * Called by LineChartView.setAdapter; the adapter keeps the view it feeds.
     */
    public void bind(LineChartView chartView) {
        this.chartView = chartView;
    }

    public LineChartView getChartView() {
        return chartView;
    }

    public abstract int getCount();

    public abstract float getValue(int index);

    public abstract String getPointLabel(int index);

    public abstract String getAxisLabel(int index);

    /**
     * A point was tapped and became the selected one: the chart is drawn again to show it.
     */
    public void onPointClicked() {
        if (chartView != null) {
            chartView.invalidate();
        }
    }
}
