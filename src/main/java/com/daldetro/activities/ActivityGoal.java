/*
 * Enumerates five named goals, with no fields or behaviour of their own.
 */
package com.daldetro.activities;

public enum ActivityGoal {
	BROWSE,
	SELECT_EXERCISES_FOR_ROUTINE,
	ADD_EXERCISE_TO_ROUTINE,
	VIEW_EXERCISE_LOG,
	PLAN_WORKOUT
}
