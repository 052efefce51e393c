/*
 * Lists the member's vouchers in one state and styles each row by that state. The owner sets the
 * state through setVoucherState before the views are built, because initViews sends it with the
 * request and the row binding reads it. The request asks for page 1 with up to 100 entries. The
 * callback pulls the "list" array out of the JSON payload, parses it with Gson and attaches an
 * adapter, or hides the list and shows the empty text when the status or the JSON is bad. State 0
 * rows open the voucher detail, states 1 and 2 get their own background styling, and the rule text
 * opens a help page.
 */
package com.norroza.carservices.usercenter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.aftersale.bean.VouchersBean;
import com.norroza.carservices.baseobj.BaseFragment;
import com.norroza.carservices.common.Permissions;
import com.norroza.carservices.common.URLConfig;
import com.norroza.carservices.newcarsale.CarAllshowAct;
import com.norroza.carservices.utils.CommonAdapter;
import com.norroza.carservices.utils.IntentUtils;
import com.norroza.carservices.utils.PreferenceUtils;
import com.norroza.carservices.utils.ResultCallback;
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
 * 优惠劵界面fragment
 */
public class CouponFrag extends BaseFragment {
    private ListView listView;
    private TextView ruleView;
    /**
     * Voucher state filter, 0 unless set. The row styling handles 0, 1 and 2; any other value
     * leaves rows in the layout's default look with no click handler.
     */
    private int voucherState;

    private CommonAdapter<VouchersBean> couponAdapter;
    /**
     * Set to 1 in initViews and never advanced here, so only the first page is fetched.
     */
    private int page;
    private TextView emptyView;

    /**
     * Must be called before initViews runs; a later call changes row styling on the next bind but
     * not the request already sent.
     */
    public void setVoucherState(int voucherState) {
        this.voucherState = voucherState;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fra_coupon;
    }

    @Override
    protected void initEvents() {
        // ruleView is found in initListeners, so initListeners must run before this method or the
        // click registration throws.
        ruleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the web view activity with the page address under the extra key "url".
                IntentUtils.startActivityWithExtra(getActivity(), CarAllshowAct.class,"url","http://4s.example/apphtml/help/youhuiquan_rule.php?mid=29");
            }
        });
    }

    @Override
    protected void initViews() {
        page = 1;
        //网络访问获取优惠券数据
        OkHttpUtils.post().url(URLConfig.MYVOUCHERS.toString())
                .addParams("token_key","")
                .addParams("client_id","YOUR_CLIENT_ID")
                .addParams("client_pass", "YOUR_CLIENT_PASS")
                .addParams("vouchers_state",String.valueOf(voucherState))
                .addParams("page", String.valueOf(page))
                .addParams("pagenum","100")
                .addParams("member_id",PreferenceUtils.getString(getActivity(),"member_id"))
                .build()
                .execute(new ResultCallback() {
                    @Override
                    public void onResponse(List<String> response, int id) {
                        String state = response.get(0);
                        String data = response.get(1);
                        if (state.equals("y")){
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                // jsonObject.getString throws JSONException when "list" is
                                // missing, which lands in the catch below and shows the empty
                                // view.
                                List<VouchersBean> vouchers = new Gson().fromJson(jsonObject.getString("list"), new TypeToken<List<VouchersBean>>(){}.getType());
                                couponAdapter = new CommonAdapter<VouchersBean>(getActivity(),vouchers,R.layout.item_coupon) {
                                    @Override
                                    protected void convert(ViewHolder holder, final VouchersBean voucher) {
                                        LinearLayout couponbg = holder.getView(R.id.lin_couponbg);
                                        TextView couponclass = holder.getView(R.id.tv_couponclass);
                                        TextView couponname = holder.getView(R.id.tv_couponname);
                                        View lineView = holder.getView(R.id.line);

                                        // vouchers_type is 1-based: type 1 maps to
                                        // VOUCHER_TYPES[0]. A non-numeric value, or one outside
                                        // the array, throws here.
                                        holder.setText(R.id.tv_couponclass,Permissions.VOUCHER_TYPES[Integer.parseInt(voucher.getVouchers_type())-1]);
                                        holder.setText(R.id.tv_couponname,voucher.getVouchers_name());
                                        holder.setText(R.id.tv_condition,voucher.getVouchers_conditions());
                                        holder.setText(R.id.tv_vilidatetime,"有效期："+voucher.getVouchers_star_time()+"~"+voucher.getVouchers_end_time());
                                        // State 0 rows get a click handler. States 1 and 2 swap in
                                        // the coupon_alreadyuse or coupon_notime background and
                                        // recolor the texts and divider, and those rows get no
                                        // click handler.
                                        switch (voucherState){
                                            case 0:
                                                couponbg.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // The detail screen receives the voucher id under
                                                        // the extra key "voucher_id".
                                                        IntentUtils.startActivityWithExtra(getActivity(),MyCoupondetailAct.class,"voucher_id",voucher.getId());
                                                    }
                                                });
                                                break;
                                            case 1:
                                                couponbg.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.coupon_alreadyuse));
                                                couponclass.setTextColor(ContextCompat.getColor(getActivity(),R.color.textcolor));
                                                couponname.setTextColor(ContextCompat.getColor(getActivity(),R.color.textcolor));
                                                // A color resource is loaded as a drawable here, so
                                                // the divider's background takes linecolor.
                                                lineView.setBackground(ContextCompat.getDrawable(getActivity(),R.color.linecolor));
                                                break;
                                            case 2:
                                                couponbg.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.coupon_notime));
                                                couponclass.setTextColor(ContextCompat.getColor(getActivity(),R.color.textcolor));
                                                couponname.setTextColor(ContextCompat.getColor(getActivity(),R.color.textcolor));
                                                lineView.setBackground(ContextCompat.getDrawable(getActivity(),R.color.linecolor));
                                                break;
                                        }

                                    }
                                };
                                listView.setAdapter(couponAdapter);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Bad JSON leads to the same empty state as a non-"y" status: the
                                // list is hidden and the empty text is shown.
                                listView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }

                        } else {
                            listView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);

                        }
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network errors are only logged; the empty text is not shown and the list
                        // keeps whatever it had.
                        Logger.e(e.toString(), new Object[0]);
                    }
                });

    }

    @Override
    protected void initListeners() {
        // The three views are found here; initEvents and the request callback in initViews both
        // read them, so this method has to run first.
        ruleView = findView(R.id.tv_userule);
        listView = findView(R.id.lv_coupon);
        emptyView = findView(R.id.tv_datanone);

    }
}
