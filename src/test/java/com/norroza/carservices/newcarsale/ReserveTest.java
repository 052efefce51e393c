/*
 * Reserves the first model of brand 1, series 11 in one colour from its detail page. It then
 * checks the toast, the stored pay key, and that the backend lists one more unpaid new-car line
 * with that product, colour and price.
 */
package com.norroza.carservices.newcarsale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.norroza.carservices.R;
import com.norroza.carservices.utils.PreferenceUtils;

import org.junit.Test;

/** Reserve a model with a deposit. */
public class ReserveTest extends NcTest {

	@Test
	public void reserveAModelLeavesItsDepositUnpaid() {
		login("13800000000", "123456");
		// Counted first, so the final check holds however many unpaid lines the member already
		// had.
		int before = unpaidCars().size();
		CarParamdetailAct detail = detail("1", "11");
		View popup = colour(detail, "极光蓝");
		click(popup, R.id.tv_reserve);
		assertEquals("下单成功，请尽快支付", toast());
		assertFalse(PreferenceUtils.getString(detail, "paykey").isEmpty());
		assertEquals(before + 1, unpaidCars().size());
		assertTrue(unpaidCars().toString(), unpaidCars().contains("1101/极光蓝/2000"));
	}
}
