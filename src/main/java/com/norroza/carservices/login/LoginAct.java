/*
 * Login screen that validates the phone number and password, posts them to the login endpoint and,
 * on success, stores the member's data and returns it to the caller. The server reply arrives
 * through ResultCallback as a list of status, JSON payload and message. A successful reply is
 * parsed with Gson into UserLoginBean. The member and car parts are saved through helper, key ids
 * are written to preferences, and both objects go back as extras on RESULT_OK before the activity
 * finishes. Register and forgot-password open their own screens, while the three social-login
 * icons only show a not-available toast.
 */
package com.norroza.carservices.login;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseAct;
import com.norroza.carservices.carinfo.bean.CarInfoBean;
import com.norroza.carservices.common.CookieConfig;
import com.norroza.carservices.common.URLConfig;
import com.norroza.carservices.login.bean.MemberInfoBean;
import com.norroza.carservices.login.bean.UserLoginBean;
import com.norroza.carservices.utils.DateUtils;
import com.norroza.carservices.utils.IntentUtils;
import com.norroza.carservices.utils.PreferenceUtils;
import com.norroza.carservices.utils.ResultCallback;
import com.norroza.carservices.utils.ToastUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

public class LoginAct extends BaseAct implements View.OnClickListener {
	private TextView registerText, loginButton, forgetPswText;
	private ImageView qqButton, wbButton, wxButton, backButton;
	private EditText phoneEdit, pswEdit;

	@Override
	protected int getLayoutId() {
		return R.layout.act_login;
	}

	@Override
	protected void initViews() {
		registerText = findView(R.id.tv_registeruser);
		registerText.setOnClickListener(this);
		loginButton = findView(R.id.tv_login);
		loginButton.setOnClickListener(this);
		forgetPswText = findView(R.id.tv_forgetpsw);
		forgetPswText.setOnClickListener(this);
		phoneEdit = findView(R.id.edt_phone);
		pswEdit = findView(R.id.edt_psw);
		backButton = findView(R.id.iv_back);
		backButton.setOnClickListener(this);
		qqButton = findView(R.id.iv_qq);
		qqButton.setOnClickListener(this);
		wbButton = findView(R.id.iv_wb);
		wbButton.setOnClickListener(this);
		wxButton = findView(R.id.iv_wx);
		wxButton.setOnClickListener(this);
		statusBarMode = 2;
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListeners() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			back(v);
			break;
		case R.id.tv_registeruser:
			IntentUtils.startActivity(LoginAct.this, RegisterAct.class);
			break;
		case R.id.tv_login:
			// The checks run in order and stop at the first failure: empty phone, empty password,
			// phone format, then password length.
			if (isTextEmpty(phoneEdit)) {
				ToastUtils.showToast(LoginAct.this, "手机号码不能为空！");
				return;
			} else if (isTextEmpty(pswEdit)) {
				ToastUtils.showToast(LoginAct.this, "密码不能为空！");
				return;
			} else if (!DateUtils.isPhoneNumber(phoneEdit.getText().toString().trim())) {
				ToastUtils.showToast(LoginAct.this, "请输入正确的手机号码！");
				return;
			} else if (pswEdit.getText().toString().trim().length() < 6) {
				ToastUtils.showToast(LoginAct.this, "登录密码不低于6位！");
				return;
			} else {
				OkHttpUtils.post().url(URLConfig.LOGIN.toString()).addParams("token_key", "")
						.addParams("client_id", "YOUR_CLIENT_ID").addParams("client_pass", "YOUR_CLIENT_PASS")
						.addParams("mobile", phoneEdit.getText().toString().trim())
						.addParams("password", pswEdit.getText().toString().trim())
						.build().execute(new ResultCallback() {
							@Override
							public void onError(Call call, Exception e, int id) {
							}

							@Override
							public void onResponse(List<String> list, int id) {
								String status = list.get(0); // y或n
								String info = list.get(1); // 转化为json 对象
								String msg = list.get(2);
								// Anything other than an exact "y" skips storing and closing, but
								// the message toast below still runs.
								if ((status.isEmpty() == false) && (status.equals("y"))) {
									UserLoginBean data = new Gson().fromJson(info, UserLoginBean.class);
									CarInfoBean carInfoBean = data.getCarInfo();
									MemberInfoBean memberInfoBean = data.getMemberInfo();
									helper.save(LoginAct.this, CookieConfig.MEMBERINFO, memberInfoBean);
									helper.save(LoginAct.this, CookieConfig.CARINFO, carInfoBean);
									// 会员Id
									PreferenceUtils.putString(LoginAct.this, "member_id", String.valueOf(memberInfoBean.getMember_id()));
									PreferenceUtils.putString(LoginAct.this, "branch_id", String.valueOf((memberInfoBean.getBranch_id())));
									PreferenceUtils.putString(LoginAct.this, "wechat_id", String.valueOf(memberInfoBean.getWechat_id()));
									PreferenceUtils.putString(LoginAct.this, "merchant_id", String.valueOf(memberInfoBean.getMerchant_id()));
									// 顾问
									PreferenceUtils.putString(LoginAct.this, "consultant_id", memberInfoBean.getConsultant_id());
									PreferenceUtils.putString(LoginAct.this, "consultant_mobile", memberInfoBean.getConsultant_mobile());
									PreferenceUtils.putString(LoginAct.this, "pre_consultant_id", memberInfoBean.getPre_consultant_id());
									PreferenceUtils.putString(LoginAct.this, "pre_consultant_mobile", memberInfoBean.getPre_consultant_mobile());

									PreferenceUtils.putString(LoginAct.this, "id", memberInfoBean.getId());
									PreferenceUtils.putString(LoginAct.this, "imghead", memberInfoBean.getHead_portrait());
									PreferenceUtils.putString(LoginAct.this, "nickname", memberInfoBean.getNickname());

									// Reuses the intent that started this activity as the result,
									// so the caller reads mcarinfo and mmemberinfo from it.
									Intent intent = getIntent();
									// 讲消息带回
									intent.putExtra("mcarinfo", carInfoBean);
									intent.putExtra("mmemberinfo", memberInfoBean);
									setResult(RESULT_OK, intent);
									finish();
								}
								// The server message is shown for every reply, including right
								// after finish() on success.
								ToastUtils.showToast(LoginAct.this, msg);
							}
						});
			}
			break;
		case R.id.tv_forgetpsw:
			IntentUtils.startActivity(LoginAct.this, ForgetPswAct.class);
			break;
		case R.id.iv_wx:
			ToastUtils.showToast(LoginAct.this, "此功能暂未开放！");
			break;
		case R.id.iv_wb:
			ToastUtils.showToast(LoginAct.this, "此功能暂未开放！");
			break;
		case R.id.iv_qq:
			ToastUtils.showToast(LoginAct.this, "此功能暂未开放！");
			break;
		}
	}
}
