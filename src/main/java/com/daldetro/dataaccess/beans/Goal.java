/*
 * A goal by name; toString returns that name, so a goal spinner shows it.
 */
package com.daldetro.dataaccess.beans;

public class Goal extends BaseBean {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
