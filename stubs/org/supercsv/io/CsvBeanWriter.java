// Stand-in for Super CSV 1.x, written for this project (only 2.x is served, under other names).
package org.supercsv.io;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Method;

import org.apache.commons.csv.CSVFormat;
import org.supercsv.cellprocessor.ift.CellProcessor;
import org.supercsv.exception.SuperCSVException;
import org.supercsv.prefs.CsvPreference;
import org.supercsv.util.CSVContext;

/**
 * Writes a header row and bean rows; a column's value comes from getX() or, for names such as
 * isCardio, the method of that name. A null processor writes the value as it is, and null as an
 * empty cell.
 */
public class CsvBeanWriter implements ICsvBeanWriter {

	private final Writer writer;
	private final CSVFormat format;
	private int lineNumber;

	public CsvBeanWriter(Writer writer, CsvPreference preference) {
		this.writer = writer;
		this.format = preference.getFormat();
	}

	@Override
	public void writeHeader(String... header) throws IOException {
		writeRow(header);
	}

	@Override
	public void write(Object source, String[] nameMapping, CellProcessor[] processors)
			throws IOException {
		Object[] row = new Object[nameMapping.length];
		for (int i = 0; i < row.length; i++) {
			CSVContext context = new CSVContext(lineNumber + 1, i + 1);
			row[i] = get(source, nameMapping[i], context);
			if (processors[i] != null) {
				row[i] = processors[i].execute(row[i], context);
			}
		}
		writeRow(row);
	}

	@Override
	public void close() throws IOException {
		writer.close();
	}

	private void writeRow(Object[] row) throws IOException {
		for (int i = 0; i < row.length; i++) {
			format.print(row[i], writer, i == 0);
		}
		format.println(writer);
		lineNumber++;
	}

	private static Object get(Object source, String name, CSVContext context) {
		String cap = Character.toUpperCase(name.charAt(0)) + name.substring(1);
		try {
			for (Method m : source.getClass().getMethods()) {
				String n = m.getName();
				if (m.getParameterCount() == 0
						&& (n.equals("get" + cap) || n.equals(name))) {
					return m.invoke(source);
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new SuperCSVException("Cannot read " + name, context, null, e);
		}
		throw new SuperCSVException("No getter for " + name, context, null);
	}
}
