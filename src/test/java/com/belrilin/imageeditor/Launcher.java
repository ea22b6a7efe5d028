/*
 * Robolectric harness that boots MainActivity through its lifecycle and walks the decor view tree,
 * printing each app-defined control with its resource name and any text. It then renders the whole
 * window into a bitmap and writes it as a PNG.
 */
package com.belrilin.imageeditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrilin.imageeditor.framegrabber.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric, the host: MainActivity, as the launcher starts it. Prints the
 * controls of the screen it shows and writes a PNG of it to target/main_screen.png. Run with
 * mvn -B test -Dtest=Launcher (not part of the test suite).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		// setup drives the activity through create, start, resume and visible, so the views are
		// laid out and have sizes.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View screen = activity.getWindow().getDecorView();
		System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
		print(screen);

		// The decor view's laid-out size gives the picture size, and drawing it into a Canvas over
		// the bitmap captures the full window.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// A relative path, resolved against the working directory, so the target folder must exist
		// there.
		try (FileOutputStream out = new FileOutputStream("target/main_screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Wrote target/main_screen.png");
	}

	private static void print(View view) {
		// Skips views without an id and ids outside the app's own resource package, whose top byte
		// is 0x7f, so framework views are never looked up by name.
		if (view.getId() > 0 && (view.getId() >>> 24) == 0x7f)
			System.out.println("  " + view.getClass().getSimpleName() + " "
					+ view.getResources().getResourceEntryName(view.getId()));
		if (view instanceof TextView)
			System.out.println("    \"" + ((TextView) view).getText() + "\"");
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
