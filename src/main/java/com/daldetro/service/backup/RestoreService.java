/*
 * Restores the application's database from a plain-text backup file at the root of external
 * storage. The entry method reads the file and splits it into blank-line-separated CSV sections.
 * It requires at least eleven sections and passes each one, by position, to a per-table method.
 * Each per-table method reads a header row and the data rows into beans with CsvBeanReader, using
 * a processor array whose positions line up with the columns. It then deletes every row of its
 * table and inserts the beans with their stored _id values. Every delete and insert goes through
 * the database handle from the user DAO of the factory.
 */
package com.daldetro.service.backup;

import android.content.ContentValues;
import android.os.Environment;

import com.daldetro.dataaccess.DAOFactory;
import com.daldetro.dataaccess.DatabaseConstants;
import com.daldetro.dataaccess.beans.BaseChange;
import com.daldetro.dataaccess.beans.Exercise;
import com.daldetro.dataaccess.beans.Measurement;
import com.daldetro.dataaccess.beans.MeasurementChange;
import com.daldetro.dataaccess.beans.PlannedSet;
import com.daldetro.dataaccess.beans.Routine;
import com.daldetro.dataaccess.beans.RoutineExerciseRelation;
import com.daldetro.dataaccess.beans.Set;
import com.daldetro.dataaccess.beans.User;
import com.daldetro.dataaccess.beans.Workout;
import com.daldetro.dataaccess.beans.WorkoutPlan;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.supercsv.cellprocessor.ParseBool;
import org.supercsv.cellprocessor.ParseDate;
import org.supercsv.cellprocessor.ParseInt;
import org.supercsv.cellprocessor.ParseLong;
import org.supercsv.cellprocessor.ift.CellProcessor;
import org.supercsv.io.CsvBeanReader;
import org.supercsv.prefs.CsvPreference;

public class RestoreService {
	/**
	 * Source of the single database handle used for every delete and insert in this class.
	 */
	private DAOFactory daoFactory;
	
	public RestoreService(DAOFactory daoFactory) {
		this.daoFactory = daoFactory;
	}
 
	/**
	 * Storage problems, such as an unreadable root, a missing file or an I/O failure, all surface
	 * as BackupException.
	 */
	public void restoreApplicationData() throws BackupException {
		File root = Environment.getExternalStorageDirectory();
		if(!root.canRead()) {
			throw new BackupException("Sorry but the application cannot read the SD card");
		}
		File backup = new File(root, "bodybuilder.backup");
		if(!backup.exists()) {
			throw new BackupException("Cannot find backup file on SD card, please make sure you have a previous backup");
		}
		
		try {
			List<String> backupData = splitBackupByTables(
					new BufferedReader(
							new FileReader(backup)));
			// For example, a file with only ten blank-line-separated blocks is rejected here,
			// before any table is touched. Sections beyond the eleventh are ignored. Two blank
			// lines in a row produce an empty section, which moves every later index up by one.
			if(backupData.size() < 11) {
				throw new BackupException("The backup file seems to be incomplete or corrupt");
			}
			// The index-to-table mapping is fixed, so it must match the order in which the
			// sections appear in the file. Each call replaces its table completely before the next
			// call runs, so a failure part-way leaves the earlier tables already restored.
			restoreUser(		backupData.get(0));
			restoreExercises(	backupData.get(1));
			restoreRoutines(	backupData.get(2));
			restoreRoutineExerciseRelations(backupData.get(3));
			restoreWorkouts(	backupData.get(4));
			restoreSets(		backupData.get(5));
			restoreWeightChanges(backupData.get(6));
			restoreMeasurements(backupData.get(7));
			restoreMeasurementValues(backupData.get(8));
			restoreWorkoutPlans(backupData.get(9));
			restorePlannedSets(backupData.get(10));
		} catch (FileNotFoundException e) {
			throw new BackupException(e);
		} catch (IOException e) {
			throw new BackupException(e);
		}
	}

	
	/**
	 * Processors map by position to the columns: id, plan id and exercise id as longs, weight as
	 * float, repetitions as int, comments left as text (null means no conversion) and duration as
	 * float.
	 */
	public void restorePlannedSets(String data) throws BackupException {
		final CellProcessor[] processing = new CellProcessor[]{
				new ParseLong(),
				new ParseLong(),
				new ParseLong(),
				new ParseFloat(),
				new ParseInt(),
				null,
				new ParseFloat()
			};
		// EXCEL_PREFERENCE reads comma-separated values with double-quote quoting, the same shape
		// used by every section.
		CsvBeanReader reader = new CsvBeanReader(new StringReader(data), CsvPreference.EXCEL_PREFERENCE);
		try {
			// The first line of the section is taken as the header. Its names select the bean
			// setters that reader.read calls, so they must match PlannedSet properties.
			String[] header = reader.getCSVHeader(true);
			List<PlannedSet> list = new ArrayList<PlannedSet>();
			PlannedSet read = null;
			// read returns null once the section's lines run out, so every row is parsed before
			// the table is wiped. A parse error therefore leaves the existing rows in place.
			do {
				read = reader.read(PlannedSet.class, header, processing);
				if(read != null) {
					list.add(read);
				}
			} while(read != null);
			
			wipeTable("plan_set");
			for(PlannedSet st : list) {
				ContentValues initialValues = new ContentValues();
				// Keeping the stored _id means foreign keys in other restored tables, such as the
				// plan and exercise ids, still point at the right rows.
				initialValues.put("_id", st.getId());
				initialValues.put("plan_id", st.getPlanId());
				initialValues.put("exercise_id", st.getExerciseId());
				initialValues.put("weight", st.getWeight());
				initialValues.put("repetitions", st.getRepetitions());
				initialValues.put("comments", st.getComments());
				initialValues.put("duration", st.getDuration());
				
				daoFactory.getUserDAO().getDatabase().insert("plan_set", 
						null, initialValues);
			}
		} catch (IOException e) {
			throw new BackupException(e);
		}
	}
	
