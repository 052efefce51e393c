/*
 * Runs the after-sale flow against the backend. Choosing a car and mileage in ChooseCarDialog
 * comes first; then come browsing products by tab, sub-category and page, booking them into the
 * local ShopcartBean table, and ticking, totalling and deleting rows in the cart. The static
 * helpers chain into one another. chooseCar logs in and submits 16000 km, and openCart books two
 * products and opens ShopcartAct. The rows are found only among children that are laid out, which
 * is why the class sets a tall screen.
 */
package com.norroza.carservices.aftersale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.norroza.carservices.AppTest;
import com.norroza.carservices.R;
import com.norroza.carservices.db.model.ShopcartBean;
import com.norroza.carservices.utils.PreferenceUtils;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** After-sale: the car and mileage, products, the cart. A tall screen shows whole lists. */
@Config(qualifiers = "w360dp-h2000dp")
public class AfterSaleShopTest extends AppTest {

	/**
	 * Logs in, opens MainAct and taps its after-sale entry, then returns the AfterSaleAct that tap
	 * started.
	 */
	static AfterSaleAct openAfterSale(String mobile, String password) {
		return loginAndOpen(mobile, password, R.id.tv_aftersale, AfterSaleAct.class);
	}

	/** In the open ChooseCarDialog: taps the first plate, types the mileage and submits. */
	static Dialog submitCar(String km) {
		// Takes the latest dialog, so a ChooseCarDialog must be the last one shown when this is
		// called.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TagFlowLayout) dialog.findViewById(R.id.flow_mycar)).getChildAt(0).performClick();
		type(dialog, R.id.edt_distance, km);
		click(dialog, R.id.btn_submit);
		return dialog;
	}

	/** The seed member's car at 16000 km: maintenance phase 常规保养. */
	static AfterSaleAct chooseCar() {
		AfterSaleAct act = openAfterSale("13800000000", "123456");
		submitCar("16000");
		return act;
	}

	/**
	 * The shown tab page is the first fragment that has a view and a user-visible hint.
	 */
	static View page(AfterSaleAct act) {
		for (Fragment f : act.getSupportFragmentManager().getFragments()) {
			if (f.getUserVisibleHint() && f.getView() != null) {
				return f.getView();
			}
		}
		throw new AssertionError("no page shown");
	}

	static RecyclerView grid(AfterSaleAct act) {
		// The product list sits inside a pull-to-refresh view, which hands out the RecyclerView it
		// wraps.
		return ((PullToRefreshBase<RecyclerView>) page(act).findViewById(R.id.pullrcy_product)).getRefreshableView();
	}

	/** The row of a list whose view `id` shows this text, or null. */
	static View rowWithText(ViewGroup list, int id, String text) {
		// Looks only at children that are laid out, so a row scrolled off screen gives null.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView v = (TextView) list.getChildAt(i).findViewById(id);
			if (v != null && v.getText().toString().equals(text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	static String names(ViewGroup list) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView v = (TextView) list.getChildAt(i).findViewById(R.id.tv_proname);
			// A row without tv_proname, such as a category header, adds nothing, and commas go
			// only between names: rows A, header, B give "A,B".
			b.append(v == null ? "" : (b.length() > 0 ? "," : "") + v.getText());
		}
		return b.toString();
	}

	/** Taps the 预订/已订 box of a product on the page shown. */
	static String book(AfterSaleAct act, String name) {
		// A product that is not laid out on the page gives a null row, and this line then throws.
		TextView box = (TextView) rowWithText(grid(act), R.id.tv_proname, name).findViewById(R.id.chk_order);
		box.performClick();
		settle();
		// The box's label after the tap tells the new state: 已订 when booked, 预订 when not.
		return box.getText().toString();
	}

	static void tab(AfterSaleAct act, int index) {
		((TabLayout) act.findViewById(R.id.tab_aftersale)).getTabAt(index).select();
		settle();
	}

	@Test
	public void chooseTheCarAndMileage() {
		AfterSaleAct act = openAfterSale("13800000000", "123456");
		Dialog dialog = ShadowDialog.getLatestDialog();
		type(dialog, R.id.edt_distance, "16000");
		click(dialog, R.id.btn_submit);
		// The first submit has no plate tapped and is refused, so the dialog stays open for the
		// later submits.
		assertEquals("请先选择车辆", toast());
		submitCar("11000");
		// 11000 is below the last mileage of 12000 shown in the dialog and is refused; 16000 then
		// closes it.
		assertEquals("提交的里程数不能小于上次里程!", toast());
		assertEquals("上次里程：12000km", text(dialog, R.id.tv_distance));
		submitCar("16000");
		assertFalse(dialog.isShowing());
		assertEquals("京A12345", text(act, R.id.tv_carbrand));
		assertEquals("当前里程：16000km", text(act, R.id.tv_nowdistance));

		// reused for a day
		AfterSaleAct again = start(AfterSaleAct.class, act.getIntent());
		assertEquals("当前里程：16000km", text(again, R.id.tv_nowdistance));
	}

	@Test
	public void aDayOldChoiceAsksAgainAndAMemberWithoutACarIsSentBack() {
		AfterSaleAct act = chooseCar();
		// Moves the stored time back 86401 seconds, one more than a day, so the stored choice
		// counts as too old.
		PreferenceUtils.putInt(act, "ascurrenttime", (int) (System.currentTimeMillis() / 1000) - 86401);
		AfterSaleAct again = start(AfterSaleAct.class, act.getIntent());
		// The ChooseCarDialog is not the latest shown dialog, so it is taken from the list one
		// place before the end.
		Dialog dialog = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2);
		assertTrue(dialog instanceof ChooseCarDialog && dialog.isShowing());
		dialog.findViewById(R.id.iv_close).performClick();
		assertTrue(again.isFinishing());

		// The new member has no car, so after-sale finishes at once and offers AddNewCarDialog
		// instead.
		registerNewMember();
		assertTrue(openAfterSale("13900000009", "654321").isFinishing());
		assertTrue(ShadowDialog.getLatestDialog() instanceof AddNewCarDialog);
	}

