// A small working replacement of AChartEngine's PointStyle: the point shape a series renderer records.
package org.achartengine.chart;

public enum PointStyle {
    /**
     * Only SQUARE is defined, while AChartEngine also has CIRCLE, TRIANGLE, DIAMOND, X and POINT.
     */
    SQUARE
}
