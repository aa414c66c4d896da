/*
 * Holds the active user and the running workout in static fields that every screen reads and
 * writes. A workout counts as in progress only when both fields are set. The private constructor
 * prevents instances.
 */
package com.daldetro;

import com.daldetro.dataaccess.beans.User;
import com.daldetro.dataaccess.beans.Workout;

public class CurrentUser {
	private static User currentUser;
	private static Workout currentWorkout;
	
	private CurrentUser(){}
	
	public static boolean isWorkoutInProgress(){
		return currentUser != null && getCurrentWorkout() != null;
	}

	public static User getCurrentUser() {
		return currentUser;
	}

	public static void setCurrentUser(User currentUser) {
		CurrentUser.currentUser = currentUser;
	}

	public static Workout getCurrentWorkout() {
		return currentWorkout;
	}

	public static void setCurrentWorkout(Workout currentWorkout) {
		CurrentUser.currentWorkout = currentWorkout;
	}

}
