/*
 * Checks the personal centre while logged out. The figures read zero, the head image asks for
 * login with request code 2, and two entries only show a toast.
 */
package com.norroza.carservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.norroza.carservices.login.LoginAct;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The personal centre, started through App as the manifest starts it. */
public class MainActTest extends AppTest {

	@Test
	public void loggedOutShowsZerosAndSendsEntriesToLogin() {
		MainAct main = start(MainAct.class);
		assertEquals("0.00", text(main, R.id.tv_intergralrelease));
		assertEquals("0.00", text(main, R.id.tv_intergralhave));
		assertEquals("0", text(main, R.id.tv_nextkeeptime));
		assertEquals("0", text(main, R.id.tv_nexthavakeeptime));
		assertTrue(RuntimeEnvironment.getApplication() instanceof com.norroza.carservices.baseobj.App);

		// The first started activity is taken off the queue here, so the next call returns the one
		// the head tap starts.
		shadowOf(main).getNextStartedActivity(); // the start-up permission screen
		main.findViewById(R.id.iv_head).performClick();
		ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LoginAct.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(2, login.requestCode);

		// click settles after the tap, so the toast is already shown when it is read.
		click(main, R.id.tv_intergralgame);
		assertEquals("此功能暂未开放！", toast());
		click(main, R.id.tv_worldshop);
		assertEquals("此功能暂未开放！", toast());
	}
}
