// Plain stand-in for the AChartEngine demo's chart base class, written for this project.
package org.achartengine.chartdemo.demo.chart;

import android.content.Context;
import android.content.Intent;

import java.util.Date;
import java.util.List;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/** Base of a chart: builds its renderer and its dataset. */
public abstract class AbstractChart {

	public abstract String getName();

	public abstract String getDesc();

	public abstract Intent execute(Context context);

	/** One line style per colour, in order. */
	protected XYMultipleSeriesRenderer buildRenderer(int[] colors, PointStyle[] styles) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		for (int i = 0; i < colors.length; i++)
			renderer.addSeriesStyle(colors[i], styles[i]);
		return renderer;
	}

	protected void setChartSettings(XYMultipleSeriesRenderer renderer, String title, String xTitle,
			String yTitle, double xMin, double xMax, double yMin, double yMax, int axesColor,
			int labelsColor) {
		renderer.setChartTitle(title);
		renderer.setXTitle(xTitle);
		renderer.setYTitle(yTitle);
		renderer.setXAxisMin(xMin);
		renderer.setXAxisMax(xMax);
		renderer.setYAxisMin(yMin);
		renderer.setYAxisMax(yMax);
		renderer.setAxesColor(axesColor);
		renderer.setLabelsColor(labelsColor);
	}

	/** One series per title, pairing the dates and values of the same index. */
	protected XYMultipleSeriesDataset buildDateDataset(String[] titles, List<Date[]> xValues,
			List<double[]> yValues) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		for (int i = 0; i < titles.length; i++) {
			TimeSeries series = new TimeSeries(titles[i]);
			Date[] dates = xValues.get(i);
			double[] values = yValues.get(i);
			for (int k = 0; k < dates.length; k++)
				series.add(dates[k], values[k]);
			dataset.addSeries(series);
		}
		return dataset;
	}
}
