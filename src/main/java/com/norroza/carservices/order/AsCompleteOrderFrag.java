/*
 * Shows a page-by-page list of after-sale orders that the server reports with status 4 and
 * category 2; each row offers only a detail button. initViews fetches page 1. Each pull-up raises
 * the pageNo field and fetches the next page. The reply callback builds a new adapter for page 1
 * or appends later pages to orderList. The first successful reply also passes the three order
 * counts to the host AsOrderAct, without storing them in preferences.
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
import com.norroza.carservices.order.bean.AsOrderChargeBean;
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

public class AsCompleteOrderFrag extends BaseFragment {

    private int orderType;
    /**
     * Last page asked for, starting at 1; it is raised before each pull-up load and lowered when
     * that request fails.
     */
    private int pageNo;
    private PullToRefreshListView listView;
    private TextView noDataView;
    /**
     * Set on the first successful reply only, so the counts on the host are pushed once.
     */
    private AsOrderAct hostAct;
    private List<AsOrderChargeBean.OrderlistBean> orderList;
    private CommonAdapter<AsOrderChargeBean.OrderlistBean> orderAdapter;
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_asorder;
    }

    @Override
    protected void initListeners() {
        // Both views are used in loadOrders' callbacks and must be found before a reply arrives.
        listView = findView(R.id.lv_aftersaleorder);
        noDataView = findView(R.id.tv_nodata);
    }

    @Override
    protected void initViews() {
        loadingDialog = new LoadingDialog(getActivity());
        orderType = getArguments().getInt("mType", -1);
        pageNo = 1;
        loadOrders(pageNo);
    }

    /**
     * 加载已完成订单
     */
    private void loadOrders(int pageNo) {
        loadingDialog.show();
        // The request matches AsChargeoffOrderFrag's except that orderstatus is "4"; each page
        // holds 8 orders, and the page number comes from the argument.
        OkHttpUtils.post().url(URLConfig.MYORDERLISTINFO.toString())
                .addParams("token_key", "")
                .addParams("client_id", "YOUR_CLIENT_ID")
                .addParams("client_pass", "YOUR_CLIENT_PASS")
                .addParams("member_id", PreferenceUtils.getString(getActivity(), "member_id"))
                .addParams("orderstatus", "4")
                .addParams("categorytype", "2")
                .addParams("page", String.valueOf(pageNo))
                .addParams("pagenum", "8")
                .build().execute(new ResultCallback() {
            @Override
            public void onResponse(List<String> result, int id) {
                // Left before the reply came: there is no screen to show it on.
                if (getActivity() == null) {
                    return;
                }
                // Status, data and message sit at indices 0, 1 and 2; only "y" leads to the data
                // being parsed.
                String status = result.get(0);
                String data = result.get(1);
                String msg = result.get(2);
                if (status.equals("y")) {
                    AsOrderChargeBean bean = new Gson().fromJson(data, AsOrderChargeBean.class);
                    if (hostAct == null) {
                        hostAct = (AsOrderAct) getActivity();
                        hostAct.showCounts(bean.getMyorder().getPaycount(),
                                bean.getMyorder().getPingcount(), bean.getMyorder().getFinishcount());
                    }
                    // The field decides: page 1 always replaces the list and the adapter, and any
                    // later page is appended.
                    if (orderAdapter == null || AsCompleteOrderFrag.this.pageNo == 1) {
                        orderList = bean.getOrderlist();
                        orderAdapter = new CommonAdapter<AsOrderChargeBean.OrderlistBean>(getActivity(), orderList, R.layout.item_asorder) {

                            @Override
                            protected void convert(ViewHolder holder, final AsOrderChargeBean.OrderlistBean order) {
                                LinearLayout bottomLayout = holder.getView(R.id.lin_chargeoffbottom);
                                TextView hintView = holder.getView(R.id.tv_texthint);

                                // Completed orders hide the charge-off buttons, the time hint and
                                // the evaluate bar, leaving only the products, the totals and the
                                // detail button.
                                bottomLayout.setVisibility(View.GONE);
                                hintView.setVisibility(View.GONE);

                                holder.getView(R.id.lin_evaluatebottom).setVisibility(View.GONE);
                                ListViewForScrollView childItemLv = holder.getView(R.id.lv_item);
                                List<AsOrderChargeBean.OrderlistBean.OrderProductsBean> shownProducts = new ArrayList<>();
                                // A row lists at most two products: an order with 4 products shows
                                // the first 2, while one with 1 or 2 shows all of them.
                                if (order.getOrder_products().size() > 2) {
                                    shownProducts = order.getOrder_products().subList(0, 2);
                                } else
                                    shownProducts = order.getOrder_products();
                                childItemLv.setAdapter(new CommonAdapter<AsOrderChargeBean.OrderlistBean.OrderProductsBean>(getActivity(), shownProducts, R.layout.item_asorderchild) {

                                    @Override
                                    protected void convert(ViewHolder holder, AsOrderChargeBean.OrderlistBean.OrderProductsBean bean) {
                                        holder.setImageUrl(R.id.iv_proimg, bean.getProduct_img());
                                        holder.setText(R.id.tv_proname, bean.getProduct_name());
                                        holder.setText(R.id.tv_price, "¥" + bean.getProduct_price());
                                        holder.setText(R.id.tv_wage, "¥" + bean.getProduct_wage());
                                        holder.setText(R.id.tv_dicount, "-" + bean.getOffer_amount() + "元");
                                    }
                                });
                                ((TextView) holder.getView(R.id.tv_pricecount)).setText("优惠：¥" + order.getOrder_vouchers_amount() + "   实付：¥" + order.getOrder_grand_total());
                                holder.setText(R.id.tv_type, order.getOrder_name());

                                holder.getView(R.id.tv_orderdetail).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), AsOrderDetailAct.class);
                                        // Unlike the charge-off list, this detail screen receives
                                        // order type "4"; mType is "2" in both.
                                        intent.putExtra("orderType", "4");
                                        intent.putExtra("mType", "2");
                                        intent.putExtra("orderId", order.getOrder_id());
                                        startActivity(intent);
                                    }
                                });
                            }
                        };
                        listView.setAdapter(orderAdapter);
                    } else {
                        // Later pages are appended to the list the adapter was built with, and
                        // then the spinner from the pull-up is stopped.
                        orderList.addAll(bean.getOrderlist());
                        orderAdapter.notifyDataSetChanged();
                        if (listView.isRefreshing()) {
                            listView.onRefreshComplete();
                        }
                    }

                } else {
                    // A non-"y" reply to the first load swaps the list for the no-data view; after
                    // that it is read as the end of the list, and the field is not lowered.
                    if (orderAdapter == null) {
                        noDataView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        ToastUtils.showToast(getActivity(), "没有更多了");
                        if (listView.isRefreshing()) {
                            listView.onRefreshComplete();
                        }
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                com.orhanobut.logger.Logger.e(e.toString(), new Object[0]);
                // If page 2 fails, the field falls back to 1, and the next pull-up raises it to 2
                // again.
                loadingDialog.dismiss();
                // The failed page is asked for again on the next pull.
                AsCompleteOrderFrag.this.pageNo--;
                if (listView.isRefreshing()) {
                    listView.onRefreshComplete();
                }
            }
        });
    }

    @Override
    protected void initEvents() {
        // Only a pull-up loads more orders; the pull-down handler is empty.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNo++;
                loadOrders(pageNo);
            }
        });

    }
}
