/*
 * Mutable bean for one workout session: its plan and routine ids, start and end times and
 * comments, plus an optional Routine object and rest-timer settings for sets, exercises and
 * vibration. It has only getters and setters, so no field is checked or derived from another.
 */
package com.daldetro.dataaccess.beans;

import java.util.Date;

public class Workout extends BaseBean {

	/**
	 * A primitive long, so an unset plan reads as 0 rather than null.
	 */
	private long planId;
	private Date startTime;
	private Date endTime;
	private long routineId;
	private String comments;
	/**
	 * Set independently of routineId; neither setter updates the other, so callers must keep the
	 * id and the object matching.
	 */
	private Routine routine;
	private int timeBetweenSets;
	private int timeBetweenExercises;
	private boolean timerVibrateMode;

	public long getPlanId() {
		return planId;
	}

	public void setPlanId(long planId) {
		this.planId = planId;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public long getRoutineId() {
		return routineId;
	}

	public void setRoutineId(long routineId) {
		this.routineId = routineId;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public Routine getRoutine() {
		return routine;
	}

	public void setRoutine(Routine routine) {
		this.routine = routine;
	}

	public int getTimeBetweenSets() {
		return timeBetweenSets;
	}

	public void setTimeBetweenSets(int timeBetweenSets) {
		this.timeBetweenSets = timeBetweenSets;
	}

	public int getTimeBetweenExercises() {
		return timeBetweenExercises;
	}

	public void setTimeBetweenExercises(int timeBetweenExercises) {
		this.timeBetweenExercises = timeBetweenExercises;
	}

	public boolean isTimerVibrateMode() {
		return timerVibrateMode;
	}

	public void setTimerVibrateMode(boolean timerVibrateMode) {
		this.timerVibrateMode = timerVibrateMode;
	}
}
