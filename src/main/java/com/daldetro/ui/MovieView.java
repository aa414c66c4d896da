/*
 * Plays an animation resource in a looping view. The constructor decodes the resource once, and
 * each draw shows the frame for the current uptime and then requests another draw.
 */
package com.daldetro.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class MovieView extends View {
	private Movie movie;

	public MovieView(Context context, int animationResourceId) {
		super(context);
		InputStream is = getResources().openRawResource(animationResourceId);
		movie = Movie.decodeStream(is);
		try {
			is.close();
		} catch (IOException e) {
			// The movie is already decoded, so a failed close changes nothing shown.
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie != null) {
			long now = SystemClock.uptimeMillis();
			// Using at least 1 ms keeps the modulo from dividing by zero; for example, an uptime
			// of 12345 with a duration of 1000 shows frame 345.
			int dur = Math.max(movie.duration(), 1);
			int pos = (int) (now % dur);
			movie.setTime(pos);
			movie.draw(canvas, 10, 10);
			invalidate();
		}
	}
}
