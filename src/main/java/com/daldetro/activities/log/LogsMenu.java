/*
 * Top-level log menu with three entries: previous workouts, the exercise log, and backup/restore.
 * Their order in getItemsToDisplay must match the position checks in onListItemClick. Each choice
 * launches another activity by class name. The exercise log path first goes through
 * ViewMuscleCategories, with a goal extra attached to that launch.
 */
package com.daldetro.activities.log;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.daldetro.R;
import com.daldetro.activities.ActivityGoal;
import com.daldetro.activities.backup.BackupAndRestore;
import com.daldetro.activities.base.BaseListActivity;
import com.daldetro.activities.browse.ViewMuscleCategories;
import com.daldetro.dataaccess.beans.IconicWithName;
import com.daldetro.dataaccess.beans.ListItem;

public class LogsMenu extends BaseListActivity
{
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		// Positions not handled below (only 0 to 2 exist) do nothing beyond the base handling.
		super.onListItemClick(l, v, position, id);
		
		// user has selected one of the menu items
		if(position == 0) // 0nth item in list
		{
			showPreviousWorkouts();
		}
		else if(position == 1) // 1st item in list
		{
			showExerciseLog();
		}
		else if(position == 2) // 2nd item in list
		{
			showBackupAndRestore();
		}
	}

	protected void showExerciseLog()
	{
		Intent showMuscleCategories = new Intent();
		showMuscleCategories.setClassName(this, ViewMuscleCategories.class.getName());
		// ViewMuscleCategories is launched from other places too, so the VIEW_EXERCISE_LOG goal is
		// what marks this launch as being for an exercise log.
		showMuscleCategories.putExtra("goal", ActivityGoal.VIEW_EXERCISE_LOG);			
		startActivity(showMuscleCategories, "Select exercise to view logs for");
	}
	
	protected void showPreviousWorkouts()
	{
		Intent showPreviousWorkouts = new Intent();
		showPreviousWorkouts.setClassName(this, PreviousWorkoutsMenu.class.getName());
		startActivity(showPreviousWorkouts, "Select log period of time");
	}
	
	protected void showBackupAndRestore()
	{
		Intent backupAndRestore = new Intent();
		backupAndRestore.setClassName(this, BackupAndRestore.class.getName());
		startActivity(backupAndRestore, "Backup or Restore application data");
	}
	
	@Override
	public int getActivityLayout() 
	{
		return R.layout.list_of_items;
	}

	@Override
	public IconicWithName[] getItemsToDisplay() 
	{
		ListItem workouts = new ListItem();
		workouts.setName("Show Previous Workouts");
		workouts.setAnimationResourceId(R.drawable.log_icon);
		
		ListItem exerciseLog = new ListItem();
		exerciseLog.setName("View Logs For Exercise");
		exerciseLog.setAnimationResourceId(R.drawable.log_icon);
		
		ListItem backup = new ListItem();
		backup.setName("Backup/Restore Application Data");
		backup.setAnimationResourceId(R.drawable.log_icon);
		
		// Array order sets list positions 0, 1 and 2, which onListItemClick relies on; reordering
		// here without changing those checks opens the wrong screen.
		return new IconicWithName[]{workouts, exerciseLog, backup};
	}

	@Override
	public int getBottomMenuButtonToActivate() 
	{
		return R.id.bottom_menu_log;
	}
}
