// Stand-in for Super CSV 1.x, written for this project (only 2.x is served, under other names).
package org.supercsv.cellprocessor;

import org.supercsv.exception.NullInputException;
import org.supercsv.exception.SuperCSVException;
import org.supercsv.util.CSVContext;

/**
 * Parses a Boolean from 1/true/t/y or 0/false/f/n, in any case.
 */
public class ParseBool extends CellProcessorAdaptor {

	@Override
	public Object execute(Object value, CSVContext context) {
		if (value == null) {
			throw new NullInputException("Input cannot be null", context, this);
		}
		switch (((String) value).toLowerCase()) {
		case "1": case "true": case "t": case "y":
			return next.execute(Boolean.TRUE, context);
		case "0": case "false": case "f": case "n":
			return next.execute(Boolean.FALSE, context);
		default:
			throw new SuperCSVException("Cannot parse \"" + value + "\" as a boolean", context, this);
		}
	}
}
