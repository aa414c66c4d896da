/*
 * The app's user, with a name, weight, goal and named preferences; getPreferenceValue finds a
 * preference by name in the list given to setPreferences.
 */
package com.daldetro.dataaccess.beans;

import java.util.List;

public class User extends BaseBean {

	private String name;
	private float weight;
	private long goalId;
	/**
	 * Set apart from goalId; setting one does not update the other.
	 */
	private Goal goal;
	private List<UserPreference> preferences;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public long getGoalId() {
		return goalId;
	}

	public void setGoalId(long goalId) {
		this.goalId = goalId;
	}

	public Goal getGoal() {
		return goal;
	}

	public void setGoal(Goal goal) {
		this.goal = goal;
	}

	public void setPreferences(List<UserPreference> preferences) {
		this.preferences = preferences;
	}

	/**
	 * Returns the value of the preference with this name, or null when there is none.
	 */
	public String getPreferenceValue(String name) {
		// With no list set yet, every lookup returns null; among duplicate names, the first in the
		// list wins.
		if (preferences != null) {
			for (UserPreference preference : preferences) {
				if (preference.getName().equals(name)) {
					return preference.getValue();
				}
			}
		}
		return null;
	}
}
