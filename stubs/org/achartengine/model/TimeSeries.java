// Plain stand-in for the AChartEngine chart library, written for this project.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** One line of a chart: points with a date (kept as milliseconds) and a value. */
public class TimeSeries {

	private List<Double> xs = new ArrayList<Double>();
	private List<Double> ys = new ArrayList<Double>();

	public TimeSeries(String title) {
	}

	public void add(Date x, double y) {
		xs.add((double) x.getTime());
		ys.add(y);
	}

	public int getItemCount() {
		return xs.size();
	}

	public double getX(int index) {
		return xs.get(index);
	}

	public double getY(int index) {
		return ys.get(index);
	}
}
