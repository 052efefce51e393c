package com.norroza.carservices.carinfo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norroza.carservices.AppTest;
import com.norroza.carservices.MainAct;
import com.norroza.carservices.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** Reaches the rows, popups and dialogs of the member's screens as a person taps them. */
public abstract class ScreenTest extends AppTest {

	/** Logs in, then opens the screen behind the personal centre's entry. */
	static <T extends Activity> T open(String mobile, String password, int entry, Class<T> type) {
		login(mobile, password);
		MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
		settle();
		click(main, entry);
		return next(main, type);
	}

	/** Registers 13900000009 / 654321 (no car, no counsellor); returns the member id. */
	String register() {
		return backend.call("member/register", "mobile", "13900000009", "name", "张三", "password", "654321", "invite_code", "")
				.getAsJsonObject("data").get("member_id").getAsString();
	}

	static String fields(JsonObject o, String... keys) {
		StringBuilder b = new StringBuilder();
		for (String k : keys) b.append(b.length() > 0 ? " " : "").append(o.get(k).getAsString());
		return b.toString();
	}

	/** The class name, or the action and data, of what the activity started last. */
	static String started(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i.getComponent() != null ? i.getComponent().getShortClassName() : i.getAction() + " " + i.getDataString();
	}

	static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	static View row(ListView list, int i) {
		shadowOf(list).populateItems();
		return list.getChildAt(i);
	}

	static View view(Dialog dialog) {
		return dialog.getWindow().getDecorView();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static boolean checked(View view, int id) {
		return ((CompoundButton) view.findViewById(id)).isChecked();
	}

	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps item i of the list or grid id under root. */
	static void pick(View root, int id, int i) {
		AdapterView<?> list = (AdapterView<?>) root.findViewById(id);
		if (list instanceof ListView) shadowOf((ListView) list).populateItems();
		list.performItemClick(list.getChildAt(i), i, i);
		settle();
	}

	/** Opens the three-tab chooser (brand/series/model or province/city/district) and picks on each tab. */
	static void choose(Activity form, int opener, int first, int second, int third) {
		click(form, opener);
		View chooser = popup().getContentView();
		pick(chooser, R.id.lv_provincelist, first);
		pick(chooser, R.id.lv_citylist, second);
		pick(chooser, R.id.lv_arealist, third);
	}

	/** Hands the result of the finished screen back to the one that started it. */
	static void returnTo(Activity caller, Activity done) {
		shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		settle();
	}

	static Dialog clickRow(ListView list, int i, int id) {
		row(list, i).findViewById(id).performClick();
		settle();
		return ShadowDialog.getLatestDialog();
	}

	static Calendar day(int n) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, n);
		return day;
	}

	/** Picks the day n days from today in the dialog's date popup. */
	static void pickDate(Dialog dialog, int n) {
		dialog.findViewById(R.id.tv_datetime).performClick();
		Calendar day = day(n);
		((DatePicker) popup().getContentView().findViewById(R.id.dp_dates))
				.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		popup().getContentView().findViewById(R.id.tv_sure).performClick();
	}

	static void submit(Dialog dialog) {
		dialog.findViewById(R.id.btn_submit).performClick();
		settle();
	}
}
