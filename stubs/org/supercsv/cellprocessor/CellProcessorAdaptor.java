// Stand-in for Super CSV 1.x, written for this project (only 2.x is served, under other names).
package org.supercsv.cellprocessor;

import org.supercsv.cellprocessor.ift.CellProcessor;

/**
 * Base of the processors: each hands its result to next, and the end of a chain returns the value.
 */
public abstract class CellProcessorAdaptor implements CellProcessor {

	protected CellProcessor next;

	protected CellProcessorAdaptor() {
		this((value, context) -> value);
	}

	protected CellProcessorAdaptor(CellProcessor next) {
		this.next = next;
	}
}
