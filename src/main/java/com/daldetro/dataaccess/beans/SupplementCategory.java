/*
 * Named bean satisfying IconicWithName; every instance reports the same supplements drawable as
 * its icon, so only the name varies.
 */
package com.daldetro.dataaccess.beans;

import com.daldetro.R;

public class SupplementCategory extends BaseBean implements IconicWithName {
	
	private String name;

	@Override
	public int getAnimationResourceId() {
		return R.drawable.supplements_icon;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
