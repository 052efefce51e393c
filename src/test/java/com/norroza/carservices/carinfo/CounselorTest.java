/*
 * Tests the counsellor screen's two tabs, each a fragment holding an lv_counselor list, and the
 * store list opened from the title bar. tab reads the list from the fragment at a given position,
 * so it relies on the sales page being fragment 0 and the service page fragment 1. Binding goes
 * through bind, which taps a row and confirms the dialog, and is checked on screen, in preferences
 * and in the member record a fresh login returns. The recreate test checks that a rebuilt activity
 * keeps no more than two pages and still shows the chosen tab.
 */
package com.norroza.carservices.carinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.norroza.carservices.R;
import com.norroza.carservices.usercenter.DepartmentAct;
import com.norroza.carservices.usercenter.MyCounselorAct;
import com.norroza.carservices.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The sales and service counsellors, binding one, calling one, and the stores. */
public class CounselorTest extends ScreenTest {

	static MyCounselorAct openCounsellors() {
		return loginAndOpen("13800000000", "123456", R.id.tv_consault, MyCounselorAct.class);
	}

	static ListView tab(MyCounselorAct act, int index) {
		// Reads the fragment's own view, so it works only once the fragment at that index has been
		// created.
		return (ListView) act.getSupportFragmentManager().getFragments().get(index).getView().findViewById(R.id.lv_counselor);
	}

	/** Taps row i and confirms the binding. */
	static void bind(ListView list, int i) {
		// The row's position serves as both position and id of the item click.
		list.performItemClick(row(list, i), i, i);
		assertEquals("确认绑定此顾问？", text(ShadowDialog.getLatestDialog(), R.id.tv_title));
		click(ShadowDialog.getLatestDialog(), R.id.tv_sure);
	}

	JsonObject member() {
		// A fresh login reply carries the member record, showing what the backend stored for the
		// bindings.
		return backend.call("member/login", "mobile", "13800000000", "password", "123456").getAsJsonObject("data").getAsJsonObject("memberInfo");
	}

	@Test
	public void bindingACounsellorOnEitherTabStoresAndMarksIt() {
		MyCounselorAct act = openCounsellors();
		ListView sales = tab(act, 0);
		assertEquals(2, sales.getAdapter().getCount());
		assertEquals("陈晓", text(row(sales, 0), R.id.tv_name));
		// Of the two seeded sales counsellors the first, 陈晓, is bound.
		assertEquals("已绑定", text(row(sales, 0), R.id.chek_bandingcounselor));
		assertEquals("绑定我", text(row(sales, 1), R.id.chek_bandingcounselor));

		bind(sales, 1);
		assertEquals("绑定我", text(row(sales, 0), R.id.chek_bandingcounselor));
		assertEquals("已绑定", text(row(sales, 1), R.id.chek_bandingcounselor));
		// Binding the second sales counsellor stores id 32 and its mobile under the pre_ keys
		// locally, and sets pre_consultant_id on the backend.
		assertEquals("32", PreferenceUtils.getString(act, "pre_consultant_id"));
		assertEquals("13900000032", PreferenceUtils.getString(act, "pre_consultant_mobile"));
		assertEquals("32", member().get("pre_consultant_id").getAsString());

		click(act, R.id.rab_servercounselor);
		ListView service = tab(act, 1);
		assertEquals("周强", text(row(service, 0), R.id.tv_name));
		assertEquals("已绑定", text(row(service, 0), R.id.chek_bandingcounselor));
		bind(service, 1);
		assertEquals("已绑定", text(row(service, 1), R.id.chek_bandingcounselor));
		// The service binding uses the keys without pre_: consultant_mobile and consultant_id.
		assertEquals("13900000042", PreferenceUtils.getString(act, "consultant_mobile"));
		assertEquals("42", member().get("consultant_id").getAsString());
	}

	@Test
	public void aCounsellorsPhoneIconAsksForThePermissionThenDials() {
		MyCounselorAct act = openCounsellors();
		View icon = row(tab(act, 0), 1).findViewById(R.id.iv_tel);
		icon.performClick();
		// Without CALL_PHONE the icon opens the permission screen; once granted, the same icon
		// dials that counsellor's number.
		assertEquals(".utils.PermissionAct", started(act));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		icon.performClick();
		assertEquals(Intent.ACTION_DIAL + " tel:13900000032", started(act));
	}

	@Test
	public void theStoreListShowsTheStoresAndDialsOne() {
		MyCounselorAct act = openCounsellors();
		// The title bar's right icon opens the store list.
		click(act, R.id.iv_right);
		DepartmentAct stores = next(act, DepartmentAct.class);
		ListView list = list(stores, R.id.lv_department);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("远航4S店(城西店)", text(row(list, 1), R.id.tv_departmentname));
		assertEquals("西城区复兴路16号", text(row(list, 1), R.id.tv_address));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		row(list, 1).findViewById(R.id.iv_tel).performClick();
		assertEquals(Intent.ACTION_DIAL + " tel:010-88880002", started(stores));
	}

	/** Whether page index is shown and the other page (if any) hidden, there being no more than the two. */
	static boolean showing(MyCounselorAct act, int index) {
		List<Fragment> pages = act.getSupportFragmentManager().getFragments();
		// size <= 2 catches pages duplicated on recreate; with two pages and index 1, page 1 must
		// be shown and page 0 hidden, while a single page only needs to be shown.
		return pages.size() <= 2 && !pages.get(index).isHidden() && (pages.size() == 1 || pages.get(1 - index).isHidden());
	}

	@Test
	public void theCounsellorPagesComeBackWhenTheScreenIsRecreated() {
		login("13800000000", "123456");
		ActivityController<MyCounselorAct> act = Robolectric.buildActivity(MyCounselorAct.class).setup();
		// settle lets pending loads finish, so the recreate rebuilds a fully loaded screen.
		settle();
		act.recreate();
		settle();
		click(act.get(), R.id.rab_servercounselor);
		assertTrue(showing(act.get(), 1));
		assertEquals("周强", text(row(tab(act.get(), 1), 0), R.id.tv_name));
		act.recreate();
		settle();
		// After the second recreate the service page is still the one shown, so the chosen tab
		// survives the rebuild.
		assertTrue(showing(act.get(), 1));
		click(act.get(), R.id.rab_salecounselor);
		assertTrue(showing(act.get(), 0));
		assertEquals("陈晓", text(row(tab(act.get(), 0), 0), R.id.tv_name));
	}
}
