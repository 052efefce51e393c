/*
 * Robolectric tests of the member's sharing screens. Each test goes through AppTest helpers to
 * reach MyShareAct, taps a row to start a child screen, picks that screen up with next, and checks
 * its texts, view visibility and list rows against the data held for that member. The cell and
 * page helpers from WalletTest read list rows and the views inside ViewPager fragment pages. Two
 * tests first register new members through backend.call, reading the SMS code back with lastCode.
 */
package com.norroza.carservices.usercenter;

import static com.norroza.carservices.usercenter.WalletTest.cell;
import static com.norroza.carservices.usercenter.WalletTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.norroza.carservices.AppTest;
import com.norroza.carservices.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The sharing summary, the QR code, clients, income, share history and circling a friend. */
public class ShareTest extends AppTest {

	private static final String TIME = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d";

	private MyShareAct share(String mobile, String password) {
		return loginAndOpen(mobile, password, R.id.iv_share, MyShareAct.class);
	}

	/**
	 * true expects VISIBLE and false expects GONE, so a view left INVISIBLE fails either way.
	 */
	private static void visible(View view, boolean shown) {
		assertEquals(shown ? View.VISIBLE : View.GONE, view.getVisibility());
	}

	@Test
	public void shareSummaryShowsTheChartAndFigures() {
		MyShareAct share = share("13800000000", "123456");
		visible(share.findViewById(R.id.cir_point), true);
		visible(share.findViewById(R.id.tv_nodata), false);
		assertEquals("2人", text(share, R.id.tv_client));
		assertEquals("3条", text(share, R.id.tv_sharecount));
		// 140.0 is the two commissions listed by the client and income tests, ¥100 and ¥40, shown
		// here with one decimal.
		assertEquals("140.0积分", text(share, R.id.tv_income));
	}

	@Test
	public void qrCodeShowsTheMembersNameAndStore() {
		MyShareAct share = share("13800000000", "123456");
		click(share, R.id.lin_myqrcode);
		MyQrcodeAct qr = next(share, MyQrcodeAct.class);
		assertEquals("伟哥", text(qr, R.id.tv_name));
		assertEquals("远航4S店(城东店)", text(qr, R.id.tv_storename));
	}

	@Test
	public void clientsAreListedByTierWithTheirOrdersAndCommission() {
		MyShareAct share = share("13800000000", "123456");
		click(share, R.id.lin_myclient);
		MyClientAct clients = next(share, MyClientAct.class);
		assertEquals("2人", text(clients, R.id.tv_allclient));
		assertEquals("2单", text(clients, R.id.tv_allorder));
		assertEquals("1人", text(clients, R.id.tv_firstclient));
		assertEquals("1单", text(clients, R.id.tv_secondorder));
		// Page 0 of the client pager lists every tier, which is why it holds both clients.
		ListView all = (ListView) page(clients, R.id.vp_myclient, 0, R.id.lv_myclient);
		assertEquals(2, all.getAdapter().getCount());
		assertEquals("李娜", cell(all, 0, R.id.tv_nickname));
		assertEquals("1级", cell(all, 0, R.id.tv_usertype));
		assertEquals("1单", cell(all, 0, R.id.order_num));
		assertEquals("¥100", cell(all, 0, R.id.tv_money));

		// The second-tier radio button selects page 2, which holds only 王芳; page 1 is the first
		// tier, as the restore test below shows with 李娜.
		click(clients, R.id.rab_secondclient);
		ListView second = (ListView) page(clients, R.id.vp_myclient, 2, R.id.lv_myclient);
		assertEquals(1, second.getAdapter().getCount());
		assertEquals("王芳", cell(second, 0, R.id.tv_nickname));
		assertEquals("2级", cell(second, 0, R.id.tv_usertype));
		assertEquals("¥40", cell(second, 0, R.id.tv_money));
	}

	@Test
	public void incomeTabsListTheCommissions() {
		MyShareAct share = share("13800000000", "123456");
		click(share, R.id.lin_myincome);
		MyIncomeAct income = next(share, MyIncomeAct.class);
		assertEquals("140.0", text(income, R.id.all));
		assertEquals("100", text(income, R.id.first));
		assertEquals("40", text(income, R.id.second));
		// The all-income page lists both commissions, with 王芳's 40 in the first row.
		ListView all = (ListView) page(income, R.id.vp_myincome, 0, R.id.lv_myclient);
		assertEquals(2, all.getAdapter().getCount());
		assertEquals("王芳", cell(all, 0, R.id.tv_itemname));
		assertEquals("40积分", cell(all, 0, R.id.tv_intergral));

		click(income, R.id.rab_firstincome);
		ListView first = (ListView) page(income, R.id.vp_myincome, 1, R.id.lv_myclient);
		assertEquals(1, first.getAdapter().getCount());
		assertEquals("李娜", cell(first, 0, R.id.tv_itemname));
		assertEquals("100积分", cell(first, 0, R.id.tv_intergral));
		// The order number varies from run to run, so only its D-and-digits form is checked.
		assertTrue(cell(first, 0, R.id.tv_ordernum).matches("订单号：D\\d+"));
	}