	/**
	 * Columns are the id, the name kept as text, and the routine id.
	 */
	public void restoreWorkoutPlans(String data) throws BackupException {
		final CellProcessor[] processing = new CellProcessor[]{
				new ParseLong(),
				null,
				new ParseLong()
			};
		CsvBeanReader reader = new CsvBeanReader(new StringReader(data), CsvPreference.EXCEL_PREFERENCE);
		try {
			String[] header = reader.getCSVHeader(true);
			List<WorkoutPlan> list = new ArrayList<WorkoutPlan>();
			WorkoutPlan read = null;
			do {
				read = reader.read(WorkoutPlan.class, header, processing);
				if(read != null) {
					list.add(read);
				}
			} while(read != null);
			
			wipeTable("workout_plan");
			for(WorkoutPlan pl : list) {
				ContentValues initialValues = new ContentValues();
				initialValues.put("_id", pl.getId());
				initialValues.put("name", pl.getName());
				initialValues.put("routine_id", pl.getRoutineId());
				daoFactory.getUserDAO().getDatabase().insert("workout_plan", 
						null, initialValues);
			}
		} catch (IOException e) {
			throw new BackupException(e);
		}
	}
	
	/**
	 * Columns are the id, the measurement id, a timestamp in yyyy-MM-dd HH:mm:ss form and a float
	 * value.
	 */
	public void restoreMeasurementValues(String data) throws BackupException {
		final CellProcessor[] processing = new CellProcessor[]{
				new ParseLong(),
				new ParseLong(),
				new ParseDate("yyyy-MM-dd HH:mm:ss"),
				new ParseFloat()
			};
		CsvBeanReader reader = new CsvBeanReader(new StringReader(data), CsvPreference.EXCEL_PREFERENCE);
		try {
			String[] header = reader.getCSVHeader(true);
			List<MeasurementChange> list = new ArrayList<MeasurementChange>();
			MeasurementChange read = null;
			do {
				read = reader.read(MeasurementChange.class, header, processing);
				if(read != null) {
					list.add(read);
				}
			} while(read != null);
			
			wipeTable("measurement_value");
			for(MeasurementChange ch : list) {
				ContentValues initialValues = new ContentValues();
				initialValues.put("_id", ch.getId());
				initialValues.put("measurement_id", ch.getMeasurementId());
				// The parsed Date is formatted back to text with the shared date-time format,
				// because the table stores dates as strings.
				initialValues.put("change_date", DatabaseConstants.dateTimeFormat.format(ch.getDateChanged()));
				initialValues.put("value", ch.getValue());
				daoFactory.getUserDAO().getDatabase().insert("measurement_value", 
						null, initialValues);
			}
		} catch (IOException e) {
			throw new BackupException(e);
		}
	}
	
