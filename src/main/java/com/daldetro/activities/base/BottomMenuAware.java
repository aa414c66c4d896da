/*
 * Implemented by screens to report their bottom menu button id.
 */
package com.daldetro.activities.base;

public interface BottomMenuAware {

	int getBottomMenuButtonToActivate();
}
