/*
 * Tests the member's car list and its dialogs, driving the screens through the ScreenTest helpers
 * and checking the backend's stored cars through cars() and car(i). The seeded member has one
 * default car with maintenance and insurance records; twoCars adds a second car on the backend,
 * with no records, before opening the list, and addCar adds one through the add screen. The
 * maintenance and insurance dialogs share ids (edt_instance, tv_datetime, btn_submit), so pickDate
 * and submit serve both, while company drives the insurer dropdown. The call icons open the
 * permission screen until CALL_PHONE is granted and then dial the sales counsellor, or, for the
 * newly registered member, open the counsellor screen.
 */
package com.norroza.carservices.carinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.norroza.carservices.MainAct;
import com.norroza.carservices.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;

/** The member's cars: list, add, edit, delete, default, maintenance and insurance records, the call icons. */
public class CarInfoActTest extends ScreenTest {

	static CarInfoAct openCars(String mobile, String password) {
		return loginAndOpen(mobile, password, R.id.lin_carinfo, CarInfoAct.class);
	}

	JsonObject cars() {
		// Returns the whole reply, since the delete test reads its status rather than the list.
		return backend.call("member/getMemberCar", "member_id", memberId());
	}

	JsonObject car(int i) {
		// Index i is expected to match row i of the list on screen.
		return cars().getAsJsonObject("data").getAsJsonArray("list").get(i).getAsJsonObject();
	}

	/** The seed member with a second car, one without records. */
	CarInfoAct twoCars() {
		login("13800000000", "123456");
		// Model 2101 with plate 粤 C11111; the same plate is later refused on the add screen as
		// already added.
		backend.call("member/updateCar", "member_id", memberId(), "model_id", "2101", "car_plate", "C11111", "car_hometown", "粤");
		return openCars("13800000000", "123456");
	}

	/** From the list's add button, saves a car: the first area, brand, series and model, plate D12345. */
	static void addCar(CarInfoAct cars) {
		click(cars, R.id.tv_addnewcar);
		CarBaseInfo add = next(cars, CarBaseInfo.class);
		click(add, R.id.tv_cararea);
		// The area grid is no ListView, so pick taps its child 0 without populating items first.
		pick(popup().getContentView(), R.id.gri_choose, 0);
		choose(add, R.id.tv_choosecarserise, 0, 0, 0);
		type(add, R.id.edt_carnum, "D12345");
		click(add, R.id.tv_save);
		returnTo(cars, add);
	}

	/** Checks the insurer dropdown of the dialog and taps company i. */
	static void company(Dialog dialog, int i) {
		((CompoundButton) dialog.findViewById(R.id.chk_dropdown)).setChecked(true);
		click(row((ListView) popup().getContentView().findViewById(R.id.lv_campany), i), R.id.tv_campany);
	}

	@Test
	public void theCarListShowsEachCarsDaysOrTheNoCarTextUntilOneIsAdded() {
		CarInfoAct cars = openCars("13800000000", "123456");
		ListView list = list(cars, R.id.lv_carinfo);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("1.4T 自动豪华型", text(row(list, 0), R.id.tv_carmodle));
		// The seeded car shows 50 days to its next maintenance and 165 to its insurance, and it is
		// the default.
		assertEquals("50天", text(row(list, 0), R.id.tv_needkeep));
		assertEquals("165天", text(row(list, 0), R.id.tv_insurerancetime));
		assertEquals(true, checked(row(list, 0), R.id.chk_defaultcar));
		assertEquals(View.GONE, cars.findViewById(R.id.tv_nocarinfo).getVisibility());

		// The new member, 13900000009 with password 654321, has no cars, so only the no-car text
		// shows until addCar adds one.
		registerNewMember();
		CarInfoAct none = openCars("13900000009", "654321");
		assertEquals(View.VISIBLE, none.findViewById(R.id.tv_nocarinfo).getVisibility());
		assertEquals(View.GONE, none.findViewById(R.id.lv_carinfo).getVisibility());
		addCar(none);
		assertEquals(View.GONE, none.findViewById(R.id.tv_nocarinfo).getVisibility());
		assertEquals("1.5L 手动舒适型", text(row(list(none, R.id.lv_carinfo), 0), R.id.tv_carmodle));
	}

