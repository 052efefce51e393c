package com.norroza.carservices.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.norroza.carservices.R;
import com.norroza.carservices.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Refund orders and their progress (job 44). */
public class RefoundOrderActTest extends OrderTest {

	@Test
	public void refundsPageShowTheirReasonAndOpenTheDetail() {
		login("13800000000", "123456");
		String me = PreferenceUtils.getString(RuntimeEnvironment.getApplication(), "member_id");
		for (int i = 1; i <= 4; i++) // with the seed's one, five refunds: two pages of four
			backend.call("user/myordertuikuan", "member_id", me, "order_id", paidNewCarOrder(me), "refund_remark", "买错啦！" + i);
		RefoundOrderAct act = Robolectric.buildActivity(RefoundOrderAct.class).setup().get();
		settle();
		assertEquals(4, rows(act, R.id.lv_refoundorder));
		PullToRefreshBase.OnRefreshListener2<ListView> pull = ReflectionHelpers.getField(act.findViewById(R.id.lv_refoundorder), "mOnRefreshListener2");
		pull.onPullUpToRefresh(null);
		settle();
		assertEquals(5, rows(act, R.id.lv_refoundorder));
		pull.onPullUpToRefresh(null);
		settle();
		assertEquals("没有更多了~", toast());

		View row = row(act, R.id.lv_refoundorder, 0);
		String name = ((TextView) row.findViewById(R.id.tv_ordertype)).getText().toString();
		assertTrue(name.endsWith("1.5L 手动舒适型"));
		row.findViewById(R.id.tv_refoundprocess).performClick();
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
