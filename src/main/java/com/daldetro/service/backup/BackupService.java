/*
 * Backs up the app's data by exporting each table's beans from the DAOFactory as a separate
 * Excel-style CSV block and writing the blocks, separated by newlines, to one file on external
 * storage. Each csvExport method reads its rows through a DAO and maps the bean properties named
 * in a header array to columns through Super CSV. It then returns the text. backupApplicationData
 * calls these methods in a fixed order into a BufferedWriter. Failures from the storage check, a
 * DAO lookup or CSV writing reach the caller as a BackupException.
 */
package com.daldetro.service.backup;

import android.os.Environment;
import android.util.Log;

import com.daldetro.dataaccess.DAOFactory;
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
import com.daldetro.util.DateUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.supercsv.cellprocessor.ConvertNullTo;
import org.supercsv.cellprocessor.FmtDate;
import org.supercsv.cellprocessor.ift.CellProcessor;
import org.supercsv.exception.SuperCSVException;
import org.supercsv.io.CsvBeanWriter;
import org.supercsv.io.ICsvBeanWriter;
import org.supercsv.prefs.CsvPreference;

public class BackupService {

	private DAOFactory daoFactory;

	/**
	 * File name created directly in the external storage root; each backup replaces it.
	 */
	public static final String BACKUP_FILE = "bodybuilder.backup";

	public BackupService(DAOFactory daoFactory) {
		super();
		this.daoFactory = daoFactory;
	}

	/**
	 * Throws at once when the storage root is not writable, before any file is opened. Sections
	 * are written in this order: users, exercises, routines, routine-exercise links, workouts,
	 * sets, weight changes, measurements, measurement changes, plans and planned sets. Each
	 * section has its own header row, so a reader must take the sections in that order.
	 */
	public void backupApplicationData() throws BackupException {
		File root = Environment.getExternalStorageDirectory();
		if (root.canWrite()) {
			File backup = new File(root, BACKUP_FILE);

			BufferedWriter out = null;
			try {

				// FileWriter empties any earlier backup as soon as it opens, before the first
				// section is exported.
				out = new BufferedWriter(new FileWriter(backup));

				// Users go first; csvExportUsers throws when no user is stored, which fails the
				// whole backup before any row is written.
				out.write(csvExportUsers());
				out.write("\n");
				out.write(csvExportExercises());
				out.write("\n");
				out.write(csvExportRoutines());
				out.write("\n");
				out.write(csvExportRoutineExerciseRelations());
				out.write("\n");
				out.write(csvExportWorkouts());
				out.write("\n");
				out.write(csvExportWorkoutSets());
				out.write("\n");
				out.write(csvExportWeightChanges());
				out.write("\n");
				out.write(csvExportMeasurements());
				out.write("\n");
				out.write(csvExportMeasurementChanges());
				out.write("\n");
				out.write(csvExportWorkoutPlans());
				out.write("\n");
				out.write(csvExportPlannedSets());
				// Flushed here, so a failed write of the buffered data fails the backup.
				out.flush();

			} catch (IOException e) {
				throw new BackupException("Sorry but an error has occured: "
						+ e.getMessage());
			} catch (BackupException e) {
				// Export failures are rewrapped with the same prefix. When the inner exception
				// wraps a cause, its message is the cause's toString, so the text reads prefix,
				// class name, then the original message.
				throw new BackupException("Sorry but an error has occured: "
						+ e.getMessage());
			} finally {
				// Closing in finally releases the file on failure too. After the flush above, close
				// errors are only logged, so they never raise.
				if (out != null) {
					try {
						out.flush();
						out.close();
					} catch (IOException e) {
						Log.e("BackupService", e.getMessage());
					}
				}
			}

		} else {
			throw new BackupException(
					"Sorry but the application cannot write to the SD card");
		}

	}
	
	
	/**
	 * Writes one row per planned set, with columns taken from the bean properties named in the
	 * header. Only comments, at index 5, gets a processor, which turns null into an empty cell;
	 * the null entries leave the other columns unprocessed.
	 */
	public String csvExportPlannedSets() throws BackupException {

		List<PlannedSet> sets = getDAOFactory().getPlannedSetDAO()
				.getAllPlannedSets();

		StringWriter out = new StringWriter();

		String[] header = new String[] { "id", "planId", "exerciseId",
				"weight", "repetitions", "comments", "duration" };

		final CellProcessor[] processors = new CellProcessor[header.length];
		processors[5] = new ConvertNullTo("");

		ICsvBeanWriter csvWriter = new CsvBeanWriter(out,
				CsvPreference.EXCEL_PREFERENCE);
		try {
			csvWriter.writeHeader(header);

			for (PlannedSet set : sets) {
				csvWriter.write(set, header, processors);
			}

			// Closing flushes the CSV writer into the StringWriter, so it must come before
			// toString reads the text.
			csvWriter.close();
		} catch (SuperCSVException scvex) {
			throw new BackupException(scvex);
		} catch (IOException scvex) {
			throw new BackupException(scvex);
		}

		return out.toString();
	}

