package com.norroza.carservices.order;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norroza.carservices.AppTest;
import com.norroza.carservices.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Rows of the order lists, dialog views, and a paid new-car order made at the stand-in. */
abstract class OrderTest extends AppTest {

	static ListView list(Activity act, int id) {
		View v = act.findViewById(id);
		return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
	}

	static View row(Activity act, int listId, int index) {
		ListView lv = list(act, listId);
		return lv.getChildAt(index + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
	}

	static int rows(Activity act, int listId) {
		ListView lv = list(act, listId);
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	static int rows(Activity act) {
		return rows(act, R.id.lv_aftersaleorder);
	}

	static String rowText(Activity act, int index, int id) {
		return ((TextView) row(act, R.id.lv_aftersaleorder, index).findViewById(id)).getText().toString();
	}

	static void clickRow(Activity act, int index, int id) {
		row(act, R.id.lv_aftersaleorder, index).findViewById(id).performClick();
		settle();
	}

	static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	static void click(Dialog d, int id) {
		d.findViewById(id).performClick();
		settle();
	}

	static String day(int plus) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + plus * 86400000L));
	}

	/** Test setup: the member's paid new-car order; returns its order_id. */
	String paidNewCarOrder(String me) {
		backend.markPaid(backend.call("order/confirm", "member_id", me, "channel", "nc", "type", "1", "tmpCart",
				"{\"0\":{\"i\":\"1101\",\"q\":\"1\",\"n\":\"1.5L 手动舒适型\",\"a\":\"曜石黑\"}}").getAsJsonObject("data").get("out_trade_no").getAsString());
		return backend.call("user/myorderinfo", "member_id", me, "orderstatus", "2", "categorytype", "1").getAsJsonObject("data")
				.getAsJsonArray("orderlist").get(0).getAsJsonObject().get("order_id").getAsString();
	}
}
