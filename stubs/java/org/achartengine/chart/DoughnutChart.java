// A small working replacement of AChartEngine's DoughnutChart: draws each category as a plain ring with Canvas.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.achartengine.model.MultipleCategorySeries;
import org.achartengine.renderer.DefaultRenderer;

public class DoughnutChart extends AbstractChart {
    private final MultipleCategorySeries dataset;
    private final DefaultRenderer renderer;

    public DoughnutChart(MultipleCategorySeries dataset, DefaultRenderer renderer) {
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
        int[] m = renderer.getMargins();
        float left = m[1];
        float top = m[0];
        float right = width - m[3];
        float bottom = height - m[2];
        float radius = Math.min(right - left, bottom - top) / 2;
        int rings = dataset.getCategoriesCount();
        if (radius <= 0 || rings == 0) {
            return;
        }
        float cx = (left + right) / 2;
        float cy = (top + bottom) / 2;
        float thickness = radius * 0.6f / rings;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(thickness * 0.9f);
        int colors = renderer.getSeriesRendererCount();
        for (int k = 0; k < rings; k++) {
            double[] values = dataset.getValues(k);
            double total = 0;
            for (double v : values) {
                total += v;
            }
            if (total <= 0) {
                continue;
            }
            float r = radius - thickness * (k + 0.5f);
            RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
            float start = 0;
            for (int j = 0; j < values.length; j++) {
                float sweep = (float) (values[j] / total * 360);
                paint.setColor(colors > 0 ? renderer.getSeriesRendererAt(j % colors).getColor() : 0xff3366cc);
                canvas.drawArc(oval, start, sweep, false, paint);
                start += sweep;
            }
        }
    }
}
