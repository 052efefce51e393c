/*
 * Loads the signed-in member's orders page by page into a pull-to-refresh list, where each row can
 * open the order's detail screen or open an evaluation dialog. initListeners finds the views,
 * initViews starts at page 1 and calls loadOrders, and initEvents makes each pull-up request the
 * next page. loadOrders builds a fresh adapter for page 1 and appends later pages to the shared
 * orderList, and a successful evaluation removes that order from the same list. The first
 * successful reply also pushes three order counts to the hosting BhOrderAct's tab labels.
 * loadOrders reads the views found in initListeners when its reply arrives.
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
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 待评价订单
 */

public class BhEvaluateOrderFrag extends BaseFragment {

    //加载提示对话框
    private LoadingDialog loadingDialog;
    /**
     * Read from the "mType" argument in initViews, or -1 when the argument is absent.
     */
    private int mType;
    private PullToRefreshListView refreshListView;
    private TextView emptyView;

    //适配器
    private CommonAdapter<NcOrderChargeBean.OrderlistBean> adapter;

    /**
     * Number of the page last requested. It starts at 1, a pull-up raises it before the request,
     * and onError lowers it again.
     */
    private int currentPage;
    /**
     * The same list object the adapter was built with, so appended pages and removed orders show
     * up after notifyDataSetChanged.
     */
    private List<NcOrderChargeBean.OrderlistBean> orderList;
    private BhOrderAct orderAct;


