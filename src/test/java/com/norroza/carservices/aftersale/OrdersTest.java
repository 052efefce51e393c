/*
 * Drives the after-sale ordering flow end to end: a cart is opened for a chosen car, a class of
 * items is ticked, the order is confirmed and paid, and the backend is queried to check what the
 * app sent. Payment is simulated by payResult, which packs a PayResp into the SDK channel's bundle
 * and then builds the pay handler from the intent that send started, so it must be called after
 * pay is tapped. started drains Robolectric's queue of started activities, so each call sees only
 * starts since the previous drain. payKey reads the key the pay flow left in preferences, and its
 * member and trade parts let unpaid ask the backend's unpaid list whether that trade is still
 * open.
 */
package com.norroza.carservices.aftersale;

import static com.norroza.carservices.aftersale.AfterSaleShopTest.chooseCar;
import static com.norroza.carservices.aftersale.AfterSaleShopTest.names;
import static com.norroza.carservices.aftersale.AfterSaleShopTest.openCart;
import static com.norroza.carservices.aftersale.AfterSaleShopTest.rowWithText;
import static com.norroza.carservices.aftersale.AfterSaleShopTest.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.norroza.carservices.AppTest;
import com.norroza.carservices.MainAct;
import com.norroza.carservices.R;
import com.norroza.carservices.db.model.ShopcartBean;
import com.norroza.carservices.order.MyOrderAct;
import com.norroza.carservices.order.WaitpayOrderAct;
import com.norroza.carservices.utils.PreferenceUtils;
import com.norroza.carservices.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Place and pay an after-sale order, the payment summary, order counts and unpaid orders. */
@Config(qualifiers = "w360dp-h2000dp")
public class OrdersTest extends AppTest {

	/** WeChat's pay result, sent to the app's handler through the SDK's channel as the WeChat app sends it. */
	static WXPayEntryActivity payResult(int errCode) {
		// The application supplies the package name, so the message is addressed to this app's own
		// handler class.
		Context app = RuntimeEnvironment.getApplication();
		PayResp resp = new PayResp();
		resp.errCode = errCode;
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = app.getPackageName();
		args.targetClassName = WXPayEntryActivity.class.getName();
		args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
		args.bundle = new Bundle();
		// toBundle writes errCode into the bundle the handler reads; the tests pass 0 for a
		// successful payment and -2 for the cancelled one.
		resp.toBundle(args.bundle);
		args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
		MMessageActV2.send(app, args);
		// send starts an activity, which Robolectric records instead of launching; started finds
		// that intent and setup runs the handler through create, start and resume so it handles
		// the response.
		return Robolectric.buildActivity(WXPayEntryActivity.class, started(WXPayEntryActivity.class)).setup().get();
	}

