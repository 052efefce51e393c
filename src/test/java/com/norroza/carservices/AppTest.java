package com.norroza.carservices;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norroza.backend.BackendServer;
import com.norroza.carservices.login.LoginAct;
import com.norroza.carservices.utils.PreferenceUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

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

	/** Points the app where nothing answers, so that its calls fail as with no network. */
	public static void offline() {
		System.setProperty("carservices.baseurl", "http://127.0.0.1:1/api/v1/");
	}

	/** Points the app at the backend again. */
	public void online() {
		System.setProperty("carservices.baseurl", backend.getBaseUrl());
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
		login(Robolectric.buildActivity(LoginAct.class).setup().get(), mobile, password);
	}

	/** Types the mobile and password into the login screen and taps 登录. */
	public static void login(LoginAct login, String mobile, String password) {
		type(login, R.id.edt_phone, mobile);
		type(login, R.id.edt_psw, password);
		click(login, R.id.tv_login);
	}

	/** Logs in, then opens the screen behind this entry of the personal centre (MainAct). */
	public static <T extends Activity> T loginAndOpen(String mobile, String password, int entry, Class<T> type) {
		login(mobile, password);
		MainAct main = start(MainAct.class);
		click(main, entry);
		return next(main, type);
	}

	/** Registers 13900000009 / 654321 at the stand-in: a member with no car, counsellor or clients. Returns the member id. */
	public String registerNewMember() {
		backend.call("system/send_code", "mobile", "13900000009");
		return backend.call("member/register", "mobile", "13900000009", "name", "张三", "password", "654321", "invite_code", "",
				"vcode", backend.lastCode("13900000009")).getAsJsonObject("data").get("member_id").getAsString();
	}

	/** The id of the member logged in, as the app stored it. */
	public static String memberId() {
		return PreferenceUtils.getString(RuntimeEnvironment.getApplication(), "member_id");
	}

	/** Builds the activity through create, start, resume and visible, and lets its first calls settle. */
	public static <T extends Activity> T start(Class<T> type) {
		return start(type, null);
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	/** Builds and shows the activity that this one started last. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
		}
		return start(type, intent);
	}

	/** The class name, or the action and data, of what the activity started last. */
	public static String started(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getAction() + " " + intent.getDataString();
	}

	/** Hands the result of the finished child back to the parent that started it, as Android does. */
	public static void returnTo(Activity parent, Activity child) {
		assertTrue(child.getClass().getSimpleName() + " is still open", child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		settle();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The popup window shown last. */
	public static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static String text(Dialog dialog, int id) {
		return text(dialog.getWindow().getDecorView(), id);
	}

	/** The text of view id under root (a row, a popup's content). */
	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static void type(Dialog dialog, int id, String text) {
		((TextView) dialog.findViewById(id)).setText(text);
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
		settle();
	}

	public static void click(Dialog dialog, int id) {
		click(dialog.getWindow().getDecorView(), id);
	}

	/** Taps view id under root (a row, a popup's content). */
	public static void click(View root, int id) {
		root.findViewById(id).performClick();
		settle();
	}

	/** The list view id of the activity (of a pull-to-refresh list, the list inside). */
	public static ListView list(Activity activity, int id) {
		View view = activity.findViewById(id);
		return view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (ListView) view;
	}

	/** Row i of the list (headers not counted) as laid out, or as the adapter makes it when it lies off screen. */
	public static View row(ListView list, int i) {
		shadowOf(list).populateItems();
		int position = list.getHeaderViewsCount() + i;
		View shown = list.getChildAt(position - list.getFirstVisiblePosition());
		return shown != null ? shown : list.getAdapter().getView(position, null, list);
	}

	/** How many rows the list has, its headers and footers not counted. */
	public static int rowCount(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Taps item i of the recycler view, laid out first if it shows no items yet. */
	public static void clickItem(RecyclerView list, int i) {
		if (list.getChildCount() == 0) {
			list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
			list.layout(0, 0, 480, 1600);
		}
		list.findViewHolderForAdapterPosition(i).itemView.performClick();
		settle();
	}

	/** Pulls the list up at its end: runs the refresh listener its pull-to-refresh view registered, as the gesture does. */
	public static void pullUp(View list) {
		pull(list, false);
	}

	/** Pulls the list down at its top, likewise. */
	public static void pullDown(View list) {
		pull(list, true);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static void pull(View list, boolean down) {
		while (!(list instanceof PullToRefreshBase)) {
			list = (View) list.getParent();
		}
		PullToRefreshBase view = (PullToRefreshBase) list;
		PullToRefreshBase.OnRefreshListener one = ReflectionHelpers.getField(view, "mOnRefreshListener");
		PullToRefreshBase.OnRefreshListener2 two = ReflectionHelpers.getField(view, "mOnRefreshListener2");
		if (one != null) {
			one.onRefresh(view);
		} else if (down) {
			two.onPullDownToRefresh(view);
		} else {
			two.onPullUpToRefresh(view);
		}
		settle();
	}
}