	@Test
	public void addingACarThroughBrandSeriesAndModelStoresItAndShowsTheRow() {
		CarInfoAct cars = openCars("13800000000", "123456");
		click(cars, R.id.tv_addnewcar);
		CarBaseInfo add = next(cars, CarBaseInfo.class);
		assertEquals("新增车辆", text(add, R.id.tv_centertitle));
		click(add, R.id.tv_cararea);
		// Grid item 9 is the 沪 area.
		pick(popup().getContentView(), R.id.gri_choose, 9);
		assertEquals("沪", text(add, R.id.tv_cararea));

		click(add, R.id.tv_choosecarserise);
		View chooser = popup().getContentView();
		// The series tab is refused before a brand is picked, and the brand tab stays checked.
		chooser.findViewById(R.id.rab_carserise).performClick();
		assertEquals("请先选择品牌", toast());
		assertEquals(true, checked(chooser, R.id.rab_carbrand));
		pick(chooser, R.id.lv_provincelist, 1);
		chooser.findViewById(R.id.rab_carmodle).performClick();
		assertEquals("请先选择车系", toast());
		pick(chooser, R.id.lv_citylist, 0);
		pick(chooser, R.id.lv_arealist, 1);
		// Picking the model closes the popup and writes brand, series and model on the form line.
		assertEquals(false, popup().isShowing());
		assertEquals("星驰汽车星驰S1.6L CVT 旗舰版", text(add, R.id.tv_choosecarserise));

		type(add, R.id.edt_carnum, "B54321");
		type(add, R.id.edt_carsixnum, "LX0001");
		type(add, R.id.edt_enginersixnum, "EN0002");
		click(add, R.id.tv_save);
		returnTo(cars, add);

		ListView list = list(cars, R.id.lv_carinfo);
		assertEquals("1.6L CVT 旗舰版", text(row(list, 1), R.id.tv_carmodle));
		// A car added without records shows --天 instead of a day count.
		assertEquals("--天", text(row(list, 1), R.id.tv_needkeep));
		assertEquals("2102 沪 B54321 LX0001 EN0002",
				fields(car(1), "model_id", "car_hometown", "car_plate", "car_frame_six", "car_engine_six"));
	}

	@Test
	public void editingACarChangesItsRecordAndRow() {
		CarInfoAct cars = openCars("13800000000", "123456");
		ListView list = list(cars, R.id.lv_carinfo);
		clickRow(list, 0, R.id.tv_editcar);
		CarBaseInfo edit = next(cars, CarBaseInfo.class);
		// The edit screen shows hometown and plate together, 京A12345.
		assertEquals("京A12345", text(edit, R.id.tv_carbrand));
		choose(edit, R.id.tv_choosecarserise, 0, 1, 0);
		type(edit, R.id.edt_carnum, "A99999");
		click(edit, R.id.tv_save);
		returnTo(cars, edit);

		assertEquals("2.0T 两驱精英版", text(row(list, 0), R.id.tv_carmodle));
		// The frame number LS1234 is kept because the edit did not touch it.
		assertEquals("1201 A99999 LS1234", fields(car(0), "model_id", "car_plate", "car_frame_six"));
	}

