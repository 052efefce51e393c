/*
 * Runs an account-security screen: initViews looks up the views and attaches listeners, initData
 * sets the title, and the activity itself answers check changes and clicks. Two check boxes switch
 * the login and pay password fields between masked and visible input. Two more enable or disable
 * each password field together with its confirm field. Tapping the verification label with a
 * non-empty phone field starts a 30 second countdown on that label and blocks further taps until
 * it ends. The countdown timer is created once and kept in a field, so later taps restart the same
 * timer.
 */
package com.norroza.carservices.usercenter;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseAct;

public class AccountSafeAct extends BaseAct implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private CheckBox loginPswVisibleCheck;
    private CheckBox payPswVisibleCheck;
    private CheckBox loginPswEnableCheck;
    private CheckBox payPswEnableCheck;
    private EditText loginPswEdit;
    private EditText payPswEdit;
    private EditText confirmLoginPswEdit;
    private EditText confirmPayPswEdit;
    private TextView titleText;
    private ImageView backImage;
    private TextView getVerificationText;
    private CountDownTimer countDownTimer;
    private EditText telNumEdit;
    private EditText verificationEdit;
    private TextView toastContentText;

    @Override
    protected int getLayoutId() {
        return R.layout.act_accountsafe;
    }

    @Override
    protected void initViews() {

        loginPswVisibleCheck = findView(R.id.chk_logincansee);
        payPswVisibleCheck = findView(R.id.chk_paycansee);
        loginPswEnableCheck = findView(R.id.chk_longin);
        payPswEnableCheck = findView(R.id.chk_pay);

        // All four boxes share this activity as listener, so onCheckedChanged tells them apart by
        // view id.
        loginPswVisibleCheck.setOnCheckedChangeListener(this);
        payPswVisibleCheck.setOnCheckedChangeListener(this);
        loginPswEnableCheck.setOnCheckedChangeListener(this);
        payPswEnableCheck.setOnCheckedChangeListener(this);

        loginPswEdit = findView(R.id.edt_loginpsw);
        // Each field gets its own watcher carrying that field's id, so one watcher class can tell
        // which field changed without comparing the Editable objects.
        loginPswEdit.addTextChangedListener(new ViewIdTextWatcher(R.id.edt_loginpsw));
        payPswEdit = findView(R.id.edt_paypsw);
        payPswEdit.addTextChangedListener(new ViewIdTextWatcher(R.id.edt_paypsw));
        confirmLoginPswEdit = findView(R.id.edt_confirmloginpsw);
        confirmLoginPswEdit.addTextChangedListener(new ViewIdTextWatcher(R.id.edt_confirmloginpsw));
        confirmPayPswEdit = findView(R.id.edt_confirmpaypsw);
        confirmPayPswEdit.addTextChangedListener(new ViewIdTextWatcher(R.id.edt_confirmpaypsw));

        titleText = findView(R.id.tv_centertitle);

        backImage = findView(R.id.iv_back);
        backImage.setOnClickListener(this);

        getVerificationText = findView(R.id.tv_getverication);
        getVerificationText.setOnClickListener(this);
        telNumEdit = findView(R.id.edt_telnum);
        telNumEdit.addTextChangedListener(new ViewIdTextWatcher(R.id.edt_telnum));
        verificationEdit = findView(R.id.edt_verication);
        verificationEdit.addTextChangedListener(new ViewIdTextWatcher(R.id.edt_verication));
        toastContentText = findView(R.id.tv_toastcontent);
    }

    /**
     * A non-static inner class, so each watcher is tied to its activity; the id given to the
     * constructor is fixed for the watcher's life and is the only value onTextChanged switches on.
     */
    public class ViewIdTextWatcher implements TextWatcher {

        private int viewId;

        public ViewIdTextWatcher(int viewId) {
            this.viewId = viewId;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            switch (viewId) {
                default:
                    return;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    @Override
    protected void initData() {
        // Relies on initViews having run first, since titleText is only assigned there.
        titleText.setText("账户安全");
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.chk_logincansee:
                // setInputType replaces the whole type. When checked, the field is masked
                // (password variation plus text class). When unchecked, it uses the
                // visible-password variation, also with the text class.
                if (isChecked) {
                    loginPswEdit
                            .setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    loginPswEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                break;
            // Same mapping as the login box: checked masks the pay password, unchecked shows it.
            case R.id.chk_paycansee:
                if (isChecked) {
                    payPswEdit
                            .setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    payPswEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                break;
            // Checked enables the login password and its confirm field together and unchecked
            // disables both, so after any change the two share one enabled state; the state before
            // the first change is not set here.
            case R.id.chk_longin:
                if (isChecked) {
                    confirmLoginPswEdit.setEnabled(true);
                    loginPswEdit.setEnabled(true);
                } else {
                    confirmLoginPswEdit.setEnabled(false);
                    loginPswEdit.setEnabled(false);
                }
                break;
            // Same pairing for the pay password and its confirm field.
            case R.id.chk_pay:
                if (isChecked) {
                    confirmPayPswEdit.setEnabled(true);
                    payPswEdit.setEnabled(true);
                } else {
                    confirmPayPswEdit.setEnabled(false);
                    payPswEdit.setEnabled(false);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                back(v);
                break;
            case R.id.tv_getverication:
                // When isTextEmpty reports the phone field empty, the message goes into the
                // on-screen text view and handling stops, so the label stays tappable and no
                // countdown starts.
                if (isTextEmpty(telNumEdit)) {
                    toastContentText.setText("手机号码不能为空");
                    break;
                }
                // Taps are blocked before the timer starts, so a second tap during the countdown
                // cannot restart it; only onFinish turns them back on.
                getVerificationText.setClickable(false);
                // Built once and reused, so each later tap calls start on the same 30000 ms timer
                // with its 1000 ms ticks.
                if (countDownTimer == null) {
                    countDownTimer = new CountDownTimer(30000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            getVerificationText.setTextColor(getResources().getColor(R.color.defaultgray));
                            // Integer division drops the fraction, e.g. 12400 ms left shows "12s".
                            getVerificationText.setText(millisUntilFinished / 1000 + "s");
                        }

                        @Override
                        public void onFinish() {
                            // When the count ends, the label goes back to orange with retry text
                            // and takes taps again.
                            getVerificationText.setTextColor(getResources().getColor(R.color.orange));
                            getVerificationText.setText("重新获取");
                            getVerificationText.setClickable(true);
                        }

                    };
                }
                countDownTimer.start();
                break;
            default:
                break;
        }
    }
}
