/*
 * Hands out one data access object per group of tables, each built lazily from the single Context
 * given to the constructor and then cached in its own field for later calls. Callers reach every
 * DAO through one factory, so all DAOs made by the same factory share that Context. closeAll is
 * the counterpart to the getters: it closes only the DAOs a getter has already created and leaves
 * never-requested ones untouched.
 */
package com.daldetro.dataaccess;

import android.content.Context;

import com.daldetro.dataaccess.dao.ExerciseDAO;
import com.daldetro.dataaccess.dao.GoalDAO;
import com.daldetro.dataaccess.dao.MeasurementChangeDAO;
import com.daldetro.dataaccess.dao.MeasurementDAO;
import com.daldetro.dataaccess.dao.MuscleCategoryDAO;
import com.daldetro.dataaccess.dao.PlannedSetDAO;
import com.daldetro.dataaccess.dao.RoutineDAO;
import com.daldetro.dataaccess.dao.SetDAO;
import com.daldetro.dataaccess.dao.SupplementDAO;
import com.daldetro.dataaccess.dao.UserDAO;
import com.daldetro.dataaccess.dao.WeightChangeDAO;
import com.daldetro.dataaccess.dao.WorkoutDAO;
import com.daldetro.dataaccess.dao.WorkoutPlanDAO;

/**
 * Provides all the DAOs for the system
 */
public class DAOFactory {

    /**
     * Passed unchanged to every DAO constructor; the factory does nothing else with it.
     */
    private Context ctx;

    //caches 1 of each instance of DAOs here
    private ExerciseDAO exerciseDAO;
    /**
     * Each field stays null until its getter is first called, and closeAll relies on that null to
     * tell created DAOs from ones never requested.
     */
    private GoalDAO goalDAO;
    private MuscleCategoryDAO muscleCategoryDAO;
    private RoutineDAO routineDAO;
    private UserDAO userDAO;
    private WorkoutDAO workoutDAO;
    private SetDAO setDAO;
    private WeightChangeDAO weightChangeDAO;
    private SupplementDAO supplementDAO;
    private MeasurementDAO measurementDAO;
    private MeasurementChangeDAO measurementChangeDAO;
    private WorkoutPlanDAO workoutPlanDAO;
    private PlannedSetDAO plannedSetDAO;

    /**
     * Building the factory creates no DAOs, so nothing is constructed until a getter is used.
     */
    public DAOFactory(Context ctx){
        this.ctx = ctx;
    }

    /**
     * Every getter follows the same pattern: the first call creates the DAO with the stored
     * Context, and later calls return that same instance, so two calls give the identical object.
     */
    public ExerciseDAO getExerciseDAO(){
        if(exerciseDAO == null){
            exerciseDAO = new ExerciseDAO(ctx);
        }
        return exerciseDAO;
    }

    public GoalDAO getGoalDAO(){
        if(goalDAO == null){
            goalDAO = new GoalDAO(ctx);
        }
        return goalDAO;
    }

    public MuscleCategoryDAO getMuscleCategoryDAO(){
        if(muscleCategoryDAO == null){
            muscleCategoryDAO = new MuscleCategoryDAO(ctx);
        }
        return muscleCategoryDAO;
    }

    public RoutineDAO getRoutineDAO(){
        if(routineDAO == null){
            routineDAO = new RoutineDAO(ctx);
        }
        return routineDAO;
    }

    public UserDAO getUserDAO(){
        if(userDAO == null){
            userDAO = new UserDAO(ctx);
        }
        return userDAO;
    }

    public WorkoutDAO getWorkoutDAO(){
        if(workoutDAO == null){
            workoutDAO = new WorkoutDAO(ctx);
        }
        return workoutDAO;
    }

    public SetDAO getSetDAO(){
        if(setDAO == null){
            setDAO = new SetDAO(ctx);
        }
        return setDAO;
    }

    public WeightChangeDAO getWeightChangeDAO(){
        if(weightChangeDAO == null){
            weightChangeDAO = new WeightChangeDAO(ctx);
        }
        return weightChangeDAO;
    }

    public SupplementDAO getSupplementDAO(){
        if(supplementDAO == null){
            supplementDAO = new SupplementDAO(ctx);
        }
        return supplementDAO;
    }

    public MeasurementDAO getMeasurementDAO(){
        if(measurementDAO == null){
            measurementDAO = new MeasurementDAO(ctx);
        }
        return measurementDAO;
    }

    public MeasurementChangeDAO getMeasurementChangeDAO(){
        if(measurementChangeDAO == null){
            measurementChangeDAO = new MeasurementChangeDAO(ctx);
        }
        return measurementChangeDAO;
    }

    public WorkoutPlanDAO getWorkoutPlanDAO(){
        if(workoutPlanDAO == null){
            workoutPlanDAO = new WorkoutPlanDAO(ctx);
        }
        return workoutPlanDAO;
    }

    public PlannedSetDAO getPlannedSetDAO(){
        if(plannedSetDAO == null){
            plannedSetDAO = new PlannedSetDAO(ctx);
        }
        return plannedSetDAO;
    }

    /**
     * Calls close on each DAO in field order and skips null fields, so an unused DAO is never
     * created just to be closed. The fields keep their references afterwards, so a getter called
     * after closeAll hands back the instance that was closed.
     */
    public void closeAll() {
        if(exerciseDAO != null){
            exerciseDAO.close();
        }

        if(goalDAO != null){
            goalDAO.close();
        }

        if(muscleCategoryDAO != null){
            muscleCategoryDAO.close();
        }

        if(routineDAO != null){
            routineDAO.close();
        }

        if(userDAO != null){
            userDAO.close();
        }

        if(workoutDAO != null){
            workoutDAO.close();
        }

        if(setDAO != null){
            setDAO.close();
        }

        if(weightChangeDAO != null){
            weightChangeDAO.close();
        }

        if(supplementDAO != null){
            supplementDAO.close();
        }

        if(measurementDAO != null){
            measurementDAO.close();
        }

        if(measurementChangeDAO != null){
            measurementChangeDAO.close();
        }

        if(workoutPlanDAO != null){
            workoutPlanDAO.close();
        }

        if(plannedSetDAO != null){
            plannedSetDAO.close();
        }
    }
}
