/*
 * Supplies sample weight history for testing. createTestData inserts eleven weight_change rows
 * dated relative to the current moment, and clearTestData empties that table; bootstrapDB does
 * nothing here, so only the test-data hooks have an effect.
 */
package com.daldetro.dataaccess.bootstrap;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.daldetro.util.DateUtil;

import java.util.Date;

public class TestDataBootstrapper extends BaseBootstrapper {

	public TestDataBootstrapper(SQLiteDatabase db) {
		super(db);
	}

	/**
	 * Intentionally empty: this bootstrapper adds no schema or reference data, only test rows.
	 */
	@Override
	public void bootstrapDB() {
		
	}

	@Override
	public void createTestData() {
		createWeightChanges();
	}

	@Override
	public void clearTestData() {
		Log.i("Bootstrapper", "Clearing test data");
		// Removes every weight_change row, including any not written by createTestData.
		getDatabase().execSQL("delete from weight_change");
	}

	private void createWeightChanges() {
		// One captured now keeps all offsets relative to the same instant. Rows are inserted out
		// of date order, so readers must sort by change_date themselves.
		Date now = new Date();
		createWeightChange(DateUtil.daysAgo(now, 20), 184f);
		createWeightChange(DateUtil.daysAgo(now, 8), 186f);
		createWeightChange(DateUtil.daysAgo(now, 2), 188f);

		createWeightChange(DateUtil.daysAgo(now, 34), 183f);
		createWeightChange(DateUtil.daysAgo(now, 40), 183.5f);
		createWeightChange(DateUtil.daysAgo(now, 46), 183.8f);
		createWeightChange(DateUtil.daysAgo(now, 52), 184.3f);

		createWeightChange(DateUtil.daysAgo(now, 61), 186f);
		createWeightChange(DateUtil.daysAgo(now, 66), 186.5f);
		createWeightChange(DateUtil.daysAgo(now, 75), 187.2f);
		
		// The int 190 widens to float, giving today's entry the highest weight in the set.
		createWeightChange(now, 190);
	}

	private void createWeightChange(Date date, float weight) {
		execSQL("insert into weight_change(change_date, weight) values (#0, #1)", new Object[] {date, weight});
	}

}
