/*
 * Exercises the user-centre screens reached from a logged-in MainAct: profile fields, the bound
 * phone number, the head image and the account-safety page. userInfo opens UserInfoAct from the
 * head image, and edit drives the shared UpdateIdCardAct editor for one row and hands its result
 * back with Screens.returnTo. MediaProvider registers under the MediaStore authority, answers
 * call() with a numbered content Uri and records each path it is given, so the test can write a
 * picture where the camera would. Most tests end by logging in again or reading preferences to
 * check what was kept.
 */
package com.norroza.carservices.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.InputType;
import android.widget.ImageView;
import android.widget.TextView;

import com.norroza.carservices.MainAct;
import com.norroza.carservices.R;
import com.norroza.carservices.usercenter.AccountSafeAct;
import com.norroza.carservices.usercenter.UpdateIdCardAct;
import com.norroza.carservices.usercenter.UpdateTelAct;
import com.norroza.carservices.usercenter.UserInfoAct;
import com.norroza.carservices.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The profile jobs: the profile, the bound phone, the head image, account safety. */
public class ProfileJobsTest extends Screens {

	private UserInfoAct userInfo(MainAct main) {
		click(main, R.id.iv_head);
		return next(main, UserInfoAct.class);
	}

	/**
	 * The title check proves the row opened the editor in the right mode; tv_right saves, and
	 * returnTo carries the value back so info refreshes.
	 */
	private void edit(UserInfoAct info, int row, String title, String value) {
		click(info, row);
		UpdateIdCardAct edit = next(info, UpdateIdCardAct.class);
		assertEquals(title, text(edit, R.id.tv_centertitle));
		type(edit, R.id.edt_idcard, value);
		click(edit, R.id.tv_right);
		returnTo(info, edit);
	}

	@Test
	public void editTheProfile() {
		ActivityController<MainAct> controller = loggedInMain();
		UserInfoAct info = userInfo(controller.get());
		assertEquals("伟哥", text(info, R.id.tv_nickname));
		assertEquals("男", text(info, R.id.tv_sex));
		assertEquals("张伟", text(info, R.id.tv_realname));
		assertEquals("110101199001011234", text(info, R.id.tv_idcard));
		edit(info, R.id.ral_nickname, "修改昵称", "小伟");
		edit(info, R.id.ral_realname, "真实姓名", "张大伟");
		edit(info, R.id.ral_idcard, "身份证号", "110101199202021234");
		// The sex popup reuses the photo popup's ids, and tv_choosephotograp switches the sex
		// shown.
		click(info, R.id.ral_sex);
		click(popup().getContentView(), R.id.tv_choosephotograp);
		assertEquals("女", text(info, R.id.tv_sex));
		click(info, R.id.iv_back);
		// Back returns the result to MainAct, which shows the new nickname.
		returnTo(controller, info);
		assertEquals("小伟", text(controller.get(), R.id.tv_name));

		// Reopening shows every edit again, so the changes outlive the closed screen.
		UserInfoAct again = userInfo(controller.get());
		assertEquals("小伟", text(again, R.id.tv_nickname));
		assertEquals("女", text(again, R.id.tv_sex));
		assertEquals("张大伟", text(again, R.id.tv_realname));
		assertEquals("110101199202021234", text(again, R.id.tv_idcard));
	}

	@Test
	public void profileSavesOnlyChangesAndStaysWhenRefused() {
		ActivityController<MainAct> controller = loggedInMain();
		UserInfoAct info = userInfo(controller.get());
		click(info, R.id.ral_sex);
		// Choosing tv_takephoto keeps the sex already held, so nothing changed and back finishes
		// with RESULT_CANCELED.
		click(popup().getContentView(), R.id.tv_takephoto);
		click(info, R.id.iv_back);
		assertTrue(info.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(info).getResultCode());

		info = userInfo(controller.get());
		// An empty nickname is refused when back saves: the screen stays open and the stored
		// nickname keeps its old value.
		edit(info, R.id.ral_nickname, "修改昵称", "");
		click(info, R.id.iv_back);
		assertFalse(info.isFinishing());
		assertEquals("伟哥", PreferenceUtils.getString(info, "nickname"));
	}

