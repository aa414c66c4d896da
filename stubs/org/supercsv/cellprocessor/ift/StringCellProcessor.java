// Stand-in for Super CSV 1.x, written for this project (only 2.x is served, under other names).
package org.supercsv.cellprocessor.ift;

/**
 * A processor that takes a String.
 */
public interface StringCellProcessor extends CellProcessor {
}
