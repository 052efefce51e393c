/*
 * Fetches the store list and shows each store's name, address, image and a call button. initViews
 * binds the widgets, and initData sets the title and posts the request with result_ty "list" and
 * merchant_ty "1". initListeners wires the back arrow. On a "y" status the callback extracts the
 * "list" array from the payload and attaches an adapter; otherwise it toasts the message the
 * response carries at index 2.
 */
package com.norroza.carservices.usercenter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseAct;
import com.norroza.carservices.common.Permissions;
import com.norroza.carservices.common.URLConfig;
import com.norroza.carservices.usercenter.bean.DepartmentBean;
import com.norroza.carservices.utils.CommonAdapter;
import com.norroza.carservices.utils.PermissionAct;
import com.norroza.carservices.utils.PermissionUtils;
import com.norroza.carservices.utils.ResultCallback;
import com.norroza.carservices.utils.ToastUtils;
import com.norroza.carservices.utils.ViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门店列表
 */
public class DepartmentAct extends BaseAct {
    private ImageView backView;
    private ListView listView;
    private TextView titleView;

    @Override
    protected int getLayoutId() {
        return R.layout.act_department;
    }

    @Override
    protected void initViews() {
        backView = findView(R.id.iv_back);
        listView = findView(R.id.lv_department);
        titleView = findView(R.id.tv_centertitle);
    }

    @Override
    protected void initData() {
        titleView.setText("门店列表");
        OkHttpUtils.post().url(URLConfig.GET_MERCHANT.toString())
                .addParams("token_key", "")
                .addParams("client_id","YOUR_CLIENT_ID")
                .addParams("client_pass","YOUR_CLIENT_PASS")
                .addParams("result_ty","list")
                .addParams("merchant_ty","1")
                .build()
                .execute(new ResultCallback() {
                    @Override
                    public void onResponse(List<String> response, int id) {
                        // Index 0 holds the status flag and index 1 the JSON payload; a missing
                        // "list" key throws JSONException into the catch below.
                        if (response.get(0).equals("y")){
                            try {
                                JSONObject jsonObject = new JSONObject(response.get(1));
                                List<DepartmentBean> departments = new Gson().fromJson(jsonObject.getString("list"),new TypeToken<List<DepartmentBean>>(){}.getType());
                                // The adapter is built inline and not kept in a field, so the list
                                // is refreshed only by running this request again.
                                listView.setAdapter(new CommonAdapter<DepartmentBean>(DepartmentAct.this, departments, R.layout.item_department) {
                                    @Override
                                    protected void convert(ViewHolder holder, final DepartmentBean department) {
                                        holder.setText(R.id.tv_departmentname,department.getMerchant_name());
                                        holder.setText(R.id.tv_address,department.getAddress_detail());
                                        holder.setImageUrl(R.id.iv_department,department.getMerchant_img());
                                        //电话
                                        holder.getView(R.id.iv_tel).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                //打电话接口
                                                String[] permissions = Permissions.PHONE;
                                                // Denied phone permission launches PermissionAct
                                                // with request code 0 instead of dialing; the user
                                                // must tap the icon again once it is granted.
                                                if (PermissionUtils.isPermissionDenied(DepartmentAct.this, permissions)) {
                                                    PermissionAct.launch(DepartmentAct.this, 0, permissions);
                                                } else {
                                                    // ACTION_DIAL opens the dialer with the store's
                                                    // number filled in, and the user still has to place
                                                    // the call.
                                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ department.getMerchant_phone()));
                                                    startActivity(intent);
                                                }
                                            }
                                        });
                                    }
                                });

                            } catch (JSONException e) {
                                // A JSON failure is only printed; the list stays without an
                                // adapter and the user sees no message.
                                e.printStackTrace();
                            }
                        } else {
                            // A non-"y" response must carry its message at index 2, or this get
                            // throws IndexOutOfBoundsException.
                            ToastUtils.showToast(DepartmentAct.this,response.get(2));
                        }






                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network errors are only logged; the list stays empty and no toast
                        // appears.
                        Logger.e(e.toString(), new Object[0]);
                    }
                });

    }

    @Override
    protected void initListeners() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(v);
            }
        });

    }
}
