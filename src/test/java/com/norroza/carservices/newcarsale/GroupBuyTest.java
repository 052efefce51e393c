/*
 * Covers the group-buy tab of CarSaleAct, an offer's detail page with its model-and-colour popup,
 * joining an offer, the empty activities tab, a failed load and the offer clock's settings
 * observer. tab starts CarSaleAct and clicks a tab, and offer opens the first offer's detail page
 * from the group-buy tab. The popup's button stays disabled until a model and a colour are both
 * chosen, and it acts only for a logged-in member, so the tests that call or join log in first.
 */
package com.norroza.carservices.newcarsale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.norroza.carservices.R;
import com.norroza.carservices.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Group-buy offers, joining one, the activities tab. */
public class GroupBuyTest extends NcTest {

	static CarSaleAct tab(int id) {
		CarSaleAct sale = start(CarSaleAct.class);
		click(sale, id);
		return sale;
	}

	/** The first offer's "more" page. */
	static SaleWithinfoAct offer() {
		CarSaleAct sale = tab(R.id.rab_sale);
		click(row(list(sale, R.id.lv_carsale), 0), R.id.tv_more);
		return next(sale, SaleWithinfoAct.class);
	}

	@Test
	public void browseOffersAndCallTheConsultantAboutOne() {
		login("13800000000", "123456");
		CarSaleAct sale = tab(R.id.rab_sale);
		assertEquals("拼团买车", text(sale, R.id.tv_centertitle));
		ListView offers = list(sale, R.id.lv_carsale);
		assertEquals(2, rowCount(offers));
		View first = row(offers, 0);
		assertEquals("远航A3 十人团购", text(first, R.id.tv_brandname));
		assertEquals("8.98-11.98", text(first, R.id.tv_minmaxprice));
		assertEquals(40, ((ProgressBar) first.findViewById(R.id.progress_count)).getProgress());
		assertEquals("4", text(first, R.id.tv_takepartnum));
		assertTrue(withText(first, "礼包二") != null);
		// Remaining time is matched by pattern: the days are fixed at 19, while hours, minutes and
		// seconds tick with the clock as two digits each.
		assertTrue(text(first, R.id.remainTime).matches(" 19 天 \\d\\d 时 \\d\\d 分 \\d\\d 秒"));
		pullUp(offers);
		assertEquals("没有更多了", toast());
		pullDown(offers);
		assertEquals(2, rowCount(offers));

		click(first, R.id.tv_more);
		SaleWithinfoAct info = next(sale, SaleWithinfoAct.class);
		assertEquals(40, ((ProgressBar) info.findViewById(R.id.progress_count)).getProgress());
		assertEquals("已有4人参团", text(info, R.id.tv_takepartnum));
		assertEquals(2, ((ListView) info.findViewById(R.id.lv_salepack)).getAdapter().getCount());
		assertTrue(text(info, R.id.remainTime).matches(" 19 天 \\d\\d 时 \\d\\d 分 \\d\\d 秒"));

		click(info, R.id.tv_contactcounsoler);
		View popup = topWindow();
		View button = popup.findViewById(R.id.tv_contactcounsoler);
		assertEquals("联系顾问", text(popup, R.id.tv_contactcounsoler));
		((ListView) popup.findViewById(R.id.lv_carmodle)).performItemClick(null, 1, 1);
		// Picking the second model fills the guide and shop prices, joined with a bar so one
		// assertion checks both.
		assertEquals("指导价：11.98万|本店价：11.28万", text(popup, R.id.tv_guideprice) + "|" + text(popup, R.id.tv_ourprice));
		withText(popup, "宝石红").performClick();
		assertTrue(button.isEnabled());
		// With CALL_PHONE granted, the button goes straight to dialing the consultant's number.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		button.performClick();
		assertEquals(Intent.ACTION_DIAL + " tel:13900000031", started(info));
	}

	@Test
	public void thePopupButtonWaitsForAModelAndAColourAndALogin() {
		SaleWithinfoAct info = offer();
		click(info, R.id.tv_immediatetakepart);
		View popup = topWindow();
		View button = popup.findViewById(R.id.tv_contactcounsoler);
		// With no choice made, the button is disabled.
		assertFalse(button.isEnabled());
		withText(popup, "珍珠白").performClick();
		// A colour alone is not enough.
		assertFalse(button.isEnabled());
		ListView models = (ListView) popup.findViewById(R.id.lv_carmodle);
		models.performItemClick(null, 0, 0);
		withText(popup, "曜石黑").performClick();
		assertTrue(button.isEnabled());
		// Changing the model clears the colour choice and disables the button again.
		models.performItemClick(null, 1, 1);
		assertFalse(button.isEnabled());
		withText(popup, "宝石红").performClick();
		click(popup, R.id.tv_contactcounsoler);
		// With both chosen but no login, the button only asks for a login.
		assertEquals("请先登录！", toast());
	}

	@Test
	public void joinAGroupBuyLeavesItsDepositUnpaid() {
		login("13800000000", "123456");
		// Unpaid entries are counted before and after, so joining must add exactly one, and it
		// must include the chosen colour.
		int before = unpaidCars().size();
		SaleWithinfoAct info = offer();
		click(info, R.id.tv_immediatetakepart);
		View popup = topWindow();
		((ListView) popup.findViewById(R.id.lv_carmodle)).performItemClick(null, 1, 1);
		withText(popup, "宝石红").performClick();
		click(popup, R.id.tv_contactcounsoler);
		assertEquals("下单成功，请尽快支付", toast());
		// A non-empty paykey is stored for the pending payment.
		assertFalse(PreferenceUtils.getString(info, "paykey").isEmpty());
		assertEquals(before + 1, unpaidCars().size());
		assertTrue(unpaidCars().toString(), unpaidCars().contains("901/宝石红/3000"));
	}

	@Test
	public void theActivitiesTabShowsItsEmptyView() {
		CarSaleAct sale = tab(R.id.rab_act);
		assertEquals("活动", text(sale, R.id.tv_centertitle));
		// With no activities, the empty view shows and the list is hidden.
		assertEquals(View.VISIBLE, sale.findViewById(R.id.tv_nonedata).getVisibility());
		assertEquals(View.GONE, sale.findViewById(R.id.lv_activity).getVisibility());
	}

	@Test
	public void aFailedLoadOfTheOffersClosesItsDialogAndTheNextPullLoadsThem() {
		offline();
		CarSaleAct sale = tab(R.id.rab_sale);
		// The failed load still closes its dialog, and one pull after going back online loads both
		// offers.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		online();
		pullUp(list(sale, R.id.lv_carsale));
		assertEquals(2, rowCount(list(sale, R.id.lv_carsale)));
	}

	@Test
	public void anOffersClockStopsWatchingTheSettingsWhenItsPageCloses() {
		Intent intent = offer().getIntent();
		// Observers on Settings.System are counted before a second page is built; after pause,
		// stop and destroy the count must be the same again, so the page's clock removes the
		// observer it adds.
		int before = shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).size();
		ActivityController<SaleWithinfoAct> page = Robolectric.buildActivity(SaleWithinfoAct.class, intent).setup();
		settle();
		page.pause().stop().destroy();
		assertEquals(before, shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).size());
	}
}