	@Test
	public void deletingACarAsksFirstThenRemovesItsRecordAndRow() {
		CarInfoAct cars = openCars("13800000000", "123456");
		ListView list = list(cars, R.id.lv_carinfo);
		// Cancel leaves the row; only the sure tap deletes it, and with no cars left the backend
		// replies with status n.
		Dialog confirm = clickRow(list, 0, R.id.tv_delete);
		assertEquals("确认删除？", text(confirm, R.id.tv_title));
		confirm.findViewById(R.id.tv_cancel).performClick();
		assertEquals(1, list.getAdapter().getCount());
		click(clickRow(list, 0, R.id.tv_delete), R.id.tv_sure);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, cars.findViewById(R.id.tv_nocarinfo).getVisibility());
		assertEquals("n", cars().get("status").getAsString());
	}

	@Test
	public void theDefaultCheckboxMovesTheDefaultCar() {
		CarInfoAct cars = twoCars();
		ListView list = list(cars, R.id.lv_carinfo);
		click(row(list, 1), R.id.chk_defaultcar);
		assertEquals(false, checked(row(list, 0), R.id.chk_defaultcar));
		assertEquals(true, checked(row(list, 1), R.id.chk_defaultcar));
		assertEquals("1", car(1).get("car_default").getAsString());
	}

	@Test
	public void theDefaultMarkFollowsTheDefaultCarWhenRowsComeAndGo() {
		CarInfoAct cars = twoCars();
		ListView list = list(cars, R.id.lv_carinfo);
		click(row(list, 1), R.id.chk_defaultcar);
		addCar(cars);
		// After the list reloads with the third car, the mark is on row 2.
		assertEquals(true, checked(row(list, 2), R.id.chk_defaultcar));
		click(clickRow(list, 0, R.id.tv_delete), R.id.tv_sure);
		// Deleting row 0 shifts the default car from row 2 to row 1, and the mark moves with it.
		assertEquals(true, checked(row(list, 1), R.id.chk_defaultcar));
	}

	@Test
	public void aCarListThatCannotLoadSaysSoAndLetsTheScreenGo() {
		login("13800000000", "123456");
		MainAct main = start(MainAct.class);
		// The backend stops after the main screen is open, so only the car list's own request
		// fails; it toasts and the loading dialog is dismissed, so the screen can be left.
		backend.stop();
		click(main, R.id.lin_carinfo);
		next(main, CarInfoAct.class);
		assertEquals("网络连接失败！", toast());
		assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void recordingTheLastMaintenanceStoresItAndRecountsTheDays() {
		ListView list = list(openCars("13800000000", "123456"), R.id.lv_carinfo);
		Dialog keep = clickRow(list, 0, R.id.lin_needkeepinsureance);
		assertEquals("保养设置", text(keep, R.id.tv_title));
		// The dialog opens with the stored mileage 12000; with the date 10 days back the days
		// recount to 80.
		assertEquals("12000", text(keep, R.id.edt_instance));
		type(keep, R.id.edt_instance, "16500");
		pickDate(keep, -10);
		submit(keep);
		assertEquals("保养信息已保存", toast());
		assertEquals(false, keep.isShowing());
		assertEquals("80天", text(row(list, 0), R.id.tv_needkeep));

		Dialog again = clickRow(list, 0, R.id.lin_needkeepinsureance);
		assertEquals("16500", text(again, R.id.edt_instance));
		// The expected date uses the same day() helper, so it matches whatever today is.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day(-10).getTime()), text(again, R.id.tv_datetime));
	}

	@Test
	public void recordingTheInsuranceStoresTheCompanyAndRecountsTheDays() {
		ListView list = list(openCars("13800000000", "123456"), R.id.lv_carinfo);
		Dialog keep = clickRow(list, 0, R.id.lin_insureance);
		assertEquals("投保设置", text(keep, R.id.tv_title));
		assertEquals("平安保险", text(keep, R.id.edt_instance));
		company(keep, 2);
		assertEquals("太平洋保险", text(keep, R.id.edt_instance));
		pickDate(keep, -30);
		submit(keep);
		assertEquals("投保信息已保存", toast());
		// With the insurance date 30 days back the days recount to 335.
		assertEquals("335天", text(row(list, 0), R.id.tv_insurerancetime));

		Dialog again = clickRow(list, 0, R.id.lin_insureance);
		assertEquals("太平洋保险", text(again, R.id.edt_instance));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day(-30).getTime()), text(again, R.id.tv_datetime));
	}

	@Test
	public void theCarScreensRefuseIncompleteInput() {
		CarInfoAct cars = twoCars();
		ListView list = list(cars, R.id.lv_carinfo);
		// Row 1 is the car without records, so the checks run in order: mileage, then date, then a
		// date one day ahead is refused and the dialog stays open.
		Dialog keep = clickRow(list, 1, R.id.lin_needkeepinsureance);
		submit(keep);
		assertEquals("保养里程不能为空！", toast());
		type(keep, R.id.edt_instance, "8000");
		submit(keep);
		assertEquals("保养日期不能为空！", toast());
		pickDate(keep, 1);
		submit(keep);
		assertEquals("请选择正确的保养日期", toast());
		assertEquals(true, keep.isShowing());
		keep.dismiss();
		// The insurance dialog asks for a company first, then a date.
		Dialog insure = clickRow(list, 1, R.id.lin_insureance);
		submit(insure);
		assertEquals("请选择投保公司！", toast());
		company(insure, 0);
		submit(insure);
		assertEquals("投保日期不能为空！", toast());
		insure.dismiss();

		click(cars, R.id.tv_addnewcar);
		CarBaseInfo add = next(cars, CarBaseInfo.class);
		click(add, R.id.tv_cararea);
		pick(popup().getContentView(), R.id.gri_choose, 18);
		type(add, R.id.edt_carnum, "C11111");
		// Save stays disabled until a model is chosen; grid item 18 with C11111 repeats twoCars'
		// plate, so the save is refused and the form stays open.
		assertEquals(false, add.findViewById(R.id.tv_save).isEnabled());
		choose(add, R.id.tv_choosecarserise, 1, 0, 0);
		assertEquals(true, add.findViewById(R.id.tv_save).isEnabled());
		click(add, R.id.tv_save);
		assertEquals("该车牌已添加", toast());
		assertEquals(false, add.isFinishing());
	}

	@Test
	public void theCallIconsOpenTheCounsellorsOrDialTheSalesCounsellor() {
		CarInfoAct cars = openCars("13800000000", "123456");
		click(cars, R.id.tv_addnewcar);
		CarBaseInfo add = next(cars, CarBaseInfo.class);
		click(add, R.id.tv_tel);
		// Without CALL_PHONE the icon opens the permission screen; once granted it dials
		// 13900000031.
		assertEquals(".utils.PermissionAct", started(add));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		click(add, R.id.tv_tel);
		assertEquals(Intent.ACTION_DIAL + " tel:13900000031", started(add));
		clickRow(list(cars, R.id.lv_carinfo), 0, R.id.lin_insureance).findViewById(R.id.tv_tel).performClick();
		assertEquals(Intent.ACTION_DIAL + " tel:13900000031", started(cars));

		// registerNewMember returns the new member's id, and the car gives that member a row to
		// tap.
		backend.call("member/updateCar", "member_id", registerNewMember(), "model_id", "2101", "car_plate", "C11111", "car_hometown", "粤");
		CarInfoAct theirs = openCars("13900000009", "654321");
		clickRow(list(theirs, R.id.lv_carinfo), 0, R.id.lin_needkeepinsureance).findViewById(R.id.tv_tel).performClick();
		assertEquals(".usercenter.MyCounselorAct", started(theirs));
		click(theirs, R.id.tv_addnewcar);
		add = next(theirs, CarBaseInfo.class);
		click(add, R.id.tv_tel);
		assertEquals(".usercenter.MyCounselorAct", started(add));
	}
}
