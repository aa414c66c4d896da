/*
 * Lists workouts from the last N days, with N taken from the "days" intent extra. A click opens
 * the workout in ViewWorkoutDetails or, while delete buttons are shown, deletes it.
 * getItemsToDisplay queries the DAO, sets RESULT_CANCELED and finishes when nothing is found, and
 * keeps the built items in listItems so that a clicked position maps back to its workout id. After
 * a delete, the list is reloaded and delete mode is turned back on.
 */
package com.daldetro.activities.log;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.daldetro.R;
import com.daldetro.activities.base.BaseListActivity;
import com.daldetro.dataaccess.beans.IconicWithName;
import com.daldetro.dataaccess.beans.ListItem;
import com.daldetro.dataaccess.beans.Workout;
import com.daldetro.util.DateUtil;
import com.daldetro.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ViewPreviousWorkouts extends BaseListActivity 
{
	private int days;
	/**
	 * Parallel to the displayed list: index i holds the item shown at position i, and it is
	 * rebuilt on each call to getItemsToDisplay.
	 */
	private List<IconicWithName> listItems;
	
	@Override
    protected void onListItemClick(ListView l, View v, int position, long id) 
    {
		super.onListItemClick(l, v, position, id);
    	if((position >= 0))
    	{
    		// delete the selected workout if in 'delete' mode
    		IconicWithName logEntry = listItems.get(position);
    		if(this.areDeleteButtonsShown())
    		{
    			// The item's id is the workout id set in getItemsToDisplay, so the deletion
    			// targets the clicked workout.
    			this.getDAOFactory().getWorkoutDAO().deleteWorkout(logEntry.getId());
    			
    			reloadData();
    			enableDeleteMode(); // redraw the delete buttons after reloading    			
    		}
    		else
    		{
    			// otherwise show just the workout we were asked for
	    		Intent viewWorkout = new Intent();
				viewWorkout.setClassName(this, ViewWorkoutDetails.class.getName());
				viewWorkout.putExtra("workoutId", logEntry.getId());
				startActivity(viewWorkout);
    		}
    	}
    }
	
	@Override
	protected void onResume() 
	{
		// show the delete button
    	View deleteButton = this.findViewById(R.id.button_delete_items);
    	deleteButton.setVisibility(View.VISIBLE);
    	
    	// Assigned before super.onResume(), so it is already set if the base class fills the list
    	// from there; a missing extra gives 0.
    	days = getIntent().getIntExtra("days", 0);
    	
		super.onResume();
	}

	@Override
	public int getActivityLayout() 
	{
        return R.layout.list_of_items;
	}

	@Override
	public IconicWithName[] getItemsToDisplay() 
	{
		List<Workout> workouts = getDAOFactory().getWorkoutDAO().getWorkoutsForTheLastNDays(days);
		// RESULT_CANCELED is what PreviousWorkoutsMenu turns into its no-workouts alert.
		if(workouts.size() == 0)
		{
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
		else
			setResult(Activity.RESULT_OK);
				
		listItems = new ArrayList<IconicWithName>();
		for(Workout workout : workouts)
		{
			ListItem item = new ListItem();
			StringBuffer name = new StringBuffer();
			name.append(DateUtil.formatDateMonth(workout.getStartTime()));
			// The routine name is appended only when non-empty, e.g. giving the formatted date
			// followed by - 'Legs'.
			if(!StringUtil.isEmpty(workout.getRoutine().getName()))
				name.append("- '").append(workout.getRoutine().getName()).append("'");
			
			item.setName(name.toString());
			// This id is what onListItemClick uses both for deleting and for opening the workout.
			item.setId(workout.getId());
			item.setAnimationResourceId(R.drawable.routine_icon);
			listItems.add(item);
		}
		
		IconicWithName[] itemArray = new IconicWithName[listItems.size()]; 
		
		// toArray fills the presized array in list order, keeping array positions equal to
		// listItems indexes.
		return listItems.toArray(itemArray);
	}

	@Override
	public int getBottomMenuButtonToActivate() 
	{
		return R.id.bottom_menu_log;
	}
}