	/**
	 * Columns are just the id and the name, which is kept as text.
	 */
	public void restoreMeasurements(String data) throws BackupException {
		final CellProcessor[] processing = new CellProcessor[]{
				new ParseLong(),
				null
			};
		CsvBeanReader reader = new CsvBeanReader(new StringReader(data), CsvPreference.EXCEL_PREFERENCE);
		try {
			String[] header = reader.getCSVHeader(true);
			List<Measurement> list = new ArrayList<Measurement>();
			Measurement read = null;
			do {
				read = reader.read(Measurement.class, header, processing);
				if(read != null) {
					list.add(read);
				}
			} while(read != null);
			
			wipeTable("measurement");
			for(Measurement ms : list) {
				ContentValues initialValues = new ContentValues();
				initialValues.put("_id", ms.getId());
				initialValues.put("name", ms.getName());
				daoFactory.getUserDAO().getDatabase().insert("measurement", 
						null, initialValues);
			}
		} catch (IOException e) {
			throw new BackupException(e);
		}
	}
	
	/**
	 * Columns are the id, a date-only value in yyyy-MM-dd form and a float. The float is written
	 * to the weight column.
	 */
	public void restoreWeightChanges(String data) throws BackupException {
		final CellProcessor[] processing = new CellProcessor[]{
				new ParseLong(),
				new ParseDate("yyyy-MM-dd"),
				new ParseFloat()
			};
		CsvBeanReader reader = new CsvBeanReader(new StringReader(data), CsvPreference.EXCEL_PREFERENCE);
		try {
			String[] header = reader.getCSVHeader(true);
			List<BaseChange> list = new ArrayList<BaseChange>();
			BaseChange read = null;
			do {
				read = reader.read(BaseChange.class, header, processing);
				if(read != null) {
					list.add(read);
				}
			} while(read != null);
			
			wipeTable("weight_change");
			for(BaseChange ch : list) {
				ContentValues initialValues = new ContentValues();
				initialValues.put("_id", ch.getId());
				// A date-only format is used here, unlike the date-time format used for sets,
				// workouts and measurement values.
				initialValues.put("change_date", DatabaseConstants.dateFormat.format(ch.getDateChanged()));
				initialValues.put("weight", ch.getValue());
				daoFactory.getUserDAO().getDatabase().insert("weight_change", 
						null, initialValues);
			}
		} catch (IOException e) {
			throw new BackupException(e);
		}
	}
	
	/**
	 * Columns are the id, a timestamp, the workout and exercise ids, weight as float, repetitions
	 * as int, comments as text and duration as float.
	 */
	public void restoreSets(String data) throws BackupException {
		final CellProcessor[] processing = new CellProcessor[]{
				new ParseLong(),
				new ParseDate("yyyy-MM-dd HH:mm:ss"),
				new ParseLong(),
				new ParseLong(),
				new ParseFloat(),
				new ParseInt(),
				null,
				new ParseFloat()
			};
		CsvBeanReader reader = new CsvBeanReader(new StringReader(data), CsvPreference.EXCEL_PREFERENCE);
		try {
			String[] header = reader.getCSVHeader(true);
			List<Set> list = new ArrayList<Set>();
			Set read = null;
			do {
				read = reader.read(Set.class, header, processing);
				if(read != null) {
					list.add(read);
				}
			} while(read != null);
			
			// The table for sets is named "set_", not "set".
			wipeTable("set_");
			for(Set st : list) {
				ContentValues initialValues = new ContentValues();
				initialValues.put("_id", st.getId());
				initialValues.put("date_logged", DatabaseConstants.dateTimeFormat.format(st.getDateLogged()));
				initialValues.put("workout_id", st.getWorkoutId());
				initialValues.put("exercise_id", st.getExerciseId());
				initialValues.put("weight", st.getWeight());
				initialValues.put("repetitions", st.getRepetitions());
				initialValues.put("comments", st.getComments());
				initialValues.put("duration", st.getDuration());
				
				daoFactory.getUserDAO().getDatabase().insert("set_", 
						null, initialValues);
			}
		} catch (IOException e) {
			throw new BackupException(e);
		}
	}
	
