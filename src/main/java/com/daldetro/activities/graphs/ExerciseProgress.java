/*
 * Charts progress for one exercise, whose id is read from the launching intent's "exerciseId"
 * extra.
 */
package com.daldetro.activities.graphs;

import com.daldetro.charts.BaseProgressChart;
import com.daldetro.charts.ExerciseProgressChart;

public class ExerciseProgress extends BaseProgressActivity
{
	public BaseProgressChart getTheProgressChart()
	{
		long exerciseId = getIntent().getLongExtra("exerciseId", -1);
		return new ExerciseProgressChart(this, this.getDAOFactory(), exerciseId);
	}
}
