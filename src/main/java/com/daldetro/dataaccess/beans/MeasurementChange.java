/*
 * Adds to BaseChange the id of the measurement this change belongs to.
 */
package com.daldetro.dataaccess.beans;

public class MeasurementChange extends BaseChange {
	private long measurementId;

	public long getMeasurementId() {
		return measurementId;
	}

	public void setMeasurementId(long measurementId) {
		this.measurementId = measurementId;
	}
}