	@Test
	public void closingTheChangeCarDialogKeepsTheScreen() {
		AfterSaleAct act = chooseCar();
		click(act, R.id.lin_choosecar);
		click(ShadowDialog.getLatestDialog(), R.id.iv_close);
		assertFalse(act.isFinishing());
	}

	@Test
	public void aCarSavedWhenTheProductPagesFailedToLoadIsShown() {
		AfterSaleAct act = chooseCar();
		// Only the restarted screen's first loads fail; online is set again before the change-car
		// submit, which must reach the backend.
		offline();
		AfterSaleAct again = start(AfterSaleAct.class, act.getIntent());
		online();
		click(again, R.id.lin_choosecar);
		submitCar("17000");
		assertEquals("当前里程：17000km", text(again, R.id.tv_nowdistance));
	}

	@Test
	public void browseProductsByCategoryAndPage() {
		AfterSaleAct act = chooseCar();
		// The first tab has two products. The second tab has four on its first page and a fifth
		// after one pull; further pulls toast and add nothing, so the count stays at 5.
		assertEquals("全合成机油 4L,机油滤清器", names(grid(act)));
		tab(act, 1);
		assertEquals("精致洗车,内饰清洗,全车镀晶,发动机舱清洗", names(grid(act)));
		pullUp(grid(act));
		assertEquals(5, grid(act).getAdapter().getItemCount());
		pullUp(grid(act));
		assertEquals("没有更多了", toast());
		pullUp(grid(act));
		assertEquals(5, grid(act).getAdapter().getItemCount());

		GridView subs = (GridView) page(act).findViewById(R.id.gri_proclass);
		View waxing = rowWithText(subs, R.id.tv_title, "打蜡镀晶");
		// The sub-category grid takes the item's index among its children as the position, with id
		// 0.
		subs.performItemClick(waxing, subs.indexOfChild(waxing), 0);
		settle();
		assertEquals("全车镀晶,玻璃镀膜", names(grid(act)));
		pullUp(grid(act));
		assertEquals("没有更多了", toast());
	}

	/** A short screen: rows scroll out and their views come back for other products. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void scrollingLeavesTheBookingsAsTheyWere() {
		AfterSaleAct act = chooseCar();
		tab(act, 1);
		book(act, "精致洗车");
		pullUp(grid(act));
		// On the short screen, scrolling 3000 pixels down and back makes the grid reuse row views
		// for other products. The table still holds exactly two rows: the oil booked by default
		// and 精致洗车.
		grid(act).scrollBy(0, 3000);
		settle();
		grid(act).scrollBy(0, -3000);
		settle();
		assertEquals(2, DataSupport.findAll(ShopcartBean.class).size());
	}

	@Test
	public void aPageThatFailedToLoadComesWithTheNextPull() {
		AfterSaleAct act = chooseCar();
		tab(act, 1);
		offline();
		// The pull that fails while offline adds nothing. The next pull loads the same page, and
		// the count ends at 5, not higher.
		pullUp(grid(act));
		online();
		pullUp(grid(act));
		assertEquals(5, grid(act).getAdapter().getItemCount());
	}

	/** Books 机油滤清器 (保养, beside 全合成机油, booked by default) and 精致洗车 (洗车美容), then opens the cart. */
	static ShopcartAct openCart(AfterSaleAct act) {
		// Booking 机油滤清器 comes first, on the first tab; tab 1 is selected only after it.
		book(act, "机油滤清器");
		tab(act, 1);
		book(act, "精致洗车");
		click(act, R.id.chk_shoppingcart);
		return next(act, ShopcartAct.class);
	}

