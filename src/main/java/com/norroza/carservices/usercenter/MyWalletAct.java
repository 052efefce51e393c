/*
 * Wallet screen showing the user's points balance and voucher count, with links to the points and
 * coupon screens. initViews binds the views and registers this activity as the click listener for
 * the back button and both links, which is why initListeners is empty. initData posts one request,
 * and the callback writes the two counts from the "wallet" object in the reply.
 */
package com.norroza.carservices.usercenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseAct;
import com.norroza.carservices.common.URLConfig;
import com.norroza.carservices.usercenter.bean.WalletCountBean;
import com.norroza.carservices.utils.IntentUtils;
import com.norroza.carservices.utils.PreferenceUtils;
import com.norroza.carservices.utils.ResultCallback;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的钱包
 */
public class MyWalletAct extends BaseAct implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleText;
    private LinearLayout integralLayout;
    private LinearLayout couponLayout;
    /**
     * Points balance from getMycoolcoin, shown with a points suffix.
     */
    private TextView countText;
    /**
     * Voucher count from getVoucherscount, shown with a unit suffix.
     */
    private TextView voucherText;

    @Override
    protected int getLayoutId() {
        return R.layout.act_mywallet;
    }

    @Override
    protected void initViews() {
        backButton = findView(R.id.iv_back);
        backButton.setOnClickListener(this);
        titleText = findView(R.id.tv_centertitle);
        integralLayout = findView(R.id.lin_myintegral);
        integralLayout.setOnClickListener(this);
        couponLayout = findView(R.id.lin_mycoupon);
        couponLayout.setOnClickListener(this);
        countText = findView(R.id.tv_count);
        voucherText = findView(R.id.tv_vourchernum);
    }

    @Override
    protected void initData() {
        titleText.setText(R.string.mywallet);

        OkHttpUtils
                .post()
                .url(URLConfig.MYWALLETCOUNT.toString())
                .addParams("token_key", "")
                .addParams("client_id", "YOUR_CLIENT_ID")
                .addParams("client_pass", "YOUR_CLIENT_PASS")
                .addParams("member_id", PreferenceUtils.getString(this, "member_id"))
                .build()
                .execute(new ResultCallback() {
                    @Override
                    public void onResponse(List<String> list, int id) {
                        // Index 0 is the verify flag and index 1 is the data JSON. A flag other
                        // than "y" leaves both counts unchanged.
                        String verify = list.get(0);
                        String data = list.get(1);
                        if (verify.equals("y")) {
                            try {
                                // The counts sit under the "wallet" field of data. If that field
                                // is missing, getString throws JSONException and the catch only
                                // prints the trace, so both texts keep their layout values.
                                JSONObject jsonObject = new JSONObject(data);
                                WalletCountBean bean = new Gson().fromJson(jsonObject.getString("wallet"), WalletCountBean.class);
                                countText.setText(bean.getMycoolcoin() + "积分");
                                voucherText.setText(bean.getVoucherscount() + "张");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only logs; neither count is touched and no message is shown.
                        Logger.d(e.toString());
                    }
                });
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onClick(View v) {
        // Any id other than the three registered in initViews falls to default and is ignored.
        switch (v.getId()) {
            case R.id.iv_back:
                back(v);
                break;
            case R.id.lin_myintegral:
                IntentUtils.startActivity(this, IntegralAct.class);
                break;
            case R.id.lin_mycoupon:
                IntentUtils.startActivity(this, MyCouponAct.class);
                break;
            default:
                break;
        }
    }
}
