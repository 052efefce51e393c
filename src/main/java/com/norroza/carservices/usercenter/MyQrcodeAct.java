/*
 * Shows the user's QR code card: head image, QR picture, name and store name. initData posts one
 * request with the stored member id. The callback parses the reply's data into a MycodeBean and
 * fills the views, loading both images through loadImage. A reply that is not a success shows its
 * message as a toast instead. initListeners only wires the back button.
 */
package com.norroza.carservices.usercenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseAct;
import com.norroza.carservices.common.URLConfig;
import com.norroza.carservices.usercenter.bean.MycodeBean;
import com.norroza.carservices.utils.PreferenceUtils;
import com.norroza.carservices.utils.ResultCallback;
import com.norroza.carservices.utils.ToastUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

/**
 * 我的二维码
 */
public class MyQrcodeAct extends BaseAct {

    private ImageView backButton;
    private TextView titleText;
    private ImageView headImage;
    private TextView nameText;
    private ImageView qrcodeImage;
    private TextView storeNameText;

    /**
     * An empty url shows the placeholder drawable directly, without calling Picasso, and a null
     * url throws NullPointerException at isEmpty. Otherwise Picasso shows that same drawable while
     * loading and on failure, and fit() scales the image to the view's bounds.
     */
    private void loadImage(String url,ImageView view) {
        if (url.isEmpty()) {
            view.setImageResource(R.drawable.img_nolload);
        } else {
            Picasso.with(this).load(url).placeholder(R.drawable.img_nolload)
                    .error(R.drawable.img_nolload).fit().into(view);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_myqrcode;
    }

    @Override
    protected void initViews() {
        backButton = findView(R.id.iv_back);
        titleText = findView(R.id.tv_centertitle);
        headImage = findView(R.id.iv_head);
        nameText = findView(R.id.tv_name);
        qrcodeImage = findView(R.id.iv_qrcode);
        storeNameText = findView(R.id.tv_storename);
    }

    @Override
    protected void initData() {
        titleText.setText(R.string.myfoursstore);

        OkHttpUtils
                .post()
                .url(URLConfig.MYCODE.toString())
                .addParams("token_key", "")
                .addParams("client_id", "YOUR_CLIENT_ID")
                .addParams("client_pass", "YOUR_CLIENT_PASS")
                .addParams("member_id", PreferenceUtils.getString(this, "member_id"))
                .build()
                .execute(new ResultCallback() {
                    @Override
                    public void onResponse(List<String> list, int id) {
                        // Indexes 0, 1 and 2 hold the verify flag, the data JSON and a message.
                        String verify = list.get(0);
                        String data = list.get(1);
                        String msg = list.get(2);
                        if (verify.equals("y")) {
                            // Here data itself is the bean's JSON, with no wrapping field.
                            // getVercodeinfo must not return null, or every line below throws.
                            MycodeBean bean = new Gson().fromJson(data, MycodeBean.class);
                            loadImage(bean.getVercodeinfo().getHeadimg(),headImage);
                            loadImage(bean.getVercodeinfo().getPicurl(),qrcodeImage);
                            nameText.setText(bean.getVercodeinfo().getName());
                            storeNameText.setText(bean.getVercodeinfo().getMerchant_name());
                        } else {
                            // The server's message is shown as is, and the four views keep
                            // whatever they showed before.
                            ToastUtils.showToast(MyQrcodeAct.this, msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.d(e.toString());
                    }
                });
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
