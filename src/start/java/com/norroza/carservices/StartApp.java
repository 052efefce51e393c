/*
 * Starts the backend on a free port and points the app at it through a system property. It then
 * builds the launcher activity named in the manifest and waits for its HTTP calls to finish. Last,
 * it prints every visible text or hint and tries to save the window as a PNG. The property has to
 * be set before the activity is built, so that the app's first calls already go to this backend.
 */
package com.norroza.carservices;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norroza.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start (not a test; surefire runs it only when named): the backend stand-in on a
 * free localhost port, the app pointed at it, then the manifest's launcher activity through App.
 * Prints the texts the window shows and draws it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Port 0 lets the system choose a free port, so getBaseUrl has to be read afterwards.
		BackendServer backend = new BackendServer().start(0);
		System.setProperty("carservices.baseurl", backend.getBaseUrl());
		System.out.println("Backend stand-in at " + backend.getBaseUrl());
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The launcher class comes from the package's launch intent, so the class named in the
		// manifest is the one that runs.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Waits until the activity's first HTTP calls and the work they post to the main looper
		// are done, so the printed texts show loaded data.
		AppTest.settle();
		View window = activity.getWindow().getDecorView();
		System.out.println("== " + launcher.getSimpleName() + " shows:");
		printTexts(window);
		// Native drawing can fail on some machines; any Throwable is only printed, so the run
		// still reaches backend.stop().
		try {
			Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
			window.draw(new Canvas(picture));
			File file = new File("target/start.png");
			FileOutputStream out = new FileOutputStream(file);
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("== picture: " + file.getAbsolutePath());
		} catch (Throwable e) {
			System.out.println("== no picture on this machine: " + e);
		}
		backend.stop();
	}

	/**
	 * Walks the tree depth first and skips hidden views with all their children. A TextView with
	 * empty text prints its hint instead, and one with neither prints nothing.
	 */
	private static void printTexts(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() : ((TextView) view).getHint();
			if (text != null && text.length() > 0) {
				System.out.println("  " + text);
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
