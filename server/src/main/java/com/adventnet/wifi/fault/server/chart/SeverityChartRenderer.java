package com.adventnet.wifi.fault.server.chart;

import com.adventnet.nms.severity.SeverityInfo;

import java.awt.Paint;

import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.renderer.category.StackedBarRenderer3D;
import org.jfree.data.category.CategoryDataset;

/**
 * Stacked 3D bars whose series are severities: each series is painted in its severity's colour.
 */
public class SeverityChartRenderer extends StackedBarRenderer3D {

    private SeverityInfo severityInfo;

    public SeverityChartRenderer(SeverityInfo severityInfo) {
        this.severityInfo = severityInfo;
    }

    /** The colour of the severity named by the row key; the series paint when unknown. */
    public Paint getItemPaint(int row, int column) {
        CategoryPlot plot = getPlot();
        CategoryDataset dataset = plot == null ? null : plot.getDataset();
        if (severityInfo != null && dataset != null && row < dataset.getRowCount()) {
            Paint paint = severityInfo.getColor(String.valueOf(dataset.getRowKey(row)));
            if (paint != null) {
                return paint;
            }
        }
        return super.getItemPaint(row, column);
    }
}
