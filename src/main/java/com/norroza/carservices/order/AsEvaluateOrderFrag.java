/*
 * Shows one tab of an order list, fetched page by page from URLConfig.MYORDERLISTINFO, and lets
 * the user rate an order in it. initViews sets the page to 1 and starts loadOrderList. Each
 * pull-up raises currentPage and loads the next page, and the response callback either builds a
 * new adapter from it or appends it to orderList. orderList, orderAdapter and currentPage are
 * shared between those callbacks and the per-row click handlers. A successful rating removes the
 * order from orderList, moves one count from the "secondorder" preference to the "thirdorder"
 * preference and pushes all three counts to the hosting AsOrderAct's tab labels.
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

public class AsEvaluateOrderFrag extends BaseFragment {

    private PullToRefreshListView pullListView;
    private int mType;
    private CommonAdapter<AsOrderChargeBean.OrderlistBean> orderAdapter;
    /**
     * Backing list of orderAdapter: replaced when page 1 loads, extended by later pages and shrunk
     * when an order is rated.
     */
    private List<AsOrderChargeBean.OrderlistBean> orderList;
    /**
     * Page last requested, counted from 1; a pull-up raises it before the request and a network
     * error lowers it again.
     */
    private int currentPage;
    private LoadingDialog loadingDialog;
    /**
     * Host activity, cast and kept on the first successful rating and used only to refresh its tab
     * counts.
     */
    private AsOrderAct orderAct;
    /**
     * Made visible only when a non-"y" status arrives before any adapter exists, and it then takes
     * the place of the list.
     */
    private TextView noDataView;

    /**
     * 加载订单列表（待评价）
     */
    private void loadOrderList(final int page){
        // Shown for every request; both the response path and the error path dismiss it.
        loadingDialog.show();
        // Asks for 8 orders per page; page carries the caller's value, while orderstatus and
        // categorytype are fixed.
        OkHttpUtils.post().url(URLConfig.MYORDERLISTINFO.toString())
                .addParams("token_key", "")
                .addParams("client_id", "YOUR_CLIENT_ID")
                .addParams("client_pass", "YOUR_CLIENT_PASS")
                .addParams("member_id", PreferenceUtils.getString(getActivity(), "member_id"))
                .addParams("orderstatus", "3")
                .addParams("categorytype", "2")
                .addParams("page", String.valueOf(page))
                .addParams("pagenum", "8")
                .build().execute(new ResultCallback() {
            @Override
            public void onResponse(final List<String> results, int id) {
                // ResultCallback hands back the status, the JSON body and a message by index; only
                // the status "y" takes the success branch.
                String resultStatus = results.get(0);
                String json = results.get(1);
                String info = results.get(2);

                if (resultStatus.equals("y")) {

                    AsOrderChargeBean orderChargeBean = new Gson().fromJson(json, AsOrderChargeBean.class);

                    // A new adapter is built on the first load or whenever currentPage is 1.
                    // Example: the first load fails, onError drops currentPage to 0, the next
                    // pull-up raises it to 1, and that response takes this branch and builds the
                    // list.
                    if (orderAdapter == null || currentPage == 1) {
                        // This list comes from the parsed bean, so the adapter, later pages and
                        // removals after a rating all work on this same object.
                        orderList = orderChargeBean.getOrderlist();
                        orderAdapter = new CommonAdapter<AsOrderChargeBean.OrderlistBean>(getActivity(), orderList,
                                R.layout.item_asorder) {
                            @Override
                            protected void convert(final ViewHolder holder, final AsOrderChargeBean.OrderlistBean orderlistBean) {
                                LinearLayout chargeoffBottom = holder.getView(R.id.lin_chargeoffbottom);
                                TextView textHint = holder.getView(R.id.tv_texthint);
                                // These two parts of item_asorder are hidden for every row in this
                                // list.
                                chargeoffBottom.setVisibility(View.GONE);
                                textHint.setVisibility(View.GONE);

                                ListViewForScrollView lv = holder.getView(R.id.lv_item);

                                List<AsOrderChargeBean.OrderlistBean.OrderProductsBean> orderProductsBeanList = new ArrayList<>();
                                // At most the first two products are shown. With 5 products,
                                // subList(0, 2) gives items 0 and 1; with 2 or fewer, the whole
                                // list is used. subList is a view of the bean's list, not a copy.
                                if (orderlistBean.getOrder_products().size() > 2) {
                                    orderProductsBeanList = orderlistBean.getOrder_products().subList(0, 2);
                                } else {
                                    orderProductsBeanList = orderlistBean.getOrder_products();
                                }

                                // A fresh child adapter is made each time a row is bound.
                                CommonAdapter<AsOrderChargeBean.OrderlistBean.OrderProductsBean> orderProductsBeanCommonAdapter = new CommonAdapter<AsOrderChargeBean.OrderlistBean.OrderProductsBean>(getActivity(),
                                        orderProductsBeanList, R.layout.item_asorderchild) {
                                    @Override
                                    protected void convert(ViewHolder viewHolder, AsOrderChargeBean.OrderlistBean.OrderProductsBean orderProductsBean) {
                                        viewHolder.setImageUrl(R.id.iv_proimg, orderProductsBean.getProduct_img());
                                        viewHolder.setText(R.id.tv_proname, orderProductsBean.getProduct_name());
                                        viewHolder.setText(R.id.tv_price, "¥" + orderProductsBean.getProduct_price());
                                        viewHolder.setText(R.id.tv_wage, "¥" + orderProductsBean.getProduct_wage());
                                        // The offer amount gets a minus sign before it and the
                                        // yuan unit after it.
                                        viewHolder.setText(R.id.tv_dicount, "-" + orderProductsBean.getOffer_amount() + "元");
                                    }
                                };

                                lv.setAdapter(orderProductsBeanCommonAdapter);
                                TextView priceCount = holder.getView(R.id.tv_pricecount);
                                // The row footer shows the order's voucher amount and its grand
                                // total.
                                priceCount.setText("优惠：¥" + orderlistBean.getOrder_vouchers_amount()
                                        + "   实付：¥" + orderlistBean.getOrder_grand_total());

                                holder.setText(R.id.tv_type, orderlistBean.getOrder_name());

                                TextView orderDetailTv = holder.getView(R.id.tv_orderdetail);
                                orderDetailTv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Opens the order detail screen with fixed orderType and
                                        // mType extras and this row's order id.
                                        Intent intent = new Intent(getActivity(), AsOrderDetailAct.class);
                                        intent.putExtra("orderType", "3");
                                        intent.putExtra("mType", "2");
                                        intent.putExtra("orderId", orderlistBean.getOrder_id());
                                        AsEvaluateOrderFrag.this.startActivity(intent);
                                    }
                                });

                                TextView evaluateTv = holder.getView(R.id.tv_evaluate);
                                evaluateTv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // The dialog returns three ratings and a review text, and
                                        // only then is the rating request sent.
                                        final EvaluateDialog evaluateDialog = new EvaluateDialog(getActivity(), new EvaluateDialog.OnEvaluateListener() {

                                            @Override
                                            public void onEvaluate(final int attitude, final int quality, final int efficiency, final String review) {

                                                // Ratings go as decimal strings; categorytype here
                                                // comes from the order itself rather than the fixed
                                                // value used when listing.
                                                OkHttpUtils.post().url(URLConfig.ORDEREVALUATE.toString())
                                                        .addParams("token_key", "")
                                                        .addParams("client_id", "YOUR_CLIENT_ID")
                                                        .addParams("client_pass", "YOUR_CLIENT_PASS")
                                                        .addParams("member_id", PreferenceUtils.getString(getActivity(), "member_id"))
                                                        .addParams("order_id", orderlistBean.getOrder_id())
                                                        .addParams("service_attitude", attitude + "")
                                                        .addParams("service_quality", quality + "")
                                                        .addParams("service_efficiency", efficiency + "")
                                                        .addParams("order_review", review)
                                                        .addParams("categorytype", orderlistBean.getOrder_type())
                                                        .build()
                                                        .execute(new ResultCallback() {
                                                            @Override
                                                            public void onResponse(List<String> resultList, int id) {
                                                                String resultStatus = resultList.get(0);
                                                                String resultInfo = resultList.get(2);

                                                                if (resultStatus.equals("y")) {
                                                                    // The evaluated order is removed from the list the
                                                                    // outer adapter shares. notifyDataSetChanged below
                                                                    // then redraws without that order.
                                                                    orderList.remove(orderlistBean);
                                                                    if (orderAct == null) {
                                                                        // The cast requires the value of getActivity() to be an
                                                                        // AsOrderAct; any other type throws
                                                                        // ClassCastException. The result is cached after the
                                                                        // first success.
                                                                        orderAct = (AsOrderAct) getActivity();
                                                                    }
                                                                    // Moves one order between the stored tab counts.
                                                                    // Example: secondorder 4 and thirdorder 10 become 3
                                                                    // and 11, so showCounts labels the evaluate tab 3
                                                                    // and the complete tab 11.
                                                                    PreferenceUtils.putInt(getActivity(), "secondorder",
                                                                            PreferenceUtils.getInt(getActivity(), "secondorder") - 1);
                                                                    PreferenceUtils.putInt(getActivity(), "thirdorder",
                                                                            PreferenceUtils.getInt(getActivity(), "thirdorder") + 1);

                                                                    // The three preference keys map in order to
                                                                    // AsOrderAct's chargeoff, evaluate and complete
                                                                    // tabs.
                                                                    orderAct.showCounts(PreferenceUtils.getInt(getActivity(), "firstorder"),
                                                                            PreferenceUtils.getInt(getActivity(), "secondorder"),
                                                                            PreferenceUtils.getInt(getActivity(), "thirdorder"));
                                                                    notifyDataSetChanged();
                                                                } else {
                                                                    // On failure the server's message is shown and the
                                                                    // order stays in the list.
                                                                    ToastUtils.showToast(getActivity(), resultInfo);
                                                                }
                                                            }

                                                            @Override
                                                            public void onError(Call call, Exception e, int id) {
                                                                // Network errors are only logged, so the list and
                                                                // the counts stay unchanged.
                                                                com.orhanobut.logger.Logger.e(e.toString(), new Object[0]);
                                                            }
                                                        });
                                            }
                                        });
                                        evaluateDialog.show();
                                    }
                                });
                            }
                        };
                        // Setting a new adapter replaces whatever list was shown before.
                        pullListView.setAdapter(orderAdapter);
                    } else {
                        // Later pages are appended to the list the adapter already holds.
                        orderList.addAll(orderChargeBean.getOrderlist());
                        orderAdapter.notifyDataSetChanged();

                        // The pull-up indicator is finished only after the page has been merged.
                        if (pullListView.isRefreshing()) {
                            pullListView.onRefreshComplete();
                        }
                    }
                } else {
                    // A non-"y" status before any adapter exists means the first page had nothing
                    // to show. Once an adapter exists, it is treated as the end of the list.
                    if (orderAdapter == null) {
                        noDataView.setVisibility(View.VISIBLE);
                        pullListView.setVisibility(View.GONE);
                    } else {
                        ToastUtils.showToast(getActivity(), "没有更多了");
                        if (pullListView.isRefreshing()) {
                            pullListView.onRefreshComplete();
                        }
                    }
                }

                // Dismissed after both branches of the status check.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                com.orhanobut.logger.Logger.e(e.toString(), new Object[0]);
                loadingDialog.dismiss();
                // The failed page is asked for again on the next pull.
                currentPage--;
                if (pullListView.isRefreshing()) {
                    pullListView.onRefreshComplete();
                }
            }
        });
    }

    @Override
    protected void initListeners() {
        // Looks up the list and the empty-state views; initEvents needs pullListView set before it
        // runs.
        pullListView = findView(R.id.lv_aftersaleorder);
        noDataView = findView(R.id.tv_nodata);
    }

    @Override
    protected void initEvents() {
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {}

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: after page 1 is shown, a pull-up requests page 2, and a further pull-up
                // requests page 3.
                currentPage++;
                loadOrderList(currentPage);
            }
        });
    }

    @Override
    protected void initViews() {
        // Created before the first load, which shows it.
        loadingDialog = new LoadingDialog(getActivity());

        // getArguments() must be non-null here; AsOrderAct.showFragment sets a Bundle before every
        // commit.
        mType = getArguments().getInt("mType", -1);
        // Starting at 1 makes the first successful response build the adapter.
        currentPage = 1;

        loadOrderList(currentPage);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_asorder;
    }
}
