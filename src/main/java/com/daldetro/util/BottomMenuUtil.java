/*
 * Wires and styles an activity's shared bottom menu. addCommonButtonActionListeners attaches click
 * handlers to whichever of the back button and the five menu buttons the current layout contains.
 * Back finishes the activity, and each menu button starts its screen, some with a goal extra and
 * each with a flash text. disableCurrentActivityButton first resets all five menu buttons to their
 * normal icon, then gives the button the activity names its active icon; this requires the
 * activity to implement BottomMenuAware.
 */
package com.daldetro.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.daldetro.R;
import com.daldetro.activities.ActivityGoal;
import com.daldetro.activities.Bodybuilder;
import com.daldetro.activities.base.BottomMenuAware;
import com.daldetro.activities.browse.ViewMuscleCategories;
import com.daldetro.activities.browse.ViewRoutines;
import com.daldetro.activities.log.LogsMenu;
import com.daldetro.activities.supplements.ViewSupplementCategories;

public class BottomMenuUtil {

	/**
	 * The activity whose views are searched and which starts the screens; every click listener
	 * keeps a reference to it.
	 */
	private Activity activity;

	public BottomMenuUtil(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Adds action listeners to common buttons. These
	 * common buttons are like back, home, routines, etc..
	 */
	public void addCommonButtonActionListeners() {
		// set back button action listener
		Button buttonBack = (Button) activity.findViewById(R.id.button_back);
		// Each button is optional, so a layout without it is skipped instead of failing on null.
		if (buttonBack != null) {
			buttonBack.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					activity.finish();
				}
			});
		}

		// home menu button
		Button bottomMenuHome = (Button) activity.findViewById(R.id.bottom_menu_home);
		if (bottomMenuHome != null) {
			bottomMenuHome.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent homeActivity = new Intent();
					homeActivity.setClassName(activity, Bodybuilder.class.getName());
					// The home screen is started with no extras, unlike the other menu buttons.
					activity.startActivity(homeActivity);
				}
			});
		}

		// routines menu button
		Button bottomMenuRoutines = (Button) activity.findViewById(R.id.bottom_menu_routines);
		if (bottomMenuRoutines != null) {
			bottomMenuRoutines.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent routinesActivity = new Intent();
					routinesActivity.setClassName(activity, ViewRoutines.class.getName());
					// The goal extra sets the routines screen to browsing, and the flash extra
					// carries the text shown with it.
					routinesActivity.putExtra("goal", ActivityGoal.BROWSE);
					routinesActivity.putExtra("flash", "Select a routine to view its exercises");
					activity.startActivity(routinesActivity);
				}
			});
		}

		// exercises menu button
		Button bottomMenuExercises = (Button) activity.findViewById(R.id.bottom_menu_exercises);
		if (bottomMenuExercises != null) {
			bottomMenuExercises.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent muscleCategoriesActivity = new Intent();
					muscleCategoriesActivity.setClassName(activity, ViewMuscleCategories.class.getName());
					muscleCategoriesActivity.putExtra("goal", ActivityGoal.BROWSE);
					muscleCategoriesActivity.putExtra("flash", "Select a muscle type to view exercises for it");
					activity.startActivity(muscleCategoriesActivity);
				}
			});
		}

		// logs menu button
		Button bottomMenuLogs = (Button) activity.findViewById(R.id.bottom_menu_log);
		// The logs button passes only a flash extra and no goal.
		if (bottomMenuLogs != null) {
			bottomMenuLogs.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent logsActivity = new Intent();
					logsActivity.setClassName(activity, LogsMenu.class.getName());
					logsActivity.putExtra("flash", "Select logs for workouts or concrete exercise");
					activity.startActivity(logsActivity);
				}
			});
		}
		
		// supplements menu button
		Button bottomMenuSupplements = (Button) activity.findViewById(R.id.bottom_menu_supplements);
		if (bottomMenuSupplements != null) {
			bottomMenuSupplements.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent supplementActivity = new Intent();
					supplementActivity.setClassName(activity, ViewSupplementCategories.class.getName());
					supplementActivity.putExtra("flash", "Select category to view concrete supplements");
					activity.startActivity(supplementActivity);
				}
			});
		}

	}

	/**
	 * Only button backgrounds change here; the click listeners and the buttons' enabled state stay
	 * as they are.
	 */
	public void disableCurrentActivityButton() {
		// activate all buttons
		enableAllButtons();

		// deactivate proper button
		int buttonId = ((BottomMenuAware) activity).getBottomMenuButtonToActivate();
		// An id of zero or less means no button gets the active icon.
		if (buttonId > 0) {
			enableOrDisableButton(buttonId, false);
		}
	}

	/**
	 * Buttons that are missing from the layout are skipped by the lookup in enableOrDisableButton.
	 */
	public void enableAllButtons() {
		enableOrDisableButton(R.id.bottom_menu_home, true);
		enableOrDisableButton(R.id.bottom_menu_exercises, true);
		enableOrDisableButton(R.id.bottom_menu_supplements, true);
		enableOrDisableButton(R.id.bottom_menu_log, true);
		enableOrDisableButton(R.id.bottom_menu_routines, true);
	}

	/**
	 * If this activity has the button with the specified id,
	 * updates its icon to the enabled or disabled state.
	 */
	private void enableOrDisableButton(int id, boolean enabled) {
		// The button is looked up before its icon is changed, so updateButtonIcon never sees a
		// missing view.
		if (activity.findViewById(id) != null) {
			updateButtonIcon(id, enabled);
		}
	}

	private void updateButtonIcon(int id, boolean enabled) {
		// Each button has a normal and an _active drawable: enabled picks the normal one and
		// disabled the active one. For example, the log id with enabled false gets
		// menu_button_log_active. Ids other than the five menu buttons are ignored.
		if (R.id.bottom_menu_home == id) {
			if (enabled) {
				((Button) activity.findViewById(id)).setBackgroundResource(R.drawable.menu_button_home);
			} else {
				((Button) activity.findViewById(id)).setBackgroundResource(R.drawable.menu_button_home_active);
			}
		} else if (R.id.bottom_menu_routines == id) {
			if (enabled) {
				((Button) activity.findViewById(id)).setBackgroundResource(R.drawable.menu_button_routines);
			} else {
				((Button) activity.findViewById(id)).setBackgroundResource(R.drawable.menu_button_routines_active);
			}
		} else if (R.id.bottom_menu_exercises == id) {
			if (enabled) {
				((Button) activity.findViewById(id)).setBackgroundResource(R.drawable.menu_button_exercises);
			} else {
				((Button) activity.findViewById(id)).setBackgroundResource(R.drawable.menu_button_exercises_active);
			}
		} else if (R.id.bottom_menu_log == id) {
			if (enabled) {
				((Button) activity.findViewById(id)).setBackgroundResource(R.drawable.menu_button_log);
			} else {
				((Button) activity.findViewById(id)).setBackgroundResource(R.drawable.menu_button_log_active);
			}
		} else if (R.id.bottom_menu_supplements == id) {
			if (enabled) {
				((Button) activity.findViewById(id)).setBackgroundResource(R.drawable.menu_button_supplements);
			} else {
				((Button) activity.findViewById(id)).setBackgroundResource(R.drawable.menu_button_supplements_active);
			}
		}
	}

}
