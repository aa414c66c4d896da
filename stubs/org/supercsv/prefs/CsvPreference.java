// Stand-in for Super CSV 1.x, written for this project (only 2.x is served, under other names).
package org.supercsv.prefs;

import org.apache.commons.csv.CSVFormat;

/**
 * The CSV dialect, handed to Apache Commons CSV.
 */
public class CsvPreference {

	/** Excel's quoting and commas; rows end with "\n", as in 1.x. */
	public static final CsvPreference EXCEL_PREFERENCE = new CsvPreference(
			CSVFormat.EXCEL.builder().setRecordSeparator("\n").get());

	private final CSVFormat format;

	private CsvPreference(CSVFormat format) {
		this.format = format;
	}

	public CSVFormat getFormat() {
		return format;
	}
}
