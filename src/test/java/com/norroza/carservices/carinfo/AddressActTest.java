/*
 * Exercises the member's address screens with the shared ScreenTest helpers, checking both the
 * rows shown and the backend's stored list through addresses(). The seeded member starts with one
 * default address, 建国路88号. addForm fills every field but the district, so each test chooses or
 * omits the district itself, and returnTo brings the list screen back so it reloads with the
 * change. The district picker is the three-tab chooser, driven whole with choose or step by step
 * with pick on each list.
 */
package com.norroza.carservices.carinfo;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.norroza.carservices.R;
import com.norroza.carservices.usercenter.AddressAct;
import com.norroza.carservices.usercenter.UpdateAddress;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The member's addresses: list, add and edit with the district picker, default, delete. */
public class AddressActTest extends ScreenTest {

	static AddressAct openAddresses() {
		// Logs in the seeded member and reaches the address screen by tapping ral_address.
		return loginAndOpen("13800000000", "123456", R.id.ral_address, AddressAct.class);
	}

	JsonArray addresses() {
		// The tests read the backend list by index and expect its order to match the rows, so
		// index 1 is the address added after the seeded one.
		return backend.call("member/getAddress", "member_id", memberId())
				.getAsJsonObject("data").getAsJsonArray("list");
	}

	/** Opens the add form and fills in everything but the district. */
	static UpdateAddress addForm(AddressAct act) {
		click(act, R.id.tv_addnewcar);
		UpdateAddress add = next(act, UpdateAddress.class);
		type(add, R.id.edt_consignee, "李雷");
		type(add, R.id.edt_contactmethod, "13912345678");
		type(add, R.id.edt_addressdetail, "中山东路1号");
		return add;
	}

	static boolean checked(View row) {
		return checked(row, R.id.chk_defaultaddress);
	}

	@Test
	public void addressesAreListedAddedEditedMadeDefaultAndDeleted() {
		AddressAct act = openAddresses();
		ListView list = list(act, R.id.lv_carinfo);
		assertEquals("建国路88号", text(row(list, 0), R.id.tv_address));
		assertEquals(true, checked(row(list, 0)));

		UpdateAddress add = addForm(act);
		// Province 3, city 1, district 2 by position; the next assertion shows they give
		// 浙江省宁波市鄞州区.
		choose(add, R.id.lin_indistrict, 3, 1, 2);
		assertEquals("浙江省宁波市鄞州区", text(add, R.id.tv_indistrict));
		click(add, R.id.btn_save);
		// returnTo brings the list back; it reloads, so the new address is row 1.
		returnTo(act, add);
		assertEquals("李雷", text(row(list, 1), R.id.tv_name));
		assertEquals("浙江省 宁波市 鄞州区 中山东路1号",
				fields(addresses().get(1).getAsJsonObject(), "province_name", "city_name", "area_name", "address"));

		// Ticking row 1's default box moves the mark off row 0 on screen and sets address_default
		// to "1" for that address on the backend.
		click(row(list, 1), R.id.chk_defaultaddress);
		assertEquals(false, checked(row(list, 0)));
		assertEquals(true, checked(row(list, 1)));
		assertEquals("1", addresses().get(1).getAsJsonObject().get("address_default").getAsString());

		row(list, 0).findViewById(R.id.tv_editaddress).performClick();
		UpdateAddress edit = next(act, UpdateAddress.class);
		assertEquals("北京市北京市朝阳区", text(edit, R.id.tv_indistrict));
		click(edit, R.id.lin_indistrict);
		// On an existing address the picker opens with the saved province, row 0, already checked;
		// it is dismissed so choose can open it anew.
		assertEquals(true, checked(row((ListView) popup().getContentView().findViewById(R.id.lv_provincelist), 0), R.id.chk_carbrand));
		popup().dismiss();
		// Positions 0, 0, 3 keep the province and city and, as the backend check below shows, give
		// 海淀区.
		choose(edit, R.id.lin_indistrict, 0, 0, 3);
		type(edit, R.id.edt_addressdetail, "中关村大街1号");
		click(edit, R.id.btn_save);
		returnTo(act, edit);
		assertEquals("中关村大街1号", text(row(list, 0), R.id.tv_address));
		assertEquals("海淀区", addresses().get(0).getAsJsonObject().get("area_name").getAsString());

		// After the sure tap only the added 李雷 address is left, both on screen and on the backend,
		// and it is still the default.
		row(list, 0).findViewById(R.id.tv_delete).performClick();
		click(ShadowDialog.getLatestDialog(), R.id.tv_sure);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("李雷", text(row(list, 0), R.id.tv_name));
		assertEquals(true, checked(row(list, 0)));
		assertEquals(1, addresses().size());
	}

