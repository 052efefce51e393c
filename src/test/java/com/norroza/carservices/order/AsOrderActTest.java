/*
 * Tests the after-sale order list AsOrderAct and its detail page against the backend. Most tests
 * log in as the seeded member and use row buttons to open the time, refund, charge-off code and
 * evaluation dialogs. They then check the rows, tab counts and row text after the reply. To drive
 * a time dialog, a test sets a day on its CalendarCard, fires the calendar's private date listener
 * and taps a slot in the dialog's RecyclerView. Other tests cover replies after a scroll, a failed
 * first page, leaving before the list loads, and how the calendar draws and takes taps.
 */
package com.norroza.carservices.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.widget.CalendarCard;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** After-sale orders: reschedule, refund, charge-off code, evaluate, detail; the seed member has one to charge off, one to evaluate, one completed. */
public class AsOrderActTest extends OrderTest {

	/**
	 * The activity starts after login, so its first load is this member's orders.
	 */
	private AsOrderAct open() {
		login("13800000000", "123456");
		return start(AsOrderAct.class);
	}

	/** The row's 预约时间, then a date on the calendar; the dialog shows that date's slots. */
	private Dialog timeDialogOn(AsOrderAct act, String date) {
		// Row 0 of the tab shown on opening is the order to be charged off; its time button opens
		// the dialog.
		clickRow(act, 0, R.id.tv_ordertime);
		return onDate(date);
	}

	/** Picks the date on the calendar of the time dialog shown last. */
	private static Dialog onDate(String date) {
		Dialog d = ShadowDialog.getLatestDialog();
		CalendarCard calendar = (CalendarCard) d.findViewById(R.id.calendar);
		// After the day is set, the listener is reached by reflection and called directly so the
		// slots load as they would after a tap; settle() lets the reply arrive.
		calendar.setChosenDay(date);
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
		// Each tab label carries its count after a newline; the seeded member has one order in
		// each.
		assertEquals("待核销\n1待评价\n1已完成\n1", tabCounts(act));
		assertEquals("时间：" + day(1) + "  08:30到10:30", rowText(act, 0, R.id.tv_texthint));
		Dialog d = timeDialogOn(act, day(2));
		pickSlot(d, 1);
		// Slot 1 on day(2) reports three cars still free.
		assertEquals("注：此时间段还可服务3辆车", text(d, R.id.tv_hint));
		click(d, R.id.tv_sure);
		assertFalse(d.isShowing());
		// Slot 1 is the 10:30 to 12:00 period, which the row now shows with the new date.
		assertEquals("时间：" + day(2) + "  10:30到12:00", rowText(act, 0, R.id.tv_texthint));
	}

	@Test
	public void aSlotMustBeChosenAndRefusalsKeepTheRow() {
		AsOrderAct act = open();
		Dialog d = timeDialogOn(act, day(2));
		// Confirming with no slot shows a toast and keeps the dialog open.
		click(d, R.id.tv_sure);
		assertEquals("请选择时间段！", toast());
		assertTrue(d.isShowing());
		pickSlot(d, 1);
		onDate(day(3)); // another date: its slot is to be chosen anew
		click(d, R.id.tv_sure);
		assertTrue(d.isShowing());

		String me = memberId(); // meanwhile the order is refunded elsewhere
		// The order is refunded at the backend while the dialog is open, so the row is still
		// listed but the server refuses the new time.
		backend.call("user/myordertuikuan", "member_id", me, "order_id", paidOrder(me, "2"), "refund_remark", "不需要了");
		pickSlot(d, 0);
		click(d, R.id.tv_sure);
		assertEquals("该订单不能预约", toast());
		// After the refusal the row keeps its old date and period.
		assertEquals("时间：" + day(1) + "  08:30到10:30", rowText(act, 0, R.id.tv_texthint));

		clickRow(act, 0, R.id.tv_refound);
		d = ShadowDialog.getLatestDialog();
		click(d, R.id.tv_sure);
		// Confirming without a reason puts the prompt in the field's hint, not its text.
		assertEquals("请选择或填写退款理由！", ((TextView) d.findViewById(R.id.edt_reason)).getHint().toString());
		click(d, R.id.tv_sure); // the prompt is no reason to send
		assertTrue(d.isShowing());
		// With a reason chosen, the request goes out, and the server refuses because the order is
		// already refunded.
		click(d, R.id.rab_buyfalse);
		click(d, R.id.tv_sure);
		assertEquals("该订单不能申请退款", toast());
		assertEquals(1, rows(act));

		click(act, R.id.rab_readyevaluate);
		clickRow(act, 0, R.id.tv_evaluate);
		click(ShadowDialog.getLatestDialog(), R.id.tv_sure);
		// Confirming an evaluation with no ratings is refused, and the row stays.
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
		// The refund takes the order-to-charge-off count from 1 to 0; the other tabs keep theirs.
		assertEquals("待核销\n0待评价\n1已完成\n1", tabCounts(act));
	}

	/** Row 0 as the screen lays it out (row() lays out the whole list, which then has nothing to scroll). */
	private static View firstRow(AsOrderAct act) {
		ListView list = list(act, R.id.lv_aftersaleorder);
		// getChildAt indexes only children that are laid out, with header views first, so this
		// index is the first order row on screen.
		return list.getChildAt(list.getHeaderViewsCount());
	}

	/** Confirms the dialog, and scrolls the list before the reply comes: the tapped row's view then shows another order. */
	private static void confirmThenScroll(Dialog d, AsOrderAct act) {
		d.findViewById(R.id.tv_sure).performClick();
		// The scroll happens after the tap but before settle() delivers the reply.
		list(act, R.id.lv_aftersaleorder).scrollListBy(400);
		settle();
	}