	@Test
	public void shareHistoryListsTheSharesWithTheirTotals() {
		MyShareAct share = share("13800000000", "123456");
		click(share, R.id.lin_sharehistory);
		ShareHistoryAct history = next(share, ShareHistoryAct.class);
		// 3 items, 66 views in total and 6 shares are the totals; the first row adds 8 views and 1
		// share to them.
		assertEquals("3个", text(history, R.id.tv_procount));
		assertEquals("66次", text(history, R.id.tv_viewall));
		assertEquals("6次", text(history, R.id.tv_sharedsum));
		ListView list = (ListView) history.findViewById(R.id.lv_sharehistory);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("远航X5 尊享团", cell(list, 0, R.id.tv_proname));
		assertEquals("浏览8次", cell(list, 0, R.id.tv_viewcount));
		assertEquals("分享1次", cell(list, 0, R.id.tv_sharecount));
	}

	@Test
	public void circlingAFriendRefusesBadNumbersShowsTheQrOrWhoCircledThem() {
		MyShareAct share = share("13800000000", "123456");
		click(share, R.id.lin_friendscircle);
		CircleFriendsAct circle = next(share, CircleFriendsAct.class);
		// With the field empty, the search stops at the empty-number toast.
		click(circle, R.id.iv_search);
		assertEquals("手机号码不能为空！", toast());
		// Ten digits is one short of a mobile number, so this gives the bad-number toast instead.
		type(circle, R.id.edt_friendstel, "1380000000");
		click(circle, R.id.iv_search);
		assertEquals("请输入正确的手机号码！", toast());

		// This number has not been circled, so the QR code and its validity show and the "circled
		// before" view stays hidden.
		type(circle, R.id.edt_friendstel, "13911112222");
		click(circle, R.id.iv_search);
		visible(circle.findViewById(R.id.iv_qrcode), true);
		visible(circle.findViewById(R.id.tv_validtime), true);
		visible(circle.findViewById(R.id.tv_pickerbefore), false);

		// This number was already circled by 李娜, so the QR hides and the reason text carries the
		// time it happened.
		type(circle, R.id.edt_friendstel, "13800000002");
		click(circle, R.id.iv_search);
		visible(circle.findViewById(R.id.iv_qrcode), false);
		visible(circle.findViewById(R.id.tv_pickernone), true);
		assertTrue(text(circle, R.id.tv_pickernonebecause).matches("此用户已在" + TIME + "时 被李娜圈了哦！"));

		// Searching the free number again must hide the views the previous result showed, or they
		// would be left beside the new QR.
		type(circle, R.id.edt_friendstel, "13911112222");
		click(circle, R.id.iv_search);
		visible(circle.findViewById(R.id.tv_pickernone), false);
		visible(circle.findViewById(R.id.tv_pickernonebecause), false);
	}

	@Test
	public void clientsWhoOrderedNothingAreListedAndCounted() {
		registerNewMember();
		backend.call("system/send_code", "mobile", "13900000010");
		// Members.register looks up invite_code as a mobile before a member id, so 李四 becomes a
		// client of 13900000009, whose screens are opened next.
		backend.call("member/register", "mobile", "13900000010", "name", "李四", "password", "654321", "invite_code", "13900000009",
				"vcode", backend.lastCode("13900000010"));
		MyShareAct share = share("13900000009", "654321");
		click(share, R.id.lin_myclient);
		MyClientAct clients = next(share, MyClientAct.class);
		assertEquals("1人", text(clients, R.id.tv_allclient));
		ListView all = (ListView) page(clients, R.id.vp_myclient, 0, R.id.lv_myclient);
		visible(all, true);
		assertEquals("李四", cell(all, 0, R.id.tv_nickname));
		// A client with no orders still gets a row, with the count shown as 0单.
		assertEquals("0单", cell(all, 0, R.id.order_num));
	}

	@Test
	public void restoredClientPagesKeepTheirTierAndLeavingBeforeTheAnswerIsSafe() {
		login("13800000000", "123456");
		ActivityController<MyClientAct> clients = Robolectric.buildActivity(MyClientAct.class).setup();
		settle();
		clients.recreate();
		settle();
		// The pager's fragments come back after recreate under the FragmentPagerAdapter tag
		// android:switcher:pagerId:index, so index 1 is the restored first-tier page and must
		// still list only 李娜.
		ListView first = (ListView) clients.get().getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.vp_myclient + ":1").getView().findViewById(R.id.lv_myclient);
		assertEquals(1, first.getAdapter().getCount());
		assertEquals("李娜", cell(first, 0, R.id.tv_nickname));

		clients.get().findViewById(R.id.rab_secondclient).performClick(); // its page asks for its clients
		clients.pause().stop().destroy(); // and the screen is left before they come
		// The test passes if nothing throws once the late answer is handled after the activity is
		// destroyed.
		settle();
	}

	@Test
	public void aMemberWithNoClientsOrSharesSeesTheEmptyViews() {
		registerNewMember();
		MyShareAct share = share("13900000009", "654321");
		// With no clients or shares, the chart is GONE and the no-data text takes its place.
		visible(share.findViewById(R.id.cir_point), false);
		visible(share.findViewById(R.id.tv_nodata), true);
		assertEquals("0人", text(share, R.id.tv_client));

		click(share, R.id.lin_myclient);
		visible(page(next(share, MyClientAct.class), R.id.vp_myclient, 0, R.id.tv_noneclientdata), true);
		// MyShareAct stays alive after starting a child, so each later row is clicked on the same
		// share screen.
		click(share, R.id.lin_myincome);
		visible(page(next(share, MyIncomeAct.class), R.id.vp_myincome, 0, R.id.tv_noneincomedata), true);
		click(share, R.id.lin_sharehistory);
		visible(next(share, ShareHistoryAct.class).findViewById(R.id.tv_noneincomedata), true);
	}
}
