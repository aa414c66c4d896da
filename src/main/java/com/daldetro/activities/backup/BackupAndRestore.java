/*
 * Lets the user back up or restore all application data from two buttons, each guarded by a
 * confirmation dialog. On "Yes", a BackupOrRestoreTask runs BackupService or RestoreService off
 * the UI thread while a modal progress dialog blocks the screen. The task then reports success or
 * the BackupException message in an alert and dismisses that progress dialog. The services and the
 * button listeners are rebuilt on every resume from the DAOFactory that BaseActivity creates in
 * onCreate. The progressDialog field is shared between the dialog click handlers, which set it,
 * and the task, which dismisses it.
 */
package com.daldetro.activities.backup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;

import com.daldetro.R;
import com.daldetro.activities.base.BaseActivity;
import com.daldetro.service.backup.BackupException;
import com.daldetro.service.backup.BackupService;
import com.daldetro.service.backup.RestoreService;
import com.daldetro.util.DialogUtil;

public class BackupAndRestore extends BaseActivity {
	private BackupService backupService;
	private RestoreService restoreService;
	/**
	 * Kept so the anonymous listeners and the inner task can pass the activity as a Context, since
	 * "this" inside them refers to the listener or task.
	 */
	private BackupAndRestore thisActivity;
	private ProgressDialog progressDialog;

	@Override
	protected void onResume() {
		super.onResume();
		
		thisActivity = this;
		
		// instantiate services
		backupService = new BackupService(getDAOFactory()); 
		restoreService = new RestoreService(getDAOFactory());
		
		// register button confirmation listeners
		findViewById(R.id.button_backup).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				confirmBackupApplicationData();
			}
		});
		findViewById(R.id.button_restore).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				confirmRestoreApplicationData();
			}
		});
	}

	private void confirmBackupApplicationData() {
		
		// Declared final so the button listeners below can dismiss this same dialog.
		final AlertDialog askDialog = new AlertDialog.Builder(this).create();
		askDialog.setTitle("Are you sure ?");
		askDialog.setMessage("Backing up will overwrite any previouls backup you might have, are you sure want to continue ?");
		askDialog.setButton(Dialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				askDialog.dismiss();
				// create and start working thread (this is asynch task)
				new BackupOrRestoreTask(true).execute((Object[]) null);
				// show modal dialog (to prevent user from clicking other buttons)
				progressDialog = ProgressDialog.show(thisActivity, "", "Please wait for few seconds...", true);
        	}
		});
		askDialog.setButton(Dialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				askDialog.dismiss();
        	}
		});
		askDialog.show();
	}
	
	private void confirmRestoreApplicationData() {
		
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Are you sure ?");
		alertDialog.setMessage("Restoring from backup will delete all of your current" +
				" data and will replace it with the data from the backup, are you" +
				" sure you want this ?");
		alertDialog.setButton(Dialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
				// create and start working thread (this is asynch task)
				new BackupOrRestoreTask(false).execute((Object[]) null);
				// show modal dialog (to prevent user from clicking other buttons)
				progressDialog = ProgressDialog.show(thisActivity, "", "Please wait for few seconds...", true);
        	}
		});
		alertDialog.setButton(Dialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
        	}
		});
		alertDialog.show();
	}

	/**
	 * Internal class that represents the actual working thread that does the restore or backup
	 * in background.
	 */
	class BackupOrRestoreTask extends AsyncTask {

		/**
		 * True runs a backup and false runs a restore; the value is fixed by the constructor.
		 */
		private boolean backup = true;
		/**
		 * Set only when a BackupException is caught; any other exception is not caught here.
		 */
		private Exception error;
		
		public BackupOrRestoreTask(boolean backup) {
			this.backup = backup;
		}

		/**
		 * Runs on a background thread. The failure is stored rather than rethrown so that the
		 * UI-thread callback can report it.
		 */
		protected Object doInBackground(Object... entries) {
			try {
				// do the actual work
				if (backup) {
					backupService.backupApplicationData();
				} else {
					restoreService.restoreApplicationData();
				}
			} catch (BackupException e) {
				error = e;
			}
			// Called exactly once, on success or on failure, so that the report always reaches the
			// UI thread.
			publishProgress((Object)null);
			return null;
		}

		/**
		 * that's really onFinish really, but we're using onProgressUpdate
		 * because it's called by android from then UI thread, and this method
		 * display a dialog.
		 */
		protected void onProgressUpdate(Object... values) {
			// With no error the message depends on the mode; otherwise the exception message is
			// shown for both modes.
			if (error == null) {
				if (backup) {
					DialogUtil.showAlertDialog("Backup successfully created in the root of your phone's SD card", thisActivity);
				} else {
					DialogUtil.showAlertDialog("All application data has been successfully restored", thisActivity);
				}
			} else {
				DialogUtil.showAlertDialog("An error has occured: " + error.getMessage(), thisActivity);
			}
			// The null check covers the case where no progress dialog has been assigned yet.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
	}

	@Override
	public int getActivityLayout() {
		return R.layout.backup_restore;
	}

	@Override
	public int getBottomMenuButtonToActivate() {
		return -1;
	}
}
