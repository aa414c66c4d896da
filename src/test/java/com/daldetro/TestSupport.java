package com.daldetro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daldetro.dataaccess.beans.IconicWithName;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Drives the app's screens the way a user does: starts an activity, follows the intents it
 * starts, reads the alert on top.
 */
public final class TestSupport {

	private TestSupport() {
	}

	/** Clears what the app keeps between screens in static fields. */
	public static void reset() {
		CurrentUser.setCurrentUser(null);
		CurrentUser.setCurrentWorkout(null);
	}

	public static <T extends Activity> T start(Class<T> activity, Intent intent) {
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	/**
	 * Saves the screen's state and starts it again from that state, as a rotation does. Robolectric's
	 * showDialog keeps no managed dialogs, so the dialog on top is saved here under the given id as
	 * Activity saves a showing managed dialog.
	 */
	public static void rotate(Activity screen, int dialogId) {
		Bundle state = new Bundle();
		new Instrumentation().callActivityOnSaveInstanceState(screen, state);
		Bundle dialogs = new Bundle();
		dialogs.putIntArray("android:savedDialogIds", new int[] {dialogId});
		dialogs.putBundle("android:dialog_" + dialogId, ShadowDialog.getLatestDialog().onSaveInstanceState());
		state.putBundle("android:savedDialogs", dialogs);
		Robolectric.buildActivity(screen.getClass(), screen.getIntent()).setup(state);
	}

	/** Starts the activity that the given one started last, as the system would. */
	public static Activity follow(Activity from) throws ClassNotFoundException {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			throw new AssertionError("no activity started by " + from.getClass().getSimpleName());
		}
		Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		return start(type, next);
	}

	/** The message of the alert on top, or null when none is showing. */
	public static String alert() {
		ShadowLooper.idleMainLooper();
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (!(dialog instanceof AlertDialog) || !dialog.isShowing()) {
			return null;
		}
		TextView message = (TextView) dialog.findViewById(android.R.id.message);
		return message.getText().toString();
	}

	/** The names of a list screen's rows. */
	public static List<String> names(ListActivity screen) {
		ListView list = screen.getListView();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((IconicWithName) list.getAdapter().getItem(i)).getName());
		}
		return names;
	}

	/** Taps the row of that name, scrolled into view, as a user does. */
	public static void click(ListActivity screen, String name) {
		int position = names(screen).indexOf(name);
		if (position < 0) {
			throw new AssertionError("no row " + name);
		}
		ListView list = screen.getListView();
		list.setSelection(position);
		ShadowLooper.idleMainLooper();
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/** Taps the row of that name and starts the screen that it opens. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(ListActivity screen, String name) throws ClassNotFoundException {
		click(screen, name);
		return (T) follow(screen);
	}

	public static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
