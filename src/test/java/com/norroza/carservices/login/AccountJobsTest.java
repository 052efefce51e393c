/*
 * Drives the login-package screens through Robolectric against the test backend, covering
 * registration, login, password reset, logout and cache clearing. Each test builds a screen, types
 * into its fields and clicks views, then checks the toast shown, the next started activity or the
 * stored preferences. SMS codes are read back from the backend so a flow can finish, or are
 * altered or used for another number so that the flow is refused. Logged-in tests start from
 * Screens.loggedInMain, which logs 13800000000 with 123456 in from MainAct's head image and hands
 * the login result back to MainAct.
 */
package com.norroza.carservices.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.norroza.carservices.MainAct;
import com.norroza.carservices.R;
import com.norroza.carservices.carinfo.bean.CarInfoBean;
import com.norroza.carservices.common.CookieConfig;
import com.norroza.carservices.common.ObjectCache;
import com.norroza.carservices.login.bean.MemberInfoBean;
import com.norroza.carservices.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The account jobs: register, log in, reset the password, log out, clear the cache. */
public class AccountJobsTest extends Screens {

	@Test
	public void registerWithAnSmsCode() {
		LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
		click(login, R.id.tv_registeruser);
		RegisterAct register = next(login, RegisterAct.class);
		type(register, R.id.edt_phone, "13900000001");
		type(register, R.id.edt_realname, "赵六");
		click(register, R.id.tv_getverication);
		assertEquals("验证码已发送", toast());
		// Asking for a code starts a countdown on the same button, which shows its first value at
		// once.
		assertEquals("30秒", text(register, R.id.tv_getverication));
		// idleFor runs the countdown ticks on fake time without real waiting, so after 30 seconds
		// the button must show its re-request label again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals("重新获取", text(register, R.id.tv_getverication));
		// The code the backend holds for the typed number lets the form pass verification.
		type(register, R.id.edt_vericationcode, backend.lastCode("13900000001"));
		RegisterPswSureAct sure = registerFrom(register);

		// Registering ends on the login screen, where the new number and password must log in and
		// the name typed on the form becomes the stored nickname.
		LoginAct again = next(sure, LoginAct.class);
		login(again, "13900000001", "abc123");
		assertEquals("登录成功", toast());
		assertEquals("赵六", PreferenceUtils.getString(again, "nickname"));
	}

	/** Goes on from the filled form and registers with the password abc123. */
	private RegisterPswSureAct registerFrom(RegisterAct register) {
		// Both passwords match and the agreement box is ticked, so any refusal on this page comes
		// from the data carried over from the first form.
		click(register, R.id.tv_next);
		RegisterPswSureAct sure = next(register, RegisterPswSureAct.class);
		type(sure, R.id.edt_newpsw, "abc123");
		type(sure, R.id.edt_newpswsure, "abc123");
		// Without this tick, tv_register is refused with the agreement toast before the passwords
		// are compared.
		click(sure, R.id.chk_readprotol);
		click(sure, R.id.tv_register);
		return sure;
	}

	@Test
	public void registrationRefusesMissingOrWrongInput() {
		RegisterAct register = Robolectric.buildActivity(RegisterAct.class).setup().get();
		click(register, R.id.tv_getverication);
		assertEquals("手机号码不能为空！", toast());
		// Ten digits, one short of a mobile number, is refused before any code is sent.
		type(register, R.id.edt_phone, "1390000001");
		click(register, R.id.tv_getverication);
		assertEquals("请输入正确的手机号码", toast());
		type(register, R.id.edt_phone, "13900000001");
		click(register, R.id.tv_getverication);
		// Appending a digit makes the code wrong, but the name field is still empty, so the first
		// refusal is the incomplete-form toast and not the code check.
		type(register, R.id.edt_vericationcode, backend.lastCode("13900000001") + "1");
		click(register, R.id.tv_next);
		assertEquals("请填写完整的信息！", toast());
		type(register, R.id.edt_realname, "赵六");
		// With the name filled, tv_next still opens the password page; the code is checked only on
		// the final register click, so no screen follows and the wrong-code toast appears.
		assertNull(shadowOf(registerFrom(register)).getNextStartedActivity());
		assertEquals("验证码错误", toast());
		type(register, R.id.edt_phone, "13900000002"); // the code went to 13900000001
		// The right code for another number is also refused, so the check ties the code to the
		// number it was sent to.
		type(register, R.id.edt_vericationcode, backend.lastCode("13900000001"));
		assertNull(shadowOf(registerFrom(register)).getNextStartedActivity());
		assertEquals("验证码错误", toast());

		// RegisterPswSureAct reads the first form from the list extra; this one carries an already
		// registered number, so once the agreement and password checks pass the backend must
		// refuse it.
		Intent taken = new Intent().putStringArrayListExtra("list", new ArrayList<>(Arrays.asList("13800000000", "张伟", "", "123456")));
		RegisterPswSureAct sure = Robolectric.buildActivity(RegisterPswSureAct.class, taken).setup().get();
		type(sure, R.id.edt_newpsw, "abc123");
		type(sure, R.id.edt_newpswsure, "abc124");
		// With the box unticked and the passwords different, the agreement toast comes first,
		// which fixes the order of the two checks.
		click(sure, R.id.tv_register);
		assertEquals("请先同意协议！", toast());
		click(sure, R.id.chk_readprotol);
		click(sure, R.id.tv_register);
		assertEquals("两次输入的密码不同！", toast());
		type(sure, R.id.edt_newpswsure, "abc123");
		click(sure, R.id.tv_register);
		assertEquals("该手机号已注册", toast());
		assertNull(shadowOf(sure).getNextStartedActivity());
	}

