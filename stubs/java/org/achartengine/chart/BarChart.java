// A small working replacement of AChartEngine's BarChart: draws the XY dataset as plain bars with Canvas.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import java.util.Map;

public class BarChart extends AbstractChart {

    /**
     * Only DEFAULT is defined, while AChartEngine's BarChart.Type also has STACKED.
     */
    public enum Type {
        DEFAULT
    }

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;

    /**
     * The type argument is ignored, so the bars of all series always sit side by side.
     */
    public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
        this.dataset = dataset;
        this.renderer = renderer;
    }

    @Override
    public void draw(Canvas canvas, int width, int height) {
        Paint paint = new Paint();
        paint.setAntiAlias(renderer.isAntialiasing());
        if (renderer.isApplyBackgroundColor()) {
            canvas.drawColor(renderer.getBackgroundColor());
        }
        float textSize = renderer.getLabelsTextSize();
        paint.setTextSize(textSize);
        int[] m = renderer.getMargins();
        float left = m[1];
        float top = m[0] + textSize;
        float right = width - m[3];
        float bottom = height - m[2] - textSize * 2;
        if (right <= left || bottom <= top) {
            return;
        }

        double dataMinX = Double.MAX_VALUE, dataMaxX = -Double.MAX_VALUE, dataMaxY = 0, dataMinY = 0;
        int count = dataset.getSeriesCount();
        for (int s = 0; s < count; s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                dataMinX = Math.min(dataMinX, series.getX(i));
                dataMaxX = Math.max(dataMaxX, series.getX(i));
                dataMinY = Math.min(dataMinY, series.getY(i));
                dataMaxY = Math.max(dataMaxY, series.getY(i));
            }
        }
        if (dataMinX > dataMaxX) {
            dataMinX = 0;
            dataMaxX = 1;
        }
        double minX = Double.isNaN(renderer.getXAxisMin()) ? dataMinX - 0.5 : renderer.getXAxisMin();
        double maxX = Double.isNaN(renderer.getXAxisMax()) ? dataMaxX + 0.5 : renderer.getXAxisMax();
        double minY = Double.isNaN(renderer.getYAxisMin()) ? dataMinY : renderer.getYAxisMin();
        double maxY = Double.isNaN(renderer.getYAxisMax()) ? dataMaxY : renderer.getYAxisMax();
        if (maxX <= minX) {
            maxX = minX + 1;
        }
        if (maxY <= minY) {
            maxY = minY + 1;
        }
        double xScale = (right - left) / (maxX - minX);
        double yScale = (bottom - top) / (maxY - minY);
        float baseY = (float) (bottom - (Math.max(minY, Math.min(0, maxY)) - minY) * yScale);

        float barWidth = (float) (xScale / (1 + renderer.getBarSpacing()) / Math.max(1, count));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int s = 0; s < count; s++) {
            XYSeries series = dataset.getSeriesAt(s);
            int color = s < renderer.getSeriesRendererCount()
                    ? renderer.getSeriesRendererAt(s).getColor() : 0xff3366cc;
            for (int i = 0; i < series.getItemCount(); i++) {
                double x = series.getX(i);
                double y = series.getY(i);
                float cx = (float) (left + (x - minX) * xScale);
                float x0 = cx - barWidth * count / 2 + barWidth * s;
                float yTop = (float) (bottom - (y - minY) * yScale);
                paint.setColor(color);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(x0, Math.min(yTop, baseY), x0 + barWidth, Math.max(yTop, baseY), paint);
                if (renderer.isDisplayValues()) {
                    canvas.drawText(format(y), x0 + barWidth / 2, Math.min(yTop, baseY) - 4, paint);
                }
            }
        }

        paint.setColor(renderer.getXLabelsColor());
        for (Map.Entry<Double, String> label : renderer.getXTextLabels().entrySet()) {
            float lx = (float) (left + (label.getKey() - minX) * xScale);
            canvas.drawText(String.valueOf(label.getValue()), lx, bottom + textSize + 2, paint);
        }

        if (renderer.isShowAxes()) {
            paint.setColor(renderer.getAxesColor());
            canvas.drawLine(left, top, left, bottom, paint);
            canvas.drawLine(left, bottom, right, bottom, paint);
        }
    }

    private static String format(double v) {
        if (v == Math.rint(v) && Math.abs(v) < 1e15) {
            return String.valueOf((long) v);
        }
        return String.valueOf(v);
    }
}
