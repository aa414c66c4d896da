package com.daldetro.charts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.daldetro.dataaccess.beans.BaseChange;
import com.daldetro.util.DateUtil;
import com.daldetro.util.NumberUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.chartdemo.demo.chart.AbstractChart;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Abstract class for rendering line charts
 *
 */
public abstract class BaseProgressChart extends AbstractChart {

    //names to display on the lines on the graph
    //order matters, the first entry must match the line in color
    private String [] titles = new String[] {getLineDescription()};
    //colors of the lines on the graph
    protected int[] lineColors = new int[] {Color.GREEN};
    //the context of the activity/service where the graph is being rendered
    protected Context context;

    /**
     * Field initialisers run before this body, and titles is filled from getLineDescription()
     * while subclass fields are still unset. An override of getLineDescription must therefore
     * return a value that does not read subclass fields.
     */
    public BaseProgressChart(Context context){
        this.context = context;
    }

    /**
     * Creates the chart, an x axis labeled for the date property, and a y axis labeled for the progress value property
     * @param monthsToInclude - the number of months in the past to include in the graph
     * @return a view component that contains the graph, or null if there is nothing to graph
     */
    public View createChart(int monthsToInclude){
        GraphicalView chart = null;

        // The same instant is used for the end of the x range and for the last point, so the two
        // always line up.
        Date now = new Date();
        Date startDate = DateUtil.monthsAgo(now, monthsToInclude);

        //all the values since the start date
        List<? extends BaseChange> valueChanges = getValueChanges(monthsToInclude);

        //determines the first value on the graph
        float startValue = calculateGraphStartValue(startDate, valueChanges);

        //-1 means there is no value to graph, the chart stays null
        if(startValue != -1){
            //the last value on the graph
            float endValue = calculateGraphEndValue(startValue, valueChanges);

            // Both lists hold valueChanges.size()+2 entries in the same order (start, each change,
            // end), and the dataset pairs them by index. For example, 3 changes give 5 points.
            List<Date[]> dates = createGraphDates(startDate, now, startValue, endValue, valueChanges);
            List<double[]> values = createGraphValues(startDate, now, startValue, endValue, valueChanges);

            //round points
            PointStyle[] pointStyles = new PointStyle[1];
            // There is one point style per line, matching the single entry in titles and
            // lineColors.
            pointStyles[0] = PointStyle.CIRCLE;

            //builds renderers from the colors for this chart
            XYMultipleSeriesRenderer renderer = buildRenderer(lineColors, pointStyles);

            // The maximum is computed first because the minimum calculation receives it.
            float maxValueOnGraph = calculateChartMaxValue(startValue, valueChanges);

            //lowest y value shown on the chart
            float minInputOnGraph = calculateChartMinvalue(maxValueOnGraph, valueChanges);

            //sets the chart settings
            setChartSettings(renderer, "",
                    "Date",
                    getLineDescription(),
                    startDate.getTime(),
                    now.getTime(), minInputOnGraph, maxValueOnGraph, Color.WHITE, Color.WHITE);

            renderer.setXLabels(10);
            renderer.setYLabels(10);
            renderer.setDisplayChartValues(false);

            // "dd MMM" formats the x labels as day number and short month name.
            chart = ChartFactory.getTimeChartView(context, buildDateDataset(titles, dates, values), renderer, "dd MMM");
        }

        // The result is null whenever startValue is -1, so callers must handle a missing chart.
        return chart;
    }

    /***
     *
     * @return the name of the line, shown in the axis title and the legend, i.e., "Calories consumed"
     */
    protected String getLineDescription(){ return "Value"; }

    /**
     * Determines the minimum y axis value to display in charts.
     *
     * @return the minimum y axis value for the chart
     */
    protected float calculateChartMinvalue(float maxY, List<? extends BaseChange> valueChanges) {
        // Subclasses can override this to raise the floor; maxY is passed so the floor can stay
        // below the top of the chart.
        return 0;  //by default charts start at 0
    }

