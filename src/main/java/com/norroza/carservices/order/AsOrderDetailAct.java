/*
 * Shows the details of one after-sale order and lets the user act on it according to its status.
 * initData reads the order type, category and id from the launching intent, adjusts labels and
 * visibility for that type, and posts a detail request whose response fills the header, the
 * product list, the collapsible summary and, for type "4", the rating block. The clickable views
 * route to onClick, which opens dialogs for evaluating, picking an appointment time, showing a
 * code or refund progress, or asking for a refund. A successful evaluation or appointment save
 * goes through DetailReloadCallback, which rewrites the intent's order type and runs initData
 * again, so the fields orderType, categoryType, orderId and isRefund are shared between the first
 * load and every reload.
 */
package com.norroza.carservices.order;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseAct;
import com.norroza.carservices.common.URLConfig;
import com.norroza.carservices.order.bean.AsOrderChargeDetailBean;
import com.norroza.carservices.utils.CommonAdapter;
import com.norroza.carservices.utils.PreferenceUtils;
import com.norroza.carservices.utils.ResultCallback;
import com.norroza.carservices.utils.ToastUtils;
import com.norroza.carservices.utils.ViewHolder;
import com.norroza.carservices.widget.ExpandableTextview;
import com.norroza.carservices.widget.ListViewForScrollView;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

