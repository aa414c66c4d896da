/*
 * A dated float value, stored under the id BaseBean gives it; the backup test saves one through
 * the weight change DAO.
 */
package com.daldetro.dataaccess.beans;

import java.util.Date;

public class BaseChange extends BaseBean {

	private Date dateChanged;
	private float value;

	public Date getDateChanged() {
		return dateChanged;
	}

	public void setDateChanged(Date dateChanged) {
		this.dateChanged = dateChanged;
	}

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}
}
