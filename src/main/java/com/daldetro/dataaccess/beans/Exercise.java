/*
 * An exercise with its name, description, muscle category id, display order and cardio flag, plus
 * lists of logged and planned sets that it only holds for callers. Through IconicWithName, every
 * exercise names the same drawable as its icon.
 */
package com.daldetro.dataaccess.beans;

import com.daldetro.R;

import java.util.List;

public class Exercise extends BaseBean implements IconicWithName {

	private String name;
	private String description;
	private long muscleCategoryId;
	private int displayOrder;
	private boolean isCardio;
	/**
	 * It has no getter here, so only muscleCategoryId can be read back from this bean.
	 */
	private MuscleCategory muscleCategory;
	/**
	 * Stays null until set; nothing in this class loads it.
	 */
	private List<Set> sets;
	private List<PlannedSet> plannedSets;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getMuscleCategoryId() {
		return muscleCategoryId;
	}

	public void setMuscleCategoryId(long muscleCategoryId) {
		this.muscleCategoryId = muscleCategoryId;
	}

	public int getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}

	public boolean isCardio() {
		return isCardio;
	}

	public void setIsCardio(boolean isCardio) {
		this.isCardio = isCardio;
	}

	public void setMuscleCategory(MuscleCategory muscleCategory) {
		this.muscleCategory = muscleCategory;
	}

	public List<Set> getSets() {
		return sets;
	}

	public void setSets(List<Set> sets) {
		this.sets = sets;
	}

	public List<PlannedSet> getPlannedSets() {
		return plannedSets;
	}

	public void setPlannedSets(List<PlannedSet> plannedSets) {
		this.plannedSets = plannedSets;
	}

	@Override
	public int getAnimationResourceId() {
		return R.drawable.exercise_icon;
	}
}
