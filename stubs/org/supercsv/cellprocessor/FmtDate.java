// Stand-in for Super CSV 1.x, written for this project (only 2.x is served, under other names).
package org.supercsv.cellprocessor;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.supercsv.exception.NullInputException;
import org.supercsv.util.CSVContext;

/**
 * Formats a Date with a SimpleDateFormat pattern.
 */
public class FmtDate extends CellProcessorAdaptor {

	private final String dateFormat;

	public FmtDate(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	@Override
	public Object execute(Object value, CSVContext context) {
		if (value == null) {
			throw new NullInputException("Input cannot be null", context, this);
		}
		return next.execute(new SimpleDateFormat(dateFormat).format((Date) value), context);
	}
}
