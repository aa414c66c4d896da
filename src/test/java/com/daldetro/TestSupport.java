package com.daldetro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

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
}
