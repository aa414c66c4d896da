// Stand-in for Super CSV 1.x, written for this project (only 2.x is served, under other names).
package org.supercsv.util;

/**
 * Where a cell sits, for error messages: line and column, both from 1.
 */
public class CSVContext {

	public int lineNumber;
	public int columnNumber;

	public CSVContext(int lineNumber, int columnNumber) {
		this.lineNumber = lineNumber;
		this.columnNumber = columnNumber;
	}
}
