/*
 * A Super CSV cell processor that turns a cell into a Float, passing a Float through unchanged or
 * parsing a String, then hands the result to the next processor in the chain.
 */
package com.daldetro.service.backup;

import org.supercsv.cellprocessor.CellProcessorAdaptor;
import org.supercsv.cellprocessor.ift.LongCellProcessor;
import org.supercsv.cellprocessor.ift.StringCellProcessor;
import org.supercsv.exception.NullInputException;
import org.supercsv.exception.SuperCSVException;
import org.supercsv.util.CSVContext;

public class ParseFloat extends CellProcessorAdaptor implements StringCellProcessor {

	public ParseFloat() {
		super();
	}
	
	public ParseFloat(LongCellProcessor next) {
		super(next);
	}

	@Override
	public Object execute(Object value, CSVContext context)
			throws SuperCSVException {
		// A missing cell is rejected here, with the line and column from the CSV context put into
		// the message.
		if(value == null) {
			throw new NullInputException("Input cannot be null on line " + 
					context.lineNumber + " at column " + context.columnNumber, context, this);
		}
		
		Float result;
		if(value instanceof Float) {
			result = (Float)value;
		}
		else if(value instanceof String) {
			try {
				result = Float.parseFloat((String)value);
			}
			catch(NumberFormatException e) {
				// A malformed string such as "7,5" makes parseFloat throw; it is rewrapped so the
				// CSV context travels with the error.
				throw new SuperCSVException("Parser error", context, this, e);
			}
		}
		else {
			throw new SuperCSVException("Can't convert \"" + value + "\" to long. Input is " +
					"not of type Float nor type String but of type " + value.getClass().getName(), 
					context, this);
		}
		return next.execute(result, context);
	}

}
