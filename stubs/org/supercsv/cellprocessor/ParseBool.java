// Stand-in for Super CSV 1.x, written for this project (only 2.x is served, under other names).
package org.supercsv.cellprocessor;

import org.supercsv.exception.NullInputException;
import org.supercsv.exception.SuperCSVException;
import org.supercsv.util.CSVContext;

/**
 * Parses a Boolean from "true" or "false", as the backup writes them.
 */
public class ParseBool extends CellProcessorAdaptor {

	@Override
	public Object execute(Object value, CSVContext context) {
		if (value == null) {
			throw new NullInputException("Input cannot be null", context, this);
		}
		switch ((String) value) {
		case "true":
			return next.execute(Boolean.TRUE, context);
		case "false":
			return next.execute(Boolean.FALSE, context);
		default:
			throw new SuperCSVException("Cannot parse \"" + value + "\" as a boolean", context, this);
		}
	}
}
