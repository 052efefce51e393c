/*
 * Shows the app's personal page: a header with avatar and nickname, point and
 * maintenance/insurance countdown figures, and entries that open other screens. Login state lives
 * in isLogin. initData first sets it from whether a stored member_id exists. onActivityResult then
 * changes it with results from the logout (request code 0), login (2) and profile (3) screens.
 * onClick routes each tapped view to its screen and sends guests to login for member-only entries.
 * Each time the page comes back, onResume refreshes the figures from the server while logged in,
 * and shows zeros otherwise.
 */
package com.norroza.carservices;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norroza.carservices.aftersale.AfterSaleAct;
import com.norroza.carservices.baseobj.BaseAct;
import com.norroza.carservices.carinfo.CarInfoAct;
import com.norroza.carservices.carinfo.bean.CarInfoBean;
import com.norroza.carservices.common.CookieConfig;
import com.norroza.carservices.common.URLConfig;
import com.norroza.carservices.common.Permissions;
import com.norroza.carservices.login.ExitLoginAct;
import com.norroza.carservices.login.LoginAct;
import com.norroza.carservices.login.bean.MemberInfoBean;
import com.norroza.carservices.newcarsale.CarSaleAct;
import com.norroza.carservices.order.MyOrderAct;
import com.norroza.carservices.usercenter.AddressAct;
import com.norroza.carservices.usercenter.HelpCenterAct;
import com.norroza.carservices.usercenter.IntegralAct;
import com.norroza.carservices.newcarsale.CarAllshowAct;
import com.norroza.carservices.usercenter.MyCounselorAct;
import com.norroza.carservices.usercenter.MyShareAct;
import com.norroza.carservices.usercenter.MyWalletAct;
import com.norroza.carservices.usercenter.UserInfoAct;
import com.norroza.carservices.usercenter.bean.MainCarinfoBean;
import com.norroza.carservices.usercenter.bean.MainUserinfoBean;
import com.norroza.carservices.utils.PermissionAct;
import com.norroza.carservices.utils.PermissionUtils;
import com.norroza.carservices.utils.ResultCallback;
import com.norroza.carservices.utils.IntentUtils;
import com.norroza.carservices.utils.PreferenceUtils;
import com.norroza.carservices.utils.ToastUtils;
import com.norroza.carservices.widget.CircleImageTransform;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人页面
 */
public class MainAct extends BaseAct implements View.OnClickListener {

	private ImageView settingImage;
	private ImageView headImage, shareImage;
	private TextView integralReleaseView;
	private TextView newCarSaleView;
	private TextView integralHaveView;
	private TextView nextKeepTimeView;
	private TextView nextHaveKeepTimeView;
	private TextView nameView;
	private TextView integralGameView, worldShopView;
	private TextView afterSaleView;
	private TextView consultView;
	private TextView helpCenterView;
	private LinearLayout carInfoLayout, msgLayout;
	private RelativeLayout addressLayout, orderLayout, walletLayout;
	/**
	 * Set from cookie storage in initData or from the login result; onClick reads its member id
	 * for the member-only screens.
	 */
	private MemberInfoBean memberInfo;
	/**
	 * Comes from the same two sources as memberInfo; only the login result reads its day counts.
	 */
	private CarInfoBean carInfo;

	/**
	 * Set by initData and by request codes 0 and 2 in onActivityResult; onClick and onResume
	 * branch on it.
	 */
	protected boolean isLogin; // 用户是否登录

	@Override
	protected int getLayoutId() {
		return R.layout.act_main;
	}

