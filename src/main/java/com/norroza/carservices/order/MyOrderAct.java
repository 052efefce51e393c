/*
 * Order hub screen: five rows each open a separate order-list screen, and their count labels are
 * refreshed from the server every time the screen resumes. initViews finds the views and makes
 * this activity the click listener for the back button and all five rows, and onClick sends each
 * tap to its target screen by view id.
 */
package com.norroza.carservices.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseAct;
import com.norroza.carservices.common.URLConfig;
import com.norroza.carservices.order.bean.OrderCountBean;
import com.norroza.carservices.utils.IntentUtils;
import com.norroza.carservices.utils.PreferenceUtils;
import com.norroza.carservices.utils.ResultCallback;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

/**
 * 我的订单
 */

public class MyOrderAct extends BaseAct implements View.OnClickListener {

    private ImageView backImage;
    private TextView titleView;
    //全部的布局
    private LinearLayout waitPayLayout;
    private LinearLayout afterSaleLayout;
    private LinearLayout newCarSaleLayout;
    private LinearLayout worldSaleLayout;
    private LinearLayout refundLayout;
    //各类订单数量的TextView
    private TextView readyPayCountView;
    private TextView afterSaleCountView;
    /**
     * Filled from getLivingcount in onResume, the count beside the department-store row.
     */
    private TextView allProCountView;
    /**
     * Filled from getRefundcount in onResume.
     */
    private TextView refundCountView;
    private TextView newCarCountView;
    @Override
    protected int getLayoutId() {
        return R.layout.act_myorder;
    }

    @Override
    protected void initViews() {
        backImage = findView(R.id.iv_back);
        // All clicks are routed to this activity's own onClick and sorted there by view id.
        backImage.setOnClickListener(this);
        titleView = findView(R.id.tv_centertitle);
        waitPayLayout = findView(R.id.lin_waitpayorder);
        waitPayLayout.setOnClickListener(this);
        afterSaleLayout = findView(R.id.lin_aftersale);
        afterSaleLayout.setOnClickListener(this);
        newCarSaleLayout = findView(R.id.lin_newcarsale);
        newCarSaleLayout.setOnClickListener(this);
        worldSaleLayout = findView(R.id.lin_worldsale);
        worldSaleLayout.setOnClickListener(this);
        refundLayout = findView(R.id.lin_refound);
        refundLayout.setOnClickListener(this);

        readyPayCountView = findView(R.id.tv_readypayorder);
        afterSaleCountView = findView(R.id.tv_aftersale);
        allProCountView = findView(R.id.tv_allpro);
        refundCountView = findView(R.id.tv_refound);
        newCarCountView = findView(R.id.tv_newcarsale);

    }

    @Override
    protected void initData() {
        titleView.setText("我的订单");
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onClick(View v) {
        // Only ids registered in initViews reach this switch. Any other id falls to default and
        // does nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                back(v);
                break;
            case R.id.lin_waitpayorder://待付款订单
                IntentUtils.startActivity(this, WaitpayOrderAct.class);
                break;
            case R.id.lin_aftersale://售后订单
                IntentUtils.startActivity(this, AsOrderAct.class);
                break;
            case R.id.lin_newcarsale://新车交修订单
                IntentUtils.startActivity(this, NcOrderAct.class);
                break;
            case R.id.lin_worldsale://全民百货订单
                IntentUtils.startActivity(this, BhOrderAct.class);
                break;
            case R.id.lin_refound://退款/售后订单
                IntentUtils.startActivity(this, RefoundOrderAct.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // Requesting here, and not once at creation, fetches the counts again each time the user
        // comes back from one of the order screens.
        super.onResume();
        OkHttpUtils.post().url(URLConfig.MYORDERLIST.toString())
                .addParams("token_key", "")
                .addParams("client_id", "YOUR_CLIENT_ID")
                .addParams("client_pass", "YOUR_CLIENT_PASS")
                .addParams("member_id", PreferenceUtils.getString(this, "member_id"))
                .build()
                .execute(new ResultCallback() {
                    @Override
                    public void onResponse(List<String> results, int id) {
                        // Index 0 holds the success flag and index 1 holds the JSON data. The
                        // message at index 2 is not read here.
                        String success = results.get(0);
                        String data = results.get(1);
                        // Any flag other than "y" leaves the labels as they were. Network errors
                        // are only logged.
                        if (success.equals("y")) {
                            OrderCountBean bean = new Gson().fromJson(data, OrderCountBean.class);

                            readyPayCountView.setText(bean.getOrderlist().getNopaycount());
                           afterSaleCountView.setText(bean.getOrderlist().getServicecount());
                            newCarCountView.setText(bean.getOrderlist().getNewcarcount());
                            allProCountView.setText(bean.getOrderlist().getLivingcount());
                            refundCountView.setText(bean.getOrderlist().getRefundcount());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.toString(), new Object[0]);
                    }
                });
    }


}
