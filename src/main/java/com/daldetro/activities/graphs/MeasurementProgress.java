/*
 * Charts progress for one stored measurement, which is looked up by the "measurementId" intent
 * extra.
 */
package com.daldetro.activities.graphs;

import com.daldetro.charts.BaseProgressChart;
import com.daldetro.charts.MeasurementProgressChart;
import com.daldetro.dataaccess.beans.Measurement;

public class MeasurementProgress extends BaseProgressActivity
{
	public BaseProgressChart getTheProgressChart()
	{
		long measurementId = getIntent().getLongExtra("measurementId", -1);
		Measurement measurement = this.getDAOFactory().getMeasurementDAO().getMeasurementById(measurementId);
		// Returning null when the lookup finds nothing makes the base activity finish instead of
		// charting.
		return measurement == null ? null : new MeasurementProgressChart(this, this.getDAOFactory(), measurement);
	}
}
