/*
 * Runs the second registration step, which takes the four values collected by RegisterAct and asks
 * for a password typed twice. A checkbox switches both password fields between masked and visible
 * together. Registering needs the agreement box checked, both fields filled and both fields equal,
 * checked in that order, and each failure shows its own toast. All values, plus the device IMEI
 * and IP, are then posted to URLConfig.REGISTER_CODE. A status of "y" opens LoginAct; any other
 * status shows the returned message.
 */
package com.norroza.carservices.login;

import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseAct;
import com.norroza.carservices.common.URLConfig;
import com.norroza.carservices.utils.DeviceUtils;
import com.norroza.carservices.utils.IntentUtils;
import com.norroza.carservices.utils.ResultCallback;
import com.norroza.carservices.utils.ToastUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

public class RegisterPswSureAct extends BaseAct {

    @Override
    protected int getLayoutId() {
        return R.layout.act_registersurepsw;
    }

    private ImageView backImage;

    private TextView registerView;

    private CheckBox
            /*显示密码*/    showPasswordCheck,
            /*是否勾选协议*/agreementCheck;

    private EditText
            /*新密码*/       newPasswordEdit,
            /*确认新密码*/   confirmPasswordEdit;

    /**
     * Expects exactly the four-entry list that RegisterAct builds, read by fixed index in the
     * register request.
     */
    private List<String> registerInfo;//获取注册时的所有信息 电话  姓名  邀请码  验证码

    @Override
    protected void initViews() {
        backImage = findView(R.id.iv_back);

        showPasswordCheck = findView(R.id.chk_pswcansee);

        newPasswordEdit = findView(R.id.edt_newpsw);
        confirmPasswordEdit = findView(R.id.edt_newpswsure);

        registerView = findView(R.id.tv_register);

        agreementCheck = findView(R.id.chk_readprotol);

        statusBarMode = 2;
    }

    @Override
    protected void initData() {
        // Reads the extra stored under "list", the same key RegisterAct uses when it starts this
        // activity.
        registerInfo = getIntent().getStringArrayListExtra("list");
    }

    @Override
    protected void initListeners() {

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(v);
            }
        });

        //显示密码监听
        showPasswordCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both fields always get the same input type, so the two passwords are never shown
                // differently.
                if (!isChecked) {
                    newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    confirmPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    newPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    confirmPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
            }
        });

        registerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks are nested, so only the first failing rule gets a toast. For example,
                // an unchecked agreement hides the empty-password message.
                if (!agreementCheck.isChecked()) {
                    ToastUtils.showToast(RegisterPswSureAct.this, "请先同意协议！");
                } else {
                    if (isTextEmpty(newPasswordEdit) || isTextEmpty(confirmPasswordEdit)) {
                        ToastUtils.showToast(RegisterPswSureAct.this, "请填写密码！");
                    } else {
                        // The comparison uses the untrimmed text, but the password sent later is
                        // trimmed. "abc " therefore matches "abc " here and is sent as "abc".
                        if (!newPasswordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
                            ToastUtils.showToast(RegisterPswSureAct.this, "两次输入的密码不同！");
                        } else {

                            OkHttpUtils.post()
                                    .url(URLConfig.REGISTER_CODE.toString())
                                    .addParams("token_key", "")
                                    .addParams("client_id", "YOUR_CLIENT_ID")
                                    .addParams("client_pass", "YOUR_CLIENT_PASS")

                                    .addParams("mobile", registerInfo.get(0))
                                    .addParams("name", registerInfo.get(1))
                                    .addParams("password", confirmPasswordEdit.getText().toString().trim())
                                    .addParams("ieme", DeviceUtils.getImei(RegisterPswSureAct.this))
                                    .addParams("device_type", "Android")
                                    .addParams("app_version", "V1.0")
                                    .addParams("reg_ip", DeviceUtils.getIpAddress(RegisterPswSureAct.this))
                                    .addParams("invite_code", registerInfo.get(2))
                                    .addParams("vcode", registerInfo.get(3))

                                    .build().execute(new ResultCallback() {
                                @Override
                                public void onResponse(List<String> list, int id) {
                                    // Index 0 is the status flag and index 2 is the message, the
                                    // same layout RegisterAct uses for index 2.
                                    String status = list.get(0);
                                    String msg = list.get(2);

                                    if (status.equals("y")) {
                                        // Success only starts LoginAct; this activity is not
                                        // finished here.
                                        IntentUtils.startActivity(RegisterPswSureAct.this, LoginAct.class);
                                    } else {
                                        ToastUtils.showToast(RegisterPswSureAct.this, msg);
                                    }
                                }

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    // Network or parsing failures are only logged, so the user
                                    // gets no feedback.
                                    Logger.d(e.toString());
                                }
                            });

                        }
                    }
                }
            }
        });
    }
}
