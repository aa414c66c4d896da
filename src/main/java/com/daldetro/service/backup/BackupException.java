/*
 * Checked exception carrying either a user-facing message or the cause that broke a CSV export.
 */
package com.daldetro.service.backup;

public class BackupException extends Exception {

	public BackupException(String message) {
		super(message);
	}

	public BackupException(Exception e) {
		super(e);
	}

}
