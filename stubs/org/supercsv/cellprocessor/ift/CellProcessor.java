// Stand-in for Super CSV 1.x, written for this project (only 2.x is served, under other names).
package org.supercsv.cellprocessor.ift;

import org.supercsv.util.CSVContext;

/**
 * Turns one cell value into another; processors are chained through their next processor.
 */
public interface CellProcessor {

	Object execute(Object value, CSVContext context);
}
