// Stand-in for Super CSV 1.x, written for this project (only 2.x is served, under other names).
package org.supercsv.exception;

import org.supercsv.cellprocessor.ift.CellProcessor;
import org.supercsv.util.CSVContext;

/**
 * Unchecked, as in 1.x: a cell that cannot be processed, or a bean property that cannot be reached.
 */
public class SuperCSVException extends RuntimeException {

	public SuperCSVException(String msg, CSVContext context, CellProcessor processor) {
		super(msg);
	}

	public SuperCSVException(String msg, CSVContext context, CellProcessor processor, Throwable t) {
		super(msg, t);
	}
}
