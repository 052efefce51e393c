/*
 * Shows the shopping cart stored in the local database, grouped by top category, and lets the user
 * select rows, see a running total, delete the selected rows or go on to order confirmation.
 * initData reads every ShopcartBean row, packs them into one JSON object and posts it to the
 * voucher endpoint. The response callback builds the category groups and the ShopcartAdapter,
 * whether the coupon lookup succeeds, fails to parse or ends in a network error. The adapter
 * reports count, total and select-all changes back through CartListener. The edit toggle switches
 * the bottom button between settle and delete, and leaving the screen clears every stored checked
 * flag.
 */
package com.norroza.carservices.aftersale;

import android.content.ContentValues;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.aftersale.bean.AfterSaleCatelistBean;
import com.norroza.carservices.aftersale.bean.ForVoucherBean;
import com.norroza.carservices.baseobj.BaseAct;
import com.norroza.carservices.bean.AsGropBean;
import com.norroza.carservices.common.CookieConfig;
import com.norroza.carservices.common.URLConfig;
import com.norroza.carservices.db.model.ShopcartBean;
import com.norroza.carservices.orderadapter.ShopcartAdapter;
import com.norroza.carservices.utils.PreferenceUtils;
import com.norroza.carservices.utils.ResultCallback;
import com.norroza.carservices.utils.ToastUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class ShopcartAct extends BaseAct {
    private TextView rightText, priceCountText, totalButton;
    private ImageView backButton;
    private TextView titleText;
    private ExpandableListView shopcartList;
    /**
     * Filled only inside the voucher callback, with one entry per category that has cart rows;
     * null until then.
     */
    private List<AsGropBean> groups;
    private ShopcartAdapter adapter;
    private CheckBox chooseAllBox;
    private boolean settleMode = true;//结算模式
    /**
     * Coupon figure handed to the adapter: the value under key "2" of the returned voucher list,
     * an empty string when the server refuses, and unchanged (null on first load) when parsing
     * throws.
     */
    private String couponAmount;
    private LinearLayout noDataLayout;

    /**
     * Only switches to the empty view when the database holds no cart rows; it never switches back
     * to the list.
     */
    private void refreshEmptyState() {
        if (DataSupport.findAll(ShopcartBean.class).size() == 0) {
            shopcartList.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_shoppingcart;
    }

    @Override
    protected void initViews() {
        rightText = findView(R.id.tv_right);
        backButton = findView(R.id.iv_back);
        titleText = findView(R.id.tv_centertitle);
        shopcartList = findView(R.id.epl_shopcart);
        totalButton = findView(R.id.tv_totalcaculate);
        chooseAllBox = findView(R.id.chk_chooseall);
        priceCountText = findView(R.id.tv_pricecount);
        noDataLayout = findView(R.id.lin_nodata);

    }

    /**
     * 优惠券结算接口
     */
    @Override
    protected void initData() {
        titleText.setText(R.string.shoppingcart);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("编辑");
        // An empty cart skips the network call and goes straight to the empty view.
        List<ShopcartBean> beans = DataSupport.findAll(ShopcartBean.class);
        if (beans.size() > 0) {
            // Built by hand as one JSON object whose keys join getC1() and getI() with an
            // underscore and whose values are each row's Gson form.
            StringBuilder cartRowsJson = new StringBuilder();
            for (int i = 0; i < beans.size(); i++) {
                ForVoucherBean voucherBean = new ForVoucherBean();
                // Each row is copied into a ForVoucherBean together with the distance stored in
                // preferences under "nowdistance".
                voucherBean.setData(beans.get(i).getTop_category_id(), beans.get(i).getType_id(), beans.get(i).getProduct_id(),
                        beans.get(i).getProduct_code(), beans.get(i).getProduct_num(), beans.get(i).getProduct_name(),
                        beans.get(i).getProduct_img(), beans.get(i).getProject_id(), beans.get(i).getProduct_price(), beans.get(i).getProduct_wage(),
                        PreferenceUtils.getString(this, "nowdistance"));
                // The opening brace goes in on the first row and the closing brace on the last;
                // with a single row both happen in the same pass, giving {"key":{...}}, and every
                // earlier row gets a trailing comma.
                if (i == 0) {
                    cartRowsJson.append("{");
                }
                // Key example: if getC1() returns "3" and getI() returns "7", this appends "3_7":
                // before the row's JSON.
                cartRowsJson.append("\"" + voucherBean.getC1() + "_" + voucherBean.getI() + "\":");
                cartRowsJson.append(new Gson().toJson(voucherBean));
                Logger.e(new Gson().toJson(voucherBean), new Object[0]);
                if (i == beans.size() - 1) {
                    cartRowsJson.append("}");
                } else {
                    cartRowsJson.append(",");
                }
            }
            Logger.e(cartRowsJson.toString(), new Object[0]);
            OkHttpUtils
                    .post()
                    .url(URLConfig.ASGETVOUCHERS.toString())
                    .addParams("token_key", "")
                    .addParams("client_id", "YOUR_CLIENT_ID")
                    .addParams("client_pass", "YOUR_CLIENT_PASS")
                    .addParams("member_id", PreferenceUtils.getString(this, "member_id"))
                    .addParams("tmpCar", cartRowsJson.toString())

                    .addParams("type", "1")
                    .build()
                    .execute(new ResultCallback() {
                        @Override
                        public void onResponse(List<String> results, int id) {
                            // Results are read by position: state code, data payload, then
                            // message.
                            String stateCode = results.get(0);
                            String data = results.get(1);
                            String message = results.get(2);
                            try {
                                // Only state "y" reads a coupon value; the voucherslist field is
                                // itself a JSON string, so it is parsed a second time.
                                if (stateCode.equals("y")) {
                                    JSONObject jsonobj = new JSONObject(data);
                                    String vouchers = jsonobj.getString("voucherslist");
                                    JSONObject vouchersJson = new JSONObject(vouchers);
                                    couponAmount = vouchersJson.getString("2");
                                } else {
                                    couponAmount = "";
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } finally {
                                // Runs after success, refusal or a parse error alike, so the cart
                                // is listed whether or not the coupon lookup worked; groups follow
                                // the order of the saved category list, not the order of the cart
                                // rows.
                                AfterSaleCatelistBean catelistBean = helper.load(ShopcartAct.this, CookieConfig.ASPROCATEGROY);
                                groups = new ArrayList<>();
                                for (int i = 0; i < catelistBean.getCatelist().size(); i++) {
                                    // Rows are matched to a category by top_category_id;
                                    // categories without rows are left out, and rows whose
                                    // category is not in the saved list are not shown.
                                    List<ShopcartBean> childs = DataSupport.where("top_category_id=?", catelistBean.getCatelist().get(i).getId()).find(ShopcartBean.class);
                                    if (childs.size() > 0) {
                                        AsGropBean gropBean = new AsGropBean();
                                        gropBean.setChildBean(childs);
                                        gropBean.setGroupname(catelistBean.getCatelist().get(i).getName());
                                        gropBean.setGroupId(catelistBean.getCatelist().get(i).getId());
                                        groups.add(gropBean);
                                    }
                                }

                                // The adapter gets the coupon figure and reports back through the
                                // listener set next.
                                adapter = new ShopcartAdapter(ShopcartAct.this, groups, couponAmount);
                                adapter.setListener(new ShopcartAdapter.CartListener() {
                                    // A count of zero or less hides the list; a positive count
                                    // never shows it again.
                                    @Override
                                    public void onGroupCountChanged(int count) {
                                        //刷新列表数量回调
                                        if (count <= 0) {
                                            shopcartList.setVisibility(View.GONE);
                                            noDataLayout.setVisibility(View.VISIBLE);
                                        }

                                    }

                                    // Prints the adapter's total after a yen sign, e.g. a total of
                                    // 128.5 shows as 合计：¥128.5.
                                    @Override
                                    public void onTotalChanged(String states, double totalPrice) {
                                        //总价回调
                                        priceCountText.setText("合计：¥" + totalPrice);
                                    }

                                    // Keeps the select-all box in step when the adapter's row
                                    // selection changes it.
                                    @Override
                                    public void onAllCheckedChanged(boolean isChecked) {
                                        chooseAllBox.setChecked(isChecked);
                                    }
                                });
                                shopcartList.setAdapter(adapter);
                                // Every group is expanded once, and the group click handler below
                                // keeps them from collapsing.
                                for (int i = 0; i < groups.size(); i++) {
                                    shopcartList.expandGroup(i);
                                }
                                shopcartList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                                    @Override
                                    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                                        Logger.e("clickcgroup" + groupPosition, new Object[0]);
                                        // Returning true consumes the tap, so ExpandableListView
                                        // skips its own expand or collapse.
                                        return true;
                                    }
                                });
                                shopcartList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                                    @Override
                                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                                        Logger.e("clickchild" + childPosition, new Object[0]);
                                        // Returning false leaves the child tap to the list's
                                        // default handling.
                                        return false;
                                    }
                                });
                                // Registered only once the adapter exists, since it calls
                                // adapter.setAllChecked, whose return value is shown as the new
                                // total.
                                chooseAllBox.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        priceCountText.setText("合计：¥" + adapter.setAllChecked(chooseAllBox.isChecked()));
                                    }
                                });
                            }
                            // Shown after every response, including the failure message that
                            // onError passes in.
                            ToastUtils.showToast(ShopcartAct.this, message);


                        }

                        // A network failure is taken as a refused coupon request: the rows are
                        // still listed, with no coupon amount, and the failure is shown.
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Logger.e(e.toString(), new Object[0]);
                            onResponse(Arrays.asList("n", "", "网络连接失败！"), id);
                        }
                    });

        } else {
            shopcartList.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_OK is returned with the intent this screen was started with.
                setResult(RESULT_OK, getIntent());
                ContentValues values = new ContentValues();
                values.put("isChecked", false);
                // Clears every stored checked flag, matched as "1", so selections do not carry
                // over to the next visit to the cart.
                DataSupport.updateAll(ShopcartBean.class, values, "isChecked=?", "1");
                back(v);
            }
        });
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label itself decides the mode, here and in the bottom button's click
                // handler.
                if (rightText.getText().equals("编辑")) {
                    rightText.setText("完成");
                    // Edit mode hides the total and turns the bottom button into delete; leaving
                    // edit mode restores both.
                    priceCountText.setVisibility(View.INVISIBLE);
                    totalButton.setText("删除");
                    settleMode = false;
                } else {
                    rightText.setText("编辑");
                    priceCountText.setVisibility(View.VISIBLE);
                    totalButton.setText("结算");
                    settleMode = true;
                }
            }
        });
        totalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the database rather than the adapter, so an empty cart gives a toast in
                // either mode.
                if (DataSupport.findAll(ShopcartBean.class).size() > 0) {
                    if (totalButton.getText().equals("删除")) {
                        // Removes the selected rows through the adapter, then shows the empty view
                        // if no rows remain in the database.
                        adapter.deleteChecked();
                        refreshEmptyState();
                    } else {
                        Intent data = new Intent(ShopcartAct.this, ConfirmOrderAct.class);
                        // The adapter's current groups go to ConfirmOrderAct under "grouppro", and
                        // this screen finishes, so going back from there does not return here.
                        data.putExtra("grouppro", (Serializable) adapter.getGroups());
                        startActivity(data);
                        ShopcartAct.this.finish();
                    }
                } else {
                    ToastUtils.showToast(ShopcartAct.this, "购物车为空!");
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back repeats the back button's steps: set the result, clear the stored checks,
        // then call back(null), since no view was tapped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK, getIntent());
            ContentValues values = new ContentValues();
            values.put("isChecked", false);
            DataSupport.updateAll(ShopcartBean.class, values, "isChecked=?", "1");
            back(null);
            // The key is handled here and is not passed on to the superclass.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
