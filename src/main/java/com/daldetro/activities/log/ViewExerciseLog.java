/*
 * Lists the logged sets of one exercise, as returned by the exercise DAO for a three-month span,
 * grouped under each workout's date. onCreate resolves the exercise from the "exerciseId" extra
 * and, for non-cardio exercises only, wires a button to its graph. onResume queries the log each
 * time the screen shows, then either renders it or finishes with RESULT_CANCELED when it is empty.
 * Rendering clears the container and rebuilds it from inflated set-row layouts, reusing that same
 * layout as a bold header row for each workout.
 */
package com.daldetro.activities.log;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldetro.R;
import com.daldetro.activities.base.BaseActivity;
import com.daldetro.dataaccess.beans.Exercise;
import com.daldetro.dataaccess.beans.Set;
import com.daldetro.dataaccess.beans.Workout;
import com.daldetro.util.ActivityUtil;
import com.daldetro.util.DateUtil;

import java.util.List;
import java.util.Map;

public class ViewExerciseLog extends BaseActivity 
{
	/**
	 * Fixed span passed to getExerciseLog; unlike the progress charts, this screen offers no
	 * choice of span.
	 */
	private static final int months = 3;
	private Exercise exercise;
	/**
	 * Held so the anonymous click listener can hand the activity to ActivityUtil, since inside the
	 * listener a plain this would refer to the listener.
	 */
	private ViewExerciseLog thisActivity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        thisActivity = this;
    	
    	// get the exercise id
    	Intent intent = getIntent();
    	long exerciseId = intent.getLongExtra("exerciseId", -1);
    	exercise = getDAOFactory().getExerciseDAO().getExerciseById(exerciseId);
        if(exercise == null)
        	finish();
        else if(!exercise.isCardio()) // can show the graph for non 'cardio' exercises
        {        
        	// The listener is set only for non-cardio exercises; for cardio ones the button stays
        	// in the layout with no handler.
        	View exerciseGraphButton = findViewById(R.id.button_exercise_graph);
	        exerciseGraphButton.setOnClickListener(new OnClickListener() {
				public void onClick(View view) 
				{
					ActivityUtil.showExerciseGraph(thisActivity, exercise.getId());
				}});
        }
	}
	
	@Override
    protected void onResume()
    {
        super.onResume();
        
        // Queried again on every resume, so the rows are rebuilt from whatever the DAO returns at
        // that moment.
        Map<Workout, List<Set>> log = getDAOFactory().getExerciseDAO().getExerciseLog(exercise.getId(), months);
        // An empty map closes the screen with RESULT_CANCELED, so the caller can tell that there
        // was nothing to show.
        if(log.size() > 0)
        {
        	setResult(Activity.RESULT_OK);
        	showExerciseLog(log);        	
        }
        else
        {
        	setResult(Activity.RESULT_CANCELED);
        	finish();
        }
    }
        
    private void showExerciseLog(Map<Workout, List<Set>> log)
    {
    	LinearLayout container = (LinearLayout) findViewById(R.id.exercise_log_container);
    	// Cleared first because onResume can render more than once, and old rows would otherwise
    	// pile up under the new ones.
    	container.removeAllViews();
    	
    	TextView exerciseName = (TextView) findViewById(R.id.exercise_name);
    	exerciseName.setText(exercise.getName());
    	
    	// display the workouts
    	for(Workout workout : log.keySet())
    	{
    		// add workout start time to the prepopulated layout
    		View workoutDate = View.inflate(this, R.layout.exercise_name_text_view, null);
    		// Workouts are laid out in the map's key iteration order, which depends on the Map
    		// implementation the DAO returns.
    		TextView workoutDateTextView = (TextView) workoutDate.findViewById(R.id.exercise_name);
    		workoutDateTextView.setText(DateUtil.formatDateMonth(workout.getStartTime()));
    		workoutDateTextView.setTypeface(null, Typeface.BOLD);
    		workoutDateTextView.setTextSize(16F);
    		container.addView(workoutDate);
    		
    		// add the header row for sets data, built from the set row layout
    		View tableHeader = View.inflate(this, R.layout.workout_details_set_row, null);
    		((TextView) tableHeader.findViewById(R.id.set_number)).setTypeface(null, Typeface.BOLD);
    		((TextView) tableHeader.findViewById(R.id.set_weight)).setTypeface(null, Typeface.BOLD);
    		((TextView) tableHeader.findViewById(R.id.set_repetitions)).setTypeface(null, Typeface.BOLD);
    		((TextView) tableHeader.findViewById(R.id.set_comment)).setTypeface(null, Typeface.BOLD);
    		
    		// remove the edit set button from the log
    		LinearLayout tableHeaderAsLinearLayout = (LinearLayout) tableHeader;
    		// The set-row layout is reused as a header, so its edit button is removed; the cast
    		// relies on that layout's root being a LinearLayout.
    		tableHeaderAsLinearLayout.removeView(tableHeader.findViewById(R.id.button_edit_set));
    		
    		// For cardio, the weight column is relabelled Time, and in each set row below it is
    		// filled with the set's duration instead of its weight.
    		if(exercise.isCardio())
    		{
    			((TextView) tableHeader.findViewById(R.id.set_weight)).setText("Time");
    		}
    		container.addView(tableHeader);
    		
    		// add to the now prepopulated container the individual set rows
    		int counter = 1;
            for(Set set : log.get(workout))
            {
            	// Numbers are shown through Float.toString, so a whole value such as 10 appears as
            	// 10.0.
            	View setRow = View.inflate(this, R.layout.workout_details_set_row, null);
            	((TextView) setRow.findViewById(R.id.set_number)).setText(Integer.toString(counter));
            	((TextView) setRow.findViewById(R.id.set_weight)).setText(Float.toString(set.getWeight()));
            	((TextView) setRow.findViewById(R.id.set_repetitions)).setText(Float.toString(set.getRepetitions()));
            	((TextView) setRow.findViewById(R.id.set_comment)).setText(set.getComments());
            	
            	// remove the edit set button from the log
        		LinearLayout setRowAsLinearLayout = (LinearLayout) setRow;
        		// Same removal as for the header, so log rows offer no edit action.
        		setRowAsLinearLayout.removeView(setRow.findViewById(R.id.button_edit_set));
            	
        		if(exercise.isCardio())
        		{
        			// set the value for 'weight' to 'duration' for cardio exercises as duration is that which is important
        			((TextView) setRow.findViewById(R.id.set_weight)).setText(Float.toString(set.getDuration()));        			
        		}
        		
            	// add the data
            	container.addView(setRow);
            	// Incremented only after the row is added, so the first set of each workout is
            	// labelled 1.
            	counter++;
            }    		    		
    	}
    }
	
	@Override
	public int getActivityLayout()
	{
		return R.layout.view_exercise_log;
	}

	@Override
	public int getBottomMenuButtonToActivate() 
	{
		return R.id.bottom_menu_log;
	}
}
