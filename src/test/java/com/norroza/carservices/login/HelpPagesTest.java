/*
 * Checks that each help-centre row and the news entry on MainAct open CarAllshowAct on the
 * expected page address. pageOf takes the CarAllshowAct just started from a screen and returns the
 * last URL its WebView loaded.
 */
package com.norroza.carservices.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.norroza.carservices.AppTest;
import com.norroza.carservices.MainAct;
import com.norroza.carservices.R;
import com.norroza.carservices.newcarsale.CarAllshowAct;
import com.norroza.carservices.usercenter.HelpCenterAct;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The help pages and the news open in the web-page screen. */
public class HelpPagesTest extends AppTest {

	private static String pageOf(Activity from) {
		CarAllshowAct page = next(from, CarAllshowAct.class);
		return shadowOf((WebView) page.findViewById(R.id.web_show)).getLastLoadedUrl();
	}

	@Test
	public void helpRowsAndNewsOpenTheirPages() {
		MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
		click(main, R.id.tv_help_center);
		HelpCenterAct help = next(main, HelpCenterAct.class);
		assertEquals("帮助中心", text(help, R.id.tv_centertitle));
		String base = "http://4s.example/apphtml/help/";
		click(help, R.id.ral_registeraccount);
		// Each help page takes mid=29 as its query.
		assertEquals(base + "registration_protocol.php?mid=29", pageOf(help));
		click(help, R.id.ral_intergralrule);
		assertEquals(base + "integral_rule.php?mid=29", pageOf(help));
		click(help, R.id.ral_commonques);
		// The common-questions row opens the same registration-protocol page as the
		// register-account row.
		assertEquals(base + "registration_protocol.php?mid=29", pageOf(help));

		click(main, R.id.lin_msg);
		// The news list is served from a different host than the help pages.
		assertEquals("http://app.example/apphtml/help/infomation_list.php?mid=29", pageOf(main));
	}
}
