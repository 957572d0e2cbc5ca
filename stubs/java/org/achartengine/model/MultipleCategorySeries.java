// A small working replacement of AChartEngine's MultipleCategorySeries: one list of titled values per ring.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class MultipleCategorySeries {
    private final String title;
    /**
     * These titles are stored but never read back here, while AChartEngine's series returns them
     * through getTitles.
     */
    private final List<String[]> titles = new ArrayList<String[]>();
    private final List<double[]> values = new ArrayList<double[]>();

    public MultipleCategorySeries(String title) {
        this.title = title;
    }

    public void add(String[] titles, double[] values) {
        this.titles.add(titles);
        this.values.add(values);
    }

    public int getCategoriesCount() {
        return values.size();
    }

    public double[] getValues(int category) {
        return values.get(category);
    }
}
