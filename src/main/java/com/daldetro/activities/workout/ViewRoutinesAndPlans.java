package com.daldetro.activities.workout;

import android.view.View;
import android.widget.ListView;

import com.daldetro.CurrentUser;
import com.daldetro.R;
import com.daldetro.activities.base.BaseListActivity;
import com.daldetro.dataaccess.beans.IconicWithName;
import com.daldetro.dataaccess.beans.Routine;
import com.daldetro.dataaccess.beans.Workout;
import com.daldetro.dataaccess.beans.WorkoutPlan;
import com.daldetro.util.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays routines and plans.  If the user selects one it becomes the user's current routine
 *
 */
public class ViewRoutinesAndPlans extends BaseListActivity {
    //routines and plans that match what is displayed
    protected List<IconicWithName> itemsDisplayed;

    /**
     * Plans are added before routines, and itemsDisplayed keeps that exact order, so a list
     * position from onListItemClick indexes straight back into it. The list is rebuilt on every
     * call.
     */
    @Override
    public IconicWithName[] getItemsToDisplay() {
		List<Routine> routinesDisplayed = getDAOFactory().getRoutineDAO().getAllRoutines();
		List<WorkoutPlan> workoutPlansDisplayed = getDAOFactory().getWorkoutPlanDAO().getAllPlans();
		itemsDisplayed = new ArrayList<IconicWithName>();
		itemsDisplayed.addAll(workoutPlansDisplayed);
		itemsDisplayed.addAll(routinesDisplayed);

		IconicWithName [] itemsArray = new IconicWithName[itemsDisplayed.size()];

		itemsDisplayed.toArray(itemsArray);

        return itemsArray;
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // Only non-negative positions are used to index itemsDisplayed.
        if(position >= 0){
			IconicWithName selectedItem = itemsDisplayed.get(position);
            Routine selectedRoutine = null;
			WorkoutPlan plan = null;
			if(selectedItem instanceof Routine){
				selectedRoutine = (Routine) selectedItem;
			}
			else if(selectedItem instanceof WorkoutPlan){
				plan = (WorkoutPlan) selectedItem;
				// A plan stands in for its routine, so the routine is loaded by the plan's routine
				// id and the plan is kept to be recorded on the workout.
				selectedRoutine = getDAOFactory().getRoutineDAO().getRoutineById(plan.getRoutineId());
			}
			// The current workout is updated and saved before the routine screen is opened.
			updateUsersCurrentRoutine(selectedRoutine, plan);

            ActivityUtil.showRoutine(this, selectedRoutine.getId());
        }
    }

    /**
     *
     * @param routine - the current user's routine
     * @param plan - if the routine belongs to a plan
     */
    protected void updateUsersCurrentRoutine(Routine routine, WorkoutPlan plan){
        Workout workout = CurrentUser.getCurrentWorkout();
        workout.setRoutineId(routine.getId());
		//only set the plan if the routine was selected through a plan
		if(plan !=null){
			workout.setPlanId(plan.getId());
		}
		else {
			// A routine picked directly clears a plan picked before it.
			workout.setPlanId(0);
		}
        // The workout is saved first, then published as the current one, and only then is the
        // routine attached to that published instance.
        getDAOFactory().getWorkoutDAO().saveOrCreateWorkout(workout);
        CurrentUser.setCurrentWorkout(workout);
        //attach the already loaded routine to the current workout
        CurrentUser.getCurrentWorkout().setRoutine(routine);
    }

    @Override
    public int getActivityLayout() {
        return R.layout.list_of_items;
    }

    @Override
    public int getBottomMenuButtonToActivate() {
        return R.id.bottom_menu_routines;
    }
}
