package com.norroza.carservices.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.utils.PreferenceUtils;
import com.norroza.carservices.widget.CalendarCard;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** After-sale orders (jobs 37-41); the seed member has one to charge off, one to evaluate, one completed. */
public class AsOrderActTest extends OrderTest {

	private AsOrderAct open() {
		login("13800000000", "123456");
		AsOrderAct act = Robolectric.buildActivity(AsOrderAct.class).setup().get();
		settle();
		return act;
	}

	private void counts(AsOrderAct act, String counts) {
		assertEquals(counts, text(act, R.id.rab_readychargeoff) + text(act, R.id.rab_readyevaluate) + text(act, R.id.rab_alreadycomplete));
	}

	/** The row's 预约时间, then a date on the calendar; the dialog shows that date's slots. */
	private Dialog timeDialogOn(AsOrderAct act, String date) {
		clickRow(act, 0, R.id.tv_ordertime);
		Dialog d = ShadowDialog.getLatestDialog();
		CalendarCard calendar = (CalendarCard) d.findViewById(R.id.calendar);
		calendar.setmChooseday(date);
		((CalendarCard.DateClickListener) ReflectionHelpers.getField(calendar, "dateClickListener")).onDateClick();
		settle();
		return d;
	}

	private static void pickSlot(Dialog d, int position) {
		((RecyclerView) d.findViewById(R.id.rcy_datetime)).findViewHolderForAdapterPosition(position).itemView.performClick();
		settle();
	}

	@Test
	public void rescheduleShowsTheNewTime() {
		AsOrderAct act = open();
		counts(act, "待核销\n1待评价\n1已完成\n1");
		assertEquals("时间：" + day(1) + "  08:30到10:30", rowText(act, 0, R.id.tv_texthint));
		Dialog d = timeDialogOn(act, day(2));
		pickSlot(d, 1);
		assertEquals("注：此时间段还可服务3辆车", text(d, R.id.tv_hint));
		click(d, R.id.tv_sure);
		assertFalse(d.isShowing());
		assertEquals("时间：" + day(2) + "  10:30到12:00", rowText(act, 0, R.id.tv_texthint));
	}

	@Test
	public void aSlotMustBeChosenAndRefusalsKeepTheRow() {
		AsOrderAct act = open();
		Dialog d = timeDialogOn(act, day(2));
		click(d, R.id.tv_sure);
		assertEquals("请选择时间段！", toast());
		assertTrue(d.isShowing());

		String me = PreferenceUtils.getString(act, "member_id"); // meanwhile the order is refunded elsewhere
		String id = backend.call("user/myorderinfo", "member_id", me, "orderstatus", "2", "categorytype", "2").getAsJsonObject("data")
				.getAsJsonArray("orderlist").get(0).getAsJsonObject().get("order_id").getAsString();
		backend.call("user/myordertuikuan", "member_id", me, "order_id", id, "refund_remark", "不需要了");
		pickSlot(d, 0);
		click(d, R.id.tv_sure);
		assertEquals("该订单不能预约", toast());
		assertEquals("时间：" + day(1) + "  08:30到10:30", rowText(act, 0, R.id.tv_texthint));

		clickRow(act, 0, R.id.tv_refound);
		d = ShadowDialog.getLatestDialog();
		click(d, R.id.tv_sure);
		assertEquals("请选择或填写退款理由！", text(d, R.id.edt_reason));
		click(d, R.id.tv_sure);
		assertEquals("该订单不能申请退款", toast());
		assertEquals(1, rows(act));

		click(act, R.id.rab_readyevaluate);
		clickRow(act, 0, R.id.tv_evaluate);
		click(ShadowDialog.getLatestDialog(), R.id.tv_sure);
		assertEquals("请为每项服务打分", toast());
		assertEquals(1, rows(act));
	}

	@Test
	public void refundRemovesTheRow() {
		AsOrderAct act = open();
		clickRow(act, 0, R.id.tv_refound);
		Dialog d = ShadowDialog.getLatestDialog();
		click(d, R.id.rab_notime);
		click(d, R.id.tv_sure);
		assertEquals("退款申请成功！", toast());
		assertEquals(0, rows(act));
		counts(act, "待核销\n0待评价\n1已完成\n1");
	}

	@Test
	public void chargeOffCodeShowsTheCode() {
		AsOrderAct act = open();
		clickRow(act, 0, R.id.tv_chargeoff);
		assertTrue(text(ShadowDialog.getLatestDialog(), R.id.tv_code).matches("收银员核销码：\\d{10}"));
	}

	@Test
	public void evaluateMovesTheCounts() {
		AsOrderAct act = open();
		click(act, R.id.rab_readyevaluate);
		clickRow(act, 0, R.id.tv_evaluate);
		Dialog d = ShadowDialog.getLatestDialog();
		((RatingBar) d.findViewById(R.id.rtb_attitude)).setRating(4);
		((RatingBar) d.findViewById(R.id.rtb_quality)).setRating(5);
		((RatingBar) d.findViewById(R.id.rtb_count)).setRating(3);
		assertEquals("好", text(d, R.id.tv_attitude));
		((TextView) d.findViewById(R.id.edt_evaluatecontent)).setText("洗得干净");
		click(d, R.id.tv_sure);
		assertEquals(0, rows(act));
		counts(act, "待核销\n1待评价\n0已完成\n2");
		click(act, R.id.rab_alreadycomplete);
		assertEquals(2, rows(act));
	}

	@Test
	public void detailShowsProductsTotalsAndRatings() {
		AsOrderAct act = open();
		click(act, R.id.rab_alreadycomplete);
		clickRow(act, 0, R.id.tv_orderdetail);
		AsOrderDetailAct detail = next(act, AsOrderDetailAct.class);
		assertEquals("已完成", text(detail, R.id.tv_orderstatus));
		assertEquals("保养", text(detail, R.id.tv_itemtype));
		assertEquals("全合成机油 4L", ((TextView) row(detail, R.id.lv_orderdetail, 0).findViewById(R.id.tv_proname)).getText().toString());
		assertEquals("总计：460|优惠：50|410", text(detail, R.id.tv_totalcaculate) + "|" + text(detail, R.id.tv_discountamount) + "|" + text(detail, R.id.tv_realpayed));
		assertEquals(4f, ((RatingBar) detail.findViewById(R.id.rtb_count)).getRating(), 0);
		assertEquals("非常好|好", text(detail, R.id.tv_attitude) + "|" + text(detail, R.id.tv_count));
		assertEquals("评价：服务热情，速度很快", text(detail, R.id.tv_content));
	}
}