	/**
	 * Plans are written as id, name and routineId with no cell processing.
	 */
	public String csvExportWorkoutPlans() throws BackupException {

		List<WorkoutPlan> plans = getDAOFactory().getWorkoutPlanDAO()
				.getAllPlans();

		StringWriter out = new StringWriter();

		String[] header = new String[] { "id", "name", "routineId" };

		final CellProcessor[] processors = new CellProcessor[header.length];

		ICsvBeanWriter csvWriter = new CsvBeanWriter(out,
				CsvPreference.EXCEL_PREFERENCE);
		try {
			csvWriter.writeHeader(header);

			for (WorkoutPlan workoutPlan : plans) {
				csvWriter.write(workoutPlan, header, processors);
			}

			csvWriter.close();
		} catch (SuperCSVException scvex) {
			throw new BackupException(scvex);
		} catch (IOException scvex) {
			throw new BackupException(scvex);
		}

		return out.toString();
	}

	/**
	 * Rows come grouped by measurement, in the order getMeasurements returns them, and within each
	 * group in the order the DAO returns for "desc". Only changes in the window from
	 * DateUtil.monthsAgo(now, 120) to now are included.
	 */
	public String csvExportMeasurementChanges() throws BackupException {

		List<Measurement> measurements = getDAOFactory().getMeasurementDAO()
				.getMeasurements();

		StringWriter out = new StringWriter();

		String[] header = new String[] { "id", "measurementId", "dateChanged",
				"value" };

		final CellProcessor[] processors = new CellProcessor[header.length];
		// dateChanged is at index 2 and keeps the date and time to the second.
		processors[2] = new FmtDate("yyyy-MM-dd HH:mm:ss");

		ICsvBeanWriter csvWriter = new CsvBeanWriter(out,
				CsvPreference.EXCEL_PREFERENCE);
		try {
			csvWriter.writeHeader(header);

			for (Measurement measurement : measurements) {
				// One DAO query runs per measurement, so n measurements cost n change lookups.
				List<MeasurementChange> changes = getDAOFactory()
						.getMeasurementChangeDAO().getMeasurementChanges(
								measurement.getId(),
								DateUtil.monthsAgo(new Date(), 120),
								new Date(), "desc");

				for (MeasurementChange measurementChange : changes) {
					csvWriter.write(measurementChange, header, processors);
				}
			}

			csvWriter.close();
		} catch (SuperCSVException scvex) {
			throw new BackupException(scvex);
		} catch (IOException scvex) {
			throw new BackupException(scvex);
		}

		return out.toString();
	}

	/**
	 * Exports measurement names only; their values come from csvExportMeasurementChanges.
	 */
	public String csvExportMeasurements() throws BackupException {

		List<Measurement> measurements = getDAOFactory().getMeasurementDAO()
				.getMeasurements();

		StringWriter out = new StringWriter();

		String[] header = new String[] { "id", "name" };

		final CellProcessor[] processors = new CellProcessor[header.length];

		ICsvBeanWriter csvWriter = new CsvBeanWriter(out,
				CsvPreference.EXCEL_PREFERENCE);
		try {
			csvWriter.writeHeader(header);

			for (Measurement measurement : measurements) {
				csvWriter.write(measurement, header, processors);
			}

			csvWriter.close();
		} catch (SuperCSVException scvex) {
			throw new BackupException(scvex);
		} catch (IOException scvex) {
			throw new BackupException(scvex);
		}

		return out.toString();
	}

