/*
 * A set done during a workout: the weight, repetitions, duration and comments logged for one
 * exercise, with the date it was logged. workoutId and exerciseId link it to other rows by id
 * only, and no bean is held for either.
 */
package com.daldetro.dataaccess.beans;

import java.util.Date;

public class Set extends BaseBean {

	private Date dateLogged;
	private long workoutId;
	private long exerciseId;
	private float weight;
	private int repetitions;
	/**
	 * Kept apart from weight and repetitions; the backup test logs sets without setting it, so it
	 * stays at 0.
	 */
	private float duration;
	private String comments;

	public Date getDateLogged() {
		return dateLogged;
	}

	public void setDateLogged(Date dateLogged) {
		this.dateLogged = dateLogged;
	}

	public long getWorkoutId() {
		return workoutId;
	}

	public void setWorkoutId(long workoutId) {
		this.workoutId = workoutId;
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
