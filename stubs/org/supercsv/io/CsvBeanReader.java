// Stand-in for Super CSV 1.x, written for this project (only 2.x is served, under other names).
package org.supercsv.io;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Method;
import java.util.Iterator;

import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;
import org.supercsv.cellprocessor.ift.CellProcessor;
import org.supercsv.exception.SuperCSVException;
import org.supercsv.prefs.CsvPreference;
import org.supercsv.util.CSVContext;

/**
 * Reads CSV rows into beans through setX() for each name. An empty cell reads as "", as in 1.x, and a
 * null processor passes the String on.
 */
public class CsvBeanReader {

	private final Reader reader;
	private final CsvPreference preference;
	private CSVParser parser;

	public CsvBeanReader(Reader reader, CsvPreference preference) {
		this.reader = reader;
		this.preference = preference;
	}

	/** The next row as names; null at the end. firstLineCheck is not checked. */
	public String[] getCSVHeader(boolean firstLineCheck) throws IOException {
		CSVRecord record = next();
		return record == null ? null : record.values();
	}

	/** The next row as a new bean; null at the end. */
	public <T> T read(Class<T> clazz, String[] nameMapping, CellProcessor[] processors)
			throws IOException {
		CSVRecord record = next();
		if (record == null) {
			return null;
		}
		CSVContext context = new CSVContext((int) parser.getCurrentLineNumber(), 0);
		try {
			T bean = clazz.getDeclaredConstructor().newInstance();
			for (int i = 0; i < nameMapping.length; i++) {
				context.columnNumber = i + 1;
				Object value = record.get(i);
				if (processors[i] != null) {
					value = processors[i].execute(value, context);
				}
				setter(clazz, nameMapping[i]).invoke(bean, value);
			}
			return bean;
		} catch (ReflectiveOperationException e) {
			throw new SuperCSVException("Cannot fill " + clazz.getName(), context, null, e);
		}
	}

	private CSVRecord next() throws IOException {
		if (parser == null) {
			parser = preference.getFormat().parse(reader);
		}
		Iterator<CSVRecord> records = parser.iterator();
		return records.hasNext() ? records.next() : null;
	}

	private static Method setter(Class<?> clazz, String name) throws NoSuchMethodException {
		String set = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
		for (Method m : clazz.getMethods()) {
			if (m.getName().equals(set) && m.getParameterCount() == 1) {
				return m;
			}
		}
		throw new NoSuchMethodException(clazz.getName() + "." + set);
	}
}