	@Test
	public void changeTheBoundPhone() {
		UserInfoAct info = userInfo(loggedInMain().get());
		click(info, R.id.ral_tel);
		UpdateTelAct tel = next(info, UpdateTelAct.class);
		type(tel, R.id.edt_telnum, "13900000077");
		click(tel, R.id.tv_getverication);
		String code = backend.lastCode("13900000077");
		// The code sent for a phone change is four digits long.
		assertEquals(4, code.length());
		// The hint names the number the code went to.
		assertEquals("已发送到13900000077手机上，1分钟内有效。", text(tel, R.id.tv_toastcontent));
		type(tel, R.id.edt_verication, code);
		click(tel, R.id.tv_sure);
		returnTo(info, tel);
		assertEquals("13900000077", text(info, R.id.tv_tel));
		click(info, R.id.iv_back);
		assertTrue(info.isFinishing());

		// The account moved: the new number logs in with the old password and the old number is no
		// longer registered.
		login("13900000077", "123456");
		assertEquals("登录成功", toast());
		login("13800000000", "123456");
		assertEquals("该手机号未注册", toast());
	}

	@Test
	public void phoneChangeRefusesMissingOrWrongInput() {
		UserInfoAct info = userInfo(loggedInMain().get());
		click(info, R.id.ral_tel);
		UpdateTelAct tel = next(info, UpdateTelAct.class);
		// For a code request this screen reports input errors in its tv_toastcontent view instead
		// of a toast.
		click(tel, R.id.tv_getverication);
		assertEquals("手机号码不能为空", text(tel, R.id.tv_toastcontent));
		type(tel, R.id.edt_telnum, "23900000077");
		click(tel, R.id.tv_getverication);
		assertEquals("请输入正确的手机号码", text(tel, R.id.tv_toastcontent));
		// A malformed number sends no code.
		assertNull(backend.lastCode("23900000077"));
		// Confirming with an empty code field is refused with a toast.
		click(tel, R.id.tv_sure);
		assertEquals("验证码不能为空！", toast());
		type(tel, R.id.edt_telnum, "13900000077");
		click(tel, R.id.tv_getverication);
		type(tel, R.id.edt_telnum, "13900000078"); // edited after the code went to 13900000077
		type(tel, R.id.edt_verication, backend.lastCode("13900000077"));
		// The mismatch is not caught here: the screen still returns to UserInfoAct, and the
		// wrong-code toast appears only when back saves the profile, which then stays open.
		click(tel, R.id.tv_sure);
		returnTo(info, tel);
		click(info, R.id.iv_back);
		assertEquals("验证码错误", toast());
		assertFalse(info.isFinishing());
		// The edited number was never bound.
		login("13900000078", "123456");
		assertEquals("该手机号未注册", toast());
	}

