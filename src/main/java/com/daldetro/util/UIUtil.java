package com.daldetro.util;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

public class UIUtil {

	private static final int MAX_REPETITIONS = 100;

	/**
	 * private constructor
	 */
	private UIUtil() {
	}

	/**
	 * Fills the spinner with the repetitions 1 to 100, so position n stands for n + 1 repetitions.
	 */
	public static void populateRepetitionsSpinner(Activity activity, Spinner spinner) {
		Integer[] repetitions = new Integer[MAX_REPETITIONS];
		for (int i = 0; i < MAX_REPETITIONS; i++) {
			repetitions[i] = i + 1;
		}
		ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(activity, android.R.layout.simple_spinner_item, repetitions);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}
}
