/*
 * Lists every measurement with its most recent value at or before now. Each row offers three
 * actions: record a new value, open a progress graph, or open the log; a separate button creates a
 * new measurement. Two managed dialogs are used. The edit dialog depends on
 * currentEditedMeasurement, which editMeasurement sets before showDialog. The log and graph
 * screens are started for a result, and a RESULT_CANCELED from either one triggers a no-data
 * alert. Creating a measurement, recording a value and deleting a measurement all end in
 * displayAllMeasurements, which rebuilds the list.
 */
package com.daldetro.activities.measurements;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldetro.R;
import com.daldetro.activities.ActivityConstants;
import com.daldetro.activities.base.BaseActivity;
import com.daldetro.activities.graphs.MeasurementProgress;
import com.daldetro.dataaccess.beans.Measurement;
import com.daldetro.dataaccess.beans.MeasurementChange;
import com.daldetro.util.DialogUtil;
import com.daldetro.util.NumberUtil;
import com.daldetro.util.StringUtil;

import java.util.Date;
import java.util.List;

public class ViewMeasurements extends BaseActivity{
	
	private static final int DIALOG_EDIT_MEASUREMENT = 1;
	private static final int DIALOG_CREATE_MEASUREMENT = 2;
		
	/**
	 * Chosen by editMeasurement. It is read by onPrepareDialog for the title and by the edit
	 * dialog's save and delete buttons at click time.
	 */
	private Measurement currentEditedMeasurement;
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Rebuilt on every resume, so values edited or deleted on the log screen show up when the
		// user returns.
		this.displayAllMeasurements();
		
