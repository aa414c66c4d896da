/*
 * Opens the weight, exercise and measurement graphs and checks the points they plot. Data is
 * stored through the DAOs from DAOFactory, and each graph is opened by clicking its button on the
 * screen that launches it. The chart is read back as the first child of center_layout. values
 * lists the y of every point in the first series. Range buttons change both the plotted points and
 * the button drawables. A graph with nothing to draw finishes at once, and its caller shows an
 * alert.
 */
package com.daldetro.graphs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.daldetro.R;
import com.daldetro.TestSupport;
import com.daldetro.activities.Bodybuilder;
import com.daldetro.activities.browse.ViewExercise;
import com.daldetro.activities.graphs.WeightProgress;
import com.daldetro.activities.measurements.ViewMeasurements;
import com.daldetro.dataaccess.DAOFactory;
import com.daldetro.dataaccess.DatabaseConstants;
import com.daldetro.dataaccess.beans.BaseChange;
import com.daldetro.dataaccess.beans.MeasurementChange;
import com.daldetro.dataaccess.beans.Set;
import com.daldetro.dataaccess.beans.User;
import com.daldetro.dataaccess.beans.Workout;
import com.daldetro.util.DateUtil;

import java.util.Arrays;
import java.util.Date;

import org.achartengine.GraphicalView;
import org.achartengine.model.TimeSeries;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProgressGraphsTest {

	private Context context;
	private DAOFactory dao;

	@Before
	public void setUp() {
		TestSupport.reset();
		context = RuntimeEnvironment.getApplication();
		// A new factory after each reset, so DAOs read the database that reset leaves.
		dao = new DAOFactory(context);
	}

	@Test
	public void weightChartPointsAndRange() throws Exception {
		User user = new User();
		user.setName("Ann");
		user.setWeight(75);
		user.setGoal(dao.getGoalDAO().getGoalById(1));
		// A stored user with weight 75 gives the weight graph a profile weight to fall back on.
		dao.getUserDAO().createUser(user);
		Bodybuilder home = TestSupport.start(Bodybuilder.class, new Intent());
		home.findViewById(R.id.button_weight_graph).performClick();
		WeightProgress graph = (WeightProgress) TestSupport.follow(home);

		// no weight changes: a flat line at the profile weight
		GraphicalView chart = chart(graph);
		// With no weight changes the line is two points at the profile weight.
		assertEquals("[75.0, 75.0]", values(chart));
		assertEquals(0, chart.getRenderer().getYAxisMin(), 0);
		// Both expected maxima are 1.2 times the highest weight: 75 × 1.2 = 90 here, 82 × 1.2 =
		// 98.4 below.
		assertEquals(90, chart.getRenderer().getYAxisMax(), 0.01);

		Date now = new Date();
		weight(DateUtil.daysAgo(now, 50), 80);
		weight(DateUtil.daysAgo(now, 20), 78);
		weight(DateUtil.daysAgo(now, 5), 82);
		// one month: starts at the weight before the range
		graph.findViewById(R.id.button_1_month).performClick();
		chart = chart(graph);
		// One month back, the change 50 days ago lies before the range, so its 80 opens the line
		// at the range start; then 78, 82, and a last 82 at the right edge.
		assertEquals("[80.0, 78.0, 82.0, 82.0]", values(chart));
		assertEquals(98.4, chart.getRenderer().getYAxisMax(), 0.01);
		TimeSeries points = chart.getDataset().getSeriesAt(0);
		assertEquals(chart.getRenderer().getXAxisMin(), points.getX(0), 0);
		// The first point sits on the range start, within a minute of one month ago.
		assertEquals(DateUtil.monthsAgo(now, 1).getTime(), points.getX(0), 60000);
		// Change points sit on day() of their date, which is the date reduced to what dateFormat
		// keeps.
		assertEquals(day(DateUtil.daysAgo(now, 20)), points.getX(1), 0);
		assertEquals(chart.getRenderer().getXAxisMax(), points.getX(3), 0);
		// The pressed range button shows its active drawable.
		assertEquals(R.drawable.one_months_active, drawable(graph, R.id.button_1_month));

		// two months: nothing before the range, so it starts at the first change
		graph.findViewById(R.id.button_2_months).performClick();
		// Two months back, 50 days ago is inside the range, so 80 is plotted both at the range
		// start and at the change itself.
		assertEquals("[80.0, 80.0, 78.0, 82.0, 82.0]", values(chart(graph)));
		assertEquals(R.drawable.two_months_active, drawable(graph, R.id.button_2_months));
		// Picking another range puts the one-month button back on its inactive drawable.
		assertEquals(R.drawable.one_months, drawable(graph, R.id.button_1_month));
	}

	@Test
	public void exerciseAndMeasurementGraphsWithAndWithoutData() throws Exception {
		Intent intent = new Intent();
		intent.putExtra("exerciseId", 1L);
		ViewExercise exercise = TestSupport.start(ViewExercise.class, intent);
		View graphButton = exercise.findViewById(R.id.button_exercise_graph);
		// Exercise 1 has no sets yet, so its graph closes and the caller shows this alert.
		assertEquals("There's no previosly recorded data for this exercise", closedGraph(exercise, graphButton));

		Date now = new Date();
		// Worked example: sets of 50 and 60 average 55 for the first workout, 70 alone for the
		// second.
		workout(DateUtil.daysAgo(now, 10), 50, 60);
		workout(DateUtil.daysAgo(now, 3), 70);
		graphButton.performClick();
		Activity graph = TestSupport.follow(exercise);
		assertFalse(graph.isFinishing());
		// the average set weight of each workout
		assertEquals("[55.0, 55.0, 70.0, 70.0]", values(chart(graph)));

		ViewMeasurements measurements = TestSupport.start(ViewMeasurements.class, new Intent());
		// The second row's graph button; the change below is stored for measurement id 2.
		View chestGraph = ((ViewGroup) measurements.findViewById(R.id.measurements_container)).getChildAt(1)
				.findViewById(R.id.button_measurement_graph);
		assertEquals("Sorry but there's no log data for this measurement", closedGraph(measurements, chestGraph));

		MeasurementChange chest = new MeasurementChange();
		chest.setMeasurementId(2);
		chest.setDateChanged(DateUtil.daysAgo(now, 2));
		chest.setValue(38.2f);
		dao.getMeasurementChangeDAO().createMeasurementChange(chest);
		chestGraph.performClick();
		graph = TestSupport.follow(measurements);
		assertFalse(graph.isFinishing());
		// A single change gives three points at its value.
		assertEquals("[38.2, 38.2, 38.2]", values(chart(graph)));
	}

	/** Opens a graph that has nothing to draw: it closes, and the caller gets its result. */
	private String closedGraph(Activity caller, View button) throws Exception {
		button.performClick();
		Activity graph = TestSupport.follow(caller);
		assertTrue(graph.isFinishing());
		// receiveResult hands the finished graph's result code to the caller as if it returned,
		// which is what triggers the alert.
		shadowOf(caller).receiveResult(graph.getIntent(), shadowOf(graph).getResultCode(), null);
		return TestSupport.alert();
	}

	private GraphicalView chart(Activity graph) {
		return (GraphicalView) ((ViewGroup) graph.findViewById(R.id.center_layout)).getChildAt(0);
	}

	private String values(GraphicalView chart) {
		TimeSeries points = chart.getDataset().getSeriesAt(0);
		double[] ys = new double[points.getItemCount()];
		for (int i = 0; i < ys.length; i++)
			ys[i] = points.getY(i);
		return Arrays.toString(ys);
	}

	private int drawable(Activity graph, int button) {
		// getCreatedFromResId gives the resource id the background drawable was loaded from.
		return shadowOf(graph.findViewById(button).getBackground()).getCreatedFromResId();
	}

	private long day(Date date) throws Exception {
		// Formatting and reparsing drops whatever dateFormat omits, giving the x a stored date is
		// plotted at.
		return DatabaseConstants.dateFormat.parse(DatabaseConstants.dateFormat.format(date)).getTime();
	}

	private void weight(Date date, float value) {
		BaseChange change = new BaseChange();
		change.setDateChanged(date);
		change.setValue(value);
		dao.getWeightChangeDAO().saveWeightChange(change);
	}

	private void workout(Date start, float... weights) {
		Workout workout = new Workout();
		workout.setStartTime(start);
		// The sets below use workout.getId(), so createWorkout must leave the new id on the bean.
		dao.getWorkoutDAO().createWorkout(workout);
		for (float weight : weights) {
			Set set = new Set();
			set.setWorkoutId(workout.getId());
			set.setExerciseId(1);
			set.setWeight(weight);
			set.setRepetitions(10);
			set.setDateLogged(start);
			dao.getSetDAO().createSet(set);
		}
	}
}
