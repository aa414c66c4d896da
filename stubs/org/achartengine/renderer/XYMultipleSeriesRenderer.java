// Plain stand-in for the AChartEngine chart library, written for this project.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.chart.PointStyle;

/** Settings of one chart: its title, axis ranges, colours and, per line, a colour and a point style. */
public class XYMultipleSeriesRenderer {

	private String chartTitle = "";
	private double xAxisMin;
	private double xAxisMax;
	private double yAxisMin;
	private double yAxisMax;
	private int axesColor;
	private int labelsColor;
	private List<Integer> seriesColors = new ArrayList<Integer>();
	private List<PointStyle> seriesPointStyles = new ArrayList<PointStyle>();

	public void addSeriesStyle(int color, PointStyle pointStyle) {
		seriesColors.add(color);
		seriesPointStyles.add(pointStyle);
	}

	public int getSeriesColor(int index) {
		return seriesColors.get(index);
	}

	public PointStyle getSeriesPointStyle(int index) {
		return seriesPointStyles.get(index);
	}

	public void setChartTitle(String chartTitle) {
		this.chartTitle = chartTitle;
	}

	public String getChartTitle() {
		return chartTitle;
	}

	/**
	 * The axis titles are discarded in this stub, while AChartEngine stores them and draws them
	 * beside the axes.
	 */
	public void setXTitle(String xTitle) {
	}

	public void setYTitle(String yTitle) {
	}

	public void setXAxisMin(double xAxisMin) {
		this.xAxisMin = xAxisMin;
	}

	public double getXAxisMin() {
		return xAxisMin;
	}

	public void setXAxisMax(double xAxisMax) {
		this.xAxisMax = xAxisMax;
	}

	public double getXAxisMax() {
		return xAxisMax;
	}

	public void setYAxisMin(double yAxisMin) {
		this.yAxisMin = yAxisMin;
	}

	public double getYAxisMin() {
		return yAxisMin;
	}

	public void setYAxisMax(double yAxisMax) {
		this.yAxisMax = yAxisMax;
	}

	public double getYAxisMax() {
		return yAxisMax;
	}

	public void setAxesColor(int axesColor) {
		this.axesColor = axesColor;
	}

	public int getAxesColor() {
		return axesColor;
	}

	public void setLabelsColor(int labelsColor) {
		this.labelsColor = labelsColor;
	}

	public int getLabelsColor() {
		return labelsColor;
	}

	/**
	 * The label counts are ignored here, whereas AChartEngine uses them to set how many axis
	 * labels it draws.
	 */
	public void setXLabels(int xLabels) {
	}

	public void setYLabels(int yLabels) {
	}

	public void setDisplayChartValues(boolean displayChartValues) {
	}
}
