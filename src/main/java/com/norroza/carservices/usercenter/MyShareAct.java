/*
 * Hub screen for a user's sharing. It shows a percentage chart, the client count, the share count
 * and the commission, and links to the QR code, client, income, share history and friends circle
 * screens. initViews binds each view and registers this activity as the click listener for the
 * back button and the five link layouts, so initListeners has nothing to add. onClick then
 * dispatches on the view id, and initData posts one request and fills the summary from the reply's
 * data.
 */
package com.norroza.carservices.usercenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseAct;
import com.norroza.carservices.common.URLConfig;
import com.norroza.carservices.usercenter.bean.MySharemainBean;
import com.norroza.carservices.utils.IntentUtils;
import com.norroza.carservices.utils.PreferenceUtils;
import com.norroza.carservices.utils.ResultCallback;
import com.norroza.carservices.widget.CircleChart;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

/**
 * 我的分享
 */
public class MyShareAct extends BaseAct implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleText;
    private LinearLayout myQrcodeLayout;
    private LinearLayout myClientLayout;
    private LinearLayout myIncomeLayout;
    private LinearLayout shareHistoryLayout;
    private LinearLayout friendsCircleLayout;
    /**
     * Shows percent1 from the reply. It is hidden together with bottomLayout when percent1 is
     * exactly "0".
     */
    private CircleChart circleChart;
    private TextView clientText;
    private TextView incomeText;
    private TextView shareCountText;
    /**
     * Made visible only when the chart is hidden; otherwise it keeps its layout visibility.
     */
    private TextView noDataText;
    private LinearLayout bottomLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.act_myshare;
    }

    @Override
    protected void initViews() {
        backButton = findView(R.id.iv_back);
        backButton.setOnClickListener(this);
        titleText = findView(R.id.tv_centertitle);
        myQrcodeLayout = findView(R.id.lin_myqrcode);
        myQrcodeLayout.setOnClickListener(this);
        myClientLayout = findView(R.id.lin_myclient);
        myClientLayout.setOnClickListener(this);
        myIncomeLayout = findView(R.id.lin_myincome);
        myIncomeLayout.setOnClickListener(this);
        shareHistoryLayout = findView(R.id.lin_sharehistory);
        shareHistoryLayout.setOnClickListener(this);
        friendsCircleLayout = findView(R.id.lin_friendscircle);
        friendsCircleLayout.setOnClickListener(this);
        circleChart = findView(R.id.cir_point);
        clientText = findView(R.id.tv_client);
        incomeText = findView(R.id.tv_income);
        shareCountText = findView(R.id.tv_sharecount);
        noDataText = findView(R.id.tv_nodata);
        bottomLayout = findView(R.id.lin_bottom);
    }

    @Override
    protected void initData() {
        titleText.setText("我的分享");

        OkHttpUtils
                .post()
                .url(URLConfig.MYSHAREMAIN.toString())
                .addParams("token_key", "")
                .addParams("client_id", "YOUR_CLIENT_ID")
                .addParams("client_pass", "YOUR_CLIENT_PASS")
                .addParams("member_id", PreferenceUtils.getString(this, "member_id"))
                .build()
                .execute(new ResultCallback() {
                    @Override
                    public void onResponse(List<String> list, int id) {
                        // Index 0 is the verify flag and index 1 is the data JSON; the message at
                        // index 2 is not read here. When the flag is not "y", nothing on screen
                        // changes.
                        String verify = list.get(0);
                        String data = list.get(1);
                        if (verify.equals("y")) {
                            // data is parsed directly into the bean, and getMyshare must be
                            // non-null for the reads below.
                            MySharemainBean bean = new Gson().fromJson(data, MySharemainBean.class);
                            // This is a string comparison, so only the exact text "0" hides the
                            // chart. A value of "0.0" goes to the else branch and parses to a zero
                            // percent.
                            if (bean.getMyshare().getPercent1().equals("0")) {
                                bottomLayout.setVisibility(View.GONE);
                                circleChart.setVisibility(View.GONE);
                                noDataText.setVisibility(View.VISIBLE);
                            } else {
                                // percent1 is a fraction scaled to the chart's range. For example,
                                // "0.35" gives setPercent(35.0). A value that is not numeric
                                // makes parseFloat throw NumberFormatException.
                                circleChart.setPercent(Float.parseFloat(bean.getMyshare().getPercent1()) * 100);
                            }
                            // These three totals are set in both branches, so they still appear
                            // when the chart is hidden.
                            clientText.setText(bean.getMyshare().getUserNum() + "人");
                            shareCountText.setText(bean.getMyshare().getShareNum() + "条");
                            incomeText.setText(bean.getMyshare().getCommission() + "积分");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only logs; the summary keeps whatever it showed before.
                        Logger.d(e.toString());
                    }
                });
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onClick(View v) {
        // The ids match the views registered in initViews; any other id falls to default and does
        // nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                back(v);
                break;
            case R.id.lin_myqrcode:
                // MyQrcodeAct, MyIncomeAct and ShareHistoryAct each read the member id from
                // preferences and fetch their own data, so nothing needs to be passed here.
                IntentUtils.startActivity(this, MyQrcodeAct.class);
                break;
            case R.id.lin_myclient:
                IntentUtils.startActivity(this, MyClientAct.class);
                break;
            case R.id.lin_myincome:
                IntentUtils.startActivity(this, MyIncomeAct.class);
                break;
            case R.id.lin_sharehistory:
                IntentUtils.startActivity(this, ShareHistoryAct.class);
                break;
            case R.id.lin_friendscircle:
                IntentUtils.startActivity(this, CircleFriendsAct.class);
                break;
            default:
                break;
        }
    }
}