	@Test
	public void theAddressFormAndPickerRefuseMissingParts() {
		AddressAct act = openAddresses();
		UpdateAddress add = addForm(act);
		// With no district chosen the save is refused even though the text fields are filled.
		click(add, R.id.btn_save);
		assertEquals("请填写完整信息！", toast());

		click(add, R.id.lin_indistrict);
		View picker = popup().getContentView();
		// The city tab is refused before a province is picked, and the district tab before a city.
		picker.findViewById(R.id.rab_carserise).performClick();
		assertEquals("请先选择省", toast());
		pick(picker, R.id.lv_provincelist, 4);
		picker.findViewById(R.id.rab_carmodle).performClick();
		assertEquals("请先选择市", toast());
		pick(picker, R.id.lv_citylist, 1);
		pick(picker, R.id.lv_arealist, 0);
		// Picking the district closes the steps and fills the form line: positions 4, 1, 0 give
		// 江苏省苏州市虎丘区.
		assertEquals("江苏省苏州市虎丘区", text(add, R.id.tv_indistrict));

		// The checks run in order: an empty consignee is refused as incomplete, then a seven-digit
		// phone as not a valid number; the form stays open and the backend still has one address.
		type(add, R.id.edt_consignee, "");
		click(add, R.id.btn_save);
		assertEquals("请填写完整信息！", toast());
		type(add, R.id.edt_consignee, "李雷");
		type(add, R.id.edt_contactmethod, "1391234");
		click(add, R.id.btn_save);
		assertEquals("请输入正确的电话号码！", toast());
		assertEquals(false, add.isFinishing());
		assertEquals(1, addresses().size());
	}

	@Test
	public void theDefaultStaysOnItsRowWhenAnAddressIsAddedOrARequestFails() {
		AddressAct act = openAddresses();
		ListView list = list(act, R.id.lv_carinfo);
		UpdateAddress add = addForm(act);
		choose(add, R.id.lin_indistrict, 3, 1, 2);
		click(add, R.id.btn_save);
		returnTo(act, add);
		click(row(list, 1), R.id.chk_defaultaddress);
		add = addForm(act);
		choose(add, R.id.lin_indistrict, 3, 1, 2);
		click(add, R.id.btn_save);
		returnTo(act, add);
		// Once the second address is added and the list reloads, the mark is on row 2 and row 1 is
		// clear.
		assertEquals(false, checked(row(list, 1)));
		assertEquals(true, checked(row(list, 2)));

		// With the backend stopped, the failed default request leaves the list shown, the
		// no-address text hidden and the mark on row 2 instead of the tapped row 0.
		backend.stop();
		click(row(list, 0), R.id.chk_defaultaddress);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, act.findViewById(R.id.tv_noaddress).getVisibility());
		assertEquals(false, checked(row(list, 0)));
		assertEquals(true, checked(row(list, 2)));
	}

	@Test
	public void aNewProvinceAsksForItsCityAndClosingThePickerKeepsTheDistrictChosen() {
		AddressAct act = openAddresses();
		UpdateAddress add = addForm(act);
		choose(add, R.id.lin_indistrict, 4, 1, 0);
		click(add, R.id.lin_indistrict);
		View picker = popup().getContentView();
		// Back on the province tab, picking province 0 clears the step, so the district tab is
		// refused until a city is picked.
		picker.findViewById(R.id.rab_carbrand).performClick();
		pick(picker, R.id.lv_provincelist, 0);
		picker.findViewById(R.id.rab_carmodle).performClick();
		assertEquals("请先选择市", toast());
		pick(picker, R.id.lv_citylist, 0);
		// Closing the picker after only a city keeps the district chosen earlier, so the save
		// stores 江苏省 苏州市 虎丘区.
		click(picker, R.id.iv_close);
		click(add, R.id.btn_save);
		assertEquals("江苏省 苏州市 虎丘区", fields(addresses().get(1).getAsJsonObject(), "province_name", "city_name", "area_name"));
	}
}
