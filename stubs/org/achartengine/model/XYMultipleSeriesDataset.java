// Plain stand-in for the AChartEngine chart library, written for this project.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** The lines of one chart. */
public class XYMultipleSeriesDataset {

	private List<TimeSeries> series = new ArrayList<TimeSeries>();

	public void addSeries(TimeSeries s) {
		series.add(s);
	}

	public int getSeriesCount() {
		return series.size();
	}

	public TimeSeries getSeriesAt(int index) {
		return series.get(index);
	}
}
