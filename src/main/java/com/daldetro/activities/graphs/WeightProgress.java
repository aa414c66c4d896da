/*
 * Supplies the weight progress chart to the base activity; unlike the other progress screens, it
 * reads no intent extras.
 */
package com.daldetro.activities.graphs;

import com.daldetro.charts.BaseProgressChart;
import com.daldetro.charts.WeightProgressChart;

public class WeightProgress extends BaseProgressActivity 
{	
	public BaseProgressChart getTheProgressChart()
	{
		return new WeightProgressChart(this, this.getDAOFactory());
	}
}
