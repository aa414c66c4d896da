package com.daldetro.charts;

import android.content.Context;

import com.daldetro.dataaccess.DAOFactory;
import com.daldetro.dataaccess.beans.BaseChange;
import com.daldetro.dataaccess.beans.Measurement;
import com.daldetro.util.DateUtil;

import java.util.Date;
import java.util.List;

/**
 * Graphs a body measurement progress (value) changes
 *
 */
public class MeasurementProgressChart extends BaseProgressChart {

    private DAOFactory daoFactory;
    //the measurement of the data points in the graph
    private Measurement measurement;

    public MeasurementProgressChart(Context context, DAOFactory daoFactory, Measurement measurement){
        super(context);

        this.daoFactory = daoFactory;
        this.measurement = measurement;
    }

    @Override
    public float calculateGraphStartValue(Date startDate, List<? extends BaseChange> valueChanges){
        // -1 means this measurement has no value at or before startDate.
        float startValue = daoFactory.getMeasurementChangeDAO().getValueAtOrBeforeDate(measurement.getId(), startDate);

        //no value at or before the start date, but entries maybe after..set start date to have the same value as the first day in the series
        if(startValue==-1 && valueChanges.size() > 0){
            // Copying the first entry makes the line start flat at that value rather than from 0.
            // With no entries, -1 stays and no chart is drawn.
            startValue = valueChanges.get(0).getValue();
        }

        return startValue;
    }

    @Override
    public List<? extends BaseChange> getValueChanges(int monthsInPast){
        Date now = new Date();
        Date startDate = DateUtil.monthsAgo(now, monthsInPast);

        // "asc" returns oldest first, which the base class relies on: points are plotted in list
        // order and the last entry is used as the end value.
        return daoFactory.getMeasurementChangeDAO().getMeasurementChanges(measurement.getId(), startDate, now, "asc");
    }

    @Override
    public String getName() {
        // getLineDescription is not overridden here, so the axis and legend read "Value".
        return "Progress for " +measurement.getName();
    }
}