    /**
     *
     * @param startValue - starting value of the graph
     * @param valueChanges - list of values to be graphed
     *
     * @return - the largest value on the y-axis
     */
    protected float calculateChartMaxValue(float startValue, List<? extends BaseChange> valueChanges) {
        // Seeding with the start value keeps the start point in range even when every change is
        // lower.
        float maxValueOnGraph = startValue;

        for(BaseChange valueChange : valueChanges){
            if(valueChange.getValue() > maxValueOnGraph){
                maxValueOnGraph = valueChange.getValue();
            }
        }

        //give a little padding on the graph
        maxValueOnGraph = maxValueOnGraph + (maxValueOnGraph/5);

        // Adds 20% headroom. For example, a largest value of 80 gives a top of 80 + 16 = 96.
        return maxValueOnGraph;
    }

    /**
     *
     * @param graphStartValue - the first y-value on the graph
     * @param changes - changes in values in the graphed timeframe
     *
     * @return - end value of this graph, the last change or the start value if there are no changes
     */
    protected float calculateGraphEndValue(float graphStartValue, List<? extends BaseChange> changes) {
        float valueAtEndDate = graphStartValue;

        //if there are changes, the last one is the end value
        if(changes.size() > 0){
            // The last element is taken as the latest, so the list is expected in ascending date
            // order.
            BaseChange endValue = changes.get(changes.size()-1);
            valueAtEndDate = endValue.getValue();
        }

        return valueAtEndDate;
    }

    /**
     * Creates lists of dates, one for each point graphed plus the start and end dates
     * @param graphStartDate - date the graph should start
     *
     * @param graphEndDate - date the graph should end
     *
     * @param startValue - the start y-value
     *
     * @param endValue - the end y-value
     *
     * @param valueChanges - list of data points to graph between the start and end dates
     *
     * @return - a list of dates for plotting against a y axis display value
     */
    protected List<Date[]> createGraphDates(Date graphStartDate, Date graphEndDate, float startValue, float endValue, List<? extends BaseChange> valueChanges){
        List<Date[]> dateValues = new ArrayList<Date[]>();
        // Two extra slots hold the start date and the end date around the changes.
        Date [] dates = new Date[valueChanges.size()+2];
        double [] values = new double[valueChanges.size()+2];

        //first entry is the start date, last entry is the end date
        dates[0] = graphStartDate;
        dates[dates.length-1] = graphEndDate;
        // Change i goes into slot i+1, so slot 0 stays the start date.
        for(int i=0; i<valueChanges.size(); i++){
            BaseChange change = valueChanges.get(i);
            dates[i+1] = change.getDateChanged();
            values[i+1] = change.getValue();
        }

        // A single series gives a list of one array, matching the one title.
        dateValues.add(dates);

        return dateValues;
    }

    /**
     *
     * @return values to display for each point, rounded to the first decimal point
     */
    protected List<double[]> createGraphValues(Date graphStartDate, Date graphEndDate, float startValue, float endValue, List<? extends BaseChange> valueChanges) {
        List<double[]> graphValues = new ArrayList<double[]>();
        double [] values = new double[valueChanges.size()+2];

        //first entry is the start value, last entry is the end value
        values[0] = NumberUtil.roundOneDecimals(startValue);
        // With changes, the end value repeats the last change and draws a flat segment up to now.
        // With no changes, the start and end values are equal, giving a flat line across the whole
        // range.
        values[values.length-1] = NumberUtil.roundOneDecimals(endValue);
        for(int i=0; i<valueChanges.size(); i++){
            BaseChange change = valueChanges.get(i);
            values[i+1] = NumberUtil.roundOneDecimals(change.getValue());
        }

        graphValues.add(values);

        return graphValues;
    }

    @Override
    public String getDesc() {
        return getName();
    }

    @Override
    public Intent execute(Context context) {
        // No Intent is produced; this chart is used through the view from createChart.
        return null;
    }

    /**
     * Should be less then or equal to the first recorded point for the given list of value changes
     * @param startDate - the start date of the chart
     * @param valueChanges - all the value changes in the given timeframe
     * @return - the first point to draw on the graph
     */
    public abstract float calculateGraphStartValue(Date startDate, List<? extends BaseChange> valueChanges);

    /**
     *
     * @param monthsInPast - the number of prior months changes should be fetched from
     * @return all entries that should be rendered on this graph
     */
    public abstract List<? extends BaseChange> getValueChanges(int monthsInPast);
}
