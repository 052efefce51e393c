/*
 * Shows a page-by-page list of after-sale orders that the server reports with status 2 and
 * category 2, and lets the user act on each order from its row. initViews fetches page 1 through
 * loadOrders. A pull-up on the list raises the pageNo field and fetches the next page. The reply
 * callback either builds a new adapter over orderList or appends the new page to it. The first
 * successful reply also hands the three order counts to the host AsOrderAct and keeps them in
 * preferences, where a successful refund later lowers the first count by one. Row buttons open
 * dialogs or screens and post follow-up requests that change that row's order in place.
 */
package com.norroza.carservices.order;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseFragment;
import com.norroza.carservices.common.URLConfig;
import com.norroza.carservices.order.bean.AsOrderChargeBean;
import com.norroza.carservices.usercenter.AddressAct;
import com.norroza.carservices.utils.CommonAdapter;
import com.norroza.carservices.utils.IntentUtils;
import com.norroza.carservices.utils.PreferenceUtils;
import com.norroza.carservices.utils.ResultCallback;
import com.norroza.carservices.utils.ToastUtils;
import com.norroza.carservices.utils.ViewHolder;
import com.norroza.carservices.widget.ListViewForScrollView;
import com.norroza.carservices.widget.LoadingDialog;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AsChargeoffOrderFrag extends BaseFragment {

    /**
     * Read from the "mType" argument, or -1 when absent; the value 4 switches the time and pick-up
     * buttons of every row to the address and on-site pick-up actions.
     */
    private int orderType;
    /**
     * Last page asked for, starting at 1; it is raised before each pull-up load and lowered again
     * when that request fails, so it names the newest page the list has tried to hold.
     */
    private int pageNo;
    private PullToRefreshListView listView;
    private TextView noDataView;
    /**
     * Set on the first successful reply and never reset; rows exist only after such a reply, so
     * the refund callback can use it.
     */
    private AsOrderAct hostAct;
    /**
     * The list the adapter is built with; later pages are appended here and a refunded order is
     * removed from it.
     */
    private List<AsOrderChargeBean.OrderlistBean> orderList;
    private CommonAdapter<AsOrderChargeBean.OrderlistBean> orderAdapter;
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_asorder;
    }

    @Override
    protected void initListeners() {
        // Both views are used in loadOrders' callbacks, so they must be looked up before any reply
        // can arrive.
        listView = findView(R.id.lv_aftersaleorder);
        noDataView = findView(R.id.tv_nodata);
    }

    @Override
    protected void initViews() {
        loadingDialog = new LoadingDialog(getActivity());
        orderType = getArguments().getInt("mType", -1);
        // The field and the argument both start at 1, so the first reply builds a fresh adapter.
        pageNo = 1;
        loadOrders(pageNo);
    }

    /**
     * 加载未消单订单
     */
    private void loadOrders(int pageNo) {
        // The dialog stays up until the reply callback or the error callback dismisses it.
        loadingDialog.show();
        // The page size is fixed at 8 orders, and the parameter pageNo, not the field, decides
        // which page is sent.
        OkHttpUtils.post().url(URLConfig.MYORDERLISTINFO.toString())
                .addParams("token_key", "")
                .addParams("client_id", "YOUR_CLIENT_ID")
                .addParams("client_pass", "YOUR_CLIENT_PASS")
                .addParams("member_id", PreferenceUtils.getString(getActivity(), "member_id"))
                .addParams("orderstatus", "2")
                .addParams("categorytype", "2")
                .addParams("page", String.valueOf(pageNo))
                .addParams("pagenum", "8")
                .build().execute(new ResultCallback() {
            @Override
            public void onResponse(List<String> result, int id) {
                // Left before the reply came: there is no screen to show it on.
                if (getActivity() == null)
                    return;
                // The callback delivers status, data and message at indices 0, 1 and 2; only
                // status "y" counts as success and has its data parsed.
                String status = result.get(0);
                String data = result.get(1);
                String msg = result.get(2);
                if (status.equals("y")) {
                    AsOrderChargeBean bean = new Gson().fromJson(data, AsOrderChargeBean.class);
                    // Counts are pushed to the host and saved only once, on the first successful
                    // reply; later pages leave the shown counts alone.
                    if (hostAct == null) {
                        hostAct = (AsOrderAct) getActivity();
                        hostAct.showCounts(bean.getMyorder().getPaycount(),
                                bean.getMyorder().getPingcount(), bean.getMyorder().getFinishcount());

                        // Saved under firstorder, secondorder and thirdorder so the refund
                        // callback can lower the first by one and show all three again without
                        // another request.
                        PreferenceUtils.putInt(getActivity(), "firstorder", bean.getMyorder().getPaycount());
                        PreferenceUtils.putInt(getActivity(), "secondorder", bean.getMyorder().getPingcount());
                        PreferenceUtils.putInt(getActivity(), "thirdorder", bean.getMyorder().getFinishcount());
                    }
                    // The field is checked, not the argument: page 1 always replaces the list and
                    // the adapter, and any other page appends. For example, pulls that raise the
                    // field to 3 add page 3's orders below the ones already on screen.
                    if (orderAdapter == null || AsChargeoffOrderFrag.this.pageNo == 1) {
                        orderList = bean.getOrderlist();
                        orderAdapter = new CommonAdapter<AsOrderChargeBean.OrderlistBean>(getActivity(), orderList, R.layout.item_asorder) {

                            @Override
                            protected void convert(final ViewHolder holder, final AsOrderChargeBean.OrderlistBean order) {
                                // Rows in this list never show the evaluate bar.
                                holder.getView(R.id.lin_evaluatebottom).setVisibility(View.GONE);
                                ListViewForScrollView childItemLv = holder.getView(R.id.lv_item);
                                List<AsOrderChargeBean.OrderlistBean.OrderProductsBean> shownProducts = new ArrayList<>();
                                // A row lists at most two products: an order with 5 products shows
                                // products 0 and 1 only, while one with 2 or fewer shows all of
                                // them.
                                if (order.getOrder_products().size() > 2) {
                                    shownProducts = order.getOrder_products().subList(0, 2);
                                } else
                                    shownProducts = order.getOrder_products();
                                childItemLv.setAdapter(new CommonAdapter<AsOrderChargeBean.OrderlistBean.OrderProductsBean>(getActivity(), shownProducts, R.layout.item_asorderchild) {

                                    @Override
                                    protected void convert(ViewHolder holder, AsOrderChargeBean.OrderlistBean.OrderProductsBean bean) {
                                        holder.setImageUrl(R.id.iv_proimg, bean.getProduct_img());
                                        holder.setText(R.id.tv_proname, bean.getProduct_name());
                                        // Price, wage and offer amount are shown as the bean holds
                                        // them, with only a currency sign, a minus sign or a unit
                                        // added.
                                        holder.setText(R.id.tv_price, "¥" + bean.getProduct_price());
                                        holder.setText(R.id.tv_wage, "¥" + bean.getProduct_wage());
                                        holder.setText(R.id.tv_dicount, "-" + bean.getOffer_amount() + "元");
                                    }
                                });
                                ((TextView) holder.getView(R.id.tv_pricecount)).setText("优惠：¥" + order.getOrder_vouchers_amount() + "   实付：¥" + order.getOrder_grand_total());
                                holder.setText(R.id.tv_type, order.getOrder_name());
                                final TextView orderTimeView = holder.getView(R.id.tv_ordertime);
                                // For orderType 4 the time label becomes a change-address action;
                                // other types keep the layout's text and open the appointment
                                // picker.
                                if (orderType == 4) {
                                    orderTimeView.setText("更改地址");
                                }
                                orderTimeView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (orderType == 4) {
                                            // Opens the address screen and passes it the signed-in
                                            // member id from preferences.
                                            IntentUtils.startActivityWithExtra(getActivity(), AddressAct.class, "member_id",
                                                    PreferenceUtils.getString(getActivity(), "member_id"));
                                        } else {
                                            // The dialog starts from the order's current
                                            // appointment date and reports back the chosen date, a
                                            // service id and a time slot.
                                            new OrderTimeDialog(order.getYuyuedate(), getActivity(), new OrderTimeDialog.OnTimeSelectListener() {
                                                @Override
                                                public void onTimeSelected(final String date, String serviceId, final String timeSlot) {
                                                    // Saves the appointment for this row's order; the
                                                    // row is updated only when the server answers "y",
                                                    // and otherwise the server's message is toasted.
                                                    OkHttpUtils.post().url(URLConfig.ORDERAPPOINTSAVE.toString())
                                                            .addParams("token_key", "")
                                                            .addParams("client_id", "YOUR_CLIENT_ID")
                                                            .addParams("client_pass", "YOUR_CLIENT_PASS")
                                                            .addParams("member_id", PreferenceUtils.getString(getActivity(), "member_id"))
                                                            .addParams("order_id", order.getOrder_id())
                                                            .addParams("serviceid", serviceId)
                                                            .addParams("servicedate", date)
                                                            .build()
                                                            .execute(new ResultCallback() {
                                                                @Override
                                                                public void onResponse(List<String> result, int id) {
                                                                    String status = result.get(0);
                                                                    String msg = result.get(2);
                                                                    if (status.equals("y")) {
                                                                        // timeSlot is split on "-": a slot of "09:00-10:00"
                                                                        // picked for date D gives the begin time "D  09:00"
                                                                        // and the end time "10:00", so the slot must contain
                                                                        // a dash for slot[1] to exist.
                                                                        String slot[] = timeSlot.split("-");
                                                                        // The order of the row tapped is updated, whatever
                                                                        // the row view shows when the reply arrives. These
                                                                        // fields feed the time hint built at the end of
                                                                        // convert.
                                                                        order.setBegin_time(date + "  " + slot[0]);
                                                                        order.setEnd_time(slot[1]);
                                                                        order.setYuyuedate(date);

                                                                        // The redraw runs convert again, so the row's hint
                                                                        // shows the new times.
                                                                        orderAdapter.notifyDataSetChanged();
                                                                    } else
                                                                        ToastUtils.showToast(getActivity(), msg);
                                                                }

                                                                @Override
                                                                public void onError(Call call, Exception e, int id) {
                                                                    // Failures are only logged, and the row keeps its
                                                                    // old appointment.
                                                                    com.orhanobut.logger.Logger.e(e.toString(), new Object[0]);
                                                                }
                                                            });
                                                }
                                            }).show();
                                        }
                                    }
                                });
                                holder.getView(R.id.tv_refound).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The reason the user picks is sent as refund_remark
                                        // together with this row's order id.
                                        final RefundDialog dialog = new RefundDialog(getActivity(), 0, new RefundDialog.OnReasonSelectListener() {
                                            @Override
                                            public void onReasonSelected(String reason) {
                                                OkHttpUtils.post().url(URLConfig.ORDERREFOUND.toString())
                                                        .addParams("token_key", "")
                                                        .addParams("client_id", "YOUR_CLIENT_ID")
                                                        .addParams("client_pass", "YOUR_CLIENT_PASS")
                                                        .addParams("member_id", PreferenceUtils.getString(getActivity(), "member_id"))
                                                        .addParams("order_id", order.getOrder_id())
                                                        .addParams("refund_remark", reason)
                                                        .build()
                                                        .execute(new ResultCallback() {
                                                            @Override
                                                            public void onResponse(List<String> resultList, int id) {
                                                                String status = resultList.get(0);
                                                                String msg = resultList.get(2);
                                                                if (status.equals("y")) {

                                                                    // On success the order is dropped from the backing
                                                                    // list and the stored first count goes down by one,
                                                                    // for example from 5 to 4; then all three stored
                                                                    // counts are shown on the host again.
                                                                    orderList.remove(order);

                                                                    PreferenceUtils.putInt(getActivity(), "firstorder", PreferenceUtils.getInt(getActivity(), "firstorder") - 1);
                                                                    hostAct.showCounts(PreferenceUtils.getInt(getActivity(), "firstorder"),
                                                                            PreferenceUtils.getInt(getActivity(), "secondorder"), PreferenceUtils.getInt(getActivity(), "thirdorder"));

                                                                    notifyDataSetChanged();
                                                                    ToastUtils.showToast(getActivity(), "退款申请成功！");
                                                                } else
                                                                    ToastUtils.showToast(getActivity(), msg);
                                                            }

                                                            @Override
                                                            public void onError(Call call, Exception e, int id) {
                                                                com.orhanobut.logger.Logger.e(e.toString(), new Object[0]);
                                                            }
                                                        });
                                            }
                                        });
                                        dialog.show();

                                    }
                                });
                                // The same orderType 4 rule applies here: the label becomes
                                // on-site pick-up and a tap opens ReceiveStateDialog, while other
                                // types open SaleCodeDialog with the order id and orderType.
                                final TextView chargeoffView = holder.getView(R.id.tv_chargeoff);
                                if (orderType == 4)
                                    chargeoffView.setText("现场取货");
                                chargeoffView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (orderType == 4) {
                                            chargeoffView.setText("现场取货");
                                            new ReceiveStateDialog(getActivity()).show();
                                        } else
                                            new SaleCodeDialog(getActivity(), order.getOrder_id(), orderType).show();
                                    }
                                });
                                holder.getView(R.id.tv_orderdetail).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The detail screen receives order type "2" and mType "2"
                                        // as strings, along with this row's order id.
                                        Intent intent = new Intent(getActivity(), AsOrderDetailAct.class);
                                        intent.putExtra("orderType", "2");
                                        intent.putExtra("mType", "2");
                                        intent.putExtra("orderId", order.getOrder_id());
                                        startActivity(intent);
                                    }
                                });
                                // With no begin time the hint gets empty text; otherwise it reads
                                // from the begin time to the end time.
                                if (order.getBegin_time() == null || order.getBegin_time().isEmpty())
                                    holder.setText(R.id.tv_texthint, "");
                                else
                                    holder.setText(R.id.tv_texthint, "时间：" + order.getBegin_time() + "到" + order.getEnd_time());

                            }
                        };
                        listView.setAdapter(orderAdapter);
                    } else {
                        // Later pages go onto the existing list, and the spinner started by the
                        // pull-up is stopped only after the data is in place.
                        orderList.addAll(bean.getOrderlist());
                        orderAdapter.notifyDataSetChanged();
                        if (listView.isRefreshing())
                            listView.onRefreshComplete();
                    }

                } else {
                    // A non-"y" reply to the first load swaps the list for the no-data view; after
                    // that, such a reply is read as the end of the list.
                    if (orderAdapter == null) {
                        noDataView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        // pageNo is not lowered here, so the next pull asks for the following
                        // number: if page 3 is refused, the field stays 3 and the next pull
                        // requests page 4.
                        ToastUtils.showToast(getActivity(), "没有更多了");
                        if (listView.isRefreshing())
                            listView.onRefreshComplete();
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // The error is logged and the dialog is closed; if page 3 failed, the field drops
                // back to 2.
                com.orhanobut.logger.Logger.e(e.toString(), new Object[0]);
                loadingDialog.dismiss();
                // The failed page is asked for again on the next pull.
                AsChargeoffOrderFrag.this.pageNo--;
                if (listView.isRefreshing())
                    listView.onRefreshComplete();
            }
        });
    }

    @Override
    protected void initEvents() {
        // Only pulling up loads anything; the pull-down handler is empty, so the list is not
        // reloaded.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The field is raised before the call, so the reply callback sees the same page
                // number that was sent.
                pageNo++;
                loadOrders(pageNo);
            }
        });

    }
}
