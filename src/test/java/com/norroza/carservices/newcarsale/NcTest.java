package com.norroza.carservices.newcarsale;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norroza.carservices.AppTest;
import com.norroza.carservices.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** What the new-car tests share: the models and detail pages, list headers, views found by type or text. */
abstract class NcTest extends AppTest {

	/** The models of a series, as CarBrandAdapter and MoreCarAct open them. */
	static CarSalelistAct models(String brand, String series) {
		return start(CarSalelistAct.class, new Intent().putExtra("brand_id", brand).putExtra("series_id", series));
	}

	static View modelsHeader(CarSalelistAct act) {
		return header(list(act, R.id.lv_salewith), R.id.tv_showall);
	}

	/** The series' first model's 详情 page. */
	static CarParamdetailAct detail(String brand, String series) {
		CarSalelistAct list = models(brand, series);
		modelsHeader(list).findViewById(R.id.tv_detail).performClick();
		return next(list, CarParamdetailAct.class);
	}

	/** Opens the colour popup and taps a colour. */
	static View colour(CarParamdetailAct detail, String colour) {
		detail.findViewById(R.id.tv_choosecolor).performClick();
		View popup = topWindow();
		withText(popup, colour).performClick();
		return popup;
	}

	/** Taps a row of the list dialog shown last (ReserveDateDialog, BuyWayDialog). */
	static void choose(int position) {
		clickItem((RecyclerView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class), position);
	}

	static View find(View root, Class<?> type) {
		if (type.isInstance(root)) return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), type);
				if (v != null) return v;
			}
		return null;
	}

	/** The member's unpaid new-car lines in the stand-in, as "product id/colour/price". */
	List<String> unpaidCars() {
		List<String> out = new ArrayList<>();
		JsonObject r = backend.call("user/mynopaylist", "member_id", memberId(), "pagenum", "50");
		for (JsonElement t : r.getAsJsonObject("data").getAsJsonObject("nopaylist").getAsJsonArray("page_result"))
			for (JsonElement o : t.getAsJsonObject().getAsJsonArray("order"))
				for (JsonElement i : o.getAsJsonObject().getAsJsonArray("item")) {
					JsonObject it = i.getAsJsonObject();
					if (it.get("c1").getAsString().equals("1"))
						out.add(it.get("i").getAsString() + "/" + it.get("a").getAsString() + "/" + it.get("p").getAsString());
				}
		return out;
	}

	/** The list header that holds the view with this id. */
	static View header(ListView list, int id) {
		HeaderViewListAdapter a = (HeaderViewListAdapter) list.getAdapter();
		for (int i = 0; i < a.getHeadersCount(); i++) {
			View v = a.getView(i, null, list);
			if (v.findViewById(id) != null) return v;
		}
		throw new AssertionError("no header");
	}

	/** The root view of the window shown last (a popup or a dialog). */
	static View topWindow() {
		java.util.List<View> views = android.view.WindowManagerGlobal.getInstance().getWindowViews();
		return views.get(views.size() - 1);
	}

	/** The view under root whose text is exactly this, or null. */
	static View withText(View root, String text) {
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = withText(((ViewGroup) root).getChildAt(i), text);
				if (v != null) return v;
			}
		return null;
	}
}
