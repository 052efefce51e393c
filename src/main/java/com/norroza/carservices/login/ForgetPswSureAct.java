/*
 * Second step of password recovery. It takes the phone number and verification code passed from
 * ForgetPswAct, lets the user enter the new password twice, and sends both to the reset endpoint.
 * A checkbox switches both fields between hidden and visible input. When the server answers with
 * status "y" the login screen is opened, and the server's message is shown for every response.
 */
package com.norroza.carservices.login;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseAct;
import com.norroza.carservices.common.URLConfig;
import com.norroza.carservices.utils.IntentUtils;
import com.norroza.carservices.utils.ResultCallback;
import com.norroza.carservices.utils.ToastUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 重置密码
 */
public class ForgetPswSureAct extends BaseAct {

	private ImageView backButton;
	private CheckBox showPswCheckBox;
	private EditText newPswEdit, confirmPswEdit;
	private TextView sureButton;
	private ArrayList<String> resetParams;

	@Override
	protected int getLayoutId() {
		return R.layout.act_forgetpswsure;
	}

	@Override
	protected void initViews() {
		backButton = findView(R.id.iv_back);
		showPswCheckBox = findView(R.id.chk_pswcansee);
		newPswEdit = findView(R.id.edt_newpsw);
		confirmPswEdit = findView(R.id.edt_newpswsure);
		sureButton = findView(R.id.tv_sure);
		statusBarMode = 2;
		// Replaced in initData by the "list" extra; getStringArrayListExtra returns null when that
		// extra is missing.
		resetParams = new ArrayList<>();
	}

	@Override
	protected void initData() {
		resetParams = getIntent().getStringArrayListExtra("list");
	}

	@Override
	protected void initListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back(v);
			}
		});
		showPswCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// Both fields change together, so the two entries always show in the same
					// mode.
					newPswEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					confirmPswEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					newPswEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					confirmPswEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
			}
		});
		sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in order: either field empty, then a mismatch. Only a pair of
				// equal, non-empty strings reaches the request, so sending the confirm field's
				// text is the same as sending the new password.
				if (TextUtils.isEmpty(newPswEdit.getText().toString()) || TextUtils.isEmpty(confirmPswEdit.getText().toString())) {
					ToastUtils.showToast(ForgetPswSureAct.this, "请填写密码！");
					return;
				} else if (!newPswEdit.getText().toString().equals(confirmPswEdit.getText().toString())) {
					ToastUtils.showToast(ForgetPswSureAct.this, "两次输入的密码不同！");
					return;
				} else {
					OkHttpUtils.post().url(URLConfig.RECET_PSW.toString()).addParams("token_key", "")
					.addParams("client_id", "YOUR_CLIENT_ID").addParams("client_pass", "YOUR_CLIENT_PASS")
					.addParams("mobile", resetParams.get(0)).addParams("password", confirmPswEdit.getText().toString())
					.addParams("resetcode", resetParams.get(1)).build().execute(new ResultCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {
							Logger.e(e.toString(), new Object[0]);
						}

						@Override
						public void onResponse(List<String> list, int id) {
							String status = list.get(0);// y或n
							String msg = list.get(2);
							// Only an exact "y" opens LoginAct, and this screen stays open
							// underneath because no finish() is called.
							if (status.equals("y")) {
								IntentUtils.startActivity(ForgetPswSureAct.this, LoginAct.class);
							}
							ToastUtils.showToast(ForgetPswSureAct.this, msg);
						}
					});
				}
			}
		});
	}
}
