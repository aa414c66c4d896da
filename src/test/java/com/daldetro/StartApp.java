/*
 * Renders the launched app off-device with Robolectric's native graphics. The screen's decor view
 * is drawn onto one 480 by 800 bitmap, and then, when one is showing, the latest dialog is drawn
 * inset over it. The dialog's visible texts are gathered depth first for the printout.
 */
package com.daldetro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app in its host: resolves the launcher activity from the manifest, starts it, prints
 * the screen's title and the text of the dialog on top, and saves a picture of both to
 * target/start.png. Not part of the test run: see README.md for the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.daldetro");
		// The launcher is loaded by its class name and narrowed to Activity, so Robolectric can
		// build it with the same intent; setup drives it through to a resumed, visible state.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println("Screen: " + activity.getTitle());

		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		draw(screen, canvas, 480, 800);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			View window = dialog.getWindow().getDecorView();
			System.out.println("Dialog: " + texts(window));
			// Shifts the origin 20 right and 120 down, so the 440-wide dialog is centred across
			// the 480-wide picture: 20 + 440 + 20 = 480.
			canvas.translate(20, 120);
			draw(window, canvas, 440, 560);
		}
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: target/start.png");
	}

	private static void draw(View view, Canvas canvas, int width, int height) {
		// The width is exact and the height at most the given one, so a short view keeps its own
		// height; layout then puts it at the canvas origin, which the translate above may have
		// moved.
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.draw(canvas);
	}

	private static String texts(View view) {
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			// Empty or hidden text views add nothing; the others add their text in brackets
			// followed by a space, so a button reading OK adds [OK] and a space.
			return text.length() > 0 && view.isShown() ? "[" + text + "] " : "";
		}
		StringBuilder all = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				all.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return all.toString();
	}
}
