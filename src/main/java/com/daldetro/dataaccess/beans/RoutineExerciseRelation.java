/*
 * Links one routine to one exercise by id; unlike the beans, it has no id of its own and keeps
 * Object's equals.
 */
package com.daldetro.dataaccess.beans;

public class RoutineExerciseRelation {

	private long routineId;
	private long exerciseId;

	public long getRoutineId() {
		return routineId;
	}

	public void setRoutineId(long routineId) {
		this.routineId = routineId;
	}

	public long getExerciseId() {
		return exerciseId;
	}

	public void setExerciseId(long exerciseId) {
		this.exerciseId = exerciseId;
	}
}
