/*
 * A supplement known by name, shown through IconicWithName with the supplements drawable as its
 * icon.
 */
package com.daldetro.dataaccess.beans;

import com.daldetro.R;

public class Supplement extends BaseBean implements IconicWithName {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public int getAnimationResourceId() {
		return R.drawable.supplements_icon;
	}
}