	static void tick(ShopcartAct cart, int id, String text) {
		// A product name taps that row's chk_choose box; any other id, such as a category header,
		// taps the view carrying that text.
		click(rowWithText((ViewGroup) cart.findViewById(R.id.epl_shopcart), id, text), id == R.id.tv_proname ? R.id.chk_choose : id);
	}

	@Test
	public void bookProductsAndManageTheCart() {
		AfterSaleAct act = chooseCar();
		// Booking toggles: one tap adds ¥80.0, and a second tap takes it off again. Only the
		// default-booked oil is left in the table.
		assertEquals("已订", book(act, "机油滤清器"));
		assertEquals("¥80.0", text(act, R.id.chk_shoppingcart));
		assertEquals("预订", book(act, "机油滤清器"));
		assertEquals("¥0.0", text(act, R.id.chk_shoppingcart));
		assertEquals(1, DataSupport.findAll(ShopcartBean.class).size());
		ShopcartAct cart = openCart(act);
		ViewGroup list = (ViewGroup) cart.findViewById(R.id.epl_shopcart);
		assertEquals("有优惠券可用", toast());
		assertEquals("全合成机油 4L,机油滤清器,精致洗车", names(list));
		assertEquals(View.GONE, rowWithText(list, R.id.tv_proname, "精致洗车").findViewById(R.id.iv_coupond).getVisibility());
		rowWithText(list, R.id.tv_proname, "全合成机油 4L").findViewById(R.id.iv_coupond).performClick();
		ViewGroup coupons = (ViewGroup) next(cart, UseCouponAct.class).findViewById(R.id.lv_coupon);
		assertEquals("满200元减30元", text(coupons.getChildAt(0), R.id.use_conditions));

		tick(cart, R.id.tv_proname, "精致洗车");
		// 40.0 for 精致洗车 alone. Ticking the 保养 header adds 540 to make 580; take away 机油滤清器's 80,
		// and 全合成机油 4L costs 460.
		assertEquals("合计：¥40.0", text(cart, R.id.tv_pricecount));
		tick(cart, R.id.chk_shopclass, "保养");
		assertEquals("合计：¥580.0", text(cart, R.id.tv_pricecount));
		// Every row is ticked at this point, so choose-all unticks them all and the total falls to
		// 0.
		click(cart, R.id.chk_chooseall);
		assertEquals("合计：¥0.0", text(cart, R.id.tv_pricecount));

		// In the mode tv_right switches to, tv_totalcaculate deletes the ticked rows. Deleting
		// 精致洗车 also drops its 洗车美容 header and leaves two table rows.
		click(cart, R.id.tv_right);
		tick(cart, R.id.tv_proname, "精致洗车");
		click(cart, R.id.tv_totalcaculate);
		assertEquals("全合成机油 4L,机油滤清器", names(list));
		assertNull(rowWithText(list, R.id.chk_shopclass, "洗车美容"));
		assertEquals(2, DataSupport.findAll(ShopcartBean.class).size());
		// Leaving that mode clears every tick, so the total is 0 and choose-all is off.
		click(cart, R.id.tv_right);
		assertEquals("合计：¥0.0", text(cart, R.id.tv_pricecount));
		assertFalse(((CompoundButton) cart.findViewById(R.id.chk_chooseall)).isChecked());
	}

	@Test
	public void deletingARowTakesItOutOfTheTotalAndSubtotals() {
		ShopcartAct cart = openCart(chooseCar());
		ViewGroup list = (ViewGroup) cart.findViewById(R.id.epl_shopcart);
		tick(cart, R.id.tv_proname, "精致洗车");
		tick(cart, R.id.tv_proname, "全合成机油 4L");
		click(rowWithText(list, R.id.tv_proname, "全合成机油 4L"), R.id.iv_del);
		// Deleting the ticked oil row removes its 460 from the total, which leaves 精致洗车's 40.
		assertEquals("合计：¥40.0", text(cart, R.id.tv_pricecount));
		click(rowWithText(list, R.id.tv_proname, "机油滤清器"), R.id.iv_del);
		tick(cart, R.id.tv_proname, "精致洗车");
		// 精致洗车 is unticked here, so its subtotal shows 0.0.
		assertEquals("小计：0.0", text(rowWithText(list, R.id.tv_proname, "精致洗车"), R.id.tv_count));
	}

	@Test
	public void withoutTheNetworkTheCartStillListsAndDeletesItsRows() {
		AfterSaleAct act = chooseCar();
		book(act, "机油滤清器");
		// With the backend stopped, the cart still opens from the local table and shows the
		// network toast; deleting still works locally and leaves only the oil.
		backend.stop();
		click(act, R.id.chk_shoppingcart);
		ShopcartAct cart = next(act, ShopcartAct.class);
		assertEquals("网络连接失败！", toast());
		click(cart, R.id.tv_right);
		tick(cart, R.id.tv_proname, "机油滤清器");
		click(cart, R.id.tv_totalcaculate);
		assertEquals("全合成机油 4L", names((ViewGroup) cart.findViewById(R.id.epl_shopcart)));
	}
}
