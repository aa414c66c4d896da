package com.daldetro.dataaccess.beans;

import java.io.Serializable;

/**
 * Base of the beans stored in the database. Two beans of the same class are equal when their ids
 * are, so beans read in separate queries match as map keys and in equals. A screen keeps the bean
 * that its open dialog edits in its saved state.
 */
public class BaseBean implements Serializable {

	private long id;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	@Override
	public boolean equals(Object other) {
		return other != null && other.getClass() == getClass() && ((BaseBean) other).id == id;
	}

	@Override
	public int hashCode() {
		return (int) (id ^ (id >>> 32));
	}
}
