package com.daldetro.charts;

import android.content.Context;

import com.daldetro.CurrentUser;
import com.daldetro.dataaccess.DAOFactory;
import com.daldetro.dataaccess.beans.BaseChange;
import com.daldetro.util.DateUtil;

import java.util.Date;
import java.util.List;

/**
 * Graphs user's weight over time
 *
 */
public class WeightProgressChart extends BaseProgressChart {

    protected DAOFactory daoFactory;

    public WeightProgressChart(Context context, DAOFactory daoFactory){
        super(context);

        this.daoFactory = daoFactory;
    }

    @Override
    public float calculateGraphStartValue(Date startDate, List<? extends BaseChange> valueChanges){
        // -1 means no weight change is logged at or before startDate.
        float startWeight = daoFactory.getWeightChangeDAO().getWeightAtOrBeforeDate(startDate);

        //no weight at or before the start date, but entries maybe after..set start date to have the same weight as the first day in the series
        if(startWeight==-1 && valueChanges.size() > 0){
            // This step is tried before the profile weight, so logged data always wins over the
            // stored user weight.
            startWeight = valueChanges.get(0).getValue();
        }

        //no weight at or after the start date...use the weight stored for the current user
        if(startWeight==-1 && CurrentUser.getCurrentUser() != null){
            // This is the last fallback: with no logged weights, the chart is a flat line at the
            // profile weight. With no current user, -1 remains and no chart is drawn.
            startWeight = CurrentUser.getCurrentUser().getWeight();
        }

        return startWeight;
    }

    @Override
    public List<? extends BaseChange> getValueChanges(int monthsInPast){
        Date now = new Date();
        Date startDate = DateUtil.monthsAgo(now, monthsInPast);

        return daoFactory.getWeightChangeDAO().getWeightChanges(startDate, now);
    }

    @Override
    public String getName() {
        return "Weight progress chart";
    }

    @Override
    protected String getLineDescription() {
        return "Weight";
    }
}
