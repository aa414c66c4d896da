/*
 * Opens the exercise, routine, planning, graph and plan screens. Each method builds an explicit
 * intent carrying the ids the target screen needs as extras, then starts it through the private
 * startActivity helper, which also passes a title or hint text. showExerciseGraph is the
 * exception: it starts its screen for a result through BaseActivity, with a request code.
 */
package com.daldetro.util;

import android.app.Activity;
import android.content.Intent;

import com.daldetro.CurrentUser;
import com.daldetro.activities.ActivityConstants;
import com.daldetro.activities.ActivityGoal;
import com.daldetro.activities.base.BaseActivity;
import com.daldetro.activities.base.BaseListActivity;
import com.daldetro.activities.browse.ViewCardioExercise;
import com.daldetro.activities.browse.ViewExercise;
import com.daldetro.activities.browse.ViewRoutineExercises;
import com.daldetro.activities.graphs.ExerciseProgress;
import com.daldetro.activities.planning.ViewExercisesToPlan;
import com.daldetro.activities.planning.ViewWorkoutPlan;
import com.daldetro.dataaccess.beans.Exercise;

public class ActivityUtil {

	public static void showExerciseDetails(Activity context, Exercise exercise) {
		Intent viewExercise = new Intent();
		viewExercise.putExtra("exerciseId", exercise.getId());

		// Cardio exercises open their own detail screen. Both screens get the same exerciseId
		// extra and the exercise name as title.
		if (exercise.isCardio()) {
			viewExercise.setClassName(context, ViewCardioExercise.class.getName());
		} else {
			viewExercise.setClassName(context, ViewExercise.class.getName());
		}

		ActivityUtil.startActivity(context, viewExercise, exercise.getName());
	}

	public static void showRoutine(Activity context, long routineId) {
		// Delegates with a null goal, which is still put into the intent as the goal extra.
		showRoutine(context, routineId, null);
	}

	public static void showRoutine(Activity context, long routineId, ActivityGoal goal) {
		Intent viewRoutineIntent = new Intent();
		viewRoutineIntent.setClassName(context, ViewRoutineExercises.class.getName());
		viewRoutineIntent.putExtra("routineId", routineId);
		viewRoutineIntent.putExtra("goal", goal);

		// The hint depends on whether a workout is in progress at the moment of the call.
		String flash = "Select exercise to view execution details";
		if (CurrentUser.isWorkoutInProgress()) {
			flash = "Select the exercise you're currently doing";
		}
		ActivityUtil.startActivity(context, viewRoutineIntent, flash);
	}

	public static void showExercisesToPlan(Activity context, long routineId, long planId) {
		Intent viewRoutineIntent = new Intent();
		viewRoutineIntent.setClassName(context, ViewExercisesToPlan.class.getName());
		viewRoutineIntent.putExtra("routineId", routineId);
		viewRoutineIntent.putExtra("planId", planId);
		// The goal is fixed to planning here, unlike showRoutine, where the caller chooses it.
		viewRoutineIntent.putExtra("goal", ActivityGoal.PLAN_WORKOUT);
		ActivityUtil.startActivity(context, viewRoutineIntent, "Select exercise to plan sets");

	}

	public static void showExerciseGraph(BaseActivity context, long exerciseId) {
		Intent viewChartIntent = new Intent();
		viewChartIntent.setClassName(context, ExerciseProgress.class.getName());
		viewChartIntent.putExtra("exerciseId", exerciseId);
		// This method requires a BaseActivity because it calls its startActivityForResult overload
		// with a title.
		context.startActivityForResult(viewChartIntent, ActivityConstants.ACTIVITY_EXERCISE_GRAPH, "Exercise average weight progress over time");
	}

	public static void showWorkoutPlan(Activity context, long planId) {
		Intent viewPlanIntent = new Intent();
		viewPlanIntent.setClassName(context, ViewWorkoutPlan.class.getName());
		viewPlanIntent.putExtra("planId", planId);
		// No title text is passed for the plan screen.
		ActivityUtil.startActivity(context, viewPlanIntent, null);
	}

	/**
	 * Starts the activity through the base activity type of the context,
	 * passing the name along with the intent.
	 */
	private static void startActivity(Activity context, Intent intent, String name) {
		// A context that is neither BaseActivity nor BaseListActivity starts nothing; the intent
		// is dropped without an error.
		if (context instanceof BaseActivity) {
			((BaseActivity) context).startActivity(intent, name);
		} else if (context instanceof BaseListActivity) {
			((BaseListActivity) context).startActivity(intent, name);
		}
	}
}
