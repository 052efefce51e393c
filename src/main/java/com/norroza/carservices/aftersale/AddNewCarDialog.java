/*
 * Shows a dialog with three actions: add a car, go to new-car sales, or return through the hosting
 * screen. initViews binds one image and two text views and registers this dialog as their click
 * listener, and onClick branches on the tapped view's id.
 */
package com.norroza.carservices.aftersale;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseDialog;
import com.norroza.carservices.carinfo.AddNewCarAct;
import com.norroza.carservices.newcarsale.CarSaleAct;
import com.norroza.carservices.utils.IntentUtils;

/**
 * 添加车辆展示点击的dialog
 *
 */
public class AddNewCarDialog extends BaseDialog implements View.OnClickListener {

    private ImageView addCarButton;

    private TextView newCarSaleText;

    private TextView userCenterText;

    /**
     * Must be an AfterSaleAct for the two text taps, because onClick casts it and calls back on
     * it; any other context makes those casts throw ClassCastException.
     */
    private Context context;

    public AddNewCarDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void initViews() {
        addCarButton = findView(R.id.iv_addnewcar);
        addCarButton.setOnClickListener(this);
        newCarSaleText = findView(R.id.tv_newcarsale);
        newCarSaleText.setOnClickListener(this);
        userCenterText = findView(R.id.tv_usercenter);
        userCenterText.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dia_addnewcar;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Starts the sales screen first, then calls back on the hosting AfterSaleAct.
            case R.id.tv_newcarsale:
                IntentUtils.startActivity(context, CarSaleAct.class);
                ((AfterSaleAct)context).back(v);
                break;
            case R.id.tv_usercenter:
                ((AfterSaleAct)context).back(v);
                break;
            case R.id.iv_addnewcar:
                // This branch leaves the host activity alone, and the dialog is not dismissed.
                IntentUtils.startActivity(context, AddNewCarAct.class);
                break;
        }
    }
}
