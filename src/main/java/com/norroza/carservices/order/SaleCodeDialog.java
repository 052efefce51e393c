/*
 * Shows the verification code for one order. initData posts the member id from preferences, the
 * order id and the category type. When the state is "y", it puts the QR image and the code text
 * from the parsed OrderCodeBean into the dialog. Any other state shows the server's message as a
 * toast, and network errors are only logged.
 */
package com.norroza.carservices.order;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseDialog;
import com.norroza.carservices.common.URLConfig;
import com.norroza.carservices.order.bean.OrderCodeBean;
import com.norroza.carservices.utils.PreferenceUtils;
import com.norroza.carservices.utils.ResultCallback;
import com.norroza.carservices.utils.ToastUtils;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

public class SaleCodeDialog extends BaseDialog {
    private ImageView closeView;
    private TextView codeTextView;
    private ImageView codeImageView;

    private Context context;
    private String orderId;
    /**
     * Sent to the server as its decimal string, so 2 is posted as "2".
     */
    private int categoryType;

    public SaleCodeDialog(Context context, String orderId, int categoryType) {
        super(context);

        this.context = context;
        this.orderId = orderId;
        this.categoryType = categoryType;
    }

    @Override
    protected void initViews() {
        closeView = findView(R.id.iv_close);
        codeTextView = findView(R.id.tv_code);
        codeImageView = findView(R.id.iv_code);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dia_salecode;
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
        OkHttpUtils.post().url(URLConfig.ORDERCODE.toString()).addParams("token_key", "").addParams("client_id", "YOUR_CLIENT_ID")
                .addParams("client_pass", "YOUR_CLIENT_PASS")
                .addParams("member_id", PreferenceUtils.getString(context, "member_id"))
                .addParams("order_id", orderId)
                .addParams("categorytype", String.valueOf(categoryType))
                .build().execute(new ResultCallback() {
            @Override
            public void onResponse(List<String> list, int id) {
                // Indexes 0, 1 and 2 of the callback list are read as state, data and message.
                String state = list.get(0);
                String data = list.get(1);
                String msg = list.get(2);

                if (state.equals("y")) {
                    OrderCodeBean codeBean = new Gson().fromJson(data, OrderCodeBean.class);

                    // An empty qrimg URL shows the fallback drawable straight away. Otherwise
                    // Picasso loads the image scaled to fit the view, showing the same drawable
                    // while it loads and if the load fails.
                    if (codeBean.getVercode().getQrimg().isEmpty())
                        codeImageView.setImageResource(R.drawable.img_nolload);
                    else
                        Picasso.with(context).load(codeBean.getVercode().getQrimg()).fit().error(R.drawable.img_nolload).placeholder(R.drawable.img_nolload).into(codeImageView);

                    // The text shows the qrcode value from the same vercode object, after a fixed
                    // label.
                    codeTextView.setText("收银员核销码：" + codeBean.getVercode().getQrcode());
                } else
                    ToastUtils.showToast(context, msg);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Only logged, so the image and code text stay empty and the user sees no message.
                com.orhanobut.logger.Logger.e(e.toString(), new Object[0]);
            }
        });
    }
}
