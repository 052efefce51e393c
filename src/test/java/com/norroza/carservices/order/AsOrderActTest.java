package com.norroza.carservices.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.RatingBar;

import com.norroza.carservices.R;
import com.norroza.carservices.widget.CalendarCard;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** After-sale orders: reschedule, refund, charge-off code, evaluate, detail; the seed member has one to charge off, one to evaluate, one completed. */
public class AsOrderActTest extends OrderTest {

	private AsOrderAct open() {
		login("13800000000", "123456");
		return start(AsOrderAct.class);
	}

	/** The row's 预约时间, then a date on the calendar; the dialog shows that date's slots. */
	private Dialog timeDialogOn(AsOrderAct act, String date) {
		clickRow(act, 0, R.id.tv_ordertime);
		return onDate(date);
	}

	/** Picks the date on the calendar of the time dialog shown last. */
	private static Dialog onDate(String date) {
		Dialog d = ShadowDialog.getLatestDialog();
		CalendarCard calendar = (CalendarCard) d.findViewById(R.id.calendar);
		calendar.setmChooseday(date);
		((CalendarCard.DateClickListener) ReflectionHelpers.getField(calendar, "dateClickListener")).onDateClick();
		settle();
		return d;
	}

	private static void pickSlot(Dialog d, int position) {
		clickItem((RecyclerView) d.findViewById(R.id.rcy_datetime), position);
	}

	@Test
	public void rescheduleShowsTheNewTime() {
		AsOrderAct act = open();
		assertEquals("待核销\n1待评价\n1已完成\n1", tabCounts(act));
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

		String me = memberId(); // meanwhile the order is refunded elsewhere
		backend.call("user/myordertuikuan", "member_id", me, "order_id", paidOrder(me, "2"), "refund_remark", "不需要了");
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
		assertEquals("待核销\n0待评价\n1已完成\n1", tabCounts(act));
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
		type(d, R.id.edt_evaluatecontent, "洗得干净");
		click(d, R.id.tv_sure);
		assertEquals(0, rows(act));
		assertEquals("待核销\n1待评价\n0已完成\n2", tabCounts(act));
		click(act, R.id.rab_alreadycomplete);
		assertEquals(2, rows(act));
	}

	@Test
	public void detailReschedulesAndTakesAReview() {
		AsOrderAct act = open();
		clickRow(act, 0, R.id.tv_orderdetail);
		AsOrderDetailAct detail = next(act, AsOrderDetailAct.class);
		assertEquals("待核销", text(detail, R.id.tv_orderstatus));
		assertTrue(text(detail, R.id.ept_content).contains("预约顾问：周强"));
		click(detail, R.id.tv_reservetime);
		Dialog d = onDate(day(2));
		pickSlot(d, 1);
		click(d, R.id.tv_sure);
		assertTrue(text(detail, R.id.ept_content).contains("预约时间：" + day(2)));

		click(act, R.id.rab_readyevaluate);
		clickRow(act, 0, R.id.tv_orderdetail);
		detail = next(act, AsOrderDetailAct.class);
		assertEquals("待评价", text(detail, R.id.tv_orderstatus));
		click(detail, R.id.tv_reservetime);
		d = ShadowDialog.getLatestDialog();
		for (int id : new int[] {R.id.rtb_attitude, R.id.rtb_quality, R.id.rtb_count})
			((RatingBar) d.findViewById(id)).setRating(4);
		click(d, R.id.tv_sure);
		assertEquals("已完成", text(detail, R.id.tv_orderstatus));
		assertEquals("好", text(detail, R.id.tv_quality));
	}

	@Test
	public void detailShowsProductsTotalsAndRatings() {
		AsOrderAct act = open();
		click(act, R.id.rab_alreadycomplete);
		clickRow(act, 0, R.id.tv_orderdetail);
		AsOrderDetailAct detail = next(act, AsOrderDetailAct.class);
		assertEquals("已完成", text(detail, R.id.tv_orderstatus));
		assertEquals("保养", text(detail, R.id.tv_itemtype));
		assertEquals("全合成机油 4L", text(row(list(detail, R.id.lv_orderdetail), 0), R.id.tv_proname));
		assertEquals("总计：460|优惠：50|410", text(detail, R.id.tv_totalcaculate) + "|" + text(detail, R.id.tv_discountamount) + "|" + text(detail, R.id.tv_realpayed));
		assertEquals(4f, ((RatingBar) detail.findViewById(R.id.rtb_count)).getRating(), 0);
		assertEquals("非常好|好", text(detail, R.id.tv_attitude) + "|" + text(detail, R.id.tv_count));
		assertEquals("评价：服务热情，速度很快", text(detail, R.id.tv_content));
	}
}