	/**
	 * The device's media provider: Android has it index a file:// picture Uri that an app targeting
	 * SDK 23 hands to the camera, and gives the camera the content Uri it answers.
	 */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Paths received by call(), in order; the Uri answered for the n-th path ends in n, so the
		 * first camera request gets files/1.
		 */
		final List<File> files = new ArrayList<>();
		@Override public boolean onCreate() { return true; }
		/**
		 * arg is taken as the picture's file path and kept for the test to write into.
		 */
		@Override public Bundle call(String method, String arg, Bundle extras) {
			files.add(new File(arg));
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/files/" + files.size()));
			return out;
		}
		/**
		 * These methods do no work and return null or 0.
		 */
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void changeTheHeadImage() throws Exception {
		// Registering under MediaStore.AUTHORITY sends the app's media-provider calls to
		// MediaProvider.
		MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		ActivityController<MainAct> controller = loggedInMain();
		assertTrue(pictureLoaded(controller.get(), R.id.iv_head));
		UserInfoAct info = userInfo(controller.get());
		// With external storage removed, taking a photo is refused with a toast and no camera is
		// started.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		click(info, R.id.iv_head);
		click(popup().getContentView(), R.id.tv_takephoto);
		assertEquals("请确认已插入sd卡", toast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(popup().getContentView(), R.id.tv_takephoto);
		// The capture intent's output is the content Uri MediaProvider answered, not a file Uri.
		IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		assertEquals(Uri.parse("content://media/external/files/1"), camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		FileOutputStream out = new FileOutputStream(media.files.get(0)); // the camera writes behind that Uri
		Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The camera result carries no data, so the crop intent must point at the file behind the
		// Uri the app sent, by its file Uri.
		shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
		IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(Uri.fromFile(media.files.get(0)), crop.intent.getData());

		// The popup still shows after the camera branch, so the gallery branch starts from it.
		click(popup().getContentView(), R.id.tv_choosephotograp);
		IntentForResult gallery = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		crop = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(picked, crop.intent.getData());
		// Crop asks for 150-pixel output, and the returned bitmap is sized to match.
		assertEquals(150, crop.intent.getIntExtra("outputX", 0));
		Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.RED);
		shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		// settle lets the upload finish before its success toast and the closed popup are checked.
		settle();
		assertEquals("头像上传成功", toast());
		assertFalse(popup().isShowing());

		String url = PreferenceUtils.getString(info, "imghead");
		// The saved head address lies under the backend's upload path, made by swapping api/v1/
		// for upload/ in its base URL.
		assertTrue(url, url.startsWith(backend.getBaseUrl().replace("api/v1/", "upload/")));

		click(info, R.id.iv_back);
		((ImageView) controller.get().findViewById(R.id.iv_head)).setImageDrawable(null); // only the new picture can fill it now
		returnTo(controller, info);
		// MainAct must load the new head address after the result comes back.
		assertTrue(pictureLoaded(controller.get(), R.id.iv_head));
	}

	@Test
	public void accountSafetyRunsItsCountdownAndSavesNothing() {
		UserInfoAct info = userInfo(loggedInMain().get());
		click(info, R.id.ral_paymanage);
		AccountSafeAct safe = next(info, AccountSafeAct.class);
		assertEquals("账户安全", text(safe, R.id.tv_centertitle));
		click(safe, R.id.chk_longin);
		// Ticking chk_longin enables the login password field.
		assertTrue(safe.findViewById(R.id.edt_loginpsw).isEnabled());
		type(safe, R.id.edt_loginpsw, "abcdef");
		click(safe, R.id.tv_getverication);
		assertEquals("手机号码不能为空", text(safe, R.id.tv_toastcontent));
		type(safe, R.id.edt_telnum, "13800000000");
		click(safe, R.id.tv_getverication);
		// This countdown label ends in s, unlike the register screen's label.
		assertEquals("30s", text(safe, R.id.tv_getverication));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals("重新获取", text(safe, R.id.tv_getverication));
		// No code reaches the backend for this number, and leaving saves nothing: the old password
		// still logs in.
		assertNull(backend.lastCode("13800000000"));
		click(safe, R.id.iv_back);
		assertTrue(safe.isFinishing());
		login("13800000000", "123456");
		assertEquals("登录成功", toast());
	}

	@Test
	public void showingThePasswordsKeepsThemTextFields() {
		AccountSafeAct safe = start(AccountSafeAct.class);
		click(safe, R.id.chk_logincansee);
		click(safe, R.id.chk_paycansee);
		// Masking with TYPE_MASK_CLASS keeps only the class bits, so the field must stay
		// TYPE_CLASS_TEXT whatever variation the visibility toggle sets.
		assertEquals(InputType.TYPE_CLASS_TEXT, ((TextView) safe.findViewById(R.id.edt_loginpsw)).getInputType() & InputType.TYPE_MASK_CLASS);
		assertEquals(InputType.TYPE_CLASS_TEXT, ((TextView) safe.findViewById(R.id.edt_paypsw)).getInputType() & InputType.TYPE_MASK_CLASS);
	}
}
