// Stand-in for Super CSV 1.x, written for this project (only 2.x is served, under other names).
package org.supercsv.io;

import java.io.IOException;

import org.supercsv.cellprocessor.ift.CellProcessor;

/**
 * Writes beans as CSV rows, one column per property name.
 */
public interface ICsvBeanWriter {

	void writeHeader(String... header) throws IOException;

	void write(Object source, String[] nameMapping, CellProcessor[] processors) throws IOException;

	void close() throws IOException;
}
