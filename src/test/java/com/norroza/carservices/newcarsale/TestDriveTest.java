/*
 * Tests CarTryAct, the test-drive booking form. The first test opens the form from a model's
 * colour popup, fills every field through the list dialogs and a code read from the backend,
 * submits, and reopens the form to find each value filled in again. The second starts the form
 * directly with a model bean fetched from the backend, while not logged in, and meets the
 * validation toasts one field at a time. The third stops the backend first and opens the option
 * dialogs.
 */
package com.norroza.carservices.newcarsale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norroza.carservices.R;
import com.norroza.carservices.newcarsale.bean.CarlistPageResultBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Book a test drive. */
public class TestDriveTest extends NcTest {

	@Test
	public void bookATestDriveAndSeeTheBookingAgain() {
		login("13800000000", "123456");
		CarParamdetailAct detail = detail("1", "11");
		View popup = colour(detail, "极光蓝");
		// The popup's consult button opens the form for this model and colour; the prices come
		// from the model.
		popup.findViewById(R.id.tv_immidiateconsult).performClick();
		CarTryAct form = next(detail, CarTryAct.class);
		assertEquals("极光蓝", text(form, R.id.tv_color));
		assertEquals("本店价：85800", text(form, R.id.tv_ourprice));
		assertEquals("指导价:89800", text(form, R.id.tv_guideprice));
		assertEquals("", text(form, R.id.edt_name));

		click(form, R.id.tv_orderdate);
		choose(2);
		// The day is read back, not computed, because the date rows depend on today.
		String day = text(form, R.id.tv_orderdate);
		click(form, R.id.tv_cometime);
		choose(1);
		click(form, R.id.tv_consaultor);
		choose(1);
		click(form, R.id.tv_willbuytime);
		choose(0);
		click(form, R.id.tv_buyway);
		choose(2);
		type(form, R.id.edt_name, "李雷");
		type(form, R.id.edt_telnum, "13900000099");
		((RadioButton) form.findViewById(R.id.rab_girl)).setChecked(true);
		type(form, R.id.edt_others, "周六上午");
		click(form, R.id.tv_getverication);
		assertEquals("验证码已发送", toast());
		// Only the code the backend sent to this number is accepted.
		type(form, R.id.edt_vericationcode, backend.lastCode("13900000099"));
		click(form, R.id.tv_submit);
		assertTrue(form.isFinishing());

		// The popup is still attached, so a second tap opens a fresh form, which should show the
		// booking just saved.
		popup.findViewById(R.id.tv_immidiateconsult).performClick();
		CarTryAct again = next(detail, CarTryAct.class);
		assertEquals("李雷", text(again, R.id.edt_name));
		assertEquals("13900000099", text(again, R.id.edt_telnum));
		assertEquals(day, text(again, R.id.tv_orderdate));
		// Row 1 of the arrival-time list, chosen above, reads back as this slot.
		assertEquals("10:00-11:00", text(again, R.id.tv_cometime));
		assertEquals("刘洋", text(again, R.id.tv_consaultor));
		assertEquals("一周内", text(again, R.id.tv_willbuytime));
		assertEquals("置换", text(again, R.id.tv_buyway));
		assertEquals("周六上午", text(again, R.id.edt_others));
		assertTrue(((RadioButton) again.findViewById(R.id.rab_girl)).isChecked());
	}

	@Test
	public void eachMissingFieldAWrongCodeAndTheServersRefusalAreToasted() {
		JsonObject model = backend.call("mnc/models", "series_id", "11").getAsJsonObject("data").getAsJsonArray("page_result").get(0).getAsJsonObject();
		Intent i = new Intent().putExtra("color", "珍珠白").putExtra("carinfo", new Gson().fromJson(model, CarlistPageResultBean.class));
		CarTryAct form = start(CarTryAct.class, i);
		// The toasts follow the form's order of checks. Each pass submits and expects the next
		// toast, then fills only that field, so the next submit fails on the field after it; the
		// ninth toast comes from the server.
		String[] toasts = {"姓名不能为空！", "手机号码不能为空！", "验证码不能为空！", "请选择预约时间！", "请选择到店时间！", "请选择销售顾问！",
				"请选择预计购车时间！", "请选择购车方式！", "验证码错误"};
		for (int step = 0; step < toasts.length; step++) {
			click(form, R.id.tv_submit);
			assertEquals(toasts[step], toast());
			switch (step) {
				case 0: type(form, R.id.edt_name, "李雷"); break;
				case 1:
					// Seven digits pass the empty check, but a code request refuses them.
					type(form, R.id.edt_telnum, "1390000");
					click(form, R.id.tv_getverication);
					assertEquals("请输入正确的手机号码", toast());
					break;
				// Any non-empty code passes the local check; the server judges it only after every
				// other field is filled.
				case 2: type(form, R.id.edt_vericationcode, "000000"); break;
				case 3: click(form, R.id.tv_orderdate); choose(0); break;
				case 4: click(form, R.id.tv_cometime); choose(0); break;
				case 5: click(form, R.id.tv_consaultor); choose(0); break;
				case 6: click(form, R.id.tv_willbuytime); choose(0); break;
				case 7: click(form, R.id.tv_buyway); choose(0); break;
				default: break;
			}
		}
		type(form, R.id.edt_telnum, "13900000099");
		click(form, R.id.tv_getverication);
		type(form, R.id.edt_vericationcode, backend.lastCode("13900000099"));
		type(form, R.id.edt_telnum, "13900000098"); // the code went to 13900000099
		click(form, R.id.tv_submit);
		assertEquals("验证码错误", toast());
		type(form, R.id.edt_telnum, "13900000099");
		click(form, R.id.tv_submit);
		// Phone and code now match, but this test never logged in, so the server refuses and the
		// form stays open.
		assertEquals("请先登录", toast());
		assertFalse(form.isFinishing());
	}

	@Test
	public void theFormsListsOpenEmptyWhenTheFormFailedToLoad() {
		JsonObject model = backend.call("mnc/models", "series_id", "11").getAsJsonObject("data").getAsJsonArray("page_result").get(0).getAsJsonObject();
		// The model is fetched before the backend stops; after that, the form's lists cannot load.
		backend.stop();
		CarTryAct form = start(CarTryAct.class, new Intent().putExtra("color", "珍珠白").putExtra("carinfo", new Gson().fromJson(model, CarlistPageResultBean.class)));
		// Each of these four buttons opens a dialog whose list should have no rows.
		for (int id : new int[] {R.id.tv_cometime, R.id.tv_consaultor, R.id.tv_willbuytime, R.id.tv_buyway}) {
			click(form, id);
			View list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class);
			assertEquals(0, ((RecyclerView) list).getAdapter().getItemCount());
		}
	}
}
