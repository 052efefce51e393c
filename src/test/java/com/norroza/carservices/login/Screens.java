package com.norroza.carservices.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;

import com.norroza.carservices.AppTest;
import com.norroza.carservices.MainAct;
import com.norroza.carservices.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** What the account and profile jobs share: MainAct logged in, results handed back, pictures awaited. */
abstract class Screens extends AppTest {

	/** MainAct after the seed member logged in through its head image. */
	ActivityController<MainAct> loggedInMain() {
		return loggedInMain("13800000000", "123456");
	}

	ActivityController<MainAct> loggedInMain(String mobile, String password) {
		ActivityController<MainAct> main = Robolectric.buildActivity(MainAct.class).setup();
		settle();
		click(main.get(), R.id.iv_head);
		LoginAct login = next(main.get(), LoginAct.class);
		login(login, mobile, password);
		returnTo(main, login);
		return main;
	}

	/** The finished child's result goes to the parent, paused meanwhile, as Android delivers it. */
	static void returnTo(ActivityController<? extends Activity> parent, Activity child) {
		parent.pause();
		returnTo(parent.get(), child);
		parent.resume();
		settle();
	}

	/** Lets the clock and Picasso's threads run until the view shows a picture Picasso loaded. */
	static boolean pictureLoaded(Activity activity, int id) throws InterruptedException {
		ImageView view = (ImageView) activity.findViewById(id);
		for (int i = 0; i < 500; i++) {
			if (view.getDrawable() != null && view.getDrawable().getClass().getSimpleName().equals("PicassoDrawable")) {
				return true;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		return false;
	}
}
