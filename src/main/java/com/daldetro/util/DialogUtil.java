package com.daldetro.util;

import android.app.AlertDialog;
import android.content.Context;

public class DialogUtil {

	/**
	 * private constructor
	 */
	private DialogUtil() {
	}

	/**
	 * Shows the message in an alert with an OK button that closes it.
	 */
	public static void showAlertDialog(String message, Context context) {
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton("OK", null).show();
	}
}
