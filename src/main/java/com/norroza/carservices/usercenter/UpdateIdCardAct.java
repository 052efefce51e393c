/*
 * Reuses one text-entry screen for the ID card number, the nickname or the real name, chosen by
 * the "type" extra (6, 4 or 5). The confirm button puts the typed text under "data" on the
 * launching intent and sets RESULT_OK; the back arrow just calls back.
 */
package com.norroza.carservices.usercenter;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseAct;

/**
 * 类描述: 修改身份证号的Activity
 */
public class UpdateIdCardAct extends BaseAct {

    private TextView rightButton;
    private CheckBox chinaCheckBox;
    private CheckBox hkTaiCheckBox;
    private EditText idCardEdit;
    private ImageView backButton ;
    private TextView toastView;
    private TextView titleView;

    @Override
    protected int getLayoutId() {
        return R.layout.act_updateidcard;
    }

    @Override
    protected void initViews() {
        titleView = findView(R.id.tv_centertitle);
        rightButton = findView(R.id.tv_right);
        backButton = findView(R.id.iv_back);
        rightButton.setVisibility(View.VISIBLE);
        chinaCheckBox = findView(R.id.chk_china);
        hkTaiCheckBox = findView(R.id.chk_hktai);
        idCardEdit = findView(R.id.edt_idcard);
        toastView = findView(R.id.tv_toastidcard);
    }

    @Override
    protected void initData() {
        // Defaults to 0, which matches no branch, so the title stays unset while the right button
        // still reads confirm.
        int type = getIntent().getIntExtra("type",0);
        if (type==6){
            titleView.setText("身份证号");
            // The two region checkboxes are shown only for the ID card type.
            chinaCheckBox.setVisibility(View.VISIBLE);
            hkTaiCheckBox.setVisibility(View.VISIBLE);
        }else if (type==4){
            titleView.setText("修改昵称");
            idCardEdit.setHint(R.string.nikenamehint);
            toastView.setText(R.string.nicknamewarn);
        }else if (type==5){
            titleView.setText("真实姓名");
            idCardEdit.setHint(R.string.realnamehint);
            toastView.setText(R.string.realnamewarn);

        }
        rightButton.setText("确定");
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(v);
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent that started this screen is reused as the result, so its extras, such
                // as "type", go back along with the "data" text.
                Intent intent = getIntent();
                intent.putExtra("data",idCardEdit.getText().toString());
                setResult(RESULT_OK,intent);
                back(v);
            }
        });
    }
}