	@Override
	protected void initViews() {
		// Each tappable view registers this activity as its listener, so every tap lands in
		// onClick's switch on the view id; the name view and the three figure views without a
		// click entry get no listener.
		newCarSaleView = findView(R.id.tv_newcarsale);
		newCarSaleView.setOnClickListener(this);
		afterSaleView = findView(R.id.tv_aftersale);
		afterSaleView.setOnClickListener(this);
		headImage = findView(R.id.iv_head);
		headImage.setOnClickListener(this);
		carInfoLayout = findView(R.id.lin_carinfo);
		carInfoLayout.setOnClickListener(this);
		addressLayout = findView(R.id.ral_address);
		addressLayout.setOnClickListener(this);
		settingImage = findView(R.id.iv_setting);
		settingImage.setOnClickListener(this);
		integralReleaseView = findView(R.id.tv_intergralrelease);
		integralReleaseView.setOnClickListener(this);
		shareImage = findView(R.id.iv_share);
		shareImage.setOnClickListener(this);
		walletLayout = findView(R.id.ral_wallet);
		walletLayout.setOnClickListener(this);
		helpCenterView = findView(R.id.tv_help_center);
		helpCenterView.setOnClickListener(this);
		orderLayout = findView(R.id.ral_order);
		orderLayout.setOnClickListener(this);
		consultView = findView(R.id.tv_consault);
		consultView.setOnClickListener(this);
		integralHaveView = findView(R.id.tv_intergralhave);
		nextKeepTimeView = findView(R.id.tv_nextkeeptime);
		nextHaveKeepTimeView = findView(R.id.tv_nexthavakeeptime);
		nameView = findView(R.id.tv_name);
		integralGameView = findView(R.id.tv_intergralgame);
		integralGameView.setOnClickListener(this);
		worldShopView = findView(R.id.tv_worldshop);
		worldShopView.setOnClickListener(this);
		msgLayout = findView(R.id.lin_msg);
		msgLayout.setOnClickListener(this);

		statusBarMode = 1;
	}

	@Override
	protected void initData() {
		// Request code 1 is the permission screen's own; onActivityResult has no case for it.
		if (PermissionUtils.isPermissionDenied(this, Permissions.requested)) {
			PermissionAct.launch(this, 1, Permissions.requested);
		}
		// An empty stored member_id means a guest, shown with a blank name and the default avatar.
		// Otherwise the member and car beans are reloaded from cookie storage. The avatar URL
		// saved under imghead is loaded, with the default image while loading, on error, or when
		// nothing is stored. This uses headImage and nameView, so initViews must have assigned
		// them first.
		if (PreferenceUtils.getString(MainAct.this, "member_id").isEmpty()) {
			isLogin = false;
			headImage.setImageResource(R.drawable.img_nolload);
			nameView.setText("");
		} else {
			isLogin = true;
			memberInfo = helper.load(MainAct.this,
					CookieConfig.MEMBERINFO);
			carInfo = helper.load(MainAct.this,
					CookieConfig.CARINFO);
			if (PreferenceUtils.getString(MainAct.this, "imghead").isEmpty()) {
				headImage.setImageResource(R.drawable.img_nolload);
			} else {
				// CircleImageTransform crops the avatar to a circle; fit() scales it to the view's
				// size.
				Picasso.with(MainAct.this)
						.load(PreferenceUtils.getString(MainAct.this, "imghead"))
						.fit()
						.error(R.drawable.img_nolload)
						.placeholder(R.drawable.img_nolload)
						.transform(new CircleImageTransform())
						.into(headImage);
			}
			nameView.setText(
					PreferenceUtils.getString(MainAct.this, "nickname"));
		}
	}

	@Override
	protected void initListeners() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only OK results are handled; a cancelled login, logout or profile screen leaves the page
		// as it was.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Code 0 comes from the settings screen opened by iv_setting. It returns the new state
			// in islogin (false if absent), and the header is reset to the guest look either way.
			case 0:
				isLogin = data.getBooleanExtra("islogin", false);
				headImage.setImageResource(R.drawable.img_nolload);
				nameView.setText("");
				break;
			// Code 2 comes from the login screen and carries fresh member and car beans. These
			// replace both fields and fill the header and all four figures at once. The onResume
			// that follows on return then refreshes the figures from the server, because isLogin
			// is now true.
			case 2:
				carInfo = (CarInfoBean) data.getSerializableExtra("mcarinfo");
				memberInfo = (MemberInfoBean) data.getSerializableExtra("mmemberinfo");
				isLogin = true;
				Picasso.with(MainAct.this).load(memberInfo.getHead_portrait()).fit()
						.error(R.drawable.img_nolload).placeholder(R.drawable.img_nolload)
						.transform(new CircleImageTransform()).into(headImage);
				nameView.setText(memberInfo.getNickname());

