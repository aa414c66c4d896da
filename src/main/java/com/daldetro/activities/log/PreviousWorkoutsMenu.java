/*
 * Menu for choosing which past workouts to view: the last one, or those in the last 7, 30, 90 or
 * 365 days. The last workout is fetched directly and opened in ViewWorkoutDetails. A period choice
 * opens ViewPreviousWorkouts for a result, and a RESULT_CANCELED coming back is shown as a
 * no-workouts alert. The list order in getItemsToDisplay must match the positions handled in
 * onListItemClick.
 */
package com.daldetro.activities.log;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.daldetro.R;
import com.daldetro.activities.ActivityConstants;
import com.daldetro.activities.base.BaseListActivity;
import com.daldetro.dataaccess.beans.IconicWithName;
import com.daldetro.dataaccess.beans.ListItem;
import com.daldetro.dataaccess.beans.Workout;
import com.daldetro.util.DialogUtil;

public class PreviousWorkoutsMenu extends BaseListActivity
{
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);
		
		if(position == 0) // 0nth item in list
		{
			showLastWorkout();
		}
		else if(position == 1) // 1st item in list
		{
			// Day counts follow the list labels: position 3 ('3 months') uses 90 days and position
			// 4 ('last year') uses 365.
			showWorkoutsInLastNDays(7);
		}
		else if(position == 2) // 2nd item in list
		{
			showWorkoutsInLastNDays(30);
		}
		else if(position == 3) // 3rd item in list
		{
			showWorkoutsInLastNDays(90);
		}
		else if(position == 4) // 4th item in list
		{
			showWorkoutsInLastNDays(365);
		}
	}

	protected void showWorkoutsInLastNDays(int days)
	{
		Intent viewWorkouts = new Intent();
		viewWorkouts.setClassName(this, ViewPreviousWorkouts.class.getName());
		viewWorkouts.putExtra("days", days);
		// Launched for a result because ViewPreviousWorkouts finishes with RESULT_CANCELED when
		// the period holds no workouts.
		startActivityForResult(viewWorkouts, ActivityConstants.ACTIVITY_VIEW_PREVIOUS_WORKOUTS, "Select workout to view log details");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Only a canceled result is acted on, and requestCode is not checked; RESULT_OK needs no
		// follow-up here.
		if(resultCode == Activity.RESULT_CANCELED) // no records found
		{
			DialogUtil.showAlertDialog("Sorry but there are no workouts in this period of time", this);
		}		
	}
	
	protected void showLastWorkout()
	{
		// A null return means no workout is logged at all, which the else branch reports instead
		// of opening an empty details screen.
		Workout lastWorkout = this.getDAOFactory().getWorkoutDAO().getLastWorkout(-1);
		if(lastWorkout != null)
		{
			Intent viewWorkout = new Intent();
			viewWorkout.setClassName(this, ViewWorkoutDetails.class.getName());
			// The details screen gets the workout only as its id, under the key "workoutId".
			viewWorkout.putExtra("workoutId", lastWorkout.getId());
			startActivity(viewWorkout);
		}
		else
			DialogUtil.showAlertDialog("Sorry but you don't have any workouts logged", this);
	}
	
	@Override
	public int getActivityLayout() 
	{
		return R.layout.list_of_items;
	}

	@Override
	public IconicWithName[] getItemsToDisplay() 
	{
		ListItem lastWorkout = new ListItem();
		lastWorkout.setName("Last Workout");
		lastWorkout.setAnimationResourceId(R.drawable.routine_icon);
		
		ListItem sevenDaysWorkouts = new ListItem();
		sevenDaysWorkouts.setName("Workouts in the last 7 days");
		sevenDaysWorkouts.setAnimationResourceId(R.drawable.routine_icon);
		
		ListItem thirtyDaysWorkouts = new ListItem();
		thirtyDaysWorkouts.setName("Workouts in the last 30 days");
		thirtyDaysWorkouts.setAnimationResourceId(R.drawable.routine_icon);
		
		ListItem threeMonthsWorkouts = new ListItem();
		threeMonthsWorkouts.setName("Workouts in the last 3 months");
		threeMonthsWorkouts.setAnimationResourceId(R.drawable.routine_icon);
		
		ListItem lastYearWorkouts = new ListItem();
		lastYearWorkouts.setName("Workouts in the last year");
		lastYearWorkouts.setAnimationResourceId(R.drawable.routine_icon);
		
		// Array order gives positions 0 to 4, matching the branches in onListItemClick.
		return new IconicWithName[]{lastWorkout, sevenDaysWorkouts, thirtyDaysWorkouts, threeMonthsWorkouts, lastYearWorkouts};
	}

	@Override
	public int getBottomMenuButtonToActivate() 
	{
		return R.id.bottom_menu_log;
	}
}
