/*
 * Contract for named items with an id and an icon resource id; NO_ICON marks none.
 */
package com.daldetro.dataaccess.beans;

public interface IconicWithName {
	public static final int NO_ICON = -1;

	public abstract int getAnimationResourceId();

	public abstract String getName();
	
	public abstract long getId();

}
