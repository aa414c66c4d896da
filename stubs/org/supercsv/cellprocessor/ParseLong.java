// Stand-in for Super CSV 1.x, written for this project (only 2.x is served, under other names).
package org.supercsv.cellprocessor;

import org.supercsv.exception.NullInputException;
import org.supercsv.exception.SuperCSVException;
import org.supercsv.util.CSVContext;

/**
 * Parses a Long.
 */
public class ParseLong extends CellProcessorAdaptor {

	@Override
	public Object execute(Object value, CSVContext context) {
		if (value == null) {
			throw new NullInputException("Input cannot be null", context, this);
		}
		try {
			return next.execute(Long.valueOf((String) value), context);
		} catch (NumberFormatException e) {
			throw new SuperCSVException("Cannot parse \"" + value + "\" as a long", context, this, e);
		}
	}
}
