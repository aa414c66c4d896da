// Stand-in for Super CSV 1.x, written for this project (only 2.x is served, under other names).
package org.supercsv.cellprocessor;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.supercsv.exception.NullInputException;
import org.supercsv.exception.SuperCSVException;
import org.supercsv.util.CSVContext;

/**
 * Parses a Date with a SimpleDateFormat pattern. Like DateFormat.parse, text after the pattern is
 * ignored.
 */
public class ParseDate extends CellProcessorAdaptor {

	private final String dateFormat;

	public ParseDate(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	@Override
	public Object execute(Object value, CSVContext context) {
		if (value == null) {
			throw new NullInputException("Input cannot be null", context, this);
		}
		try {
			return next.execute(new SimpleDateFormat(dateFormat).parse((String) value), context);
		} catch (ParseException e) {
			throw new SuperCSVException("Cannot parse \"" + value + "\" as a date", context, this, e);
		}
	}
}
