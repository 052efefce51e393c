/*
 * One page of the client list. initViews reads the tier type from the arguments, shows a loading
 * dialog and posts the member id with that type. The reply's "myuser" object is parsed into a
 * ClientBean; its counts go to the host MyClientAct through showStats, and its list fills the
 * ListView or, when empty, gives way to the no-data text. setType, called by the host, stores the
 * type both in the field and in the arguments.
 */
package com.norroza.carservices.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseFragment;
import com.norroza.carservices.common.URLConfig;
import com.norroza.carservices.usercenter.bean.ClientBean;
import com.norroza.carservices.usercenter.bean.ClientListBean;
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

public class MyClientFrag extends BaseFragment {
    /**
     * setType must run before initViews, because the request reads this value there. It defaults
     * to 0. setType keeps it in the arguments too, from which a page that the fragment manager
     * recreates takes it back.
     */
    private int type;
    /**
     * Looked up in initListeners, not initViews, yet the response callback uses it and emptyText,
     * so both must be set by the time the reply arrives.
     */
    private ListView clientList;
    private CommonAdapter<ClientListBean> clientAdapter;
    private LoadingDialog loadingDialog;
    //无数据提示
    private TextView emptyText;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_myclient;
    }

    @Override
    protected void initViews() {
        // This value is sent as the request's "type" parameter: MyClientAct gives 0 for all
        // clients and 1 or 2 for the tiers.
        type = getArguments().getInt("type");
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.show();
        // Asks for page 1 with at most 100 clients.
        OkHttpUtils.post().url(URLConfig.MYUSER.toString())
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
                    public void onResponse(List<String> body, int id) {
                        // The screen was left before the answer came.
                        if (getActivity() == null) return;
                        String status = body.get(0);
                        String jsonData = body.get(1);

                        // The loading dialog is closed on each outcome: success, a refused status
                        // and onError.
                        if (status.equals("y")) {
                            loadingDialog.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject(jsonData);
                                // The data JSON wraps the client object under "myuser"; a missing
                                // key throws JSONException, which leads to the empty view below.
                                ClientBean clientBean = new Gson().fromJson(jsonObject.getString("myuser"), ClientBean.class);
                                // Throws ClassCastException unless getActivity() yields a MyClientAct.
                                MyClientAct act = (MyClientAct) getActivity();
                                act.showStats(clientBean);
                                // With no clients on this page the list is hidden.
                                if (clientBean.getList().isEmpty()){
                                    clientList.setVisibility(View.GONE);
                                    emptyText.setVisibility(View.VISIBLE);
                                }else {
                                    clientAdapter = new CommonAdapter<ClientListBean>(getActivity(), clientBean.getList(),
                                            R.layout.item_myclient) {
                                        @Override
                                        protected void convert(ViewHolder holder, ClientListBean clientListBean) {
                                            // Each row shows the avatar, the nickname, the tier
                                            // with "级", the registration time, the order count
                                            // with "单" and the commission with a "¥" prefix; for
                                            // example, tier 2 and commission 150 give "2级" and
                                            // "¥150".
                                            holder.setImageUrl(R.id.iv_head, clientListBean.getUser_img());
                                            holder.setText(R.id.tv_nickname, clientListBean.getUser_nickname());
                                            //客户等级
                                            holder.setText(R.id.tv_usertype, clientListBean.getShareuser_type() +
                                                    "级");
                                            holder.setText(R.id.tv_registertime, clientListBean.getReg_time());
                                            holder.setText(R.id.order_num, clientListBean.getNum() + "单");
                                            //客户拿到的佣金
                                            holder.setText(R.id.tv_money, "¥" + clientListBean.getCommission_amount());
                                        }
                                    };
                                    clientList.setAdapter(clientAdapter);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A reply that cannot be parsed is shown as if there were no
                                // clients.
                                clientList.setVisibility(View.GONE);
                                emptyText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            loadingDialog.dismiss();
                            clientList.setVisibility(View.GONE);
                            emptyText.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network error only the dialog is closed; the list and the empty
                        // text keep their current visibility.
                        Logger.d(e.toString());
                        loadingDialog.dismiss();
                    }
                });
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initListeners() {
        clientList = findView(R.id.lv_myclient);
        emptyText= findView(R.id.tv_noneclientdata);
    }

    /**
     * 设置客户的类型
     */
    protected void setType(int type) {
        // A new Bundle is made on each call, so "type" is its only entry. Fragment.setArguments
        // cannot be called once the fragment's state is saved, so this call belongs before the
        // page is added.
        this.type = type;
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        setArguments(arguments);
    }
}