	/** Of the activities started since last asked, the last one of this type, or null. */
	static Intent started(Class<?> type) {
		Intent found = null;
		// getNextStartedActivity removes each intent it returns, so the loop empties the queue and
		// a later call sees only newer starts.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
			// When several intents match, the later one wins, because found is overwritten on
			// every match.
			found = i.getComponent().getClassName().equals(type.getName()) ? i : found;
		}
		return found;
	}

	/** The pay key the pay flows store: member_payrnd_trade. */
	static String[] payKey(Activity act) {
		// The stored value is Base64 decoded with flag 0 (DEFAULT) and split on underscores,
		// giving member at index 0, payrnd at 1 and trade at 2.
		return new String(Base64.decode(PreferenceUtils.getString(act, "paykey"), 0)).split("_");
	}

	boolean unpaid(String member, String trade) {
		// A plain substring test on the whole JSON reply: the trade number appearing anywhere in
		// it counts as unpaid.
		return backend.call("user/mynopaylist", "member_id", member).toString().contains(trade);
	}

	@Test
	public void placeAndPayAnOrder() {
		ShopcartAct cart = openCart(chooseCar());
		tick(cart, R.id.chk_shopclass, "保养");
		click(cart, R.id.tv_totalcaculate);
		ConfirmOrderAct confirm = next(cart, ConfirmOrderAct.class);
		// The confirm screen places the order as it opens, so the success toast is already shown
		// before anything on it is tapped.
		assertEquals("下单成功，请尽快支付", toast());
		click(confirm, R.id.lin_address);
		assertTrue(ShadowDialog.getLatestDialog() instanceof AddAddressDialog);
		assertEquals("全合成机油 4L,机油滤清器", names((ViewGroup) confirm.findViewById(R.id.epl_order)));
		// One of the three cart rows seeded in LitePal is left, so the ordered 保养 rows leave the
		// local cart while the rest stay.
		assertEquals(1, DataSupport.findAll(ShopcartBean.class).size());

		click(confirm, R.id.tv_confirmpay);
		String[] key = payKey(confirm);
		// Right after pay is tapped the trade is on the unpaid list; markPaid settles it on the
		// backend before the pay result arrives, as after a real payment.
		assertTrue(unpaid(key[0], key[2]));
		backend.markPaid(key[2]);
		// errCode 0 makes the handler start PaySuccessAct, which next takes from the handler.
		PaySuccessAct done = next(payResult(0), PaySuccessAct.class);
		assertEquals("510元", text(done, R.id.tv_realpayed));
		assertEquals("30元", text(done, R.id.tv_discount));
		String row = text(((ViewGroup) done.findViewById(R.id.lv_order)).getChildAt(0), R.id.tv_ordertypenum);
		// The row text is the assertion message, so a failing prefix check prints what was
		// actually shown.
		assertTrue(row, row.startsWith("保养:D"));
	}

	@Test
	public void nothingTickedOrdersNothingAndAFailedPaymentShowsNoSummary() {
		ShopcartAct cart = openCart(chooseCar());
		// With nothing ticked the confirm screen still opens but only toasts 请选择商品, and all three
		// cart rows stay.
		click(cart, R.id.tv_totalcaculate);
		next(cart, ConfirmOrderAct.class);
		assertEquals("请选择商品", toast());
		assertEquals(3, DataSupport.findAll(ShopcartBean.class).size());

		cart = start(ShopcartAct.class);
		tick(cart, R.id.chk_shopclass, "保养");
		click(cart, R.id.tv_totalcaculate);
		click(next(cart, ConfirmOrderAct.class), R.id.tv_confirmpay);
		String[] key = payKey(cart);
		// With errCode -2 the handler starts no PaySuccessAct and finishes, and the trade stays
		// unpaid since nothing marked it paid.
		WXPayEntryActivity cancelled = payResult(-2);
		assertNull(started(PaySuccessAct.class));
		assertTrue(cancelled.isFinishing() && unpaid(key[0], key[2]));
	}

	@Test
	public void anOrderThatCouldNotBeConfirmedIsNotPaid() {
		ShopcartAct cart = openCart(chooseCar());
		tick(cart, R.id.chk_shopclass, "保养");
		// Stopping the backend before the total is tapped makes the confirm request fail, so the
		// later pay tap is refused with 订单尚未确认 and no pay key is needed.
		backend.stop();
		click(cart, R.id.tv_totalcaculate);
		ConfirmOrderAct confirm = next(cart, ConfirmOrderAct.class);
		assertEquals("网络连接失败！", toast());
		click(confirm, R.id.tv_confirmpay);
		assertEquals("订单尚未确认！", toast());
	}

	/**
	 * Joins the five counter texts with commas in this fixed order, so one string such as
	 * 5,2,1,2,1 compares the whole header.
	 */
	static String counts(MyOrderAct act) {
		return text(act, R.id.tv_readypayorder) + "," + text(act, R.id.tv_aftersale) + "," + text(act, R.id.tv_newcarsale) + ","
				+ text(act, R.id.tv_allpro) + "," + text(act, R.id.tv_refound);
	}

	/**
	 * The sure tap goes to the latest dialog, so the tapped control must be what opened it, with
	 * no other dialog shown in between.
	 */
	static void confirm(View button) {
		button.performClick();
		click(ShadowDialog.getLatestDialog(), R.id.tv_sure);
	}

	@Test
	public void seeCountsThenPageDeleteAndPayUnpaidOrders() {
		login("13800000000", "123456");
		String me = memberId();
		// Each confirm call places one new-car order for the member on the backend, one per
		// colour, so the list later holds a 极光蓝 order that can be deleted whole.
		for (String colour : new String[] {"曜石黑", "极光蓝"}) {
			backend.call("order/confirm", "member_id", me, "channel", "nc", "order_model", "0", "type", "1",
					"tmpCart", "{\"0\":{\"c1\":\"1\",\"i\":\"1101\",\"q\":\"1\",\"a\":\"" + colour + "\",\"t\":\"p\"}}");
		}
		MainAct main = start(MainAct.class);
		click(main, R.id.ral_order);
		MyOrderAct orders = next(main, MyOrderAct.class);
		assertEquals("5,2,1,2,1", counts(orders));

		click(orders, R.id.lin_waitpayorder);
		WaitpayOrderAct unpaid = next(orders, WaitpayOrderAct.class);
		ExpandableListView list = ((PullToRefreshExpandableListView) unpaid.findViewById(R.id.epl_waitpayorder)).getRefreshableView();
		// The first page holds three order groups; a successful pull-up brings the fourth.
		assertEquals(3, list.getExpandableListAdapter().getGroupCount());
		// While offline the pull fails; the next pull must ask for that same page, since it brings
		// the count from three to four.
		offline(); // the pull fails
		pullUp(list);
		online();
		pullUp(list); // the page that failed
		assertEquals(4, list.getExpandableListAdapter().getGroupCount());
		// After the last page, a further pull only toasts 没有更多了.
		pullUp(list);
		assertEquals("没有更多了", toast());

		// an item of the after-sale trade: its sub-order goes, 内饰清洗 is left with the trade's buttons
		confirm(rowWithText(list, R.id.tv_proname, "前刹车片").findViewById(R.id.iv_del));
		// Deleting the item removes only its row, while its sibling 内饰清洗 keeps the trade's button
		// bar and its ¥60 price.
		assertNull(rowWithText(list, R.id.tv_proname, "前刹车片"));
		assertEquals(View.VISIBLE, rowWithText(list, R.id.tv_proname, "内饰清洗").findViewById(R.id.lin_data).getVisibility());
		assertEquals("¥60", text(rowWithText(list, R.id.tv_proname, "内饰清洗"), R.id.tv_wage));
		// a whole order
		confirm(rowWithText(list, R.id.tv_wage, "颜色：极光蓝").findViewById(R.id.tv_delorder));
		// Deleting the whole 极光蓝 order drops the groups from four to three.
		assertEquals(3, list.getExpandableListAdapter().getGroupCount());
		assertNull(rowWithText(list, R.id.tv_wage, "颜色：极光蓝"));

		// pays as "sa": the stand-in refuses another channel for this trade, and then no pay key is stored
		click(rowWithText(list, R.id.tv_proname, "内饰清洗"), R.id.tv_orderpay);
		// The pay tap stores a new pay key whose trade part names the trade sent for payment.
		String trade = payKey(unpaid)[2];
		// Every unpaid trade on the backend must contain that trade number exactly when it
		// contains 内饰清洗, so the tap paid that item's own trade and no other.
		for (com.google.gson.JsonElement t : backend.call("user/mynopaylist", "member_id", me).getAsJsonObject("data")
				.getAsJsonObject("nopaylist").getAsJsonArray("page_result")) {
			assertEquals(t.toString().contains("内饰清洗"), t.toString().contains(trade));
		}
		// A fresh orders screen reloads the counts, with the unpaid count at 3 instead of 5 and
		// the others unchanged.
		orders = start(MyOrderAct.class);
		assertEquals("3,2,1,2,1", counts(orders));
	}
}
