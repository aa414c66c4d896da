/*
 * A set planned for one exercise in one workout plan, holding the target weight, repetitions,
 * duration and comments. planId and exerciseId link it to other rows by id only. Its fields mirror
 * those of a logged Set, with planId in place of workoutId and no date.
 */
package com.daldetro.dataaccess.beans;

public class PlannedSet extends BaseBean {

	private long planId;
	private long exerciseId;
	private float weight;
	private int repetitions;
	private float duration;
	private String comments;

	public long getPlanId() {
		return planId;
	}

	public void setPlanId(long planId) {
		this.planId = planId;
	}

	public long getExerciseId() {
		return exerciseId;
	}

	public void setExerciseId(long exerciseId) {
		this.exerciseId = exerciseId;
	}

	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public int getRepetitions() {
		return repetitions;
	}

	public void setRepetitions(int repetitions) {
		this.repetitions = repetitions;
	}

	public float getDuration() {
		return duration;
	}

	public void setDuration(float duration) {
		this.duration = duration;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}
}
