// Stand-in for Super CSV 1.x, written for this project (only 2.x is served, under other names).
package org.supercsv.exception;

import org.supercsv.cellprocessor.ift.CellProcessor;
import org.supercsv.util.CSVContext;

/**
 * A processor got null where it needs a value.
 */
public class NullInputException extends SuperCSVException {

	public NullInputException(String msg, CSVContext context, CellProcessor processor) {
		super(msg, context, processor);
	}
}
