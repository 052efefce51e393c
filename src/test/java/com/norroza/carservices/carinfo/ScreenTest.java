package com.norroza.carservices.carinfo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.norroza.carservices.AppTest;
import com.norroza.carservices.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** Reaches the choosers, checkboxes and record dialogs of the member's screens as a person taps them. */
public abstract class ScreenTest extends AppTest {

	static String fields(JsonObject o, String... keys) {
		StringBuilder b = new StringBuilder();
		for (String k : keys) b.append(b.length() > 0 ? " " : "").append(o.get(k).getAsString());
		return b.toString();
	}

	static boolean checked(View view, int id) {
		return ((CompoundButton) view.findViewById(id)).isChecked();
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

	/** Taps view id in row i; returns the dialog shown last. */
	static Dialog clickRow(ListView list, int i, int id) {
		click(row(list, i), id);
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
		click(dialog, R.id.btn_submit);
	}
}
