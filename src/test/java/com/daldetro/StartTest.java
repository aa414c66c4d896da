/*
 * Checks a fresh start. The manifest's launcher is Bodybuilder, its title reads Bodybuilder, and
 * the Personal Information dialog is on top with the six seeded goals in their stored order.
 */
package com.daldetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Spinner;

import com.daldetro.activities.Bodybuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		// Clears the static current user and workout, so state left by another test does not
		// decide which dialog opens.
		TestSupport.reset();
	}

	@Test
	public void freshInstallShowsHomeUnderPersonalInformationWithSeededGoals() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.daldetro");
		assertEquals(Bodybuilder.class.getName(), launch.getComponent().getClassName());

		Activity home = TestSupport.start(Bodybuilder.class, launch);
		assertEquals("Bodybuilder", home.getTitle().toString());

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Personal Information", shadowOf(dialog).getTitle().toString());
		Spinner goals = (Spinner) dialog.findViewById(R.id.goal_spinner);
		String[] expected = { "Increase muscle mass", "Increase strength", "Stay Fit",
				"Loose fat", "Increase muscle definition", "Recover from trauma" };
		// The count is checked first, so an extra goal fails the test even when the six listed
		// ones match.
		assertEquals(expected.length, goals.getCount());
		for (int i = 0; i < expected.length; i++) {
			// Each name is compared with the item's toString, which Goal returns as its name,
			// position by position.
			assertEquals(expected[i], goals.getItemAtPosition(i).toString());
		}
	}
}
