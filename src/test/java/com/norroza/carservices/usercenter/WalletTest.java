/*
 * Robolectric tests of the wallet, its points history tabs and the coupon tabs and detail, plus
 * the static helpers ShareTest imports. cell reads a text from a list row, page reaches a view
 * inside a ViewPager fragment page, and opened checks the intent last started. The coupon tests
 * select tabs with the private tab helper, which waits with settle before reading the page's list.
 */
package com.norroza.carservices.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norroza.carservices.AppTest;
import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.FragmentListPagerAdapter;
import com.norroza.carservices.newcarsale.CarAllshowAct;
import com.norroza.carservices.widget.AutoTabLayout;

import org.junit.Test;

/** The wallet, the points history and the coupons. */
public class WalletTest extends AppTest {

	/** The text of view id in row i of the list. */
	static String cell(ListView list, int i, int id) {
		return text(row(list, i), id);
	}

	/** The intent the activity started last, checked to open type with this extra "url". */
	static void opened(Activity from, Class<?> type, String url) {
		// getNextStartedActivity takes the intent off the shadow's queue, so each call checks a
		// different start, and a null intent fails the test at the next line.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		assertEquals(url, intent.getStringExtra("url"));
	}

	/** The view id of page i of a pager of fragments. */
	static View page(Activity act, int pager, int i, int id) {
		// The pager's adapter must be a FragmentListPagerAdapter, and page i's fragment must
		// already have a view for the lookup to work.
		return ((FragmentListPagerAdapter) ((ViewPager) act.findViewById(pager)).getAdapter()).getItem(i).getView().findViewById(id);
	}

	/** Taps tab i of the coupon tabs and returns that page's list. */
	private static ListView tab(MyCouponAct coupons, int i) {
		((AutoTabLayout) coupons.findViewById(R.id.tab_mycoupon)).getTabAt(i).select();
		// The page's list is read only after settle, once the selected tab has had time to fill
		// it.
		settle();
		return (ListView) page(coupons, R.id.vp_mycoupon, i, R.id.lv_coupon);
	}

	private MyWalletAct wallet() {
		return loginAndOpen("13800000000", "123456", R.id.ral_wallet, MyWalletAct.class);
	}

	@Test
	public void walletShowsPointsAndUnusedVouchers() {
		MyWalletAct wallet = wallet();
		assertEquals("408积分", text(wallet, R.id.tv_count));
		// 408 points available and 2 unused vouchers are this member's figures.
		assertEquals("2张", text(wallet, R.id.tv_vourchernum));
	}

	@Test
	public void pointsTabsShowBalanceTotalsAndEachList() {
		MyWalletAct wallet = wallet();
		click(wallet, R.id.lin_myintegral);
		IntegralAct points = next(wallet, IntegralAct.class);
		assertEquals("408", text(points, R.id.tv_intergral));
		assertEquals("448", text(points, R.id.tv_myincome));
		assertEquals("20", text(points, R.id.tv_myconsume));
		// The balance follows from the totals: 448 earned minus 20 consumed minus 20 deducted is
		// 408.
		assertEquals("20", text(points, R.id.tv_myreturn));
		ListView list = (ListView) points.findViewById(R.id.lv_integral);
		// The all-records tab holds 9 entries, the newest being a +40 share commission.
		assertEquals(9, list.getAdapter().getCount());
		assertEquals("分享佣金", cell(list, 0, R.id.tv_resoure));
		assertEquals("+40", cell(list, 0, R.id.tv_intergral));

		click(points, R.id.rab_consumeintergral);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("积分兑换洗车服务", cell(list, 0, R.id.tv_resoure));
		assertEquals("-20", cell(list, 0, R.id.tv_intergral));
		click(points, R.id.rab_deductedintergral);
		assertEquals("退款扣回积分", cell(list, 0, R.id.tv_resoure));
		assertEquals("-20", cell(list, 0, R.id.tv_intergral));
		assertEquals(text(points, R.id.tv_title), points.getString(R.string.deductedintergral));

		click(points, R.id.tv_rule);
		// The points rule opens in CarAllshowAct with its page address passed as the extra url.
		opened(points, CarAllshowAct.class, "http://4s.example/apphtml/help/integral_rule.php?mid=29");
	}

