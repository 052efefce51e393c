package com.norroza.carservices;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norroza.backend.BackendServer;
import com.norroza.carservices.login.LoginAct;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.Dispatcher;

/** Starts the backend stand-in for each test and points the app at it, as the README's start does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected BackendServer backend;

	@Before
	public void startBackend() throws Exception {
		backend = new BackendServer().start(0);
		System.setProperty("carservices.baseurl", backend.getBaseUrl());
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/** Runs the main looper until the app's HTTP calls, and what their answers post, are done. */
	public static void settle() {
		Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0) {
				shadowOf(Looper.getMainLooper()).idle();
				if (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0) {
					return;
				}
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Logs in through LoginAct as a person would (the seed member: 13800000000 / 123456). */
	public static void login(String mobile, String password) {
		LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
		type(login, R.id.edt_phone, mobile);
		type(login, R.id.edt_psw, password);
		click(login, R.id.tv_login);
	}

	/** Builds and shows the activity that this one started last. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
		}
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
		settle();
	}
}
