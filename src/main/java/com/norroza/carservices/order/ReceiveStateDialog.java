/*
 * Shows a fixed layout for the receipt state. Its one control is the close icon, which
 * initListeners wires to dismiss the dialog. initData does nothing.
 */
package com.norroza.carservices.order;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseDialog;

/**
 * 签收状态
 */
public class ReceiveStateDialog extends BaseDialog {
    private ImageView closeView;
    private Context context;

    public ReceiveStateDialog(Context context) {
        super(context);

        this.context = context;
    }

    @Override
    protected void initViews() {
        closeView = findView(R.id.iv_close);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dia_onstatereceive;
    }

    @Override
    protected void initListeners() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void initData() {

    }
}