		this.findViewById(R.id.button_add_measurement).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				showDialog(DIALOG_CREATE_MEASUREMENT);
			}
		});
	}
	
	/**
	 * Clears the container and adds one row per measurement. Each row runs its own DAO query for
	 * the current value.
	 */
	protected void displayAllMeasurements()
	{
		List<Measurement> measurements = this.getDAOFactory().getMeasurementDAO().getMeasurements();
		
		((LinearLayout)this.findViewById(R.id.measurements_container)).removeAllViews();
		
		for (final Measurement measurement : measurements)
		{
			View row = View.inflate(this, R.layout.measurement_row, null);
			((TextView)row.findViewById(R.id.measurement_name)).setText(measurement.getName());
			
			float value = this.getDAOFactory().getMeasurementChangeDAO().getValueAtOrBeforeDate(measurement.getId(), new Date());
			
			// A returned -1 is treated as "no recorded value" and shown as N/A.
			if (value != -1)
				((TextView)row.findViewById(R.id.measurement_value)).setText(Float.toString(value));
			else
				((TextView)row.findViewById(R.id.measurement_value)).setText("N/A");
				
			((Button)row.findViewById(R.id.button_edit_measurement)).setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					editMeasurement(measurement);
				}});
			
			((Button)row.findViewById(R.id.button_measurement_graph)).setOnClickListener(new View.OnClickListener(){
				
				@Override
				public void onClick(View v) {
					viewMeasurementGraph(measurement);					
				}});
			
			((Button)row.findViewById(R.id.button_measurement_log)).setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					viewMeasurementLog(measurement);
				}});
			
			((LinearLayout)this.findViewById(R.id.measurements_container)).addView(row);
		}
	}
	
	/*
	 * Redirects the user to the log page of the specified measurement
	 */
	protected void viewMeasurementLog(Measurement measurement) {
		// The id goes in under "measurementId", the key that ViewMeasurementLog reads.
		Intent viewLog = new Intent();
		viewLog.setClassName(this, ViewMeasurementLog.class.getName());
		viewLog.putExtra("measurementId", measurement.getId());

		this.startActivityForResult(viewLog, ActivityConstants.ACTIVITY_MEASUREMENT_LOG, "Logs for " + measurement.getName());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked, so a RESULT_CANCELED from either activity started here
		// (ACTIVITY_MEASUREMENT_LOG or ACTIVITY_MEASUREMENT_PROGRESS) shows this message.
		if (resultCode == RESULT_CANCELED)
			DialogUtil.showAlertDialog("Sorry but there's no log data for this measurement", this);
	}

	/*
	 * Opens the progress graph activity to display the progress graph for the measurement
	 */
	protected void viewMeasurementGraph(Measurement measurement) {
		// Uses the same "measurementId" key; a RESULT_CANCELED from this screen also leads to the
		// no-data alert in onActivityResult.
		Intent viewGraph = new Intent();
		viewGraph.setClassName(this, MeasurementProgress.class.getName());
		viewGraph.putExtra("measurementId", measurement.getId());
		
		this.startActivityForResult(viewGraph, ActivityConstants.ACTIVITY_MEASUREMENT_PROGRESS, "Progress for " + measurement.getName());
	}
	
	/*
	 * Launches the edit measurement dialog to let the user input a new measurement value
	 */
	protected void editMeasurement(Measurement measurement) {
		// The dialog is created only once, so the chosen measurement is kept in a field;
		// onPrepareDialog retitles the dialog for each measurement.
		currentEditedMeasurement = measurement;
		showDialog(DIALOG_EDIT_MEASUREMENT);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id)
		{
			case DIALOG_EDIT_MEASUREMENT:
				dialog = createEditMeasurementDialog();
				break;
			case DIALOG_CREATE_MEASUREMENT:
				dialog = createNewMeasurementDialog();
				break;
			default:
				dialog = null;
		}
		
		return dialog;
	}
	
	/**
	 * Reuses the new_routine_dialog layout and relabels its buttons. The layout's routine_name
	 * field holds the new measurement's name.
	 */
	private Dialog createNewMeasurementDialog()
	{
		final Dialog dialog = new Dialog(this);
		dialog.setTitle("Create new measurement");
		dialog.setContentView(R.layout.new_routine_dialog);
		((Button)dialog.findViewById(R.id.create_routine_button)).setText("Create");
		((Button)dialog.findViewById(R.id.button_cancel)).setText("Cancel");
		
		((Button)dialog.findViewById(R.id.create_routine_button)).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				createNewMeasurement(dialog);
			}
		});
		
		((Button)dialog.findViewById(R.id.button_cancel)).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				dialog.hide();		
			}});
		
		return dialog;
	}
	
	/**
	 * An empty name shows an alert and leaves the dialog open. Otherwise it creates the
	 * measurement, hides the dialog and rebuilds the list.
	 */
	protected void createNewMeasurement(Dialog dialog)
	{
		String name = ((TextView)dialog.findViewById(R.id.routine_name)).getText().toString();
		
		if (StringUtil.isEmpty(name))
		{
			DialogUtil.showAlertDialog("Please enter a name", this);
		}
		else
		{
			this.getDAOFactory().getMeasurementDAO().createMeasurement(name);
			
			dialog.hide();
			this.displayAllMeasurements();
		}
	}

	/*
	 * Creates a dialog that contains an input field and a save button.
	 * THe user can use this component to record new measurement value.
	 */
	private Dialog createEditMeasurementDialog()
	{
		// Returns null if no measurement has been chosen yet. Otherwise it returns one dialog
		// whose buttons act on currentEditedMeasurement as it stands at click time.
		Dialog dialog;
		
		if (this.currentEditedMeasurement == null)
			dialog = null;
		else
		{
			final Dialog dia = new Dialog(this);
			dia.setContentView(R.layout.measurement_edit_dialog);
			dia.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					dia.hide();
				}});
			
			dia.findViewById(R.id.button_save_measurement_value).setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					saveMeasurementValue(dia, currentEditedMeasurement);
				}});
			
			dia.findViewById(R.id.button_delete_measurement).setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// The confirmation is a separate alert, and this edit dialog is hidden
					// straight away, whatever the user answers there.
					confirmAndDeleteMeasurement(currentEditedMeasurement);
					dia.hide();
				}});
			
			dialog = dia;
		}
		
		return dialog;
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Only the edit dialog is retitled; the create dialog keeps the fixed title set when it
		// was built.
		if (DIALOG_EDIT_MEASUREMENT == id)
		{
			if (this.currentEditedMeasurement != null)
			{
				dialog.setTitle("Set new value for " + currentEditedMeasurement.getName());
			}
		}
	}

	/**
	 * "Yes" deletes the measurement by id and rebuilds the list. "Cancel" only hides the alert.
	 */
	protected void confirmAndDeleteMeasurement(final Measurement measurement) {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Are you sure ?");
		alertDialog.setMessage("Are you sure you want to delete this measurement ?");
		
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				getDAOFactory().getMeasurementDAO().deleteMeasurement(measurement.getId());
				displayAllMeasurements();
			}
		});
		
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// User changed his mind, ok we just return
				alertDialog.hide();
			}
		});
		
		alertDialog.show();
	}

	/**
	 * If the text is empty or not a valid float, it shows an alert and keeps the dialog open.
	 * Otherwise it creates a new MeasurementChange dated now, using currentEditedMeasurement's id
	 * and the parsed value, then hides the dialog and rebuilds the list. The input field is
	 * cleared in both cases.
	 */
	protected void saveMeasurementValue(Dialog dia, Measurement measurement) {
		String value = ((TextView)dia.findViewById(R.id.new_measurement_value)).getText().toString();
		
		if (StringUtil.isEmpty(value) || !NumberUtil.isValidFloat(value))
			DialogUtil.showAlertDialog("Please enter a valid float value", this);
		else
		{
			MeasurementChange change = new MeasurementChange();
			change.setDateChanged(new Date());
			change.setMeasurementId(this.currentEditedMeasurement.getId());
			change.setValue(Float.parseFloat(value));
			
			this.getDAOFactory().getMeasurementChangeDAO().createMeasurementChange(change);
			dia.hide();
			displayAllMeasurements();
		}
		
		((TextView)dia.findViewById(R.id.new_measurement_value)).setText("");
	}

	@Override
	public int getActivityLayout() {
		return R.layout.view_measurements;
	}

	@Override
	public int getBottomMenuButtonToActivate() {
		// Returns -1 rather than a button id, unlike the log screens, which return
		// R.id.bottom_menu_log.
		return -1;
	}
}
