// Stand-in for Super CSV 1.x, written for this project (only 2.x is served, under other names).
package org.supercsv.cellprocessor;

import org.supercsv.util.CSVContext;

/**
 * Returns a fixed value for null; any other value goes on down the chain.
 */
public class ConvertNullTo extends CellProcessorAdaptor {

	private final Object returnValue;

	public ConvertNullTo(Object returnValue) {
		this.returnValue = returnValue;
	}

	@Override
	public Object execute(Object value, CSVContext context) {
		if (value == null) {
			return returnValue;
		}
		return next.execute(value, context);
	}
}
