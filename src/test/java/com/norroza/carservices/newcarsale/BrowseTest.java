/*
 * Walks the new-car sale screens: the brand list with its ad header, a brand's full series grid, a
 * series' model list with its banner, a model's parameter groups and colour popup, and the series
 * page in CarAllshowAct. Lists are paged with pullUp and pullDown, and the checks pin row counts
 * and header counts so that a refresh neither adds rows nor stacks header views. The last test
 * fails the network first, then checks that loading dialogs close and that the next pull loads.
 */
package com.norroza.carservices.newcarsale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.norroza.carservices.MainAct;
import com.norroza.carservices.R;
import com.norroza.carservices.newcarsale.adapter.CarParamAdapter;
import com.norroza.carservices.widget.ImageCycleView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Browse new cars, a model's parameters and colours, the series page. */
public class BrowseTest extends NcTest {

	@Test
	public void browseBrandsSeriesAndModels() {
		MainAct main = start(MainAct.class);
		// Takes any activity MainAct started on its own off the queue, so the next check sees the
		// one the click starts.
		shadowOf(main).getNextStartedActivity();
		click(main, R.id.tv_newcarsale);
		CarSaleAct sale = next(main, CarSaleAct.class);
		ListView brands = list(sale, R.id.lv_newcarsale);
		assertEquals(3, rowCount(brands));
		View first = row(brands, 0);
		assertEquals("远航汽车", text(first, R.id.tv_cartitle));
		GridView series = (GridView) first.findViewById(R.id.gri_car);
		assertEquals(2, series.getAdapter().getCount());

		// The carousel's ViewPager is the first child of the ImageCycleView in the list header.
		ViewPager ads = (ViewPager) ((ImageCycleView) header(brands, R.id.ad_view).findViewById(R.id.ad_view)).getChildAt(0);
		assertEquals(4, ads.getAdapter().getCount());
		// The header count is kept so the refresh below is shown not to add another header.
		int headers = brands.getHeaderViewsCount();
		pullUp(brands);
		assertEquals("没有更多了", toast());
		pullDown(brands);
		assertEquals(3, rowCount(brands));
		assertEquals(headers, brands.getHeaderViewsCount());

		first.findViewById(R.id.tv_more).performClick();
		MoreCarAct more = next(sale, MoreCarAct.class);
		assertEquals("远航汽车", text(more, R.id.tv_centertitle));
		GridView moreGrid = (GridView) more.findViewById(R.id.gri_car);
		ListAdapter cells = moreGrid.getAdapter();
		// The wanted series are the last two grid cells, so their positions are counted from the
		// end.
		int a3 = cells.getCount() - 2;
		assertEquals("远航A3", text(cells.getView(a3, null, moreGrid), R.id.tv_carname));
		assertEquals("远航X5", text(cells.getView(a3 + 1, null, moreGrid), R.id.tv_carname));
		moreGrid.performItemClick(null, a3, a3);
		CarSalelistAct list = next(more, CarSalelistAct.class);
		assertEquals("远航A3", text(list, R.id.tv_centertitle));

		// The brand grid's second cell opens its own list from the sale screen; the model checks
		// below read the A3 list opened from MoreCarAct, not this one.
		series.performItemClick(null, 1, 1);
		assertEquals("远航X5", text(next(sale, CarSalelistAct.class), R.id.tv_centertitle));
		ListView models = list(list, R.id.lv_salewith);
		View head = modelsHeader(list);
		assertEquals("指导价：89800", text(head, R.id.tv_guideprice));
		assertEquals(1, rowCount(models));
		assertEquals("1.4T 自动豪华型", text(row(models, 0), R.id.tv_cardetail));
		ViewPager banner = (ViewPager) ((ImageCycleView) head.findViewById(R.id.ad_view)).getChildAt(0);
		assertEquals(2, banner.getAdapter().getCount());
		pullUp(models);
		assertEquals("没有更多了", toast());
		pullDown(models);
		assertEquals(1, rowCount(models));
	}

	@Test
	public void aModelsParameterGroupsAndColoursNeedLoginToChoose() {
		CarParamdetailAct detail = detail("1", "11");
		ExpandableListView params = (ExpandableListView) detail.findViewById(R.id.epl_carparam);
		CarParamAdapter groups = (CarParamAdapter) params.getExpandableListAdapter();
		assertEquals(3, groups.getGroupCount());
		assertEquals("基本参数", groups.getParamGroup(0).getParameter_type());
		// Child 2 of group 0 is the engine row; group 2 holds the exterior colours.
		View engine = groups.getChildView(0, 2, false, null, params);
		assertEquals("1.5L 113马力 L4", text(engine, R.id.tv_paramvalue));
		View outside = groups.getChildView(2, 0, false, null, params);
		assertTrue(withText(outside, "极光蓝") != null);

		// Choosing a colour while logged out shows the login toast, and the popup's consult button
		// starts nothing.
		View popup = colour(detail, "曜石黑");
		assertEquals("请先登录！", toast());
		popup.findViewById(R.id.tv_immidiateconsult).performClick();
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void showAllOpensTheSeriesPageOrSaysThereIsNone() {
		CarSalelistAct list = models("1", "11");
		modelsHeader(list).findViewById(R.id.tv_showall).performClick();
		CarAllshowAct show = next(list, CarAllshowAct.class);
		assertEquals("远航A3", text(show, R.id.tv_centertitle));
		String url = shadowOf((WebView) show.findViewById(R.id.web_show)).getLastLoadedUrl();
		assertTrue(url, url.endsWith("/show/11.html"));
		WebView web = (WebView) show.findViewById(R.id.web_show);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// Page callbacks and an override to another series page run, then every dialog shown must
		// be closed, so no loading dialog outlives a page load.
		shadowOf(web).performSuccessfulPageLoadClientCallbacks();
		client.onPageStarted(web, url, null);
		client.shouldOverrideUrlLoading(web, url.replace("11.html", "12.html"));
		settle();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog.isShowing());

		// Series 31 of brand 3 has no show page, so the button only toasts.
		list = models("3", "31");
		modelsHeader(list).findViewById(R.id.tv_showall).performClick();
		assertEquals("暂无展示！", toast());
		assertNull(shadowOf(list).getNextStartedActivity());
	}

	@Test
	public void aLoadThatFailsOnTheNetworkClosesItsDialogAndTheNextPullLoads() {
		offline();
		CarSaleAct sale = start(CarSaleAct.class);
		// The failed load still closes its dialog and toasts the network failure.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("网络连接失败！", toast());
		CarSalelistAct list = models("1", "11");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		online();
		// Back online, one pull loads the rows that the failed start missed.
		pullUp(list(sale, R.id.lv_newcarsale));
		assertEquals(3, rowCount(list(sale, R.id.lv_newcarsale)));
		pullUp(list(list, R.id.lv_salewith));
		assertEquals(1, rowCount(list(list, R.id.lv_salewith)));
	}
}
