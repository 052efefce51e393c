/*
 * Shows a two-button confirmation dialog whose prompt and button colours come from the
 * constructor. initViews finds the title and both buttons and makes the dialog their click
 * listener. initData then writes the message and colours, so it needs initViews to have run first.
 * The sure button hands control to the subclass through onConfirm, and cancel only dismisses.
 */
package com.norroza.carservices.carinfo;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseDialog;

public abstract class CarDeleteDialog extends BaseDialog implements View.OnClickListener {
    private Context context;
    private TextView titleText, cancelText, sureText;
    private String message = "确定要退出登录吗？";
    /**
     * These are colour resource ids, not colour values: initData resolves them through
     * ContextCompat.getColor, so the four-argument constructor must be given R.color ids.
     */
    private int cancelColor = R.color.cancletext, sureColor = R.color.orange;

    protected CarDeleteDialog(Context context) {
        super(context);
        this.context = context;
    }

    protected CarDeleteDialog(Context context, String message) {
        super(context);
        this.context = context;
        this.message = message;
    }

    protected CarDeleteDialog(Context context, String message, int cancelColor, int sureColor) {
        super(context);
        this.context = context;
        this.message = message;
        this.cancelColor = cancelColor;
        this.sureColor = sureColor;
    }

    /**
     * Called for the sure button only. The dialog stays open afterwards, so an implementation that
     * wants it closed must dismiss it itself.
     */
    protected abstract void onConfirm();

    @Override
    protected void initViews() {
        titleText = findView(R.id.tv_title);
        cancelText = findView(R.id.tv_cancel);
        cancelText.setOnClickListener(this);
        sureText = findView(R.id.tv_sure);
        sureText.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dia_deletecar;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
        // Runs after initViews, because it writes into the views that method looked up. The
        // message falls back to the field default when the one- or two-argument constructor was
        // used.
        titleText.setText(message);
        cancelText.setTextColor(ContextCompat.getColor(context, cancelColor));
        sureText.setTextColor(ContextCompat.getColor(context, sureColor));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                onConfirm();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }
}
