/*
 * Checks the five-button bottom menu with Robolectric. From the home screen each button opens its
 * section. On every section screen, only that section's button is highlighted, each button starts
 * the right screen with the right "goal" extra, and the back button closes the section. The four
 * arrays are parallel, so index s gives one section's button, screen class, and plain and active
 * backgrounds.
 */
package com.daldetro.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.daldetro.R;
import com.daldetro.TestSupport;
import com.daldetro.activities.ActivityGoal;
import com.daldetro.activities.Bodybuilder;
import com.daldetro.activities.browse.ViewMuscleCategories;
import com.daldetro.activities.browse.ViewRoutines;
import com.daldetro.activities.log.LogsMenu;
import com.daldetro.activities.supplements.ViewSupplementCategories;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BottomMenuTest {

	private static final int[] BUTTONS = { R.id.bottom_menu_home, R.id.bottom_menu_routines,
			R.id.bottom_menu_exercises, R.id.bottom_menu_log, R.id.bottom_menu_supplements };
	private static final Class<?>[] SCREENS = { Bodybuilder.class, ViewRoutines.class,
			ViewMuscleCategories.class, LogsMenu.class, ViewSupplementCategories.class };
	private static final int[] PLAIN = { R.drawable.menu_button_home, R.drawable.menu_button_routines,
			R.drawable.menu_button_exercises, R.drawable.menu_button_log, R.drawable.menu_button_supplements };
	private static final int[] ACTIVE = { R.drawable.menu_button_home_active, R.drawable.menu_button_routines_active,
			R.drawable.menu_button_exercises_active, R.drawable.menu_button_log_active,
			R.drawable.menu_button_supplements_active };

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	@Test
	public void menuOpensSectionsAndMarksCurrent() throws Exception {
		Activity home = TestSupport.start(Bodybuilder.class, null);
		// Each section is opened by clicking on the home screen rather than on the previous
		// section, so every pass starts from the same place.
		for (int s = 0; s < BUTTONS.length; s++) {
			home.findViewById(BUTTONS[s]).performClick();
			Activity screen = TestSupport.follow(home);
			assertEquals(SCREENS[s], screen.getClass());
			for (int b = 0; b < BUTTONS.length; b++) {
				int drawable = shadowOf(screen.findViewById(BUTTONS[b]).getBackground()).getCreatedFromResId();
				// For section 2, for example, only button 2 should carry ACTIVE[2] and the others
				// keep their PLAIN drawables. The message names the screen and button index, so a
				// failure shows which pair broke.
				assertEquals(SCREENS[s].getSimpleName() + " button " + b, b == s ? ACTIVE[b] : PLAIN[b], drawable);

				screen.findViewById(BUTTONS[b]).performClick();
				Intent next = shadowOf(screen).getNextStartedActivity();
				assertEquals(SCREENS[b].getName(), next.getComponent().getClassName());
				// Only the routines and exercises buttons, indexes 1 and 2, pass
				// ActivityGoal.BROWSE; the rest start their screens with no goal.
				assertEquals(b == 1 || b == 2 ? ActivityGoal.BROWSE : null, next.getSerializableExtra("goal"));
			}
			// Index 0 is the home screen itself, which is not checked for a back button.
			if (s > 0) {
				screen.findViewById(R.id.button_back).performClick();
				assertTrue(screen.isFinishing());
			}
		}
	}
}
