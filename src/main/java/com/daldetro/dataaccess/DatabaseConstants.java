/*
 * Gathers, as interface constants, the database name and version, the table names, the
 * create-table statements built from those names, and the date patterns and formatters used to
 * store dates as text. Each DDL string concatenates its table name constant, so renaming a table
 * means changing only that constant. Every table gets an integer _id primary key with
 * autoincrement, and rows of different tables point at each other through plain integer id columns
 * such as routine_id, workout_id, exercise_id and plan_id, with no foreign key constraints
 * declared.
 */
package com.daldetro.dataaccess;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Stores constants to be used for the data layer
 *
 */
public interface DatabaseConstants {

    /**
     * Fields of an interface are implicitly public, static and final, so the explicit modifiers
     * change nothing, and any class implementing this interface can use these names unqualified.
     */
    public static final String DATABASE_NAME = "BodyBuilder";
    public static final int DATABASE_VERSION = 9;
    public static final String EXERCISE_TABLE_NAME = "exercise";
    public static final String MUSCLE_CATEGORY_TABLE_NAME = "muscle_category";
    public static final String ROUTINE_EXERCISE_TABLE_NAME = "routine_exercise";
    public static final String ROUTINE_TABLE_NAME = "routine";
    public static final String WORKOUT_TABLE_NAME = "workout";
    public static final String WORKOUT_EXERCISE_TABLE_NAME = "workout_exercise";
    /**
     * The trailing underscore keeps the table name from being the SQL keyword SET, which would
     * otherwise need quoting in every statement.
     */
    public static final String SET_TABLE_NAME = "set_";
    public static final String USER_TABLE_NAME = "user";
    public static final String GOAL_TABLE_NAME = "goal";
    public static final String USER_PREFERENCE_TABLE_NAME = "user_preference";
    public static final String WEIGHT_CHANGE_TABLE_NAME = "weight_change";
    public static final String MEASUREMENT_TABLE_NAME = "measurement";
    public static final String MEASUREMENT_VALUE_TABLE_NAME = "measurement_value";
    public static final String PLAN_SET_TABLE_NAME = "plan_set";
    public static final String WORKOUT_PLAN_TABLE_NAME = "workout_plan";

    /**
     * The _id column name follows the Android convention that cursor adapters look up by that
     * exact name, and autoincrement makes SQLite never reuse the id of a deleted row.
     */
    public static final String EXERCISE_TABLE_DDL = "create table " + EXERCISE_TABLE_NAME + " (_id integer primary key autoincrement, " +
            "name text not null, " +
            "display_order integer null, " +
            "description text null," +
            "muscle_category_id integer not null, " +
            "is_cardio integer null);";

    public static final String MUSCLE_CATEGORY_TABLE_DDL = "create table " + MUSCLE_CATEGORY_TABLE_NAME + " (_id integer primary key autoincrement, " +
            "display_order integer null, " +
            "name text not null, " +
            "animation_resource_id int null);";

    /**
     * Link table between routines and exercises: each row pairs one routine_id with one
     * exercise_id, so a routine with three exercises has three rows.
     */
    public static final String ROUTINE_EXERCISE_TABLE_DDL = "create table " + ROUTINE_EXERCISE_TABLE_NAME + " (_id integer primary key autoincrement, " +
            "routine_id integer not null, " +
            "exercise_id integer not null);";

    public static final String ROUTINE_TABLE_DDL = "create table " + ROUTINE_TABLE_NAME + " (_id integer primary key autoincrement, " +
            "name text not null, " +
            "day_of_week integer);";

    public static final String WORKOUT_EXERCISE_TABLE_DDL = "create table " + WORKOUT_EXERCISE_TABLE_NAME + " (_id integer primary key autoincrement, " +
            "workout_id integer not null, " +
            "exercise_id integer not null)";

    /**
     * routine_id is declared with no type, which SQLite accepts and stores without type
     * conversion; plan_id is nullable while start_time is required.
     */
    public static final String WORKOUT_TABLE_DDL = "create table " + WORKOUT_TABLE_NAME + " (_id integer primary key autoincrement, " +
            "routine_id," +
             "start_time DateTime not null, " +
             "end_time DateTime null, " +
             "comments text null, " +
            "plan_id integer null);";

    /**
     * Each logged set belongs to one workout and one exercise; weight, repetitions, time and
     * duration are all nullable, so a row holds whichever of them applies.
     */
    public static final String SET_TABLE_DDL = "create table " + SET_TABLE_NAME + " (_id integer primary key autoincrement, " +
            "date_logged datetime not null, " +
            "workout_id integer not null, " +
            "exercise_id integer not null, " +
            "weight float null, " +
            "repetitions integer null, " +
            "time int null, " +
            "comments text null, "+
            "duration float null)"; //how long the set took to complete

