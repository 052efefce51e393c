/*
 * Shows unpaid orders in an expandable list. Each group is an order page result identified by a
 * trade number. Each child is an order section whose items are drawn in a nested list with its own
 * adapter and a subtotal footer. Paying chains two POSTs: ORDERCONFIRM resends the shown items,
 * built by buildTmpCart, and returns a new out_trade_no and payrnd_code. Those are kept in fields,
 * sent to ORDERCONFIRMPAY, and read again by startWxPay, which hands the returned payment data to
 * the WeChat open SDK. Deletions go through deleteOrder and change the lists only after the server
 * answers "y".
 */
package com.norroza.carservices.orderadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.norroza.carservices.R;
import com.norroza.carservices.aftersale.bean.OrdertmpCartBean;
import com.norroza.carservices.bean.WxPayBean;
import com.norroza.carservices.carinfo.CarDeleteDialog;
import com.norroza.carservices.common.URLConfig;
import com.norroza.carservices.order.WaitpayOrderAct;
import com.norroza.carservices.order.bean.OrderNopayBean;
import com.norroza.carservices.utils.CommonAdapter;
import com.norroza.carservices.utils.EncryptUtil;
import com.norroza.carservices.utils.PreferenceUtils;
import com.norroza.carservices.utils.ResultCallback;
import com.norroza.carservices.utils.ToastUtils;
import com.norroza.carservices.utils.ViewHolder;
import com.norroza.carservices.widget.ListViewForScrollView;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class WaitpayAdapter extends BaseExpandableListAdapter {
    private WaitpayOrderAct activity;
    private List<OrderNopayBean.NopaylistBean.PageResultBean> orders;
    /**
     * Read once from preferences at construction and sent with every request.
     */
    private String memberId;
    /**
     * Set by the latest confirm response and shared by all rows, so a later pay tap overwrites it
     * before startWxPay reads it.
     */
    private String outTradeNo;
    private String payrndCode;

    public WaitpayAdapter(WaitpayOrderAct activity, List<OrderNopayBean.NopaylistBean.PageResultBean> orders) {
        this.activity = activity;
        this.orders = orders;
        memberId = PreferenceUtils.getString(activity, "member_id");
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getOrderBean(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Inflated fresh on every call, so each nested list and footer belongs to exactly one
        // view.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_waitpayorder, null);

        // Only a group's last child carries the delete-order and pay buttons, so they appear once
        // per order.
        if (isLastChild) {
            LinearLayout linData = view.findViewById(R.id.lin_data);
            linData.setVisibility(View.VISIBLE);
            TextView delOrder = view.findViewById(R.id.tv_delorder);
            TextView orderPay = view.findViewById(R.id.tv_orderpay);

            delOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new CarDeleteDialog(activity,"确认删除该订单?") {
                        @Override
                        protected void onConfirm() {
                            // Passing "0" as the product id requests deletion of the whole order;
                            // the child and item positions are then unused.
                            deleteOrder(getPageResult(groupPosition).getOut_trade_no(),"0",groupPosition,0,0);
                            dismiss();
                        }
                    }.show();
                }
            });

            orderPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An order type of "1" maps to channel "nc" and any other value to "sa". getT
                    // must not return null.
                    String channel=getOrderBean(groupPosition,childPosition).getT().equals("1") ? "nc":"sa";
                    OkHttpUtils
                            .post()
                            .url(URLConfig.ORDERCONFIRM.toString())
                            .addParams("token_key","")
                            .addParams("client_id", "CLIENT_ID_PLACEHOLDER")
                            .addParams("client_pass", "CLIENT_PASS_PLACEHOLDER")
                            .addParams("member_id",memberId)
                            .addParams("car_id", getOrderBean(groupPosition,childPosition).getCar_id())
                            .addParams("channel", channel)
                            .addParams("payrnd_code",getPageResult(groupPosition).getPayrnd_code())
                            .addParams("out_trade_no", getPageResult(groupPosition).getOut_trade_no())
                            .addParams("order_model", "0")
                            .addParams("mileage", getOrderBean(groupPosition, childPosition).getMileage())
                            .addParams("tmpCart", buildTmpCart( getOrderBean(groupPosition,childPosition).getT(),
                                    getOrderBean(groupPosition,childPosition).getT2(),getOrderBean(groupPosition,childPosition).getItem()))
                            .addParams("type", "1")
                            .build()
                            .execute(new ResultCallback(){
                                @Override
                                public void onResponse(List<String> result, int id) {
                                    // ResultCallback delivers the flag at index 0, the content at
                                    // 1 and the message at 2. Only "y" continues; any other flag
                                    // ends silently.
                                    String flag = result.get(0);
                                    String content = result.get(1);
                                    String msg = result.get(2);
                                    if(flag.equals("y")){
                                        try {
                                            JSONObject jsonObject=new JSONObject(content);
                                            // If either key is missing, JSONException is printed
                                            // and no pay request is sent.
                                            outTradeNo=jsonObject.getString("out_trade_no");
                                            payrndCode=jsonObject.getString("payrnd_code");

                                            // This request uses the trade number and code from the
                                            // confirm response, not the ones shown in the group
                                            // header.
                                            OkHttpUtils
                                                    .post()
                                                    .url(URLConfig.ORDERCONFIRMPAY.toString())
                                                    .addParams("token_key","")
                                                    .addParams("client_id", "CLIENT_ID_PLACEHOLDER")
                                                    .addParams("client_pass", "CLIENT_PASS_PLACEHOLDER")
                                                    .addParams("member_id",memberId)
                                                    .addParams("payrnd_code", payrndCode)
                                                    .addParams("out_trade_no", outTradeNo)
                                                    .addParams("payment_id", "2")
                                                    .addParams("payment_name", "微信支付")
                                                    .build()
                                                    .execute(new ResultCallback(){
                                                        @Override
                                                        public void onResponse(List<String> result, int id) {
                                                            String flag = result.get(0);
                                                            String content = result.get(1);
                                                            String msg = result.get(2);
                                                            if(flag.equals("y")){
                                                                WxPayBean wxPayBean=new Gson().fromJson(content,WxPayBean.class);
                                                                startWxPay(wxPayBean);
                                                            }
                                                        }

                                                        @Override
                                                        public void onError(Call call, Exception e, int id) {
                                                            com.orhanobut.logger.Logger.e(e.toString(), new Object[0]);
                                                        }
                                                    });
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                }
                            });
                }
            });

        }

        ListViewForScrollView itemListView = view.findViewById(R.id.lv_orderchild);
        TextView proClass = view.findViewById(R.id.tvProclass);

        proClass.setText(getOrderBean(groupPosition, childPosition).getN());

        // The nested adapter wraps the section's own item list, so removing an item in deleteOrder
        // changes what it shows.
        CommonAdapter itemAdapter = new CommonAdapter<OrderNopayBean.NopaylistBean.PageResultBean.OrderBean.ItemBean>(activity, getOrderBean(groupPosition, childPosition).getItem(),
                R.layout.item_waitpayorderchild) {
            @Override
            protected void convert(final ViewHolder holder, final OrderNopayBean.NopaylistBean.PageResultBean.OrderBean.ItemBean itemBean) {
                holder.setImageUrl(R.id.iv_proimg, itemBean.getG());
                holder.setText(R.id.tv_proname, itemBean.getN());
                holder.setText(R.id.tv_price, "¥" + itemBean.getP());
                holder.setText(R.id.tv_wage, "¥" + itemBean.getW());
                // For type "1" the wage text is replaced by the color from getA, and an attribute
                // label is shown.
                if (getOrderBean(groupPosition, childPosition).getT().equals("1")) {
                    holder.setText(R.id.tv_wage, "颜色：" + itemBean.getA());
                    holder.setText(R.id.tv_attr, "属性");
                }

                holder.getView(R.id.iv_del).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new CarDeleteDialog(context,"确认删除该商品？") {
                            @Override
                            protected void onConfirm() {
                                // holder.getPosition is the item's index in the nested list;
                                // deleteOrder uses it to remove that item.
                                deleteOrder(getPageResult(groupPosition).getOut_trade_no(), itemBean.getOrder_product_id(),groupPosition,childPosition,holder.getPosition());
                                dismiss();
                            }
                        }.show();
                    }
                });
            }
        };

        itemListView.setAdapter(itemAdapter);

        View footView = LayoutInflater.from(activity).inflate(R.layout.footerview_shopcart, null);
        TextView tvTotal = footView.findViewById(R.id.tv_count);
        TextView offerAmount = footView.findViewById(R.id.tv_discount);

        tvTotal.setText("小计：¥" + getOrderBean(groupPosition, childPosition).getOrder_goods_subtotal());
        offerAmount.setText("优惠：¥" + getOrderBean(groupPosition, childPosition).getOffer_amount());

        final View linePadding = footView.findViewById(R.id.linepadding);
        View lineSlim = footView.findViewById(R.id.lineslim);
        linePadding.setVisibility(View.GONE);
        lineSlim.setVisibility(View.VISIBLE);
        // The footer shows the section subtotal and offer amount. It is added to a freshly
        // inflated ListView, so it appears only once.
        itemListView.addFooterView(footView);

        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return orders.get(groupPosition).getOrder().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getPageResult(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return orders.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.head_waitpayorder, null);

        TextView orderNum = view.findViewById(R.id.tv_ordernum);
        // Masks the trade number, keeping the first 3 characters and the characters at indexes 24
        // to 28. Example: a 30-character number shows its first three, the fixed stars, then five
        // characters starting at index 24. A number shorter than 29 characters throws
        // StringIndexOutOfBoundsException.
        orderNum.setText("订单 " + getPageResult(groupPosition).getOut_trade_no().substring(0, 3) + "*********************"
                + getPageResult(groupPosition).getOut_trade_no().substring(24, 29));
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public OrderNopayBean.NopaylistBean.PageResultBean.OrderBean getOrderBean(int i, int j) {
        return orders.get(i).getOrder().get(j);
    }

    public OrderNopayBean.NopaylistBean.PageResultBean getPageResult(int i) {
        return orders.get(i);
    }

    /**
     * Builds a JSON object keyed "0", "1" and so on by item index. Each value is the Gson form of
     * an OrdertmpCartBean filled from the item's fields plus fixed "0" values. Example: two items
     * give {"0":{...},"1":{...}}. An empty list yields just "{", because the closing brace is
     * appended only after the last item.
     */
    private String buildTmpCart(String T, String T2, List<OrderNopayBean.NopaylistBean.PageResultBean.OrderBean.ItemBean> items) {
            StringBuilder tmpCartStr = new StringBuilder();
            tmpCartStr.append("{");
            for (int i = 0; i < items.size(); i++) {
                tmpCartStr.append("\"" + i + "\":");
                OrdertmpCartBean ordertmpCartBean = new OrdertmpCartBean();
                ordertmpCartBean.setData(T, T2, "0", "0", items.get(i).getOrder_product_id(), items.get(i).getC(),
                        items.get(i).getQ(), items.get(i).getN(), "0", items.get(i).getG(), items.get(i).getT(), items.get(i).getJ(),
                        items.get(i).getP(), items.get(i).getW(), "0", "0", "0");
                tmpCartStr.append(new Gson().toJson(ordertmpCartBean));
                if (i == items.size() - 1) {
                    tmpCartStr.append("}");
                } else {
                    tmpCartStr.append(",");
                }
            }
            return tmpCartStr.toString();
    }

    private void startWxPay(WxPayBean wxPayBean){
        // The app is registered with the SDK before the request is sent.
        com.tencent.mm.opensdk.openapi.IWXAPI api=WXAPIFactory.createWXAPI(activity,"WX_APP_ID_PLACEHOLDER");
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        com.tencent.mm.opensdk.modelpay.PayReq payReq=new com.tencent.mm.opensdk.modelpay.PayReq();
        payReq.appId="WX_APP_ID_PLACEHOLDER";
        // Every field except appId comes from the server's WxPayBean.
        payReq.partnerId=wxPayBean.getPartnerid();
        payReq.prepayId=wxPayBean.getPrepayid();
        payReq.packageValue=wxPayBean.getPackageX();
        payReq.nonceStr=wxPayBean.getNoncestr();
        payReq.timeStamp=wxPayBean.getTimestamp();
        payReq.sign=wxPayBean.getSign();
        api.sendReq(payReq);

        // Saves the member id, payrndCode and outTradeNo, joined with underscores and encrypted,
        // under "paykey". The code and trade number are those set by the latest confirm response.
        PreferenceUtils.putString(activity,"paykey",EncryptUtil.encrypt(memberId+"_"+payrndCode+"_"+outTradeNo));
    }

    /**
     * Deletes the whole order when orderProductId is "0", otherwise one item. The positions are the
     * ones captured when the row was bound.
     */
    private void deleteOrder(String outTradNo,String orderProductId,final int groupPosition,final int childPosition,final int position){
      OkHttpUtils
                .post()
                .url(URLConfig.ORDER_DEL.toString())
                .addParams("token_key", "")
                .addParams("client_id", "CLIENT_ID_PLACEHOLDER")
                .addParams("client_pass", "CLIENT_PASS_PLACEHOLDER")
                .addParams("member_id",memberId)
                .addParams("out_trade_no", outTradNo)
                .addParams("order_product_id", orderProductId)
                .build()
                .execute(new ResultCallback() {
                    @Override
                    public void onResponse(List<String> result, int id) {
                        String flag = result.get(0);
                        String msg=result.get(2);
                        if(flag.equals("y")){
                            // Removing a whole order shifts later groups up, and
                            // notifyDataSetChanged redraws them.
                            if(orderProductId.equals("0")){
                                orders.remove(groupPosition);
                                notifyDataSetChanged();
                            }else{
                                // When a section has only one item, the whole section is removed
                                // rather than just the item, so no empty section remains.
                                if(getOrderBean(groupPosition,childPosition).getItem().size()==1){
                                    orders.get(groupPosition).getOrder().remove(childPosition);
                                }else{
                                    getOrderBean(groupPosition,childPosition).getItem().remove(position);
                                }

                                // A group left with no sections is removed. Otherwise the group is
                                // passed to the activity's reexpandGroup instead of calling
                                // notifyDataSetChanged.
                                if(orders.get(groupPosition).getOrder().size()==0){
                                    orders.remove(groupPosition);
                                    notifyDataSetChanged();
                                }else{
                                    activity.reexpandGroup(groupPosition);
                                }
                            }
                        }else{
                            // On a failed delete the server's message is shown and the lists stay
                            // unchanged.
                            ToastUtils.showToast(activity, msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network errors are only logged; the lists stay unchanged.
                        com.orhanobut.logger.Logger.e(e.toString(), new Object[0]);
                    }
                });
    }

}