				integralReleaseView.setText(memberInfo.getIntegral_available());
				integralHaveView.setText(memberInfo.getIntegral_total());
				nextKeepTimeView.setText(String.valueOf(carInfo.getMaintenance_day()));
				nextHaveKeepTimeView.setText(String.valueOf(carInfo.getInsure_day()));
				break;
			// Code 3 comes from the profile screen. The img and name flags each say whether that
			// part changed, so only a changed avatar or nickname is redrawn.
			case 3:

				if (data.getBooleanExtra("img", false)) {
					Picasso.with(MainAct.this)
							.load(data.getStringExtra("imghead"))
							.fit()
							.error(R.drawable.img_nolload)
							.placeholder(R.drawable.img_nolload)
							.transform(new CircleImageTransform())
							.into(headImage);
				}
				if (data.getBooleanExtra("name", false)) {
					nameView.setText(data.getStringExtra("nickname"));
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The member-only entries (car info, address, after-sale, advisor) pass the member id. A
		// guest tapping them or the points figure gets a login prompt and the login screen under
		// code 2; the avatar sends guests to login without the prompt.
		Intent intent;
		switch (v.getId()) {
		// A logged-in user gets the profile screen with the current member bean under code 3, and
		// its edits come back through onActivityResult.
		case R.id.iv_head:
			if (isLogin) {
				intent = new Intent(MainAct.this, UserInfoAct.class);
				intent.putExtra("memberinfobean", memberInfo);
				startActivityForResult(intent, 3);
			} else {
				intent = new Intent(MainAct.this, LoginAct.class);
				startActivityForResult(intent, 2);
			}
			break;
		// Settings receives the current login state and answers under code 0.
		case R.id.iv_setting:
			intent = new Intent(MainAct.this, ExitLoginAct.class);
			intent.putExtra("islogin", isLogin);
			startActivityForResult(intent, 0);
			break;
		case R.id.iv_share:
			IntentUtils.startActivity(MainAct.this, MyShareAct.class);
			break;
		case R.id.tv_intergralrelease:
			if (isLogin) {
				IntentUtils.startActivity(MainAct.this, IntegralAct.class);
			} else {
				ToastUtils.showToast(MainAct.this, "请先登录！");
				intent = new Intent(MainAct.this, LoginAct.class);
				startActivityForResult(intent, 2);
			}
			break;
		case R.id.lin_carinfo:
			if (isLogin) {
				IntentUtils.startActivityWithExtra(MainAct.this,
						CarInfoAct.class, "member_id",
						memberInfo.getMember_id());
			} else {
				ToastUtils.showToast(MainAct.this, "请先登录！");
				intent = new Intent(MainAct.this, LoginAct.class);
				startActivityForResult(intent, 2);
			}
			break;
		case R.id.lin_msg:
			Intent msgIntent = new Intent(MainAct.this, CarAllshowAct.class);
			msgIntent.putExtra("url",
					"http://app.example/apphtml/help/infomation_list.php?mid=29");
			startActivity(msgIntent);
			break;
		case R.id.ral_order:
			IntentUtils.startActivity(MainAct.this, MyOrderAct.class);
			break;
		case R.id.ral_wallet:
			IntentUtils.startActivity(MainAct.this, MyWalletAct.class);
			break;
		case R.id.ral_address:
			if (isLogin) {
				IntentUtils.startActivityWithExtra(MainAct.this,
						AddressAct.class, "member_id",
						memberInfo.getMember_id());
			} else {
				ToastUtils.showToast(MainAct.this, "请先登录！");
				intent = new Intent(MainAct.this, LoginAct.class);
				startActivityForResult(intent, 2);
			}
			break;
		case R.id.tv_newcarsale:
			IntentUtils.startActivity(MainAct.this, CarSaleAct.class);
			break;
		case R.id.tv_aftersale:
			if (isLogin) {
				IntentUtils.startActivityWithExtra(MainAct.this,
						AfterSaleAct.class, "member_id",
						memberInfo.getMember_id());
			} else {
				ToastUtils.showToast(MainAct.this, "请先登录！");
				intent = new Intent(MainAct.this, LoginAct.class);
				startActivityForResult(intent, 2);
			}
			break;
		case R.id.tv_consault:
			// 我的顾问
			if (isLogin) {
				IntentUtils.startActivityWithExtra(MainAct.this,
						MyCounselorAct.class, "member_id",
						memberInfo.getMember_id());
			} else {
				ToastUtils.showToast(MainAct.this, "请先登录！");
				intent = new Intent(MainAct.this, LoginAct.class);
				startActivityForResult(intent, 2);
			}
			break;
		// Both of these entries only show a notice and open nothing.
		case R.id.tv_intergralgame:
			ToastUtils.showToast(MainAct.this, "此功能暂未开放！");
			break;
		case R.id.tv_worldshop:
			ToastUtils.showToast(MainAct.this, "此功能暂未开放！");
			break;
		case R.id.tv_help_center:
			IntentUtils.startActivity(MainAct.this, HelpCenterAct.class);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the page, including right after a login result, so the figures
		// follow the server rather than the cached beans.
		if (isLogin) {
			OkHttpUtils
					.post()
					.url(URLConfig.MAINPAGEDATA.toString())
					.addParams("token_key", "")
					.addParams("client_id", "YOUR_CLIENT_ID")
					.addParams("client_pass", "YOUR_CLIENT_PASS")
					.addParams("member_id",
							PreferenceUtils.getString(this, "member_id"))
					.build().execute(new ResultCallback() {
						@Override
						public void onResponse(List<String> results, int id) {
							// The callback delivers a list whose first item is the success flag
							// "y" and whose second is the JSON body; any other flag is ignored
							// without a message.
							if (results.get(0).equals("y")) {
								JSONObject json;
								try {
									json = new JSONObject(results.get(1));
									MainUserinfoBean userinfo = new Gson()
											.fromJson(
													json.getString("userinfo"),
													MainUserinfoBean.class);
									integralReleaseView.setText(userinfo
											.getUser_cool_coins());
									integralHaveView.setText(userinfo
											.getTotal_coins());

									// When mycarinfo is the empty JSON array text "[]", the
									// carinfo preference is set to the empty string and the
									// countdown views keep their current text. Otherwise carinfo
									// becomes "0", and the next maintenance and insurance times
									// are shown.
									if (json.getString("mycarinfo").equals("[]")) {
										PreferenceUtils.putString(MainAct.this,
												"carinfo", "");
									} else {
										PreferenceUtils.putString(MainAct.this,
												"carinfo", "0");
										MainCarinfoBean mycarinfo = new Gson()
												.fromJson(
														json.getString("mycarinfo"),
														MainCarinfoBean.class);
										nextKeepTimeView.setText(""
												+ mycarinfo
														.getNext_maintenance_time());
										nextHaveKeepTimeView.setText(""
												+ mycarinfo
														.getNext_insure_time());
									}

								} catch (JSONException e) {
									// A malformed body is only logged, and the figures keep their
									// previous values.
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onError(Call call, Exception e, int id) {
							// Network failures are only logged, leaving the figures as they were.
							Logger.d(e.toString());
						}
					});
		} else {
			// Guests see fixed zero figures: point amounts with two decimals and whole-day counts.
			integralReleaseView.setText("0.00");
			integralHaveView.setText("0.00");
			nextKeepTimeView.setText("0");
			nextHaveKeepTimeView.setText("0");
		}
	}
}