	/**
	 * Columns are the id, the routine id, the start timestamp, comments as text and the plan id.
	 */
	public void restoreWorkouts(String data) throws BackupException {
		final CellProcessor[] processing = new CellProcessor[]{
				new ParseLong(),
				new ParseLong(),
				new ParseDate("yyyy-MM-dd HH:mm:ss"),
				null,
				new ParseLong()
			};
		CsvBeanReader reader = new CsvBeanReader(new StringReader(data), CsvPreference.EXCEL_PREFERENCE);
		try {
			String[] header = reader.getCSVHeader(true);
			List<Workout> list = new ArrayList<Workout>();
			Workout read = null;
			do {
				read = reader.read(Workout.class, header, processing);
				if(read != null) {
					list.add(read);
				}
			} while(read != null);
			
			wipeTable("workout");
			for(Workout wk : list) {
				ContentValues initialValues = new ContentValues();
				initialValues.put("_id", wk.getId());
				initialValues.put("routine_id", wk.getRoutineId());
				initialValues.put("start_time", DatabaseConstants.dateTimeFormat.format(wk.getStartTime()));
				initialValues.put("comments", wk.getComments());
				initialValues.put("plan_id", wk.getPlanId());
				daoFactory.getUserDAO().getDatabase().insert("workout", 
						null, initialValues);
			}
		} catch (IOException e) {
			throw new BackupException(e);
		}
	}
	
	/**
	 * Only the two ids are read and inserted. No _id value is set for these rows.
	 */
	public void restoreRoutineExerciseRelations(String data) throws BackupException {
		final CellProcessor[] processing = new CellProcessor[]{
				new ParseLong(),
				new ParseLong()
			};
		CsvBeanReader reader = new CsvBeanReader(new StringReader(data), CsvPreference.EXCEL_PREFERENCE);
		try {
			String[] header = reader.getCSVHeader(true);
			List<RoutineExerciseRelation> list = new ArrayList<RoutineExerciseRelation>();
			RoutineExerciseRelation read = null;
			do {
				read = reader.read(RoutineExerciseRelation.class, header, processing);
				if(read != null) {
					list.add(read);
				}
			} while(read != null);
			
			wipeTable("routine_exercise");
			for(RoutineExerciseRelation rel : list) {
				ContentValues initialValues = new ContentValues();
				initialValues.put("routine_id", rel.getRoutineId());
				initialValues.put("exercise_id", rel.getExerciseId());
				daoFactory.getUserDAO().getDatabase().insert("routine_exercise", 
						null, initialValues);
			}
		} catch (IOException e) {
			throw new BackupException(e);
		}
	}
	
	/**
	 * Columns are the id, the name as text and the day of week as int.
	 */
	public void restoreRoutines(String data) throws BackupException {
		final CellProcessor[] processing = new CellProcessor[]{
				new ParseLong(),
				null,
				new ParseInt()
			};
		CsvBeanReader reader = new CsvBeanReader(new StringReader(data), CsvPreference.EXCEL_PREFERENCE);
		try {
			String[] header = reader.getCSVHeader(true);
			List<Routine> list = new ArrayList<Routine>();
			Routine read = null;
			do {
				read = reader.read(Routine.class, header, processing);
				if(read != null) {
					list.add(read);
				}
			} while(read != null);
			
			wipeTable("routine");
			for(Routine rt : list) {
				ContentValues initialValues = new ContentValues();
				initialValues.put("_id", rt.getId());
				initialValues.put("name", rt.getName());
				initialValues.put("day_of_week", rt.getDayOfWeek());
				daoFactory.getUserDAO().getDatabase().insert("routine", 
						null, initialValues);
			}
		} catch (IOException e) {
			throw new BackupException(e);
		}
	}
	
