/*
 * First step of password recovery. It checks the phone number, asks the server to send a
 * verification code, and then hands the number and the typed code to ForgetPswSureAct. The code
 * button is locked while a 30-second CountDownTimer runs and unlocked again in onFinish, so it
 * cannot be tapped again until the countdown ends. The code itself is not checked here; it travels
 * to the next screen and is sent along with the new password.
 */
package com.norroza.carservices.login;

import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseAct;
import com.norroza.carservices.common.URLConfig;
import com.norroza.carservices.utils.DateUtils;
import com.norroza.carservices.utils.IntentUtils;
import com.norroza.carservices.utils.ResultCallback;
import com.norroza.carservices.utils.ToastUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ForgetPswAct extends BaseAct implements View.OnClickListener {
	private ImageView backButton;// 返回键
	private EditText phoneEdit, codeEdit;// 绑定业务手机号，验证码
	private TextView getCodeButton, nextButton;// 获取验证码，下一步按钮
	private CountDownTimer countDownTimer; // 获取验证码倒计时
	private int tickInterval = 1000; // 计时间隔1s
	private int countdownMillis = 30000; // 总计时30s

	@Override
	protected int getLayoutId() {
		return R.layout.act_forgetpsw;
	}

	@Override
	protected void initViews() {
		backButton = findView(R.id.iv_back);
		backButton.setOnClickListener(this);
		getCodeButton = findView(R.id.tv_getverication);
		getCodeButton.setOnClickListener(this);
		nextButton = findView(R.id.tv_next);
		nextButton.setOnClickListener(this);
		phoneEdit = findView(R.id.edt_telnum);
		codeEdit = findView(R.id.edt_verication);
		statusBarMode = 2;
	}

	@Override
	protected void initData() {
		countDownTimer = new CountDownTimer(countdownMillis, tickInterval) {
			@Override
			public void onTick(long millisUntilFinished) {
				getCodeButton.setTextColor(ContextCompat.getColor(ForgetPswAct.this, R.color.textcolorgray));
				// Integer division drops the fraction; for example, 15400 ms left shows as "15秒".
				getCodeButton.setText(millisUntilFinished / 1000 + "秒");
			}

			@Override
			public void onFinish() {
				getCodeButton.setTextColor(ContextCompat.getColor(ForgetPswAct.this, R.color.textorange));
				getCodeButton.setText("重新获取");
				// Re-enables the button that onClick disabled, and switches the text and colour
				// back from the gray countdown style.
				getCodeButton.setClickable(true);
			}
		};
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
		case R.id.tv_getverication:
			if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
				ToastUtils.showToast(ForgetPswAct.this, "手机号码不能为空！");
				return;
			} else if (!DateUtils.isPhoneNumber(phoneEdit.getText().toString())) {
				ToastUtils.showToast(ForgetPswAct.this, "请输入正确的手机号码！");
				return;
			}
			// The countdown starts and the button locks before the request is sent, so a failed
			// request still keeps the button locked for the full 30 seconds; onError only logs.
			countDownTimer.start();
			getCodeButton.setClickable(false);
			OkHttpUtils.post().url(URLConfig.FORGET_PSW.toString()).addParams("token_key", "")
					.addParams("client_id", "YOUR_CLIENT_ID").addParams("client_pass", "YOUR_CLIENT_PASS")
					.addParams("mobile", phoneEdit.getText().toString()).addParams("sms_length", "6")
					.addParams("sms_tmp", "1").build().execute(new ResultCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {
							Logger.e(e.toString(), new Object[0]);
						}

						@Override
						public void onResponse(List<String> list, int id) {
							// Entry 2 of the list that ResultCallback delivers is the server
							// message, which is shown whatever the status is.
							String msg = list.get(2);
							ToastUtils.showToast(ForgetPswAct.this, msg);
						}
					});
			break;
		case R.id.tv_next:
			// Here an empty code is reported before a malformed phone number, and the code's own
			// format is not checked.
			if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
				ToastUtils.showToast(ForgetPswAct.this, "手机号码不能为空!");
				return;
			} else if (TextUtils.isEmpty(codeEdit.getText().toString())) {
				ToastUtils.showToast(ForgetPswAct.this, "验证码不能为空!");
				return;
			} else if (!DateUtils.isPhoneNumber(phoneEdit.getText().toString())) {
				ToastUtils.showToast(ForgetPswAct.this, "请输入正确的手机号码!");
				return;
			}
			// Order matters: ForgetPswSureAct reads the phone number from index 0 and the code
			// from index 1 of the "list" extra.
			ArrayList<String> arrayList = new ArrayList<String>();
			arrayList.add(phoneEdit.getText().toString());
			arrayList.add(codeEdit.getText().toString());
			IntentUtils.startActivityWithList(ForgetPswAct.this, ForgetPswSureAct.class, "list", arrayList);
			break;
		default:
			break;
		}
	}
}