	/**
	 * Reads weight changes in the same window as measurement changes, from DateUtil.monthsAgo(now,
	 * 120) to now.
	 */
	public String csvExportWeightChanges() throws BackupException {

		List<BaseChange> changes = getDAOFactory().getWeightChangeDAO()
				.getWeightChanges(DateUtil.monthsAgo(new Date(), 120),
						new Date());

		StringWriter out = new StringWriter();

		String[] header = new String[] { "id", "dateChanged", "value" };

		final CellProcessor[] processors = new CellProcessor[header.length];
		// Weight change dates keep only year, month and day, unlike the other date columns, which
		// include the time.
		processors[1] = new FmtDate("yyyy-MM-dd");

		ICsvBeanWriter csvWriter = new CsvBeanWriter(out,
				CsvPreference.EXCEL_PREFERENCE);
		try {
			csvWriter.writeHeader(header);

			for (BaseChange weightChange : changes) {
				csvWriter.write(weightChange, header, processors);
			}

			csvWriter.close();
		} catch (SuperCSVException scvex) {
			throw new BackupException(scvex);
		} catch (IOException scvex) {
			throw new BackupException(scvex);
		}

		return out.toString();
	}

	/**
	 * Exports every set the DAO returns, with dateLogged at index 1 formatted to the second and
	 * comments at index 6 written empty when null.
	 */
	public String csvExportWorkoutSets() throws BackupException {

		List<Set> sets = getDAOFactory().getSetDAO().getAllSets();

		StringWriter out = new StringWriter();

		String[] header = new String[] { "id", "dateLogged", "workoutId",
				"exerciseId", "weight", "repetitions", "comments", "duration" };

		final CellProcessor[] processors = new CellProcessor[header.length];
		processors[1] = new FmtDate("yyyy-MM-dd HH:mm:ss");
		processors[6] = new ConvertNullTo("");

		ICsvBeanWriter csvWriter = new CsvBeanWriter(out,
				CsvPreference.EXCEL_PREFERENCE);
		try {
			csvWriter.writeHeader(header);

			for (Set set : sets) {
				csvWriter.write(set, header, processors);
			}

			csvWriter.close();
		} catch (SuperCSVException scvex) {
			throw new BackupException(scvex);
		} catch (IOException scvex) {
			throw new BackupException(scvex);
		}

		return out.toString();
	}

	public String csvExportWorkouts() throws BackupException {

		// Workouts come from getWorkoutsForTheLastNDays with 3720, whereas csvExportWorkoutSets
		// takes every set without a window.
		List<Workout> workouts = getDAOFactory().getWorkoutDAO()
				.getWorkoutsForTheLastNDays(3720);

		StringWriter out = new StringWriter();

		String[] header = new String[] { "id", "routineId", "startTime",
				"comments", "planId" };

		final CellProcessor[] processors = new CellProcessor[header.length];
		// startTime at index 2 is formatted to the second, and null comments at index 3 become
		// empty cells.
		processors[2] = new FmtDate("yyyy-MM-dd HH:mm:ss");
		processors[3] = new ConvertNullTo("");

		ICsvBeanWriter csvWriter = new CsvBeanWriter(out,
				CsvPreference.EXCEL_PREFERENCE);
		try {
			csvWriter.writeHeader(header);

			for (Workout workout : workouts) {
				csvWriter.write(workout, header, processors);
			}

			csvWriter.close();
		} catch (SuperCSVException scvex) {
			throw new BackupException(scvex);
		} catch (IOException scvex) {
			throw new BackupException(scvex);
		}

		return out.toString();
	}

