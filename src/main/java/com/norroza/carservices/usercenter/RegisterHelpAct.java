/*
 * Static help screen for registration and account topics, with no network request. It sets the
 * title and wires the back button. initListeners dereferences backButton, so it relies on
 * initViews having run first.
 */
package com.norroza.carservices.usercenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseAct;

/**
 * 注册与账户帮助
 */
public class RegisterHelpAct extends BaseAct {

    private ImageView backButton;
    private TextView titleText;

    @Override
    protected int getLayoutId() {
        return R.layout.act_registerhelp;
    }

    @Override
    protected void initViews() {
        backButton = findView(R.id.iv_back);
        titleText = findView(R.id.tv_centertitle);
    }

    @Override
    protected void initData() {
        titleText.setText("注册与账户");
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(v);
            }
        });
    }
}