	@Test
	public void logInFromTheHeadImage() throws Exception {
		ActivityController<MainAct> controller = loggedInMain();
		MainAct main = controller.get();
		assertEquals("登录成功", toast());
		assertEquals("伟哥", text(main, R.id.tv_name));
		assertEquals("408", text(main, R.id.tv_intergralrelease));
		assertEquals("448", text(main, R.id.tv_intergralhave));
		assertEquals("50", text(main, R.id.tv_nextkeeptime));
		assertEquals("165", text(main, R.id.tv_nexthavakeeptime));
		assertTrue(pictureLoaded(main, R.id.iv_head));

		// After login the member and car beans are cached by ObjectCache under the CookieConfig
		// keys, and the member bean supplies most of the expected preference values below.
		MemberInfoBean m = new ObjectCache(main).load(main, CookieConfig.MEMBERINFO);
		CarInfoBean car = new ObjectCache(main).load(main, CookieConfig.CARINFO);
		assertEquals("13800000000", m.getMobile());
		assertEquals("A12345", car.getCar_plate());
		assertFalse(new File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "norroza").exists()); // kept in private storage
		// Each key is checked against the cached bean, except consultant_id and pre_consultant_id,
		// which are compared with 41 and 31, and nickname with the literal name; the key is the
		// assertion message, so a failure names the field.
		String[] keys = {"member_id", "branch_id", "wechat_id", "merchant_id", "consultant_id", "consultant_mobile",
				"pre_consultant_id", "pre_consultant_mobile", "id", "imghead", "nickname"};
		String[] values = {m.getMember_id(), m.getBranch_id(), m.getWechat_id(), m.getMerchant_id(), "41", m.getConsultant_mobile(),
				"31", m.getPre_consultant_mobile(), m.getId(), m.getHead_portrait(), "伟哥"};
		for (int i = 0; i < keys.length; i++) {
			assertEquals(keys[i], values[i], PreferenceUtils.getString(main, keys[i]));
		}
	}

	@Test
	public void aLoginScreenThatFinishedItselfIsReleased() throws Exception {
		ActivityController<LoginAct> controller = Robolectric.buildActivity(LoginAct.class).setup();
		login(controller.get(), "13800000000", "123456");
		ShadowToast.reset(); // the shown toast holds the screen
		// destroy() runs the remaining lifecycle; then only the WeakReference holds the activity,
		// and clearing controller drops the last strong reference the test owns.
		WeakReference<LoginAct> login = new WeakReference<>(controller.destroy().get());
		controller = null;
		// System.gc is only a request, so collection is retried up to 20 times with 20 ms pauses,
		// about 400 ms at most, before the activity must be gone.
		for (int i = 0; i < 20 && login.get() != null; i++) {
			System.gc();
			Thread.sleep(20);
		}
		assertNull(login.get());
	}

	@Test
	public void loginRefusesBadInputAndServesAMemberWithoutACar() {
		LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
		// Ten digits are refused as a malformed number.
		login(login, "1380000000", "123456");
		assertEquals("请输入正确的手机号码！", toast());
		// Five characters, one under the six-character minimum.
		login(login, "13800000000", "12345");
		assertEquals("登录密码不低于6位！", toast());
		login(login, "13800000000", "654321");
		assertEquals("密码错误", toast());
		// A wrong password keeps the login screen open.
		assertFalse(login.isFinishing());
		for (int id : new int[]{R.id.iv_qq, R.id.iv_wb, R.id.iv_wx}) {
			// The toast is reset each round, so each third-party icon must show its own not-open
			// toast and not one left from the round before.
			ShadowToast.reset();
			click(login, id);
			assertEquals("此功能暂未开放！", toast());
		}

		// After registerNewMember, 13900000009 with 654321 must log in and MainAct must still fill
		// its name, with 0 in the next-maintenance field.
		registerNewMember();
		MainAct main = loggedInMain("13900000009", "654321").get();
		assertEquals("张三", text(main, R.id.tv_name));
		assertEquals("0", text(main, R.id.tv_nextkeeptime));
	}

	@Test
	public void resetAForgottenPassword() {
		LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
		click(login, R.id.tv_forgetpsw);
		ForgetPswAct forget = next(login, ForgetPswAct.class);
		type(forget, R.id.edt_telnum, "13800000000");
		click(forget, R.id.tv_getverication);
		type(forget, R.id.edt_verication, backend.lastCode("13800000000"));
		click(forget, R.id.tv_next);
		ForgetPswSureAct sure = next(forget, ForgetPswSureAct.class);
		type(sure, R.id.edt_newpsw, "new123");
		type(sure, R.id.edt_newpswsure, "new123");
		click(sure, R.id.tv_sure);
		assertEquals("密码已重置，请登录", toast());

		// Resetting ends on the login screen, where the old password is now refused and the new
		// one logs in and finishes that screen.
		LoginAct again = next(sure, LoginAct.class);
		login(again, "13800000000", "123456");
		assertEquals("密码错误", toast());
		login(again, "13800000000", "new123");
		assertEquals("登录成功", toast());
		assertTrue(again.isFinishing());
	}

	@Test
	public void passwordResetRefusesWrongInput() {
		ForgetPswAct forget = Robolectric.buildActivity(ForgetPswAct.class).setup().get();
		type(forget, R.id.edt_telnum, "13900000005");
		click(forget, R.id.tv_getverication);
		// An unregistered number is refused when the code is requested, before any code is sent.
		assertEquals("该手机号未注册", toast());
		type(forget, R.id.edt_telnum, "13800000000");
		click(forget, R.id.tv_getverication);
		type(forget, R.id.edt_verication, backend.lastCode("13800000000") + "1");
		// The wrong code passes this page; it is refused only on the final submit, after the
		// password match check.
		click(forget, R.id.tv_next);
		ForgetPswSureAct sure = next(forget, ForgetPswSureAct.class);
		type(sure, R.id.edt_newpsw, "new123");
		type(sure, R.id.edt_newpswsure, "new124");
		click(sure, R.id.tv_sure);
		assertEquals("两次输入的密码不同！", toast());
		type(sure, R.id.edt_newpswsure, "new123");
		click(sure, R.id.tv_sure);
		assertEquals("验证码错误", toast());
		assertNull(shadowOf(sure).getNextStartedActivity());
	}

	@Test
	public void logOutAndClearTheCache() throws Exception {
		ActivityController<MainAct> controller = loggedInMain();
		click(controller.get(), R.id.iv_setting);
		ExitLoginAct settings = next(controller.get(), ExitLoginAct.class);
		assertEquals("版本1.0", text(settings, R.id.tv_version));
		click(settings, R.id.tv_exit);
		// Exit asks for confirmation in a dialog whose tv_sure performs the logout.
		click(ShadowDialog.getLatestDialog(), R.id.tv_sure);
		// Once the settings result reaches MainAct, the name is blank and the figures show zero.
		returnTo(controller, settings);
		assertEquals("", text(controller.get(), R.id.tv_name));
		assertEquals("0.00", text(controller.get(), R.id.tv_intergralrelease));
		assertEquals("0", text(controller.get(), R.id.tv_nexthavakeeptime));

		// Once logged out, exit only asks the user to log in first.
		click(controller.get(), R.id.iv_setting);
		settings = next(controller.get(), ExitLoginAct.class);
		click(settings, R.id.tv_exit);
		assertEquals("请先登录！", toast());

		// A 50000-byte file in the cache directory gives the size line something to show; the
		// screen is rebuilt so it measures the cache after the file exists.
		FileOutputStream out = new FileOutputStream(new File(settings.getCacheDir(), "page.bin"));
		out.write(new byte[50000]);
		out.close();
		settings = Robolectric.buildActivity(ExitLoginAct.class).setup().get();
		assertTrue(text(settings, R.id.tv_cache).endsWith("KB"));
		click(settings, R.id.lin_localcache);
		// Clearing finishes off the main thread, so the loop waits up to 250 rounds of 20 ms,
		// about 5 s, idling the main looper each round so the completion toast can post.
		for (int i = 0; i < 250 && !"清理完成".equals(toast()); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("清理完成", toast());
		// The size line drops to its zero form and the cache directory is emptied, the file
		// written above included.
		assertEquals("0K", text(settings, R.id.tv_cache));
		assertEquals(0, settings.getCacheDir().listFiles().length);
	}
}
