/*
 * Lists one measurement's recorded values from the last six months and lets the user edit or
 * delete each entry through a dialog. onResume loads the measurement from the "measurementId"
 * extra and calls displayMeasurementLog. That method also sets the activity result: RESULT_OK when
 * entries exist, or RESULT_CANCELED plus finish when there are none. A row's edit button stores
 * its entry in currentEditedChange before showDialog, and onPrepareDialog and the dialog buttons
 * work on that entry. Saving and deleting both redraw the log through displayMeasurementLog.
 */
package com.daldetro.activities.measurements;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldetro.R;
import com.daldetro.activities.base.BaseActivity;
import com.daldetro.dataaccess.beans.Measurement;
import com.daldetro.dataaccess.beans.MeasurementChange;
import com.daldetro.util.DateUtil;
import com.daldetro.util.DialogUtil;
import com.daldetro.util.NumberUtil;
import com.daldetro.util.StringUtil;

import java.util.Date;
import java.util.List;

public class ViewMeasurementLog extends BaseActivity{

	private Measurement measurement;
	private ViewMeasurementLog thisActivity;
	private static final int DIALOG_EDIT_VALUE = 1;
	/**
	 * Size of the window shown: entries from DateUtil.monthsAgo(now, 6) up to now.
	 */
	private static final int months = 6;
	private MeasurementChange currentEditedChange;
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Assigned before any row listener can use it to call showDialog.
		thisActivity = this;
		
		long measurementId = this.getIntent().getLongExtra("measurementId", -1);
		
		// Loads up the measurement identified by the input parameter
		measurement = this.getDAOFactory().getMeasurementDAO().getMeasurementById(measurementId);
		