    /**
     * Posts a request for one page. The reply arrives as a list of strings: the success flag at
     * index 0, the JSON data at index 1 and a message at index 2.
     */
    private void loadOrders(final int pageNum) {
        // Dismissed at the end of onResponse or in onError, so either reply closes it.
        loadingDialog.show();

        OkHttpUtils.post().url(URLConfig.MYORDERLISTINFO.toString())
                .addParams("token_key", "")
                .addParams("client_id", "YOUR_CLIENT_ID")
                .addParams("client_pass", "YOUR_CLIENT_PASS")
                .addParams("member_id", PreferenceUtils.getString(getActivity(), "member_id"))
                .addParams("orderstatus", "3")
                .addParams("categorytype", "4")
                .addParams("page", String.valueOf(pageNum))
                .addParams("pagenum", "8")
                .build().execute(new ResultCallback() {
            @Override
            public void onResponse(final List<String> results, int id) {
                // Left before the reply came: there is no screen to show it on.
                if (getActivity() == null) {
                    return;
                }
                String success = results.get(0);
                String data = results.get(1);
                String detailMsg = results.get(2);
                if (success.equals("y")) {
                    NcOrderChargeBean orderChargeBean = new Gson().fromJson(data, NcOrderChargeBean.class);
                    // orderAct is null only before the first successful reply, so the tab counts
                    // are set once for this fragment instance and later pages leave them as they
                    // are.
                    if (orderAct == null) {
                        orderAct = (BhOrderAct) getActivity();
                        //更新标签上的订单数量
                        orderAct.updateTabCounts(orderChargeBean.getMyorder().getPaycount(),
                                orderChargeBean.getMyorder().getPingcount(),
                                orderChargeBean.getMyorder().getFinishcount());
                    }
                    // Page 1 replaces the list and the adapter, and later pages are appended. For
                    // example, page 1 with 8 orders builds a new adapter over those 8; a pull-up
                    // then asks for page 2, and its 8 orders grow the same list to 16.
                    if (adapter == null || currentPage == 1) {
                        orderList = orderChargeBean.getOrderlist();
                        adapter = new CommonAdapter<NcOrderChargeBean.OrderlistBean>(getActivity(), orderList, R.layout.item_asorder) {
                            @Override
                            protected void convert(final ViewHolder holder, final NcOrderChargeBean.OrderlistBean order) {
                                LinearLayout chargeoffBottom = holder.getView(R.id.lin_chargeoffbottom);
                                TextView hint = holder.getView(R.id.tv_texthint);
                                // Rows on this tab never show the charge-off bar or the hint text.
                                chargeoffBottom.setVisibility(View.GONE);
                                hint.setVisibility(View.GONE);

                                ListViewForScrollView lvProInfo = holder.getView(R.id.lv_item);

                                List<NcOrderChargeBean.OrderlistBean.OrderProductsBean> productList = new ArrayList<>();
                                // A row lists at most two products. An order with 5 products shows
                                // only the first two, taken as a subList view of the order's own
                                // list.
                                if (order.getOrder_products().size() > 2) {
                                    productList = order.getOrder_products().subList(0, 2);
                                } else {
                                    productList = order.getOrder_products();
                                }


                                // A new child adapter is made every time the row is bound, so a
                                // recycled row always shows the current order's products.
                                lvProInfo.setAdapter(new CommonAdapter<NcOrderChargeBean.OrderlistBean.OrderProductsBean>(getActivity(), productList,
                                        R.layout.item_asorderchild) {
                                    @Override
                                    protected void convert(ViewHolder holder, NcOrderChargeBean.OrderlistBean.OrderProductsBean bean) {
                                        holder.setImageUrl(R.id.iv_proimg, bean.getProduct_img());
                                        holder.setText(R.id.tv_proname, bean.getProduct_name());
                                        holder.setText(R.id.tv_price, "¥" + bean.getProduct_price());
                                        holder.setText(R.id.tv_wage, "颜色：" + bean.getProduct_attr());
                                        // This label always shows the fixed text "属性", whatever
                                        // the product is.
                                        holder.setText(R.id.tv_attr, "属性");
                                    }
                                });


                                TextView priceCount = holder.getView(R.id.tv_pricecount);
                                priceCount.setText("实付：¥" + order.getOrder_grand_total());
                                holder.setText(R.id.tv_type, order.getOrder_name());
                                TextView seeDetail = holder.getView(R.id.tv_orderdetail);
                                // The listener is set again on each bind and captures this row's
                                // order, so a recycled row opens the order it now shows.
                                seeDetail.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), AsOrderDetailAct.class);
                                        // The detail screen receives fixed "orderType" and "mType"
                                        // values together with this order's id.
                                        intent.putExtra("orderType", "3");
                                        intent.putExtra("mType", "4");
                                        intent.putExtra("orderId", order.getOrder_id());
                                        BhEvaluateOrderFrag.this.startActivity(intent);
                                    }
                                });

                                TextView evaluate = holder.getView(R.id.tv_evaluate);
                                evaluate.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The dialog returns three ratings and a review text, and
                                        // all four are posted with this order's id and type.
                                        new EvaluateDialog(getActivity(), new EvaluateDialog.OnEvaluateListener() {
                                            @Override
                                            public void onEvaluate(int attitude, int quality, int efficiency, String review) {
                                                OkHttpUtils.post().url(URLConfig.ORDEREVALUATE.toString())
                                                        .addParams("token_key", "")
                                                        .addParams("client_id", "YOUR_CLIENT_ID")
                                                        .addParams("client_pass", "YOUR_CLIENT_PASS")
                                                        .addParams("member_id", PreferenceUtils.getString(getActivity(), "member_id"))
                                                        .addParams("order_id", order.getOrder_id())
                                                        .addParams("service_attitude", attitude + "")
                                                        .addParams("service_quality", quality + "")
                                                        .addParams("service_efficiency", efficiency + "")
                                                        .addParams("order_review", review)
                                                        .addParams("categorytype", order.getOrder_type())
                                                        .build().execute(new ResultCallback() {
                                                    @Override
                                                    public void onResponse(List<String> results, int id) {
                                                        String success = results.get(0);
                                                        String detailMsg = results.get(2);
                                                        if (success.equals("y")) {
                                                            // The evaluated order leaves this tab: it is removed
                                                            // from the shared list, and the enclosing row
                                                            // adapter redraws.
                                                            orderList.remove(order);
                                                            notifyDataSetChanged();
                                                        } else {
                                                            // On a failure flag the server's message at index 2
                                                            // is shown, and the row stays in the list.
                                                            ToastUtils.showToast(getActivity(), detailMsg);
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(Call call, Exception e, int id) {
                                                        Logger.e(e.toString(), new Object[0]);
                                                    }
                                                });
                                            }
                                        }).show();
                                    }
                                });


                            }
                        };
                        // Only the first-page path sets an adapter on the list view. Later pages
                        // reuse it.
                        refreshListView.setAdapter(adapter);

                    } else {
                        orderList.addAll(orderChargeBean.getOrderlist());
                        adapter.notifyDataSetChanged();
                        // Ends the pull-up spinner once the new rows are in place.
                        if (refreshListView.isRefreshing()) {
                            refreshListView.onRefreshComplete();
                        }
                    }
                } else {
                    // A failure flag before any adapter exists means the first page returned
                    // nothing, so the empty-data text replaces the list. After that, the same flag
                    // means "no more" on a later page.
                    if (adapter == null) {
                        emptyView.setVisibility(View.VISIBLE);
                        refreshListView.setVisibility(View.GONE);
                    } else {
                        ToastUtils.showToast(getActivity(), "没有更多了");
                        if (refreshListView.isRefreshing()) {
                            refreshListView.onRefreshComplete();
                        }
                    }
                }

                loadingDialog.dismiss();

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e(e.toString(), new Object[0]);
                loadingDialog.dismiss();
                // The failed page is asked for again on the next pull.
                currentPage--;
                if (refreshListView.isRefreshing()) {
                    refreshListView.onRefreshComplete();
                }
            }
        });
    }

    @Override
    protected void initEvents() {
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Raised before the call, so the request asks for the next page.
                currentPage++;
                loadOrders(currentPage);
            }
        });
    }

    @Override
    protected void initViews() {
        loadingDialog = new LoadingDialog(getActivity());
        // BhOrderAct.showFragment always puts 4 under this key.
        mType = getArguments().getInt("mType", -1);
        currentPage = 1;

        loadOrders(currentPage);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_asorder;
    }

    @Override
    protected void initListeners() {
        // These views must be found before loadOrders' reply arrives, because both branches of the
        // reply use them.
        refreshListView = findView(R.id.lv_aftersaleorder);
        emptyView = findView(R.id.tv_nodata);
    }
}
