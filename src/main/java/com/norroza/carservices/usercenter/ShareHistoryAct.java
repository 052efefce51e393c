/*
 * Lists the user's share history, with totals for shared items, views and shares. initData posts
 * one request, and the callback reads the "myhistory" object from the reply's data into a
 * ShareHistoryBean. The empty text replaces the list when the item total is "0", or when the reply
 * fails or cannot be parsed. Otherwise the callback fills the three totals and binds the rows
 * through a CommonAdapter. initListeners only wires the back button and depends on initViews
 * having bound it.
 */
package com.norroza.carservices.usercenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseAct;
import com.norroza.carservices.common.URLConfig;
import com.norroza.carservices.usercenter.bean.HistoryListBean;
import com.norroza.carservices.usercenter.bean.ShareHistoryBean;
import com.norroza.carservices.utils.CommonAdapter;
import com.norroza.carservices.utils.PreferenceUtils;
import com.norroza.carservices.utils.ResultCallback;
import com.norroza.carservices.utils.ViewHolder;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享历史
 */
public class ShareHistoryAct extends BaseAct {

    private ImageView backButton;
    private TextView titleText;
    private ListView listView;
    private CommonAdapter<HistoryListBean> adapter;
    /**
     * The item total, set from getObjct. Like the two totals below, it is written only when that
     * value is not "0", so in the empty state all three keep their layout values.
     */
    private TextView proCountText;
    private TextView sharedSumText;
    private TextView viewAllText;
    /**
     * Shown in place of listView whenever there is nothing to display. It uses the same view id
     * that MyIncomeFrag uses for its empty text.
     */
    private TextView noDataText;

    @Override
    protected int getLayoutId() {
        return R.layout.act_sharehistory;
    }

    @Override
    protected void initViews() {
        backButton = findView(R.id.iv_back);
        titleText = findView(R.id.tv_centertitle);
        listView = findView(R.id.lv_sharehistory);
        proCountText = findView(R.id.tv_procount);
        sharedSumText = findView(R.id.tv_sharedsum);
        viewAllText = findView(R.id.tv_viewall);
        noDataText = findView(R.id.tv_noneincomedata);
    }

    @Override
    protected void initData() {
        titleText.setText("分享历史");

        // Requests page 1 with pagenum 100; no later pages are fetched.
        OkHttpUtils
                .post()
                .url(URLConfig.MYSHAREHISTORY.toString())
                .addParams("token_key", "")
                .addParams("client_id", "YOUR_CLIENT_ID")
                .addParams("client_pass", "YOUR_CLIENT_PASS")
                .addParams("member_id", PreferenceUtils.getString(this, "member_id"))
                .addParams("page", "1")
                .addParams("pagenum", "100")
                .build()
                .execute(new ResultCallback() {
                    @Override
                    public void onResponse(List<String> list, int id) {
                        // Index 0 is the verify flag and index 1 is the data JSON; the message is
                        // not read here.
                        String verify = list.get(0);
                        String data = list.get(1);
                        if (verify.equals("y")) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                // getString throws JSONException if data lacks "myhistory", and
                                // the catch turns that into the empty state.
                                ShareHistoryBean bean = new Gson().fromJson(jsonObject.getString("myhistory"), ShareHistoryBean.class);
                                // This is a string comparison, so only the exact text "0" counts
                                // as empty. getStatistical must not return null.
                                if (bean.getStatistical().getObjct().equals("0")) {
                                    noDataText.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                } else {
                                    proCountText.setText(bean.getStatistical().getObjct() + "个");
                                    viewAllText.setText(bean.getStatistical().getView() + "次");
                                    sharedSumText.setText(bean.getStatistical().getNum() + "次");
                                    // Rows come from bean.getList(). Each row shows the share
                                    // name, the view count, the creation time and the share count,
                                    // with fixed text around the numbers.
                                    adapter = new CommonAdapter<HistoryListBean>(ShareHistoryAct.this, bean.getList(), R.layout.item_sharehistory) {
                                        @Override
                                        protected void convert(ViewHolder holder, HistoryListBean history) {
                                            holder.setText(R.id.tv_proname, history.getShare_name());
                                            holder.setText(R.id.tv_viewcount, "浏览" + history.getShare_view_count() + "次");
                                            holder.setText(R.id.tv_datetime, history.getCreate_time());
                                            holder.setText(R.id.tv_sharecount, "分享" + history.getShare_num() + "次");
                                        }
                                    };
                                    listView.setAdapter(adapter);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                noDataText.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }
                        } else {
                            noDataText.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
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