		// If not found, just close the activity and go to back the the previous activity
		if (measurement == null)
			this.finish();
		else
			displayMeasurementLog(months);
	}
	
	/**
	 * Rebuilds the whole list from a fresh query, clearing the container first. It passes "desc"
	 * as the ordering argument to the DAO.
	 */
	private void displayMeasurementLog(int months)
	{
		((TextView)findViewById(R.id.measurement_name)).setText(measurement.getName());
		LinearLayout container = (LinearLayout)findViewById(R.id.measurement_log_container);
		container.removeAllViews();
		
		List<MeasurementChange> changes = 
			this.getDAOFactory().getMeasurementChangeDAO().getMeasurementChanges(measurement.getId(), DateUtil.monthsAgo(new Date(), months), new Date(), "desc");
		
		// The result feeds ViewMeasurements.onActivityResult, which shows a no-data alert on
		// RESULT_CANCELED. Deleting the last entry in the window leads here, closing the screen
		// with that result. finish() does not end this method, so the header is still built.
		if (changes.size() > 0)
			setResult(RESULT_OK);
		else
		{
			setResult(RESULT_CANCELED);
			this.finish();
		}
		
		// add headers to indicate what information we display
		View logHeader = View.inflate(this, R.layout.measurement_log_row, null);
		((TextView)logHeader.findViewById(R.id.measurement_log_date)).setTypeface(null, Typeface.BOLD);
		((TextView)logHeader.findViewById(R.id.measurement_log_value)).setTypeface(null, Typeface.BOLD);
		((Button)logHeader.findViewById(R.id.button_edit_value)).setVisibility(View.INVISIBLE);
		// The header reuses the row layout with an INVISIBLE edit button, which keeps the button's
		// space so the columns line up.
		container.addView(logHeader);
		// -----
		
		for (final MeasurementChange change : changes)
		{
			View row = View.inflate(this, R.layout.measurement_log_row, null);
			((TextView)row.findViewById(R.id.measurement_log_date)).setText(DateUtil.formatDateMonth(change.getDateChanged()));
			((TextView)row.findViewById(R.id.measurement_log_value)).setText(Float.toString(change.getValue()));
			((Button)row.findViewById(R.id.button_edit_value)).setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// Stored before showDialog, because onPrepareDialog and the buttons read it.
					currentEditedChange = change;
					thisActivity.showDialog(DIALOG_EDIT_VALUE);
				}});
			container.addView(row);
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		
		switch (id)
		{
			case DIALOG_EDIT_VALUE:
				dialog = this.createEditValueDialog();
				break;
			default:
				dialog = null;
		}
		
		return dialog;
	}
	
	/**
	 * Reuses the measurement_edit_dialog layout that ViewMeasurements also uses, relabelling its
	 * delete button for a single entry. The buttons read currentEditedChange at click time, so
	 * this one dialog serves every row.
	 */
	private Dialog createEditValueDialog()
	{
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.measurement_edit_dialog);
		dialog.setTitle("Edit Measurement Log");
		
		((Button)dialog.findViewById(R.id.button_delete_measurement)).setText("Delete log");
		
		((Button)dialog.findViewById(R.id.button_cancel)).setOnClickListener(new View.OnClickListener(){
			
			/*
			 * Hides the dialog 
			 */
			@Override
			public void onClick(View v) {
				dialog.hide();
			}});
		
		((Button)dialog.findViewById(R.id.button_save_measurement_value)).setOnClickListener(new View.OnClickListener(){

			/*
			 * Save measurement value
			 */
			@Override
			public void onClick(View v) {
				saveLogChanges(dialog, currentEditedChange);
			}
		});
		
		((Button)dialog.findViewById(R.id.button_delete_measurement)).setOnClickListener(new View.OnClickListener(){

			/*
			 * Delete measurement log entry
			 */
			@Override
			public void onClick(View v) {
				deleteChange(currentEditedChange);
				dialog.hide();
			}
		});
		
		return dialog;
	}
	
	/**
	 * Removes the entry by id and then redraws. If no entries are left in the window, the redraw
	 * closes the screen.
	 */
	protected void deleteChange(MeasurementChange change) {
		this.getDAOFactory().getMeasurementChangeDAO().removeMeasurementChange(change.getId());
		
		// refresh the log's content
		displayMeasurementLog(months);
	}

	/**
	 * If the text is empty or not a valid float, it shows an alert and leaves the dialog open.
	 * Otherwise it changes only the value of the same entry object, keeping its date, then saves
	 * it, redraws the list and hides the dialog.
	 */
	protected void saveLogChanges(Dialog dialog, MeasurementChange change) {
		String value = ((TextView)dialog.findViewById(R.id.new_measurement_value)).getText().toString();
		
		if (StringUtil.isEmpty(value) || !NumberUtil.isValidFloat(value))
			DialogUtil.showAlertDialog("Please enter a valid float number", this);
		else
		{
			change.setValue(Float.parseFloat(value));
			this.getDAOFactory().getMeasurementChangeDAO().saveMeasurementChange(change);
			
			// refresh the log's content
			displayMeasurementLog(months);
			
			// hide this dialog
			dialog.hide();
		}
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Runs before every display, so the field always starts with the value of the entry whose
		// button was clicked.
		super.onPrepareDialog(id, dialog);
		// Fill in the measurement dialog's content with the currently edited measurement's value
		((TextView)dialog.findViewById(R.id.new_measurement_value)).setText(Float.toString(currentEditedChange.getValue()));
	}
	
	/*
	 * Keeps the edited value over a rotation, so the restored edit dialog shows and saves it.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("currentEditedChange", currentEditedChange);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the entry that onPrepareDialog and the dialog buttons need when the dialog
		// reappears after recreation.
		currentEditedChange = (MeasurementChange)savedInstanceState.getSerializable("currentEditedChange");
	}
	
	@Override
	public int getActivityLayout() {
		return R.layout.measurement_log;
	}

	@Override
	public int getBottomMenuButtonToActivate() {
		return R.id.bottom_menu_log;
	}

}
