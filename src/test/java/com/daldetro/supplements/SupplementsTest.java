/*
 * Walks the supplements screens from the home screen under Robolectric and checks what each one
 * shows. browsesToDetails opens the category list from the bottom menu. It reaches the details
 * directly from a category with one supplement, and through ViewSupplementsInCategory once a
 * second supplement has been inserted straight into the database. recommendsForGoal creates a user
 * with a goal in the dialog shown on start, then checks the recommended categories and one of
 * their details.
 */
package com.daldetro.supplements;

import static com.daldetro.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.daldetro.R;
import com.daldetro.TestSupport;
import com.daldetro.activities.Bodybuilder;
import com.daldetro.activities.supplements.SupplementsRecommended;
import com.daldetro.activities.supplements.ViewSupplementCategories;
import com.daldetro.activities.supplements.ViewSupplementDetails;
import com.daldetro.activities.supplements.ViewSupplementsInCategory;
import com.daldetro.dataaccess.DatabaseHelper;
import com.daldetro.dataaccess.beans.IconicWithName;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SupplementsTest {

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	@Test
	public void browsesToDetails() throws Exception {
		Bodybuilder home = TestSupport.start(Bodybuilder.class, null);
		home.findViewById(R.id.bottom_menu_supplements).performClick();
		ListActivity categories = (ListActivity) TestSupport.follow(home);
		assertTrue(categories instanceof ViewSupplementCategories);
		// names comes from the static import of TestSupport; the ten seeded categories are
		// expected in exactly this order.
		assertEquals(Arrays.asList("Protein Products", "Creatine Products", "Glutamine Products",
				"Natural Testosterone Boosters", "Amino Acids", "Fat Burners", "Joint Support",
				"Pre Workout Supplements", "Weight Gainer", "Multivitamins"), names(categories));
		ListView list = categories.getListView();
		// getView with a null convertView builds row 0 afresh, so the icon can be checked without
		// laying out the list; the shadow records which resource the drawable was created from.
		ImageView icon = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.list_row_icon);
		assertEquals(R.drawable.supplements_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());

		// one supplement: straight to its details
		click(categories, 1);
		// Row 1, Creatine Products, holds a single supplement, so the tap opens the details
		// screen; its title is the supplement's name, which for the seeded data equals the
		// category name.
		Activity details = TestSupport.follow(categories);
		assertTrue(details instanceof ViewSupplementDetails);
		assertEquals("Creatine Products", details.getTitle().toString());
		assertTrue(html(details).startsWith("<b>Creatine</b>"));

		// several: the list first (each seeded category holds one supplement, so a second is added)
		ContentValues second = new ContentValues();
		second.put("name", "Whey Isolate");
		// The id comes from the adapter's item at row 0, Protein Products, so the new row joins
		// that category; with display_order 2 it is expected to list after the seeded supplement.
		second.put("category_id", id(categories, 0));
		second.put("display_order", 2);
		SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		db.insert("supplement", null, second);
		db.close();
		// The category list was built before the insert, yet this tap reaches the in-category
		// list, so the one-or-many choice does not come from the list as first loaded.
		click(categories, 0);
		ListActivity inCategory = (ListActivity) TestSupport.follow(categories);
		assertTrue(inCategory instanceof ViewSupplementsInCategory);
		assertEquals("Select a supplement to view details", inCategory.getTitle().toString());
		assertEquals(Arrays.asList("Protein Products", "Whey Isolate"), names(inCategory));
		click(inCategory, 0);
		details = TestSupport.follow(inCategory);
		assertEquals("Protein Products", details.getTitle().toString());
		assertTrue(html(details).startsWith("<b>Protein</b>"));
	}

	@Test
	public void recommendsForGoal() throws Exception {
		Bodybuilder home = TestSupport.start(Bodybuilder.class, null);
		// Starting Bodybuilder leaves the user dialog open, and the Robolectric shadow returns it
		// as the latest dialog.
		Dialog user = ShadowDialog.getLatestDialog();
		((EditText) user.findViewById(R.id.name)).setText("Ann");
		((EditText) user.findViewById(R.id.weight)).setText("60");
		Spinner goals = (Spinner) user.findViewById(R.id.goal_spinner);
		// The goal is picked by its label, not its position; if no entry matches, the default goal
		// stays selected and the assertion on the recommended list then fails.
		for (int i = 0; i < goals.getCount(); i++) {
			if (goals.getItemAtPosition(i).toString().equals("Recover from trauma")) {
				goals.setSelection(i);
			}
		}
		user.findViewById(R.id.create_user_button).performClick();

		home.findViewById(R.id.button_recommended_supplements).performClick();
		ListActivity recommended = (ListActivity) TestSupport.follow(home);
		assertTrue(recommended instanceof SupplementsRecommended);
		// For Recover from trauma three categories are expected, so row 1 below is Joint Support.
		assertEquals(Arrays.asList("Amino Acids", "Joint Support", "Multivitamins"), names(recommended));
		click(recommended, 1);
		Activity details = TestSupport.follow(recommended);
		assertEquals("Joint Support", details.getTitle().toString());
		assertTrue(html(details).startsWith("<b>Joint support</b>"));
	}

	private static long id(ListActivity screen, int position) {
		return ((IconicWithName) screen.getListAdapter().getItem(position)).getId();
	}

	private static void click(ListActivity screen, int position) {
		ListView list = screen.getListView();
		// The row view is built fresh, and the position is passed as both position and id, so a
		// listener reading the id gets the row index rather than a database id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static String html(Activity details) {
		WebView web = (WebView) details.findViewById(R.id.supplement_details);
		// Fails unless the last load was declared as text/html, then returns the markup that was
		// loaded.
		assertEquals("text/html", shadowOf(web).getLastLoadData().mimeType);
		return shadowOf(web).getLastLoadData().data;
	}
}