	/**
	 * Only the first data row after the header is used; any further rows are ignored.
	 */
	public void restoreUser(String userData) throws BackupException {
		final CellProcessor[] processing = new CellProcessor[] { 
				new ParseLong(), 
				null, 
				new ParseFloat(), 
				new ParseLong() };
		CsvBeanReader reader = new CsvBeanReader(new StringReader(userData), CsvPreference.EXCEL_PREFERENCE);
		try {
			String[] header = reader.getCSVHeader(true);
			User user = reader.read(User.class, header, processing);
			// An empty user section is rejected before the user table is wiped, so the existing
			// user row survives.
			if (user == null) {
				throw new BackupException("The backup file seems to be incomplete or corrupt");
			}

			ContentValues initialValues = new ContentValues();
			initialValues.put("_id", user.getId());
			initialValues.put("name", user.getName());
			initialValues.put("weight", user.getWeight());
			initialValues.put("goal_id", user.getGoalId());
			
			wipeTable("user");
			daoFactory.getUserDAO().getDatabase().insert("user", 
					null, initialValues);
		} catch (IOException e) {
			throw new BackupException(e);
		}
	}

	/**
	 * Columns are the id, the name, display order as int, description as text, muscle category id
	 * and a boolean cardio flag.
	 */
	public void restoreExercises(String data) throws BackupException {
		final CellProcessor[] processing = new CellProcessor[]{
				new ParseLong(),
				null,
				new ParseInt(),
				null,
				new ParseLong(),
				new ParseBool()
			};
		CsvBeanReader reader = new CsvBeanReader(new StringReader(data), CsvPreference.EXCEL_PREFERENCE);
		try {
			String[] header = reader.getCSVHeader(true);
			List<Exercise> list = new ArrayList<Exercise>();
			Exercise read = null;
			do {
				read = reader.read(Exercise.class, header, processing);
				if(read != null) {
					list.add(read);
				}
			} while(read != null);
			
			wipeTable("exercise");
			for(Exercise ex : list) {
				ContentValues initialValues = new ContentValues();
				initialValues.put("_id", ex.getId());
				initialValues.put("name", ex.getName());
				initialValues.put("display_order", ex.getDisplayOrder());
				initialValues.put("description", ex.getDescription());
				initialValues.put("muscle_category_id", ex.getMuscleCategoryId());
				// The boolean is written as the integer 1 or 0.
				initialValues.put("is_cardio", ex.isCardio() ? 1 : 0);
				daoFactory.getUserDAO().getDatabase().insert("exercise", 
						null, initialValues);
			}
		} catch (IOException e) {
			throw new BackupException(e);
		}
	}
	
	/**
	 * A null where clause makes delete remove every row of the table.
	 */
	private void wipeTable(String tableName) {
		daoFactory.getUserDAO().getDatabase().delete(tableName, null, null);
	}
	
	// Tables in the backup file are separated by blank lines
	private List<String> splitBackupByTables(BufferedReader bufferedReader) throws IOException {
		// For example, the lines "a", "", "b" give the two sections "a\n" and "b\n". Lines
		// containing only whitespace also count as separators.
		String line = null;
		List<String> tableData = new ArrayList<String>();
		StringWriter currentTable = new StringWriter();
		BufferedWriter currentWriter = new BufferedWriter(currentTable);
		while ((line = bufferedReader.readLine()) != null) {
			if (line.trim().length() == 0) {
				currentWriter.flush();
				currentWriter.close();
				tableData.add(currentTable.toString());
				currentTable = new StringWriter();
				currentWriter = new BufferedWriter(currentTable);
			} else {
				currentWriter.write(line);
				currentWriter.write("\n");
			}
		}
		// The last section is always added, even when it is empty. So a file ending in a blank
		// line yields a trailing empty section.
		currentWriter.flush();
		currentWriter.close();
		tableData.add(currentTable.toString());
		// Closing the BufferedReader also closes the FileReader it wraps. This step is skipped if
		// readLine throws.
		bufferedReader.close();
		return tableData;
	}
}
