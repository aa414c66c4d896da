package com.daldetro.dataaccess.beans;

/**
 * One choice of the rest timer spinners: the label shown and its length in seconds.
 */
public class TimerOption {

	private String label;
	private int seconds;

	public TimerOption(String label, int seconds) {
		this.label = label;
		this.seconds = seconds;
	}

	public int getSeconds() {
		return seconds;
	}

	@Override
	public String toString() {
		return label;
	}
}
