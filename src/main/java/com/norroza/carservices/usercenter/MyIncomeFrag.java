/*
 * Loads one category of income for MyIncomeAct and shows it as a list, or as an empty-state text
 * when there is nothing to show. The host sets the category with setType. initViews then shows a
 * loading dialog and posts one request carrying that type. The asynchronous callback parses the
 * reply, sends the totals to the host activity and fills the list through a CommonAdapter.
 * initListeners only looks up the list and empty views, and the callback uses both, so those
 * lookups must happen before a response arrives.
 */
package com.norroza.carservices.usercenter;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseFragment;
import com.norroza.carservices.common.URLConfig;
import com.norroza.carservices.usercenter.bean.IncomeBean;
import com.norroza.carservices.usercenter.bean.IncomeListBean;
import com.norroza.carservices.utils.CommonAdapter;
import com.norroza.carservices.utils.PreferenceUtils;
import com.norroza.carservices.utils.ResultCallback;
import com.norroza.carservices.utils.ViewHolder;
import com.norroza.carservices.widget.LoadingDialog;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收入
 */
public class MyIncomeFrag extends BaseFragment {

    private ListView listView;
    private CommonAdapter<IncomeListBean> adapter;
    /**
     * Sent as the request's type parameter; it stays 0 unless setType is called first.
     */
    private int type;
    private LoadingDialog loadingDialog;
    private TextView emptyText;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_myclient;
    }

    @Override
    protected void initListeners() {
        listView = findView(R.id.lv_myclient);
        emptyText = findView(R.id.tv_noneincomedata);
    }

    @Override
    protected void initViews() {
        // The dialog is dismissed in the success, failure and onError branches of the callback.
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.show();
        // Only page 1 is requested, with pagenum 100; no later pages are ever fetched.
        OkHttpUtils
                .post()
                .url(URLConfig.MYINCOME.toString())
                .addParams("token_key", "")
                .addParams("client_id", "YOUR_CLIENT_ID")
                .addParams("client_pass", "YOUR_CLIENT_PASS")
                .addParams("member_id", PreferenceUtils.getString(getActivity(), "member_id"))
                .addParams("type", String.valueOf(type))
                .addParams("page", "1")
                .addParams("pagenum", "100")
                .build()
                .execute(new ResultCallback() {
                    @Override
                    public void onResponse(List<String> list, int id) {
                        // The reply list holds the verify flag at index 0, the data JSON at index
                        // 1 and a message at index 2. Only "y" is treated as success.
                        String verify = list.get(0);
                        String data = list.get(1);
                        String msg = list.get(2);
                        if (verify.equals("y")) {
                            loadingDialog.dismiss();
                            try {
                                // data is an object whose "myincome" field holds the income JSON.
                                // If that field is missing, getString throws JSONException, which
                                // lands in the catch below.
                                JSONObject jsonObject = new JSONObject(data);
                                IncomeBean bean = new Gson().fromJson(jsonObject.getString("myincome"), IncomeBean.class);
                                // Throws ClassCastException unless getActivity() returns a MyIncomeAct, so
                                // this fragment only works in that host.
                                MyIncomeAct act = (MyIncomeAct) MyIncomeFrag.this.getActivity();
                                // The cast truncates, so a commission such as 0.8 becomes 0. The
                                // empty view is then shown instead of the list, and the host's
                                // totals are left unchanged.
                                if ((int) bean.getCommission() == 0) {
                                    listView.setVisibility(View.GONE);
                                    emptyText.setVisibility(View.VISIBLE);
                                } else {
                                    act.setIncomeData(bean);

                                    // Each row shows the commission source, the order number, the
                                    // creation time and the amount with a points suffix.
                                    adapter = new CommonAdapter<IncomeListBean>(MyIncomeFrag.this.getActivity(), bean.getList(), R.layout.item_myincome) {
                                        @Override
                                        protected void convert(ViewHolder holder, IncomeListBean income) {
                                            holder.setText(R.id.tv_itemname, income.getCommission_source());
                                            holder.setText(R.id.tv_ordernum, "订单号：" + income.getOrder_number());
                                            holder.setText(R.id.tv_datetime, income.getCreate_time());
                                            holder.setText(R.id.tv_intergral, income.getCommission_amount() + "积分");
                                        }
                                    };
                                    listView.setAdapter(adapter);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // The dialog was already dismissed before parsing, so this branch
                                // only swaps the list for the empty text.
                                listView.setVisibility(View.GONE);
                                emptyText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            loadingDialog.dismiss();
                            listView.setVisibility(View.GONE);
                            emptyText.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.d(e.toString());
                        loadingDialog.dismiss();
                    }
                });
    }

    @Override
    protected void initData() {

    }

    /**
     * This must be called before the fragment's views are created, or the request goes out with
     * type 0.
     */
    protected void setType(int type) {
        this.type = type;
    }
}
