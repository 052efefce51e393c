/*
 * Runs the first registration step, which collects the phone number, name, verification code and
 * optional invite code. The get-code button checks the phone number, locks itself behind a
 * 30-second countdown and posts an SMS request to URLConfig.REGISTER. The next button needs phone,
 * name and code to be non-empty, then passes all four values as an ordered string list to
 * RegisterPswSureAct. The countdown timer is built in initData, and the get-code listener depends
 * on it.
 */
package com.norroza.carservices.login;

import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseAct;
import com.norroza.carservices.common.URLConfig;
import com.norroza.carservices.utils.DateUtils;
import com.norroza.carservices.utils.DeviceUtils;
import com.norroza.carservices.utils.IntentUtils;
import com.norroza.carservices.utils.ResultCallback;
import com.norroza.carservices.utils.ToastUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 注册界面
 */
public class RegisterAct extends BaseAct {

    @Override
    protected int getLayoutId() {
        return R.layout.act_register;
    }

    /**
     * Returns through back(v), exactly as alreadyUserView does.
     */
    private ImageView backImage;

    private TextView
            /*获取验证码*/getCodeView,
            /*下一步*/    nextView,
            /*已有账号*/  alreadyUserView;

    private EditText
            /*手机号*/ phoneEdit,
            /*真实姓名*/realNameEdit,
            /*验证码*/  verifyCodeEdit,
            /*邀请码*/  inviteCodeEdit;

    /**
     * Tick length in milliseconds; onTick divides the remaining time by 1000 to show whole
     * seconds.
     */
    private int tickInterval = 1000;
    /**
     * Countdown length in milliseconds, so 30000 / 1000 gives about thirty ticks before onFinish.
     */
    private int totalDuration = 30000;

    /**
     * Created once and started again on each accepted tap; a second start is only possible after
     * onFinish has made the view clickable again.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void initViews() {
        backImage = findView(R.id.iv_back);
        getCodeView = findView(R.id.tv_getverication);
        nextView = findView(R.id.tv_next);
        alreadyUserView = findView(R.id.tv_allreadyuser);

        phoneEdit = findView(R.id.edt_phone);
        realNameEdit = findView(R.id.edt_realname);
        verifyCodeEdit = findView(R.id.edt_vericationcode);
        inviteCodeEdit = findView(R.id.edt_invitecode);

        statusBarMode = 2;
    }

    @Override
    protected void initData() {
        // onTick only greys the label and rewrites its text. onFinish restores the orange colour,
        // shows "重新获取" and makes the label clickable again.
        countDownTimer = new CountDownTimer(totalDuration, tickInterval) {
            @Override
            public void onFinish() {
                getCodeView.setTextColor(ContextCompat.getColor(RegisterAct.this, R.color.textorange));
                getCodeView.setText("重新获取");
                getCodeView.setClickable(true);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                getCodeView.setTextColor(ContextCompat.getColor(RegisterAct.this, R.color.textcolorgray));
                // Integer division truncates, so 29600 ms left is shown as "29秒".
                getCodeView.setText(millisUntilFinished / 1000 + "秒");
            }
        };
    }

    @Override
    protected void initListeners() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(v);
            }
        });

        getCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check runs before the format check, so a blank field gets the "cannot
                // be empty" toast and not the format one.
                if (isTextEmpty(phoneEdit)) {
                    ToastUtils.showToast(RegisterAct.this, "手机号码不能为空！");
                } else if (!DateUtils.isPhoneNumber(phoneEdit.getText().toString().trim())) {
                    ToastUtils.showToast(RegisterAct.this, "请输入正确的手机号码");
                } else {

                    // The countdown starts and the view is disabled before the request is sent, so
                    // taps during the request cannot send it twice. onError never re-enables the
                    // view, so after a failure the user must still wait out the countdown.
                    countDownTimer.start();
                    getCodeView.setClickable(false);
                    getCodeView.setTextColor(ContextCompat.getColor(RegisterAct.this, R.color.textcolorgray));

                    // The mobile value is the same trimmed text that passed isPhoneNumber.
                    // sms_length and sms_tmp are fixed literal strings.
                    OkHttpUtils.post()
                            .url(URLConfig.REGISTER.toString())
                            .addParams("token_key", "")
                            .addParams("client_id", "YOUR_CLIENT_ID")
                            .addParams("client_pass", "YOUR_CLIENT_PASS")

                            .addParams("mobile", phoneEdit.getText().toString().trim())
                            .addParams("sms_length", "6")
                            .addParams("sms_tmp", "1")
                            .addParams("ieme", DeviceUtils.getImei(RegisterAct.this))
                            .addParams("device_type", "Android")
                            .addParams("app_version", "V1.0")

                            .build().execute(new ResultCallback() {
                        @Override
                        public void onResponse(List<String> list, int id) {
                            // The callback list is read by position, with index 2 as the message
                            // text. RegisterPswSureAct reads it the same way, with index 0 as the
                            // status.
                            String msg = list.get(2);

                            ToastUtils.showToast(RegisterAct.this, msg);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Failures are only logged, so the user sees only the running
                            // countdown.
                            Logger.d(e.toString());
                        }
                    });
                }
            }
        });

        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The invite code is left out of this check and may be empty. The phone format is
                // not checked again here.
                if (!isTextEmpty(verifyCodeEdit) && !isTextEmpty(realNameEdit) && !isTextEmpty(phoneEdit)) {

                    // The order is fixed: 0 phone, 1 name, 2 invite code, 3 verification code.
                    // RegisterPswSureAct reads the values by these indices.
                    ArrayList<String> list = new ArrayList<>();
                    list.add(phoneEdit.getText().toString().trim());
                    list.add(realNameEdit.getText().toString().trim());
                    list.add(inviteCodeEdit.getText().toString().trim());
                    list.add(verifyCodeEdit.getText().toString().trim());

                    // The extra key "list" must match the key that RegisterPswSureAct passes to
                    // getStringArrayListExtra.
                    IntentUtils.startActivityWithList(RegisterAct.this, RegisterPswSureAct.class, "list", list);
                } else {
                    ToastUtils.showToast(RegisterAct.this, "请填写完整的信息！");
                }

            }
        });

        alreadyUserView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(v);
            }
        });
    }
}
