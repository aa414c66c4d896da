/*
 * Named plan tied to a routine by id and usable as an IconicWithName; every instance reports the
 * log drawable as its icon, so only the name and routine id vary.
 */
package com.daldetro.dataaccess.beans;

import com.daldetro.R;

public class WorkoutPlan extends BaseBean implements IconicWithName {

	private String name;
	private long routineId;

	public long getRoutineId() {
		return routineId;
	}

	public void setRoutineId(long routineId) {
		this.routineId = routineId;
	}

	@Override
	public int getAnimationResourceId() {
		return R.drawable.log_icon;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
