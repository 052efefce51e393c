/*
 * Loads one coupon and shows its type label and name, its validity range, its conditions and a
 * numbered list of notes. The coupon id arrives as the "voucher_id" intent extra and is posted
 * with the member id. Only a "y" reply fills the fields; otherwise they stay as the layout left
 * them.
 */
package com.norroza.carservices.usercenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseAct;
import com.norroza.carservices.common.Permissions;
import com.norroza.carservices.common.URLConfig;
import com.norroza.carservices.usercenter.bean.VouchesDetailBean;
import com.norroza.carservices.utils.PreferenceUtils;
import com.norroza.carservices.utils.ResultCallback;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCoupondetailAct extends BaseAct {
    //返回
    private ImageView backImage;
    //标题
    private TextView titleText;
    //去使用
    private TextView useText;
    //优惠券名称
    private TextView couponNameText;
    //使用条件
    private TextView conditionText;
    //有效期
    private TextView validTimeText;
    //使用须知
    private TextView mustKnowText;
    //优惠券id
    private String voucherId;

    @Override
    protected int getLayoutId() {
        return R.layout.act_coupondetail;
    }

    @Override
    protected void initViews() {
        backImage= findView(R.id.iv_back);
        titleText= findView(R.id.tv_centertitle);
        useText= findView(R.id.tv_use);
        couponNameText= findView(R.id.tv_couponname);
        conditionText= findView(R.id.tv_condition);
        validTimeText= findView(R.id.tv_validtime);
        mustKnowText= findView(R.id.tv_mustknow);
    }

    @Override
    protected void initData() {
        titleText.setText("优惠卷详情");
        //获取优惠卷id
        voucherId = getIntent().getStringExtra("voucher_id");
        //获取优惠卷详情
        OkHttpUtils.post().url(URLConfig.VOUCHERSDETAIL.toString())
                .addParams("token_key", "")
                .addParams("client_id", "YOUR_CLIENT_ID")
                .addParams("client_pass", "YOUR_CLIENT_PASS")
                .addParams("member_id", PreferenceUtils.getString(this, "member_id"))
                .addParams("voucher_id", voucherId)
                .build()
                .execute(new ResultCallback() {
                    @Override
                    public void onResponse(List<String> body, int id) {
                        // Index 0 of the reply is the status and index 1 the data JSON, which
                        // holds the coupon under "vdetail".
                        String status=body.get(0);
                        String jsonData=body.get(1);
                        if (status.equals("y")){
                            try {
                                JSONObject jsonObject=new JSONObject(jsonData);
                                VouchesDetailBean vouchesDetailBean=new Gson()
                                        .fromJson(jsonObject.getString("vdetail"),VouchesDetailBean.class);
                                // vouchers_type is a 1-based number held as a string; subtracting
                                // 1 turns it into an index into VOUCHER_TYPES, so "1" picks the
                                // first label. Four spaces separate the label from the coupon
                                // name.
                                couponNameText.setText(Permissions.VOUCHER_TYPES[
                                        Integer.parseInt(vouchesDetailBean.getVouchers_type())-1
                                        ]+"    "+vouchesDetailBean.getVouchers_name());
                                // Validity is shown as the start and end times joined by "~".
                                validTimeText.setText("有效期："+
                                        vouchesDetailBean.getVouchers_star_time()+"~"+
                                        vouchesDetailBean.getVouchers_end_time());
                                conditionText.setText(vouchesDetailBean.getVouchers_conditions());
                                if (vouchesDetailBean.getList().size()!=0){
                                    // Each note becomes a numbered line, so two notes A and B give
                                    // "1.A\n2.B\n". append adds to whatever text the view already
                                    // holds.
                                    for (int i = 0; i < vouchesDetailBean.getList().size(); i++) {
                                        mustKnowText.append((i+1)+"."+
                                                vouchesDetailBean.getList().get(i).getName()+"\n");
                                    }
                                }
                            } catch (JSONException e) {
                                // getString("vdetail") runs before any field is set, so when the
                                // key is missing the fields keep their current text.
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network errors are only logged, and the fields keep their current text.
                        Logger.d(e.toString());
                    }
                });
    }

    @Override
    protected void initListeners() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(v);
            }
        });
    }
}
