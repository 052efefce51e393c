/*
 * Shows a dialog with two image buttons: one opens the address screen and passes the stored member
 * id along, the other closes the dialog. initViews binds both buttons and registers this dialog as
 * their click listener, and onClick picks the action from the tapped view's id.
 */
package com.norroza.carservices.aftersale;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseDialog;
import com.norroza.carservices.usercenter.AddressAct;
import com.norroza.carservices.utils.IntentUtils;
import com.norroza.carservices.utils.PreferenceUtils;

/**
 * 添加地址展示点击的dialog
 *
 */
public class AddAddressDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Bound to iv_addnewcar in the address dialog layout. Tapping it opens the address screen.
     */
    private ImageView addAddressButton;

    private ImageView closeButton;

    /**
     * Kept from the constructor so onClick can start an activity and read preferences with it.
     */
    private Context context;

    public AddAddressDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void initViews() {
        addAddressButton = findView(R.id.iv_addnewcar);
        addAddressButton.setOnClickListener(this);
        closeButton = findView(R.id.iv_close);
        closeButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dia_addaddress;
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
            case R.id.iv_addnewcar:
                // The id is read from preferences under "member_id" and sent on under the same
                // key; this branch does not dismiss the dialog.
                IntentUtils.startActivityWithExtra(context, AddressAct.class, "member_id", PreferenceUtils.getString(context, "member_id"));
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }
}
