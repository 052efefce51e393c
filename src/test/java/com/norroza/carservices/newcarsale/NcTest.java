package com.norroza.carservices.newcarsale;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norroza.carservices.AppTest;
import com.norroza.carservices.R;
import com.norroza.carservices.utils.PreferenceUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** What the new-car tests share: list rows, pulls as the library makes them, views found by text. */
abstract class NcTest extends AppTest {

	/** The models of a series, as CarBrandAdapter and MoreCarAct open them. */
	static CarSalelistAct models(String brand, String series) {
		Intent i = new Intent().putExtra("brand_id", brand).putExtra("series_id", series);
		CarSalelistAct act = Robolectric.buildActivity(CarSalelistAct.class, i).setup().get();
		settle();
		return act;
	}

	static View modelsHeader(CarSalelistAct act) {
		return header((PullToRefreshListView) act.findViewById(R.id.lv_salewith), R.id.tv_showall);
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
		Dialog d = ShadowDialog.getLatestDialog();
		RecyclerView rv = (RecyclerView) find(d.getWindow().getDecorView(), RecyclerView.class);
		if (rv.getChildCount() == 0) {
			rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
			rv.layout(0, 0, 480, 1600);
		}
		rv.findViewHolderForAdapterPosition(position).itemView.performClick();
		settle();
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

	static String memberId() {
		return PreferenceUtils.getString(RuntimeEnvironment.getApplication(), "member_id");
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

	static ListAdapter rows(PullToRefreshListView list) {
		ListAdapter a = list.getRefreshableView().getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** Row i as shown (or, when off screen, as the adapter makes it). */
	static View row(PullToRefreshListView list, int i) {
		ListView lv = list.getRefreshableView();
		View shown = lv.getChildAt(lv.getHeaderViewsCount() + i - lv.getFirstVisiblePosition());
		return shown != null ? shown : rows(list).getView(i, null, lv);
	}

	/** The list header that holds the view with this id. */
	static View header(PullToRefreshListView list, int id) {
		HeaderViewListAdapter a = (HeaderViewListAdapter) list.getRefreshableView().getAdapter();
		for (int i = 0; i < a.getHeadersCount(); i++) {
			View v = a.getView(i, null, list.getRefreshableView());
			if (v.findViewById(id) != null) return v;
		}
		throw new AssertionError("no header");
	}

	/** Calls the registered OnRefreshListener2 as a pull down (or up) does. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	static void pull(PullToRefreshBase view, boolean down) throws Exception {
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2 l = (PullToRefreshBase.OnRefreshListener2) f.get(view);
		if (down) l.onPullDownToRefresh(view); else l.onPullUpToRefresh(view);
		settle();
	}

	/** The root view of the window shown last (a popup or a dialog). */
	static View topWindow() {
		java.util.List<View> views = android.view.WindowManagerGlobal.getInstance().getWindowViews();
		return views.get(views.size() - 1);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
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
