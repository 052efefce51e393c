/*
 * Runs the new-car list NcOrderAct and the department-store list BhOrderAct through the OrderTest
 * helpers, which find both lists under the same list view id. New-car orders are made at the
 * backend by paying and then charging off, which puts them in the to-evaluate tab. The store
 * orders tested are ones the member already has after login. Each test compares tab counts before
 * and after an action; the last two cover a failed first page in each tab and leaving before the
 * lists arrive.
 */
package com.norroza.carservices.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.RatingBar;

import com.norroza.carservices.R;
import com.norroza.carservices.usercenter.AddressAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** New-car orders and department-store orders. */
public class NcBhOrderTest extends OrderTest {

	/**
	 * All three ratings are set to 5, because the dialog refuses to send until every item is
	 * rated.
	 */
	private static void evaluateFirstRow(Activity act) {
		clickRow(act, 0, R.id.tv_evaluate);
		Dialog d = ShadowDialog.getLatestDialog();
		for (int id : new int[] {R.id.rtb_attitude, R.id.rtb_quality, R.id.rtb_count})
			((RatingBar) d.findViewById(id)).setRating(5);
		click(d, R.id.tv_sure);
	}

	@Test
	public void newCarOrdersShowTheCodeAndTakeAReview() {
		login("13800000000", "123456");
		// After charge-off this order waits for evaluation; it is the one counted in the second
		// tab.
		backend.chargeOff(paidNewCarOrder(memberId()));
		NcOrderAct act = start(NcOrderAct.class);
		assertEquals("新车订单", text(act, R.id.tv_centertitle));
		assertEquals("待核销\n1待评价\n1已完成\n0", tabCounts(act));
		clickRow(act, 0, R.id.tv_chargeoff);
		assertTrue(text(ShadowDialog.getLatestDialog(), R.id.tv_code).matches("收银员核销码：\\d{10}"));

		click(act, R.id.rab_readyevaluate);
		clickRow(act, 0, R.id.tv_orderdetail);
		// The detail page opens first; the evaluation below still acts on the list's row.
		assertEquals("待评价", text(next(act, AsOrderDetailAct.class), R.id.tv_orderstatus));
		evaluateFirstRow(act);
		assertEquals(0, rows(act));
		assertEquals("待核销\n1待评价\n0已完成\n1", tabCounts(act));
		click(act, R.id.rab_alreadycomplete);
		assertEquals(1, rows(act));
	}

	@Test
	public void departmentStoreOrdersOfferAddressPickupRefundAndReview() {
		login("13800000000", "123456");
		BhOrderAct act = start(BhOrderAct.class);
		assertEquals("待发货\n1待评价\n1已完成\n0", tabCounts(act));
		// On store rows the time button reads as a change of address and opens AddressAct for this
		// member.
		assertEquals("更改地址", rowText(act, 0, R.id.tv_ordertime));
		clickRow(act, 0, R.id.tv_ordertime);
		assertEquals(memberId(), next(act, AddressAct.class).getIntent().getStringExtra("member_id"));
		clickRow(act, 0, R.id.tv_chargeoff);
		// On store rows the charge-off button opens ReceiveStateDialog, not a code.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ReceiveStateDialog);

		clickRow(act, 0, R.id.tv_refound);
		Dialog d = ShadowDialog.getLatestDialog();
		click(d, R.id.rab_nocar);
		click(d, R.id.tv_sure);
		assertEquals("退款申请成功！", toast());
		assertEquals(0, rows(act));

		click(act, R.id.rab_readyevaluate);
		clickRow(act, 0, R.id.tv_orderdetail);
		assertEquals("待评价", text(next(act, AsOrderDetailAct.class), R.id.tv_orderstatus));
		evaluateFirstRow(act);
		assertEquals(0, rows(act));
		click(act, R.id.rab_alreadycomplete);
		assertEquals(1, rows(act));
		// After the refund and the review, only the completed tab has an order.
		assertEquals("待发货\n0待评价\n0已完成\n1", tabCounts(act));
	}

	@Test
	public void aPageThatFailedToLoadComesOnTheNextPull() {
		login("13800000000", "123456");
		String me = memberId();
		// The first order is paid, charged off and reviewed, so it is completed; the second is
		// only charged off and waits for evaluation.
		String done = paidNewCarOrder(me);
		backend.chargeOff(done);
		backend.call("user/myorderreview", "member_id", me, "order_id", done, "service_attitude", "5", "service_quality", "5",
				"service_efficiency", "5", "order_review", "满意", "categorytype", "1");
		backend.chargeOff(paidNewCarOrder(me));
		offline();
		NcOrderAct nc = start(NcOrderAct.class);
		online();
		pullUp(list(nc, R.id.lv_aftersaleorder));
		assertEquals(1, rows(nc));
		assertEquals(1, rowsAfterFailedLoad(nc, R.id.rab_readyevaluate));
		assertEquals(1, rowsAfterFailedLoad(nc, R.id.rab_alreadycomplete));

		offline();
		BhOrderAct bh = start(BhOrderAct.class);
		online();
		pullUp(list(bh, R.id.lv_aftersaleorder));
		assertEquals(1, rows(bh));
		assertEquals(1, rowsAfterFailedLoad(bh, R.id.rab_readyevaluate));
		// Evaluating the store list's one order to be evaluated gives the completed tab a row to
		// load after its failed page.
		evaluateFirstRow(bh);
		assertEquals(1, rowsAfterFailedLoad(bh, R.id.rab_alreadycomplete));
	}

	@Test
	public void leavingBeforeTheListCameIsNoCrash() {
		login("13800000000", "123456");
		// Both activities are destroyed before settle(), so their list replies come after destroy.
		Robolectric.buildActivity(NcOrderAct.class).create().start().resume().pause().stop().destroy();
		Robolectric.buildActivity(BhOrderAct.class).create().start().resume().pause().stop().destroy();
		settle();
	}
}