	@Test
	public void repliesReachTheOrderTappedThoughTheListScrolled() {
		login("13800000000", "123456");
		// Two more paid orders give the list three rows, enough to scroll.
		paidServiceOrder(memberId(), "5101");
		paidServiceOrder(memberId(), "5103");
		AsOrderAct act = start(AsOrderAct.class);
		click(firstRow(act), R.id.tv_ordertime);
		Dialog d = onDate(day(2));
		pickSlot(d, 1);
		confirmThenScroll(d, act);
		// The new time lands on the order that was tapped, now row 0 again in a fresh layout.
		assertEquals("时间：" + day(2) + "  10:30到12:00", rowText(act, 0, R.id.tv_texthint));

		act = start(AsOrderAct.class);
		String tapped = text(firstRow(act), R.id.tv_proname);
		click(firstRow(act), R.id.tv_refound);
		d = ShadowDialog.getLatestDialog();
		click(d, R.id.rab_notime);
		confirmThenScroll(d, act);
		// Three rows less the refunded one leave two, and the tapped order is neither.
		assertEquals(2, rows(act));
		assertNotEquals(tapped, rowText(act, 0, R.id.tv_proname));
		assertNotEquals(tapped, rowText(act, 1, R.id.tv_proname));
	}

	@Test
	public void aPageThatFailedToLoadComesOnTheNextPull() {
		login("13800000000", "123456");
		// The first page fails offline; pulling up once online should load it.
		offline();
		AsOrderAct act = start(AsOrderAct.class);
		online();
		pullUp(list(act, R.id.lv_aftersaleorder));
		assertEquals(1, rows(act));
		assertEquals(1, rowsAfterFailedLoad(act, R.id.rab_readyevaluate));
		assertEquals(1, rowsAfterFailedLoad(act, R.id.rab_alreadycomplete));
	}

	@Test
	public void leavingBeforeTheListCameIsNoCrash() {
		login("13800000000", "123456");
		// The whole lifecycle runs before settle(), so the list reply comes after destroy.
		Robolectric.buildActivity(AsOrderAct.class).create().start().resume().pause().stop().destroy();
		settle();
	}

	/** Draws the view as the screen does; returns the circles drawn. */
	private static int circlesDrawn(View view) {
		// The bitmap matches the view's size; the canvas shadow counts each circle drawn.
		Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		return shadowOf(canvas).getCirclePaintHistoryCount();
	}

	@Test
	public void theCalendarKeepsItsChoiceAndTakesTapsAtItsRightEdge() {
		AsOrderAct act = open();
		clickRow(act, 0, R.id.tv_ordertime);
		Dialog d = ShadowDialog.getLatestDialog();
		CalendarCard calendar = (CalendarCard) d.findViewById(R.id.calendar);
		// One circle marks the chosen day.
		assertEquals(1, circlesDrawn(calendar));
		assertEquals(1, circlesDrawn(calendar)); // drawn again, it still shows the chosen day
		// the last pixel of the second week's row, right of seven whole columns when the width is no multiple of 7
		int x = calendar.getWidth() - 1, y = calendar.getHeight() * 5 / 8;
		calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		settle();
		pickSlot(d, 1);
		click(d, R.id.tv_sure);
		// The tap at the right edge, five eighths down, should pick the Sunday after next. If
		// today is Wednesday, nextOrSame gives the Sunday 4 days on, and plusWeeks(1) makes it 11
		// days; if today is Sunday, it is 7 days.
		String sunday = LocalDate.now().with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY)).plusWeeks(1).toString();
		assertEquals("时间：" + sunday + "  10:30到12:00", rowText(act, 0, R.id.tv_texthint));
	}

	@Test
	public void chargeOffCodeShowsTheCode() {
		AsOrderAct act = open();
		clickRow(act, 0, R.id.tv_chargeoff);
		// The prefix must be followed by exactly ten digits and nothing else.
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
		// An attitude rating of 4 shows as this label.
		assertEquals("好", text(d, R.id.tv_attitude));
		type(d, R.id.edt_evaluatecontent, "洗得干净");
		click(d, R.id.tv_sure);
		assertEquals(0, rows(act));
		// Evaluating moves one order from the to-evaluate tab to the completed tab: 1 becomes 0,
		// and 1 becomes 2.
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
		// On an order to be charged off, the detail's time button opens the same time dialog; the
		// new date shows in the detail content.
		click(detail, R.id.tv_reservetime);
		Dialog d = onDate(day(2));
		pickSlot(d, 1);
		click(d, R.id.tv_sure);
		assertTrue(text(detail, R.id.ept_content).contains("预约时间：" + day(2)));

		click(act, R.id.rab_readyevaluate);
		clickRow(act, 0, R.id.tv_orderdetail);
		detail = next(act, AsOrderDetailAct.class);
		assertEquals("待评价", text(detail, R.id.tv_orderstatus));
		// On an order to be evaluated, the same button opens the evaluation dialog instead.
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
		// The total of 460 less the 50 discount is 410 paid.
		assertEquals("总计：460|优惠：50|410", text(detail, R.id.tv_totalcaculate) + "|" + text(detail, R.id.tv_discountamount) + "|" + text(detail, R.id.tv_realpayed));
		// The delta is 0, so the efficiency rating must be exactly 4.
		assertEquals(4f, ((RatingBar) detail.findViewById(R.id.rtb_count)).getRating(), 0);
		assertEquals("非常好|好", text(detail, R.id.tv_attitude) + "|" + text(detail, R.id.tv_count));
		assertEquals("评价：服务热情，速度很快", text(detail, R.id.tv_content));
	}
}