	/**
	 * Routine-exercise links are not read as rows but rebuilt: for each routine the DAO lists its
	 * exercises, and each pair becomes one relation. Example: routine 1 with exercises 4 and 7
	 * yields rows 1,4 and 1,7, and a routine without exercises yields none.
	 */
	public String csvExportRoutineExerciseRelations() throws BackupException {

		StringWriter out = new StringWriter();

		List<Routine> routines = getDAOFactory().getRoutineDAO()
				.getAllRoutines();
		List<RoutineExerciseRelation> relations = new ArrayList<RoutineExerciseRelation>();
		for (Routine routine : routines) {
			// One exercise query runs per routine.
			List<Exercise> routineExercises = getDAOFactory()
					.getExerciseDAO().getRoutineExercises(routine.getId());
			for (Exercise ex : routineExercises) {
				RoutineExerciseRelation rel = new RoutineExerciseRelation();
				rel.setRoutineId(routine.getId());
				rel.setExerciseId(ex.getId());

				relations.add(rel);
			}
		}

		String[] header = new String[] { "routineId", "exerciseId" };

		final CellProcessor[] processors = new CellProcessor[header.length];

		ICsvBeanWriter csvWriter = new CsvBeanWriter(out,
				CsvPreference.EXCEL_PREFERENCE);
		try {
			csvWriter.writeHeader(header);

			for (RoutineExerciseRelation rel : relations) {
				csvWriter.write(rel, header, processors);
			}

			csvWriter.close();
		} catch (SuperCSVException scvex) {
			throw new BackupException(scvex);
		} catch (IOException scvex) {
			throw new BackupException(scvex);
		}

		return out.toString();
	}

	public String csvExportRoutines() throws BackupException {

		StringWriter out = new StringWriter();

		List<Routine> routines = getDAOFactory().getRoutineDAO()
				.getAllRoutines();

		String[] header = new String[] { "id", "name", "dayOfWeek" };

		final CellProcessor[] processors = new CellProcessor[header.length];

		ICsvBeanWriter csvWriter = new CsvBeanWriter(out,
				CsvPreference.EXCEL_PREFERENCE);
		try {
			csvWriter.writeHeader(header);

			for (Routine routine : routines) {
				csvWriter.write(routine, header, processors);
			}

			csvWriter.close();
		} catch (SuperCSVException scvex) {
			throw new BackupException(scvex);
		} catch (IOException scvex) {
			throw new BackupException(scvex);
		}

		return out.toString();
	}

	/**
	 * Nulls become 0 for displayOrder and isCardio and an empty cell for description, so rows with
	 * those values unset still export a value.
	 */
	public String csvExportExercises() throws BackupException {

		StringWriter out = new StringWriter();

		List<Exercise> exercises = getDAOFactory().getExerciseDAO()
				.getAllExercises();

		String[] header = new String[] { "id", "name", "displayOrder",
				"description", "muscleCategoryId", "isCardio" };

		final CellProcessor[] processors = new CellProcessor[header.length];
		processors[2] = new ConvertNullTo(0);
		processors[3] = new ConvertNullTo("");
		processors[5] = new ConvertNullTo(0);

		ICsvBeanWriter csvWriter = new CsvBeanWriter(out,
				CsvPreference.EXCEL_PREFERENCE);
		try {
			csvWriter.writeHeader(header);

			for (Exercise ex : exercises) {

				csvWriter.write(ex, header, processors);
			}

			csvWriter.close();
		} catch (SuperCSVException scvex) {
			throw new BackupException(scvex);
		} catch (IOException scvex) {
			throw new BackupException(scvex);
		}

		return out.toString();
	}

	/**
	 * Exports the single user that loadUser returns as one data row; a null user stops the export
	 * with a message asking for personal info.
	 */
	public String csvExportUsers() throws BackupException {

		StringWriter out = new StringWriter();

		User user = getDAOFactory().getUserDAO().loadUser();
		if (user == null) {
			throw new BackupException(
					"No user data found, please provide personal info");
		}

		String[] header = new String[] { "id", "name", "weight", "goalId" };

		final CellProcessor[] processors = new CellProcessor[header.length];

		ICsvBeanWriter csvWriter = new CsvBeanWriter(out,
				CsvPreference.EXCEL_PREFERENCE);
		try {
			csvWriter.writeHeader(header);

			csvWriter.write(user, header, processors);

			csvWriter.close();
		} catch (SuperCSVException scvex) {
			throw new BackupException(scvex);
		} catch (IOException scvex) {
			throw new BackupException(scvex);
		}

		return out.toString();
	}

	/**
	 * Gives every export the factory that was passed to the constructor.
	 */
	public DAOFactory getDAOFactory() {
		return daoFactory;
	}

}
