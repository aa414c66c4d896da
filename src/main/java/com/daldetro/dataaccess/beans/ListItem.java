/*
 * Plain holder for a name and an icon resource id, taking getId from BaseBean, for use wherever an
 * IconicWithName is needed. The resource id is 0 until set, not NO_ICON.
 */
package com.daldetro.dataaccess.beans;

public class ListItem extends BaseBean implements IconicWithName {
	private String name;
	private int animationResourceId;

	/* (non-Javadoc)
	 * @see com.daldetro.dataaccess.beans.IconicWithName#getName()
	 */
	@Override
	public String getName() {
		return name;
	}

	/* (non-Javadoc)
	 * @see com.daldetro.dataaccess.beans.IconicWithName#getAnimationResourceId()
	 */
	@Override
	public int getAnimationResourceId() {
		return animationResourceId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAnimationResourceId(int animationResourceId) {
		this.animationResourceId = animationResourceId;
	}

}
