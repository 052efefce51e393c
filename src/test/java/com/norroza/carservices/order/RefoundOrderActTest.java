/*
 * Checks RefoundOrderAct's paged refund list. Four more refunds are made at the backend, the
 * second page fails offline and loads on the next pull, and a row's progress and detail buttons
 * both show the reason of the last refund.
 */
package com.norroza.carservices.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.norroza.carservices.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Refund orders and their progress. */
public class RefoundOrderActTest extends OrderTest {

	@Test
	public void refundsPageShowTheirReasonAndOpenTheDetail() {
		login("13800000000", "123456");
		String me = memberId();
		for (int i = 1; i <= 4; i++) // with the seed's one, five refunds: two pages of four
			backend.call("user/myordertuikuan", "member_id", me, "order_id", paidNewCarOrder(me), "refund_remark", "买错啦！" + i);
		RefoundOrderAct act = start(RefoundOrderAct.class);
		ListView list = list(act, R.id.lv_refoundorder);
		// The first page holds four rows.
		assertEquals(4, rowCount(list));
		offline();
		pullUp(list);
		assertEquals("网络连接失败！", toast());
		online();
		pullUp(list); // the page that failed
		// The retried page adds the fifth row; one more pull reports the end of the list.
		assertEquals(5, rowCount(list));
		pullUp(list);
		assertEquals("没有更多了~", toast());

		View row = row(list, 0);
		String name = text(row, R.id.tv_ordertype);
		assertTrue(name.endsWith("1.5L 手动舒适型"));
		row.findViewById(R.id.tv_refoundprocess).performClick();
		// Row 0 is the refund made last, so its reason ends in 4.
		assertEquals("买错啦！4", text(ShadowDialog.getLatestDialog(), R.id.tv_reason));

		row.findViewById(R.id.tv_orderdetail).performClick();
		AsOrderDetailAct detail = next(act, AsOrderDetailAct.class);
		assertEquals(name, text(detail, R.id.tv_itemtype));
		click(detail, R.id.tv_chargeoffcode);
		assertEquals("买错啦！4", text(ShadowDialog.getLatestDialog(), R.id.tv_reason));

		click(act, R.id.iv_back);
		assertTrue(act.isFinishing());
	}
}
