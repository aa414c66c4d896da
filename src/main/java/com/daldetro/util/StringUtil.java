package com.daldetro.util;

public class StringUtil {

	/**
	 * private constructor
	 */
	private StringUtil() {
	}

	/**
	 * Returns if the specified string is null or has no characters other than white space
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
