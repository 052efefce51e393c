package com.norroza.carservices.order;

import android.app.Activity;

import com.norroza.carservices.AppTest;
import com.norroza.carservices.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The after-sale order list's rows and tab counts, and orders made at the stand-in. */
abstract class OrderTest extends AppTest {

	static int rows(Activity act) {
		return rowCount(list(act, R.id.lv_aftersaleorder));
	}

	static String rowText(Activity act, int index, int id) {
		return text(row(list(act, R.id.lv_aftersaleorder), index), id);
	}

	static void clickRow(Activity act, int index, int id) {
		click(row(list(act, R.id.lv_aftersaleorder), index), id);
	}

	/** The three tabs' labels with their counts. */
	static String tabCounts(Activity act) {
		return text(act, R.id.rab_readychargeoff) + text(act, R.id.rab_readyevaluate) + text(act, R.id.rab_alreadycomplete);
	}

	static String day(int plus) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + plus * 86400000L));
	}

	/** Opens the tab with no network, then pulls its list up with the network back; returns the rows then shown. */
	int rowsAfterFailedLoad(Activity act, int tab) {
		offline();
		click(act, tab);
		online();
		pullUp(list(act, R.id.lv_aftersaleorder));
		return rows(act);
	}

	/** Test setup: the member's paid after-sale order of this product, for the member's car. */
	void paidServiceOrder(String me, String product) {
		String car = backend.call("member/getMemberCar", "member_id", me).getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString();
		backend.markPaid(backend.call("order/confirm", "member_id", me, "car_id", car, "channel", "sa", "type", "1", "tmpCart",
				"{\"0\":{\"i\":\"" + product + "\",\"q\":\"1\"}}").getAsJsonObject("data").get("out_trade_no").getAsString());
	}

	/** Test setup: the member's paid new-car order; returns its order_id. */
	String paidNewCarOrder(String me) {
		backend.markPaid(backend.call("order/confirm", "member_id", me, "channel", "nc", "type", "1", "tmpCart",
				"{\"0\":{\"i\":\"1101\",\"q\":\"1\",\"n\":\"1.5L 手动舒适型\",\"a\":\"曜石黑\"}}").getAsJsonObject("data").get("out_trade_no").getAsString());
		return paidOrder(me, "1");
	}

	/** The order_id of the member's first paid order of this category (1 new car, 2 after-sale) at the stand-in. */
	String paidOrder(String me, String category) {
		return backend.call("user/myorderinfo", "member_id", me, "orderstatus", "2", "categorytype", category).getAsJsonObject("data")
				.getAsJsonArray("orderlist").get(0).getAsJsonObject().get("order_id").getAsString();
	}
}
