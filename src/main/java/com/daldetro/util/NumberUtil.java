package com.daldetro.util;

import java.math.BigDecimal;

public class NumberUtil {

	/**
	 * private constructor
	 */
	private NumberUtil() {
	}

	/**
	 * Returns double rounded up (away from zero) to one decimal place.
	 */
	public static double roundOneDecimals(final double d) {
		// Rounding uses the shortest decimal text of the value as a float, which all callers
		// pass, so a stored 38.2 stays 38.2. For example, 2.34 gives 2.4 and -2.34 gives -2.4.
		BigDecimal bd = new BigDecimal(Float.toString((float) d));
		bd = bd.setScale(1, BigDecimal.ROUND_UP);
		return bd.doubleValue();
	}
	
	/**
	 * Returns if the specified string is a valid float
	 */
	public static boolean isValidFloat(String s) {
		boolean isValid = false;
		// Null and empty input return false. Anything Float.parseFloat accepts counts as valid,
		// for example " 3.5 " or "1e3".
		if(s != null && s.length() != 0){
			try {
				Float.parseFloat(s);
				isValid = true;
			}
			catch (Exception e) { 
				isValid = false; 
			}
		}
		return isValid;
	}

}
