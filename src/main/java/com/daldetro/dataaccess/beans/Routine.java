/*
 * A named routine with its day of the week as an int, shown through IconicWithName with the
 * routine drawable as its icon.
 */
package com.daldetro.dataaccess.beans;

import com.daldetro.R;

public class Routine extends BaseBean implements IconicWithName {

	private String name;
	private int dayOfWeek;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getDayOfWeek() {
		return dayOfWeek;
	}

	public void setDayOfWeek(int dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}

	@Override
	public int getAnimationResourceId() {
		return R.drawable.routine_icon;
	}
}