public class AsOrderDetailAct extends BaseAct implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleText;
    private ListViewForScrollView orderDetailList;
    private CheckBox moreShowCheck;
    private ExpandableTextview contentText;
    /**
     * Bound in initViews. initData and onClick use them, so initViews must have run before either.
     */
    private TextView reserveTime, orderStatus, chargeOffCode, applyRefund, orderNumber, itemType, totalCalculate, discountAmount, realPayed;
    /**
     * The code handles orderType values "2" to "5". categoryType comes from the intent extra
     * "mType" and changes the layout when it is "1".
     */
    private String orderType, categoryType, orderId;
    /**
     * Set to 1 only when orderType is "5" and sent to the server as is_refund; otherwise it stays
     * 0.
     */
    private int isRefund = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.act_aftersaleorderdetail;
    }

    @Override
    protected void initViews() {
        backButton = findView(R.id.iv_back);
        titleText = findView(R.id.tv_centertitle);
        orderDetailList = findView(R.id.lv_orderdetail);
        moreShowCheck = findView(R.id.chk_moreshow);
        contentText = findView(R.id.ept_content);
        reserveTime = findView(R.id.tv_reservetime);
        // These three views use this activity as their listener, so their clicks all reach
        // onClick, which tells them apart by view id.
        reserveTime.setOnClickListener(this);
        orderStatus = findView(R.id.tv_orderstatus);
        chargeOffCode = findView(R.id.tv_chargeoffcode);
        chargeOffCode.setOnClickListener(this);
        applyRefund = findView(R.id.tv_applyrefound);
        applyRefund.setOnClickListener(this);
        orderNumber = findView(R.id.tv_ordernum);
        itemType = findView(R.id.tv_itemtype);
        totalCalculate = findView(R.id.tv_totalcaculate);
        discountAmount = findView(R.id.tv_discountamount);
        realPayed = findView(R.id.tv_realpayed);
    }

    @Override
    protected void initData() {
        // The extras are read on every call, not just the first, because DetailReloadCallback
        // changes "orderType" in the intent and then calls this method again.
        orderType = getIntent().getStringExtra("orderType");
        categoryType = getIntent().getStringExtra("mType");
        orderId = getIntent().getStringExtra("orderId");

        // orderType must be non-null, because a switch on a null String throws
        // NullPointerException. Types not listed here keep the layout's default labels and
        // visibility.
        switch (orderType) {
            case "5"://退款中
                reserveTime.setVisibility(View.GONE);
                applyRefund.setVisibility(View.GONE);
                chargeOffCode.setText("退款进度");
                orderStatus.setText("退款中");
                // Sending is_refund as "1" asks the detail request for the refund variant of this
                // order.
                isRefund = 1;
                break;
            case "2":
                // For categoryType "1" this hides both refund and reservation actions; other category
                // types keep them.
                if (categoryType.equals("1")) {
                    applyRefund.setVisibility(View.GONE);
                    reserveTime.setVisibility(View.GONE);
                }
                break;
            case "3"://待评价
                chargeOffCode.setVisibility(View.GONE);
                applyRefund.setVisibility(View.GONE);
                reserveTime.setText("评价");
                orderStatus.setText("待评价");
                break;
            case "4"://已完成
                // The evaluation block shown here is filled only after the response arrives, in
                // the orderType "4" branch below.
                findView(R.id.lin_evaluate).setVisibility(View.VISIBLE);
                findView(R.id.lin_bottom).setVisibility(View.GONE);
                chargeOffCode.setVisibility(View.GONE);
                applyRefund.setVisibility(View.GONE);
                orderStatus.setText("已完成");
                break;
        }
        titleText.setText("订单详情");

        // The request is asynchronous. Views are filled only inside the callback, so until it
        // answers the screen shows only the type-based setup above.
        OkHttpUtils.post()
                .url(URLConfig.MYORDERINFODETAIL.toString())
                .addParams("token_key", "")
                .addParams("client_id", "YOUR_CLIENT_ID")
                .addParams("client_pass", "YOUR_CLIENT_PASS")
                .addParams("member_id", PreferenceUtils.getString(AsOrderDetailAct.this, "member_id"))
                .addParams("order_id", orderId)
                .addParams("categorytype", categoryType)
                .addParams("is_refund", isRefund + "")
                .build()
                .execute(new ResultCallback() {
                    @Override
                    public void onResponse(List<String> response, int id) {
                        // ResultCallback gives a list with the status at index 0, the JSON payload
                        // at 1 and the server message at 2. Status "y" is handled as success.
                        String state = response.get(0);
                        String data = response.get(1);
                        String msg = response.get(2);
                        if (state.equals("y")) {
                            // getOrderinfo() must return a non-null object, since every line below
                            // calls it without a check.
                            AsOrderChargeDetailBean bean = new Gson().fromJson(data, AsOrderChargeDetailBean.class);
                            orderNumber.setText("订单 " + bean.getOrderinfo().getOrder_number());
                            itemType.setText(bean.getOrderinfo().getOrder_name());
                            totalCalculate.setText("总计：" + bean.getOrderinfo().getOrder_goods_subtotal());
                            discountAmount.setText("优惠：" + bean.getOrderinfo().getOrder_vouchers_amount());
                            realPayed.setText(bean.getOrderinfo().getOrder_grand_total());
                            // Builds one row per order product from item_asorderchild. convert
                            // runs for each row and reads the current categoryType field.
                            orderDetailList.setAdapter(new CommonAdapter<AsOrderChargeDetailBean.OrderinfoBean.OrderProductsBean>(AsOrderDetailAct.this,
                                    bean.getOrderinfo().getOrder_products(), R.layout.item_asorderchild) {
                                @Override
                                protected void convert(ViewHolder holder, AsOrderChargeDetailBean.OrderinfoBean.OrderProductsBean listBean) {
                                    holder.setImageUrl(R.id.iv_proimg, listBean.getProduct_img());
                                    holder.setText(R.id.tv_proname, listBean.getProduct_name());
                                    holder.setText(R.id.tv_price, "¥" + listBean.getProduct_price());
                                    holder.setText(R.id.tv_wage, "¥" + listBean.getProduct_wage());
                                    // For example, an offer_amount of "15" is shown as "-15元".
                                    holder.setText(R.id.tv_dicount, "-" + listBean.getOffer_amount() + "元");
                                    // For categoryType "1" the wage slot is reused to show product
                                    // colour, and the discount line is hidden.
                                    if (categoryType.equals("1")){
                                        holder.getView(R.id.tv_dicount).setVisibility(View.GONE);
                                        holder.setText(R.id.tv_wage,"颜色："+listBean.getProduct_attr());
                                        holder.setText(R.id.tv_attr,"属性");
                                    }
                                }
                            });
                            // Lists the contact, order, timing, service and payment facts on
                            // separate lines. The checkbox in initListeners sets whether this text
                            // is expandable. The payment method at the end is a fixed literal, not
                            // a value from the response.
                            contentText.setText("联系人：" + bean.getOrderinfo().getMember_name() + "\n" +
                                    "联系电话：" + bean.getOrderinfo().getMember_mobile() + "\n" +
                                    "订单号：" + bean.getOrderinfo().getOrder_number() + "\n" +
                                    "订单状态：" + bean.getOrderinfo().getOrder_status() + "\n" +
                                    "下单时间：" + bean.getOrderinfo().getOrder_time_purchased() + "\n" +
                                    "预约时间：" + bean.getOrderinfo().getYuyuedate() + "\n" +
                                    "付款时间：" + bean.getOrderinfo().getOrder_transaction_time() + "\n" +
                                    "预约顾问：" + bean.getOrderinfo().getConsultant_name() + "\n" +
                                    "服务方式：" + bean.getOrderinfo().getService_type() + "\n" +
                                    "收货地址：" + bean.getOrderinfo().getService_address() + "\n" +
                                    "实付金额：" + bean.getOrderinfo().getOrder_grand_total() + "元" + "\n" +
                                    "优惠金额：" + bean.getOrderinfo().getOrder_vouchers_amount() + "元" + "\n" +
                                    "使用积分：" + bean.getOrderinfo().getOrder_exchange_points() + "\n" +
                                    "支付方式：微信支付");
                            // Only completed orders fill the rating block, which initData made
                            // visible for this same type.
                            if (orderType.equals("4")) {
                                RatingBar rtbAttitude = findView(R.id.rtb_attitude);
                                RatingBar rtbQuality = findView(R.id.rtb_quality);
                                RatingBar rtbEfficiency = findView(R.id.rtb_count);
                                TextView attitude = findView(R.id.tv_attitude);
                                TextView quality = findView(R.id.tv_quality);
                                TextView efficiency = findView(R.id.tv_count);
                                TextView content = findView(R.id.tv_content);
                                // Float.parseFloat throws if a score is null or not a number. A
                                // score of "4.5" shows four and a half stars, and ratingToText
                                // turns it into the label for 4.
                                rtbAttitude.setRating(Float.parseFloat(bean.getOrderinfo().getService_attitude()));
                                attitude.setText(ratingToText(Float.parseFloat(bean.getOrderinfo().getService_attitude())));
                                rtbQuality.setRating(Float.parseFloat(bean.getOrderinfo().getService_quality()));
                                quality.setText(ratingToText(Float.parseFloat(bean.getOrderinfo().getService_quality())));
                                rtbEfficiency.setRating(Float.parseFloat(bean.getOrderinfo().getService_efficiency()));
                                efficiency.setText(ratingToText(Float.parseFloat(bean.getOrderinfo().getService_efficiency())));
                                content.setText("评价：" + bean.getOrderinfo().getOrder_review());
                            }
                        } else {
                            // On a non-"y" status nothing is filled, and the server message is
                            // shown as a toast.
                            ToastUtils.showToast(AsOrderDetailAct.this, msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network or parsing errors are only logged. The views keep whatever they
                        // showed before.
                        com.orhanobut.logger.Logger.e(e.toString(), new Object[0]);
                    }
                });
    }

    // Maps a rating value (0-5) to its label.
    private String ratingToText(float rating) {
        String text = "";
        // Casting to int cuts off the fraction, so 4.9 maps to 4 and 0.5 maps to 0. Ratings 0 and
        // 1 share one label, and any value outside 0 to 5 returns the empty string.
        switch ((int) rating) {
            case 1:
                text = "非常差";
                break;
            case 0:
                text = "非常差";
                break;
            case 2:
                text = "差";
                break;
            case 3:
                text = "一般";
                break;
            case 4:
                text = "好";
                break;
            case 5:
                text = "非常好";
                break;
        }
        return text;
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(v);
            }
        });
        moreShowCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The checkbox state passes straight into the text view, so checking it turns
                // expansion on and unchecking turns it off.
                contentText.setExpandable(isChecked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the three views registered in initViews send clicks here.
        switch (v.getId()) {
            case R.id.tv_reservetime:
                // The same view starts evaluation for type "3" and time selection for type "2".
                // For every other type a click does nothing.
                if (orderType.equals("3")) {
                    // The dialog returns three integer scores and the review text, which are sent
                    // as service_attitude, service_quality, service_efficiency and order_review.
                    new EvaluateDialog(this, new EvaluateDialog.OnEvaluateListener() {
                        @Override
                        public void onEvaluate(int attitude, int quality, int efficiency, String content) {
                            // A reviewed order is completed: on success the detail reloads as type "4".
                            OkHttpUtils.post().url(URLConfig.ORDEREVALUATE.toString())
                                    .addParams("token_key", "")
                                    .addParams("client_id", "YOUR_CLIENT_ID")
                                    .addParams("client_pass", "YOUR_CLIENT_PASS")
                                    .addParams("member_id", PreferenceUtils.getString(AsOrderDetailAct.this, "member_id"))
                                    .addParams("order_id", orderId)
                                    .addParams("service_attitude", attitude + "")
                                    .addParams("service_quality", quality + "")
                                    .addParams("service_efficiency", efficiency + "")
                                    .addParams("order_review", content)
                                    .addParams("categorytype", categoryType)
                                    .build()
                                    .execute(new DetailReloadCallback("4"));
                        }
                    }).show();
                } else if (orderType.equals("2")) {
                    new OrderTimeDialog("", AsOrderDetailAct.this, new OrderTimeDialog.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelected(String date, String serviceId, String slot) {
                            // The chosen date and service id are saved for this order. On success
                            // the detail reloads with type "2", so the same screen state comes
                            // back with fresh data.
                            OkHttpUtils.post().url(URLConfig.ORDERAPPOINTSAVE.toString())
                                    .addParams("token_key", "")
                                    .addParams("client_id", "YOUR_CLIENT_ID")
                                    .addParams("client_pass", "YOUR_CLIENT_PASS")
                                    .addParams("member_id", PreferenceUtils.getString(AsOrderDetailAct.this, "member_id"))
                                    .addParams("order_id", orderId)
                                    .addParams("serviceid", serviceId)
                                    .addParams("servicedate", date)
                                    .build()
                                    .execute(new DetailReloadCallback("2"));
                        }
                    }).show();
                }
                break;
            case R.id.tv_chargeoffcode:
                // For type "5" this view is relabelled in initData, and a click shows refund
                // progress using the intent extra "reason". initData itself does not read this
                // extra.
                if (orderType.equals("5")) {
                    new RefundDialog(this, getIntent().getStringExtra("reason"), 1).show();
                } else {
                    // categoryType must be a numeric string here; Integer.parseInt throws otherwise.
                    new SaleCodeDialog(this, orderId, Integer.parseInt(categoryType)).show();
                }
                break;
            case R.id.tv_applyrefound:
                // Opens the refund reason dialog with mode 1.
                new RefundDialog(this, 1, new RefundDialog.OnReasonSelectListener() {
                    @Override
                    public void onReasonSelected(String reason) {

                    }
                }).show();
                break;
        }
    }

    /**
     * Reloads the detail as orderType when the server accepts a change made here; otherwise shows
     * the server's message.
     */
    private class DetailReloadCallback extends ResultCallback {
        private final String newType;

        DetailReloadCallback(String newType) {
            this.newType = newType;
        }

        @Override
        public void onResponse(List<String> response, int id) {
            if (response.get(0).equals("y")) {
                // The new type is written into the intent before initData runs, because initData
                // reads orderType from the intent rather than from the field. Without this, the
                // reload would rebuild the old state.
                getIntent().putExtra("orderType", newType);
                // Runs the whole setup again, including a new detail request. Visibility changes
                // made by the earlier run are not undone here, so the new type's branch only adds
                // to them.
                initData();
            } else {
                ToastUtils.showToast(AsOrderDetailAct.this, response.get(2));
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // Failures are only logged. The order type and the screen stay as they were, with no
            // reload.
            com.orhanobut.logger.Logger.e(e.toString(), new Object[0]);
        }
    }
}
