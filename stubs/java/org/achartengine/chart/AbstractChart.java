// A small working replacement of AChartEngine's AbstractChart: something a GraphicalView can draw.
package org.achartengine.chart;

import android.graphics.Canvas;

/**
 * AChartEngine's abstract draw also takes x and y offsets and a Paint.
 */
public abstract class AbstractChart {

    /** Draws the whole chart into a width x height area at the canvas origin. */
    public abstract void draw(Canvas canvas, int width, int height);
}
