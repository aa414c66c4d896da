/*
 * Shows a progress chart over a chosen span of months, with the chart itself supplied by each
 * subclass through getTheProgressChart. onCreate fetches the chart once and wires five buttons
 * that set the span to 1, 2, 3, 6 or 12 months. Each click, and every onResume, goes through
 * makeChart, which rebuilds the chart view in the center layout and highlights the matching
 * button. The months field is shared by the click handlers and onResume, so coming back to the
 * screen redraws the last chosen span. When the chart yields no view, the activity reports
 * RESULT_CANCELED and finishes.
 */
package com.daldetro.activities.graphs;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

import com.daldetro.R;
import com.daldetro.activities.base.BaseActivity;
import com.daldetro.charts.BaseProgressChart;

public abstract class BaseProgressActivity extends BaseActivity 
{	
	/**
	 * Obtained once in onCreate and reused for every redraw; makeChart only asks it for a new view
	 * for each span.
	 */
	private BaseProgressChart progressChart;
	/**
	 * Kept across clicks so that onResume redraws the span the user last picked rather than
	 * resetting to one month.
	 */
	private int months = 1;	// by default show one months worth of data

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		progressChart = this.getTheProgressChart();
		// A null chart means the subclass could not build one, as MeasurementProgress does when
		// its measurement is not found, so the screen is closed.
		if(progressChart == null)
			finish();
		
		// chart buttons
		((Button) findViewById(R.id.button_1_month)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				months = 1;
				makeChart(months);
			}});
		
		((Button) findViewById(R.id.button_2_months)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				months = 2;
				makeChart(months);
			}});
		
		((Button) findViewById(R.id.button_3_months)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				months = 3;
				makeChart(months);
			}});
		
		((Button) findViewById(R.id.button_6_months)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				months = 6;
				makeChart(months);
			}});
		
		((Button) findViewById(R.id.button_1_year)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				months = 12;
				makeChart(months);
			}});
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		
		// Runs after onCreate and on every return to the front, so the chart is rebuilt each time
		// the screen shows again.
		makeChart(months);
	}
	
	private void makeChart(int months)
	{
		LinearLayout centerLayout = (LinearLayout) this.findViewById(R.id.center_layout);
		
		// A null view is treated as there being nothing to plot for this span.
		View chart = progressChart.createChart(months);
		if(chart != null)
		{
			// The result lets the caller tell whether a chart could be shown; the RESULT_CANCELED
			// branch pairs it with finish.
			setResult(Activity.RESULT_OK);
			
			// TODO: make this more optimal by creating chart once and then just changing it's top and bottom range
			centerLayout.removeAllViews();
			// The old views were removed just above, so the new chart replaces the previous one
			// instead of stacking under it.
			centerLayout.addView(chart);
			
			// If all is good, update the state of months button so user knows what months he is looking at			
			this.updateMonthsButtonState(months);
		}
		else
		{
			setResult(Activity.RESULT_CANCELED);
			finish(); // no point in showing this activity
		}
	}
	
	/**
	 * Resets all five buttons to their plain background, then marks only the one matching months;
	 * any other value, e.g. 4, leaves all five plain.
	 */
	protected void updateMonthsButtonState(int months)
	{
		Button one_months = (Button) findViewById(R.id.button_1_month);
		Button two_months = (Button) findViewById(R.id.button_2_months);
		Button three_months = (Button) findViewById(R.id.button_3_months);
		Button six_months = (Button) findViewById(R.id.button_6_months);
		Button one_year = (Button) findViewById(R.id.button_1_year);
		
		one_months.setBackgroundResource(R.drawable.one_months);
		two_months.setBackgroundResource(R.drawable.two_months);
		three_months.setBackgroundResource(R.drawable.three_months);
		six_months.setBackgroundResource(R.drawable.six_months);
		one_year.setBackgroundResource(R.drawable.one_year);
		
		if(months == 1)
			one_months.setBackgroundResource(R.drawable.one_months_active);
		else if(months == 2)
			two_months.setBackgroundResource(R.drawable.two_months_active);
		else if(months == 3)
			three_months.setBackgroundResource(R.drawable.three_months_active);
		else if(months == 6)
			six_months.setBackgroundResource(R.drawable.six_months_active);
		else if(months == 12)
			one_year.setBackgroundResource(R.drawable.one_year_active);
	}
	
	@Override
	public int getActivityLayout() 
	{
		return R.layout.generic_chart;
	}
	
	/**
	 * Subclasses build their chart here; returning null makes onCreate close the activity.
	 */
	public abstract BaseProgressChart getTheProgressChart();

	@Override
	public int getBottomMenuButtonToActivate() 
	{
		return -1; // no bottom menu button is activated
	}
}
