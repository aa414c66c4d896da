/*
 * Rest-period countdown that runs as an Android AsyncTask. doInBackground counts secondsLeft down
 * once per second, onProgressUpdate shows the remaining time in timerView, and notifyTimeEnded
 * vibrates or beeps at zero. getTimer hands out one shared instance and replaces it once its task
 * has finished, because an AsyncTask runs only once. Callers set secondsToCount, enabled and the
 * view, then call start or restart; clearing enabled stops the loop at its next check.
 */
package com.daldetro.service;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Vibrator;
import android.util.Log;
import android.widget.TextView;

import com.daldetro.util.Beeper;

/**
 * Timer used in rest periods between sets
 */
public class Timer extends AsyncTask<Object, Object, Object> {
	private static Timer timer;
	
	private int secondsToCount;
	private boolean enabled;
	/**
	 * Written by the background loop and read on the UI thread by onProgressUpdate.
	 */
	private int secondsLeft;
	private TextView timerView;
	private boolean vibrateMode = false;
	
	
	public static Timer getTimer(){
		if(timer == null || timer.getStatus().equals(Status.FINISHED)){
			timer = new Timer();
		}
		return timer;
	}

	protected Object doInBackground(Object... params) {
		if(enabled){
			// Example with secondsToCount 3: the loop publishes 2 and 1 with a one-second sleep
			// after each, then publishes 0 and calls notifyTimeEnded without sleeping, so the view
			// shows 2, then 1, then the end text.
			secondsLeft = secondsToCount;
			while(secondsLeft > 0 && enabled){
				secondsLeft--;
				publishProgress();
				if(secondsLeft == 0){
					notifyTimeEnded();
				}
				else{
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						Log.e("Timer",e.getMessage());
					}
				}
			}
		}
		//handle the timer being switched off
		if(!enabled){
			//need to hit a publish to update time display
			publishProgress();
		}
		return null;
	}

	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
		if(timerView != null){
			// Examples: 45 shows "45 seconds", 120 shows "2 minutes", 90 shows "1 min 30 sec.",
			// and 0 shows "Start a new set".
			if (secondsLeft > 0) {
				if(secondsLeft < 60){
					timerView.setText(secondsLeft + " seconds");	
				}
				else{
					//1 minute and higher
					if(secondsLeft % 60 == 0){
						timerView.setText((secondsLeft /60) + " minutes");
					} else{
						//minutes and seconds
						int min = secondsLeft / 60;
						int sec = secondsLeft % 60;
						
						timerView.setText(min + " min " + sec + " sec.");
					}
					
				} 
			} else {
				timerView.setText("Start a new set");
				
			}
			// Checked last so that a disabled timer ends showing the off text, overriding whatever
			// text was set above.
			if(!enabled){
				timerView.setText("Timer is off");
			}
		}
	}

	/**
	 * Called from doInBackground, so it runs on the background thread. The beep fallback covers
	 * three cases: vibrate mode is off, there is no view to get a Context from, or there is no
	 * vibrator service.
	 */
	protected void notifyTimeEnded() {
		boolean notified = false;
		if(vibrateMode && timerView != null){
			Context context = timerView.getContext();
			Vibrator vibrator = (Vibrator) context. getSystemService(Context.VIBRATOR_SERVICE);
			if(vibrator != null){
				vibrator.vibrate(1000);
				notified = true;
			}
		}
		if(!notified){
			//fall back to beep when no vibration was done
			Beeper.beep(3, 300);
		}
	}
	
	/**
	 * Start timer
	 */
	public void start(){
		//only start timer when enabled and 
		//timer not in active state
		if(enabled && !getStatus().equals(Status.RUNNING)){
			// Runs doInBackground on a worker thread; execute works once per instance, so a
			// finished timer needs a fresh instance from getTimer.
			execute((Object[])null);
		}
	}
	
	/**
	 * Re start timer
	 */
	public void restart(){
		enabled = true;
		secondsLeft = secondsToCount;
		start();
	}

	public TextView getTimerView(){
		return timerView;
	}
	
	
	public void setTimerView(TextView timerView){
		this.timerView = timerView;
	}


	public int getSecondsToCount() {
		return secondsToCount;
	}


	public void setSecondsToCount(int secondsToCount) {
		this.secondsToCount = secondsToCount;
	}


	public boolean isEnabled() {
		return enabled;
	}


	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}


	public int getSecondsLeft() {
		return secondsLeft;
	}


	public void setSecondsLeft(int secondsLeft) {
		this.secondsLeft = secondsLeft;
	}

	public boolean isVibrateMode() {
		return vibrateMode;
	}


	public void setVibrateMode(boolean vibrateMode) {
		this.vibrateMode = vibrateMode;
	}


}
