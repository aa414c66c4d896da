package com.daldetro.charts;

import android.content.Context;

import com.daldetro.dataaccess.DAOFactory;
import com.daldetro.dataaccess.beans.BaseChange;
import com.daldetro.util.DateUtil;

import java.util.Date;
import java.util.List;

/**
 * Renders a chart displaying an exercise's progress
 *
 */
public class ExerciseProgressChart extends BaseProgressChart{

    private DAOFactory daoFactory;

    private long exerciseId;

    public ExerciseProgressChart(Context context, DAOFactory daoFactory, long exerciseId){
        super(context);

        this.daoFactory = daoFactory;
        this.exerciseId = exerciseId;
    }

    @Override
    public float calculateGraphStartValue(Date startDate, List<? extends BaseChange> valueChanges){
        // -1 from the DAO means no weight is recorded at or before startDate.
        float startWeight = daoFactory.getExerciseDAO().getExerciseWeightAtOrBeforeDate(exerciseId, startDate);

        //no weight at or before the start date, but entries maybe after..set start date to have the same weight as the first day in the series
        if(startWeight==-1 && valueChanges.size() > 0){
            // If this branch is skipped because the list is empty, -1 is returned and createChart
            // draws nothing.
            startWeight = valueChanges.get(0).getValue();
        }

        return startWeight;
    }

    @Override
    public List<? extends BaseChange> getValueChanges(int monthsInPast){
        Date now = new Date();
        Date startDate = DateUtil.monthsAgo(now, monthsInPast);

        // The range is recomputed from its own current time, so it ends a few milliseconds apart
        // from createChart's range.
        return daoFactory.getExerciseDAO().getAVGWeightProgressForExercise(exerciseId, startDate, now);
    }

    @Override
    public String getName() {
        return "Exercise progress";
    }

    @Override
    protected String getLineDescription() {
        return "Average Weight";
    }
}