    /**
     * Matches the set table column for column, except that plan_id replaces workout_id and there
     * is no date_logged, so a planned set is tied to a plan rather than to a moment in time.
     */
    public static final String PLAN_SET_TABLE_DDL = "create table " + PLAN_SET_TABLE_NAME + " (_id integer primary key autoincrement, " +
            "plan_id integer not null, " +
            "exercise_id integer not null, " +
            "weight float null, " +
            "repetitions integer null, " +
            "time int null, " +
            "comments text null, " +
            "duration float null)"; //approximately how long the set will take to complete

    public static final String USER_TABLE_DDL = "create table " + USER_TABLE_NAME + " (_id integer primary key autoincrement, " +
         "name text not null, " +
         "weight float not null, " +
            "goal_id integer not null);";

    public static final String GOAL_TABLE_DDL =  "create table " + GOAL_TABLE_NAME + " (_id integer primary key autoincrement, " +
            "name text not null);";

    public static final String USER_PREFERENCE_TABLE_DDL =  "create table " + USER_PREFERENCE_TABLE_NAME + " (_id integer primary key autoincrement, " +
            "user_id integer not null, " +
            "name string not null, " +
            "value string not null)";

    public static final String WEIGHT_CHANGE_TABLE_DDL =  "create table " + WEIGHT_CHANGE_TABLE_NAME + " (_id integer primary key autoincrement, " +
            "change_date datetime not null, " +
            "weight float not null)";

    public static final String MEASUREMENT_TABLE_TABLE_DDL =  "create table " + MEASUREMENT_TABLE_NAME + " (_id integer primary key autoincrement, " +
            "name text not null)";

    /**
     * One row per recorded value of a measurement; measurement_id points at a measurement row and,
     * unlike value and change_date, may be null.
     */
    public static final String MEASUREMENT_VALUE_TABLE_TABLE_DDL =  "create table " + MEASUREMENT_VALUE_TABLE_NAME + " (_id integer primary key autoincrement, " +
            "measurement_id integer, " +
            "change_date datetime not null, " +
            "value float not null)";

    /**
     * Every plan names exactly one routine through a required routine_id.
     */
    public static final String WORKOUT_PLAN_TABLE_DDL =  "create table " + WORKOUT_PLAN_TABLE_NAME + " (_id integer primary key autoincrement, " +
            "routine_id integer not null, " +
            "name text not null)";

    public static final String SUPPLEMENT_TABLE_NAME = "supplement";
    public static final String SUPPLEMENT_CATEGORY_TABLE_NAME = "supplement_category";
    public static final String SUPPLEMENT_CATEGORY_GOAL_TABLE_NAME = "supplement_category_goal";

    /**
     * Supplements point at a category through category_id, and supplement_category_goal links
     * categories to goals, one pair per row.
     */
    public static final String SUPPLEMENT_TABLE_DDL = "create table " + SUPPLEMENT_TABLE_NAME + " (_id integer primary key autoincrement, " +
            "name text null, " +
            " category_id integer not null," +
            " display_order integer null)";

    public static final String SUPPLEMENT_CATEGORY_TABLE_DDL = "create table " + SUPPLEMENT_CATEGORY_TABLE_NAME + " (_id integer primary key autoincrement, " +
            "name text null, " +
            " display_order integer null)";

    public static final String SUPPLEMENT_CATEGORY_GOAL_TABLE_DDL = "create table " + SUPPLEMENT_CATEGORY_GOAL_TABLE_NAME + " (_id integer primary key autoincrement, " +
            "category_id integer not null, " +
            " goal_id integer not null)";

    //the date format used for storing all dates
    public static final String stringDateFormat = "yyyy-MM-dd";
    /**
     * Both patterns write fields from most to least significant with zero padding, so stored date
     * strings sort and compare as text in chronological order; the second adds 24-hour hours,
     * minutes and seconds to the date-only pattern.
     */
    public static final String stringDateTimeFormat = "yyyy-MM-dd HH:mm:ss";
    /**
     * Each formatter is a single instance created when the interface is initialized and shared by
     * every user of the constant.
     */
    public static final DateFormat dateFormat = new SimpleDateFormat(stringDateFormat);
    public static final DateFormat dateTimeFormat = new SimpleDateFormat(stringDateTimeFormat);
}