	@Test
	public void couponTabsGreyUsedAndExpiredAndAnUnusedOneOpensItsDetail() {
		MyWalletAct wallet = wallet();
		click(wallet, R.id.lin_mycoupon);
		MyCouponAct coupons = next(wallet, MyCouponAct.class);
		AutoTabLayout tabs = (AutoTabLayout) coupons.findViewById(R.id.tab_mycoupon);
		assertEquals("已过期", tabs.getTabAt(2).getText().toString());
		int grey = ContextCompat.getColor(coupons, R.color.textcolor);
		// Tabs 1 and 2, used and expired, each hold one voucher drawn in the grey text colour and
		// with no click listener, so neither can open a detail.
		for (int i = 1; i <= 2; i++) {
			ListView list = tab(coupons, i);
			assertEquals(1, list.getAdapter().getCount());
			assertEquals("保养抵用券", cell(list, 0, R.id.tv_couponname));
			assertEquals(grey, ((TextView) row(list, 0).findViewById(R.id.tv_couponname)).getCurrentTextColor());
			assertFalse(row(list, 0).findViewById(R.id.lin_couponbg).hasOnClickListeners());
		}

		ListView unused = tab(coupons, 0);
		// The unused tab holds 2 vouchers, and only its rows open MyCoupondetailAct.
		assertEquals(2, unused.getAdapter().getCount());
		assertEquals("通用抵用券", cell(unused, 0, R.id.tv_couponname));
		assertEquals("抵用卷", cell(unused, 0, R.id.tv_couponclass));
		assertEquals("满200元减30元", cell(unused, 0, R.id.tv_condition));
		row(unused, 0).findViewById(R.id.lin_couponbg).performClick();
		MyCoupondetailAct detail = next(coupons, MyCoupondetailAct.class);
		// The detail joins the voucher class and name with four spaces between them.
		assertEquals("抵用卷    通用抵用券", text(detail, R.id.tv_couponname));
		assertEquals("满200元减30元", text(detail, R.id.tv_condition));
		assertEquals(cell(unused, 0, R.id.tv_vilidatetime), text(detail, R.id.tv_validtime));
		// The usage notes are one text split on newlines, each line numbered.
		String[] notes = text(detail, R.id.tv_mustknow).split("\n");
		assertEquals("1.售后项目满200元可用", notes[0]);
		assertTrue(notes[1].startsWith("2.适用项目：首保套餐(机油+机滤)、"));

		// The usage-rule link sits on the unused tab's page, not on the activity.
		page(coupons, R.id.vp_mycoupon, 0, R.id.tv_userule).performClick();
		opened(coupons, CarAllshowAct.class, "http://4s.example/apphtml/help/youhuiquan_rule.php?mid=29");
	}

	@Test
	public void aTabWithoutRecordsAndAMemberWithoutCouponsShowTheEmptyViews() {
		// Member 13800000001 has 300 points and no vouchers, and reaches the wallet through login
		// and start instead of loginAndOpen.
		login("13800000001", "123456");
		MyWalletAct wallet = start(MyWalletAct.class);
		assertEquals("300积分", text(wallet, R.id.tv_count));
		assertEquals("0张", text(wallet, R.id.tv_vourchernum));

		click(wallet, R.id.lin_myintegral);
		IntegralAct points = next(wallet, IntegralAct.class);
		assertEquals(View.VISIBLE, points.findViewById(R.id.lin_havedata).getVisibility());
		click(points, R.id.rab_consumeintergral);
		// The consume tab has no records for this member, so the no-data view replaces the data
		// view and the consumed total reads 0.
		assertEquals(View.VISIBLE, points.findViewById(R.id.lin_nodata).getVisibility());
		assertEquals(View.GONE, points.findViewById(R.id.lin_havedata).getVisibility());
		assertEquals("0", text(points, R.id.tv_myconsume));

		click(wallet, R.id.lin_mycoupon);
		MyCouponAct coupons = next(wallet, MyCouponAct.class);
		ListView unused = tab(coupons, 0);
		assertEquals(View.GONE, unused.getVisibility());
		// The empty-text view is a sibling of the list, so it is found through the list's parent.
		assertEquals(View.VISIBLE, ((View) unused.getParent()).findViewById(R.id.tv_datanone).getVisibility());
	}
}
