/*
 * Lists the member's refund orders in pages, with more loaded on pull-up. initData creates the
 * loading dialog and asks for page 1; each pull-up raises pageIndex and asks for the next page.
 * onResponse either builds the adapter over the server's list or appends to the list the adapter
 * already holds. Each row shows up to two products and the totals, opens a RefundDialog with the
 * order remark, or opens AsOrderDetailAct with order type "5". A failed request lowers pageIndex
 * again so the same page is asked for next time.
 */
package com.norroza.carservices.order;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseAct;
import com.norroza.carservices.common.URLConfig;
import com.norroza.carservices.order.bean.OrderRefoundBean;
import com.norroza.carservices.utils.CommonAdapter;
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

public class RefoundOrderAct extends BaseAct {
    private ImageView backView;
    private TextView titleView, noDataView;
    private PullToRefreshListView refundListView;
    /**
     * Built once, on the first page that arrives; later pages add rows to its list instead of
     * rebuilding it.
     */
    private CommonAdapter<OrderRefoundBean.RefundlistBean> refundAdapter;
    /**
     * Starts empty but is replaced by the server's list on the first load; after that it is the
     * adapter's own list, so addAll shows up once the adapter is notified.
     */
    private List<OrderRefoundBean.RefundlistBean> refundList = new ArrayList<>();
    /**
     * The 1-based number of the page last requested.
     */
    private int pageIndex;
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.act_refoundorder;
    }

    @Override
    protected void initViews() {
        backView = findView(R.id.iv_back);
        titleView = findView(R.id.tv_centertitle);
        refundListView = findView(R.id.lv_refoundorder);
        noDataView = findView(R.id.tv_nodata);
    }

    @Override
    protected void initData() {
        titleView.setText("退款订单");
        // Created before the first load, because loadRefundList shows it straight away.
        loadingDialog = new LoadingDialog(this);
        pageIndex = 1;
        // Starting at 1 makes the first response build the adapter.
        loadRefundList(pageIndex);
    }

    private void loadRefundList(final int page) {
        loadingDialog.show();
        // Each request carries the stored member id, the page number and a fixed page size of 4.
        OkHttpUtils.post().url(URLConfig.ORDERREFOUNDLISTINFO.toString())
                .addParams("token_key", "")
                .addParams("client_id", "YOUR_CLIENT_ID")
                .addParams("client_pass", "YOUR_CLIENT_PASS")
                .addParams("member_id", PreferenceUtils.getString(this, "member_id"))
                .addParams("page", page + "")
                .addParams("pagenum", "4")
                .build()
                .execute(new ResultCallback() {
                    // results: status flag ("y" on success), data JSON, message
                    @Override
                    public void onResponse(List<String> results, int id) {
                        String code = results.get(0);
                        String data = results.get(1);
                        String message = results.get(2);
                        if (code.equals("y")) {
                            // The data string is parsed into OrderRefoundBean, whose refund list
                            // feeds the adapter.
                            OrderRefoundBean bean = new Gson().fromJson(data, OrderRefoundBean.class);
                            // Appends only when an adapter exists and pageIndex is past 1.
                            // Example: after one pull-up pageIndex is 2, so the refunds on page 2
                            // go to the end of refundList and the same adapter is redrawn.
                            if (refundAdapter != null && pageIndex != 1) {
                                refundList.addAll(bean.getRefundlist());
                                refundAdapter.notifyDataSetChanged();
                                if (refundListView.isRefreshing()) {
                                    refundListView.onRefreshComplete();
                                }
                                // Each success branch closes the dialog itself.
                                loadingDialog.dismiss();
                            } else {
                                // The server's list replaces the empty start list and becomes the
                                // list the adapter holds.
                                refundList = bean.getRefundlist();
                                // convert runs for each row as it is bound, so the click listeners
                                // and the nested adapter are set up again on each bind.
                                refundAdapter = new CommonAdapter<OrderRefoundBean.RefundlistBean>(RefoundOrderAct.this, refundList, R.layout.item_refoundchild) {
                                    @Override
                                    protected void convert(ViewHolder holder, final OrderRefoundBean.RefundlistBean refund) {
                                        holder.setText(R.id.tv_ordertype, refund.getOrder_name());
                                        ListViewForScrollView lv_item = holder.getView(R.id.lv_item);
                                        // show at most two products per order
                                        List<OrderRefoundBean.RefundlistBean.OrderProductsBean> shownProducts = new ArrayList<>();
                                        // Example: a refund with 3 products shows the first two
                                        // through subList(0, 2); with 2 or fewer all are shown.
                                        if (refund.getOrder_products().size() > 2) {
                                            shownProducts = refund.getOrder_products().subList(0, 2);
                                        } else {
                                            shownProducts = refund.getOrder_products();
                                        }
                                        lv_item.setAdapter(new CommonAdapter<OrderRefoundBean.RefundlistBean.OrderProductsBean>(RefoundOrderAct.this, shownProducts, R.layout.item_asorderchild) {
                                            @Override
                                            protected void convert(ViewHolder holder, OrderRefoundBean.RefundlistBean.OrderProductsBean bean) {
                                                holder.setImageUrl(R.id.iv_proimg, bean.getProduct_img());
                                                holder.setText(R.id.tv_proname, bean.getProduct_name());
                                                holder.setText(R.id.tv_price, "¥" + bean.getProduct_price());
                                                holder.setText(R.id.tv_wage, "¥" + bean.getProduct_wage());
                                                // The discount is shown as a minus amount; an
                                                // offer_amount of 30 reads "-30元".
                                                holder.setText(R.id.tv_dicount, "-" + bean.getOffer_amount() + "元");
                                            }
                                        });
                                        TextView tv_pricecount = holder.getView(R.id.tv_pricecount);
                                        // One line gives both the voucher discount and the amount
                                        // paid.
                                        tv_pricecount.setText("优惠：¥" + refund.getOrder_vouchers_amount() + "   实付：¥" + refund.getOrder_grand_total());
                                        TextView tv_refoundprocess = holder.getView(R.id.tv_refoundprocess);
                                        tv_refoundprocess.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The dialog shows this refund's order remark.
                                                new RefundDialog(RefoundOrderAct.this, refund.getOrder_remark(), 1).show();
                                            }
                                        });
                                        TextView tv_orderdetail = holder.getView(R.id.tv_orderdetail);
                                        tv_orderdetail.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(RefoundOrderAct.this, AsOrderDetailAct.class);
                                                // The detail screen gets order type "5", this
                                                // refund's category type as a string under mType,
                                                // its order id and its remark as the reason.
                                                intent.putExtra("orderType", "5");
                                                intent.putExtra("mType", refund.getCategory_type() + "");
                                                intent.putExtra("orderId", refund.getOrder_id());
                                                intent.putExtra("reason", refund.getOrder_remark());
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                };
                                refundListView.setAdapter(refundAdapter);
                                loadingDialog.dismiss();
                            }
                        } else {
                            // Without an adapter this was the first load, so the list is replaced
                            // by the empty-data text; with one, a later page came back empty and a
                            // toast says so.
                            if (refundAdapter == null) {
                                noDataView.setVisibility(View.VISIBLE);
                                refundListView.setVisibility(View.GONE);
                            } else {
                                ToastUtils.showToast(RefoundOrderAct.this, "没有更多了~");
                            }
                            // The pull indicator is closed on both sides of the branch above.
                            if (refundListView.isRefreshing()) {
                                refundListView.onRefreshComplete();
                            }
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // The error is logged and shown, the dialog and the pull closed, and the
                        // failed page is asked for again on the next pull.
                        com.orhanobut.logger.Logger.e(e.toString(), new Object[0]);
                        loadingDialog.dismiss();
                        pageIndex--;
                        if (refundListView.isRefreshing()) {
                            refundListView.onRefreshComplete();
                        }
                        // Besides being logged, the failure is also reported to the user.
                        ToastUtils.showToast(RefoundOrderAct.this, "网络连接失败！");
                    }
                });
    }

    @Override
    protected void initListeners() {
        // Only pull-up loads anything; each pull asks for the page after pageIndex.
        refundListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // pageIndex advances before the response arrives. onError lowers it again, so a
                // failed page is asked for on the next call.
                pageIndex++;
                loadRefundList(pageIndex);
            }
        });
    }
}
