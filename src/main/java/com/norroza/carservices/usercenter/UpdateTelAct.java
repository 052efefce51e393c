/*
 * Lets the user enter a new phone number, request an SMS verification code for it, and hand the
 * number and the typed code back to the calling screen. Tapping the code button checks the number,
 * starts a 30-second countdown that blocks repeat requests, and posts the number to the REGISTER
 * endpoint, toasting the reply. Confirm only checks that a code was typed, then returns "data" and
 * "vcode" on the launching intent with RESULT_OK.
 */
package com.norroza.carservices.usercenter;

import android.content.Intent;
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
import com.norroza.carservices.utils.ResultCallback;
import com.norroza.carservices.utils.ToastUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

/**
 * 类描述: 修改绑定的手机号
 */
public class UpdateTelAct extends BaseAct implements View.OnClickListener {

    private ImageView backButton ;
    private TextView titleView;
    private TextView getCodeView;
    private EditText telEdit;
    private EditText codeEdit;
    /**
     * Shows inline validation errors and the notice that a code was sent.
     */
    private TextView toastView;
    private TextView sureView;
    /**
     * Created on the first valid request and then reused, so each later request restarts the same
     * 30-second timer.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.act_updatetelnum;
    }

    @Override
    protected void initViews() {
        backButton = findView(R.id.iv_back);
        titleView = findView(R.id.tv_centertitle);
        backButton.setOnClickListener(this);
        getCodeView = findView(R.id.tv_getverication);
        getCodeView.setOnClickListener(this);
        telEdit = findView(R.id.edt_telnum);
        codeEdit = findView(R.id.edt_verication);
        toastView = findView(R.id.tv_toastcontent);
        sureView = findView(R.id.tv_sure);
        sureView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleView.setText("修改绑定手机号");
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                back(v);
                break;
            case R.id.tv_getverication:
                // An empty number shows an inline warning. A non-empty one must pass
                // DateUtils.isPhoneNumber after trimming before any request is made.
                if (!(isTextEmpty(telEdit))){
                    if (!(DateUtils.isPhoneNumber(telEdit.getText().toString().trim()))){
                        toastView.setText("请输入正确的手机号码");
                    }else {
                        // Disabled before the request so a second tap cannot start another one;
                        // onFinish enables it again.
                        getCodeView.setClickable(false);
                        if (countDownTimer == null){
                            // Runs 30000 ms with a tick every 1000 ms, and the label shows whole
                            // seconds left: 29500 ms / 1000 gives "29s".
                            countDownTimer = new CountDownTimer(30*1000,1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    getCodeView.setTextColor(getResources().getColor(R.color.defaultgray));
                                    getCodeView.setText(millisUntilFinished/1000+"s");
                                }

                                @Override
                                public void onFinish() {
                                    // When the countdown ends the button turns orange and offers
                                    // to fetch a code again.
                                    getCodeView.setTextColor(getResources().getColor(R.color.orange));
                                    getCodeView.setText("重新获取");
                                    getCodeView.setClickable(true);
                                }
                            };
                        }
                        countDownTimer.start();
                        getCodeView.setClickable(false);
                        getCodeView.setTextColor(ContextCompat.getColor(UpdateTelAct.this, R.color.textcolorgray));
                        // Asks the server to send a code of length "4" to the trimmed number,
                        // along with the device id and the platform fields.
                        OkHttpUtils.post()
                                .url(URLConfig.REGISTER.toString())
                                .addParams("token_key", "")
                                .addParams("client_id", "YOUR_CLIENT_ID")
                                .addParams("client_pass", "YOUR_CLIENT_PASS")
                                .addParams("mobile",telEdit.getText().toString().trim())
                                .addParams("sms_length","4")
                                .addParams("sms_tmp", "1")
                                .addParams("ieme", DeviceUtils.getImei(UpdateTelAct.this))
                                .addParams("device_type", "Android")
                                .addParams("app_version", "V1.0")
                                .build()
                                .execute(new ResultCallback() {
                                    @Override
                                    public void onResponse(List<String> resultList, int id) {
                                        // Index 0 holds the state and index 2 the description. The
                                        // sent notice appears only on "y", but the description is
                                        // toasted in every case.
                                        String state = resultList.get(0);
                                        String desc = resultList.get(2);
                                        if (state.equals("y")) {
                                            toastView.setVisibility(View.VISIBLE);
                                            toastView.setText("已发送到"+telEdit.getText().toString()+
                                                    "手机上，1分钟内有效。");
                                        }
                                        ToastUtils.showToast(UpdateTelAct.this, desc);
                                    }

                                    @Override
                                    public void onError(Call call, Exception e, int i) {
                                        // Errors are only logged; the countdown keeps running and
                                        // the button stays disabled until it ends.
                                        Logger.d(e.toString());
                                    }
                                });
                    }
                }else {
                    toastView.setVisibility(View.VISIBLE);
                    toastView.setText("手机号码不能为空");
                }
                break;
            case R.id.tv_sure:
                // Only the code's emptiness is checked here, and the number is returned untrimmed.
                if (codeEdit.getText().toString().isEmpty()){
                    ToastUtils.showToast(this,"验证码不能为空！");
                }else {
                    // The launching intent carries the result back, with the number under "data"
                    // and the code under "vcode".
                    Intent intent = getIntent();
                    intent.putExtra("data",telEdit.getText().toString());
                    intent.putExtra("vcode",codeEdit.getText().toString());
                    setResult(RESULT_OK,intent);
                    back(v);
                }
        }
    }
}
