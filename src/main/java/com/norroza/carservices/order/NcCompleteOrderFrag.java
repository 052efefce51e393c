/*
 * Shows the member's orders fetched with orderstatus 4 in a pull-to-refresh list, eight per page.
 * It follows a fixed cycle: initViews loads page 1, each pull-up raises the page field and loads
 * the next page, and the callback builds an adapter or appends to the shared orders list. Rows
 * carry no action bar, only products, the paid total and a link to the detail screen opened with
 * orderType "4". A failed request lowers the page field so the same page is requested again.
 */
package com.norroza.carservices.order;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseFragment;
import com.norroza.carservices.common.URLConfig;
import com.norroza.carservices.order.bean.NcOrderChargeBean;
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

public class NcCompleteOrderFrag extends BaseFragment {

    private PullToRefreshListView listView;
    /**
     * Null until the first successful reply, which is how the callbacks tell a first load from a
     * later page.
     */
    private CommonAdapter<NcOrderChargeBean.OrderlistBean> adapter;
    /**
     * The parsed list of the reply that built the adapter; later pages are appended to it.
     */
    private List<NcOrderChargeBean.OrderlistBean> orders;
    /**
     * Last page requested, starting at 1. It goes up before each pull-up load and down after a
     * failure.
     */
    private int page;
    private LoadingDialog loadingDialog;
    /**
     * Read from the "mType" argument with -1 as default. Nothing else in this class reads it.
     */
    private int listType;
    private TextView noDataView;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_asorder;
    }

    @Override
    protected void initListeners() {
        // The callback needs both views, so they must be found before initViews sends its request.
        listView = findView(R.id.lv_aftersaleorder);
        noDataView = findView(R.id.tv_nodata);
    }

    @Override
    protected void initViews() {
        loadingDialog = new LoadingDialog(getActivity());
        // Throws if the fragment was created without an arguments bundle, since getArguments() is
        // then null.
        listType = getArguments().getInt("mType", -1);
        // Starting from 1 makes the callback take the rebuild branch for the first reply.
        page = 1;
        loadOrders(page);
    }
    /**
     * Posts one page request. The callback checks the page field, not this parameter, when
     * choosing between building and appending.
     */
    private void loadOrders(final int page) {
        // Dismissed in both callbacks.
        loadingDialog.show();
        OkHttpUtils.post().url(URLConfig.MYORDERLISTINFO.toString())
                .addParams("token_key", "")
                .addParams("client_id", "YOUR_CLIENT_ID")
                .addParams("client_pass", "YOUR_CLIENT_PASS")
                .addParams("member_id", PreferenceUtils.getString(getActivity(), "member_id"))
                .addParams("orderstatus", "4")
                .addParams("categorytype", "1")
                .addParams("page", String.valueOf(page))
                .addParams("pagenum", "8")
                .build()
                .execute(new ResultCallback() {
                    @Override
                    public void onResponse(List<String> list, int id) {
                        // A reply shorter than three entries throws here. Only "y" is treated as
                        // success, with data holding the JSON to parse.
                        String resultStatus = list.get(0);
                        String data = list.get(1);
                        String msg = list.get(2);
                        if (resultStatus.equals("y")) {
                            NcOrderChargeBean ncOrderChargeBean = new Gson().fromJson(data, NcOrderChargeBean.class);
                            // Example: page 1 builds the adapter. After one pull-up, page is 2 and
                            // the rows are appended. After a failed first load, page is 0, the
                            // next pull asks for 1 while the adapter is still null, and the
                            // adapter is built here.
                            if (adapter == null || NcCompleteOrderFrag.this.page == 1) {
                                orders = ncOrderChargeBean.getOrderlist();
                                adapter = new CommonAdapter<NcOrderChargeBean.OrderlistBean>(getActivity(), orders, R.layout.item_asorder) {
                                    @Override
                                    protected void convert(ViewHolder holder, final NcOrderChargeBean.OrderlistBean order) {
                                        // The charge-off bar, the hint and the evaluation bar are
                                        // hidden on every bind, so rows show only products, total
                                        // and the detail link.
                                        LinearLayout chargeoffBottom = holder.getView(R.id.lin_chargeoffbottom);
                                        TextView tv_texthint = holder.getView(R.id.tv_texthint);
                                        chargeoffBottom.setVisibility(View.GONE);
                                        tv_texthint.setVisibility(View.GONE);
                                        LinearLayout evaluateBottom = holder.getView(R.id.lin_evaluatebottom);
                                        evaluateBottom.setVisibility(View.GONE);
                                        ListViewForScrollView childListView = holder.getView(R.id.lv_item);
                                        List<NcOrderChargeBean.OrderlistBean.OrderProductsBean> orderProducts = new ArrayList<>();
                                        // Shows at most the first two products. Five products
                                        // yield a two-item subList view, and shorter lists pass
                                        // through unchanged.
                                        if (order.getOrder_products().size() > 2) {
                                            orderProducts = order.getOrder_products().subList(0, 2);
                                        } else {
                                            orderProducts = order.getOrder_products();
                                        }
                                        childListView.setAdapter(new CommonAdapter<NcOrderChargeBean.OrderlistBean.OrderProductsBean>(getActivity(), orderProducts, R.layout.item_asorderchild) {
                                            @Override
                                            protected void convert(ViewHolder holder, NcOrderChargeBean.OrderlistBean.OrderProductsBean orderProductsBean) {
                                                holder.setImageUrl(R.id.iv_proimg, orderProductsBean.getProduct_img());
                                                holder.setText(R.id.tv_proname, orderProductsBean.getProduct_name());
                                                // Price is prefixed with a currency sign and the
                                                // attribute with a fixed label. The attr view always
                                                // gets the same fixed text.
                                                holder.setText(R.id.tv_price, "¥" + orderProductsBean.getProduct_price());
                                                holder.setText(R.id.tv_wage, "颜色：" + orderProductsBean.getProduct_attr());
                                                holder.setText(R.id.tv_attr, "属性");
                                            }
                                        });
                                        TextView tv_pricecount = holder.getView(R.id.tv_pricecount);
                                        tv_pricecount.setText("实付：¥" + order.getOrder_grand_total());
                                        holder.setText(R.id.tv_type, order.getOrder_name());
                                        TextView tv_orderdetail = holder.getView(R.id.tv_orderdetail);
                                        // Each bind sets a new listener capturing this row's
                                        // order, so a recycled row opens the order it now shows.
                                        tv_orderdetail.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent = new Intent(getActivity(), AsOrderDetailAct.class);
                                                // orderType "4" matches the orderstatus sent with
                                                // the list request.
                                                intent.putExtra("orderType", "4");
                                                intent.putExtra("mType", "1");
                                                intent.putExtra("orderId", order.getOrder_id());
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                };
                                // Replaces any adapter the list had.
                                listView.setAdapter(adapter);
                            } else {
                                // New rows join the list the adapter was built on, and
                                // notifyDataSetChanged redraws. The spinner is stopped only if a
                                // pull is running.
                                orders.addAll(ncOrderChargeBean.getOrderlist());
                                adapter.notifyDataSetChanged();
                                if (listView.isRefreshing())
                                    listView.onRefreshComplete();
                            }
                        } else {
                            // Without an adapter the first load failed, so the no-data text takes
                            // the list's place. With rows shown, a non-"y" reply ends loading with
                            // a toast.
                            if (adapter == null) {
                                noDataView.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            } else {
                                ToastUtils.showToast(getActivity(), "没有更多了");
                                if (listView.isRefreshing())
                                    listView.onRefreshComplete();
                            }
                        }
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are logged only, and loaded rows are kept. The failed page is
                        // asked for again on the next pull.
                        com.orhanobut.logger.Logger.e(e.toString(), new Object[0]);
                        loadingDialog.dismiss();
                        // Example: a failed page 2 sets page back to 1, and the next pull requests
                        // 2 again.
                        NcCompleteOrderFrag.this.page--;
                        if(listView.isRefreshing())
                            listView.onRefreshComplete();
                    }
                });
    }
    @Override
    protected void initEvents() {
        // Pull-down has an empty handler and sends no request. Only pull-up loads more.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // Raised before the call, so the reply is appended rather than rebuilding the
                // list.
                page++;
                loadOrders(page);
            }
        });
    }

}
