/*
 * Loads a paged list of orders that the server returns for orderstatus 3 and categorytype 1, and
 * lets the user rate each one. initViews requests page 1, and each pull-up raises pageIndex and
 * requests the next page. onResponse either builds the adapter over the returned list or appends
 * to the list the adapter already holds. Each row shows up to two products, a detail link and an
 * EvaluateDialog whose submission posts the three ratings and a review. On success the row is
 * dropped and the tab counts kept in preferences move one from "secondorder" to "thirdorder"
 * before being pushed to the hosting NcOrderAct. The loading dialog is created in initViews before
 * the first load, because every load shows it at once.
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

public class NcEvaluateOrderFrag extends BaseFragment {
    private PullToRefreshListView orderListView;
    /**
     * The very list object the adapter was built over, so addAll for later pages and remove after
     * a rating show up once the adapter is notified; it is replaced by the server's list whenever
     * the adapter is rebuilt.
     */
    private List<NcOrderChargeBean.OrderlistBean> orderList;
    private CommonAdapter<NcOrderChargeBean.OrderlistBean> orderAdapter;
    /**
     * pageIndex is the 1-based number of the page last asked for; it is raised before a request
     * and lowered when one fails. mType comes from the fragment arguments.
     */
    private int pageIndex, mType;
    private LoadingDialog loadingDialog;
    private TextView noDataView;
    /**
     * The host activity, cast and stored the first time a rating succeeds, then reused for later
     * count updates.
     */
    private NcOrderAct orderAct;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_asorder;
    }

    @Override
    protected void initListeners() {
        // Both views are touched from the load callbacks: the list when pages arrive, the
        // empty-data text when the first load returns no orders.
        orderListView = findView(R.id.lv_aftersaleorder);
        noDataView = findView(R.id.tv_nodata);
    }

    @Override
    protected void initEvents() {
        // Paging is driven from here: each pull-up asks for the page after pageIndex, and the
        // refresh indicator is closed by whichever callback answers.
        orderListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // onError lowers the counter again, so a failed page is asked for on the next call.
                pageIndex++;
                loadOrderList(pageIndex);
            }
        });
    }

    @Override
    protected void initViews() {
        loadingDialog = new LoadingDialog(getActivity());
        // NcOrderAct puts 1 under this key; -1 is used only when the key is absent.
        mType = getArguments().getInt("mType", -1);

        // Starting at 1 makes the first response take the branch that builds the adapter.
        pageIndex = 1;
        loadOrderList(pageIndex);
    }

    /**
     * Posts one page request. The dialog shown here is dismissed at the end of onResponse or in
     * onError.
     */
    private void loadOrderList(final int page) {
        // Shown for every request, including later pages; the callbacks below close it on every
        // path.
        loadingDialog.show();
        // The request carries the stored member id, the page number as a string and a fixed page
        // size of 8.
        OkHttpUtils.post().url(URLConfig.MYORDERLISTINFO.toString())
                .addParams("token_key", "")
                .addParams("client_id", "YOUR_CLIENT_ID")
                .addParams("client_pass", "YOUR_CLIENT_PASS")
                .addParams("member_id", PreferenceUtils.getString(getActivity(), "member_id"))
                .addParams("orderstatus", "3")
                .addParams("categorytype", "1")
                .addParams("page", String.valueOf(page))
                .addParams("pagenum", "8")
                .build()
                .execute(new ResultCallback() {
                    // results: status flag ("y" on success), data JSON, message
                    @Override
                    public void onResponse(List<String> results, int id) {
                        String code = results.get(0);
                        String data = results.get(1);
                        String message = results.get(2);
                        if (code.equals("y")) {
                            // The data string is parsed into NcOrderChargeBean, whose order list
                            // feeds the adapter.
                            NcOrderChargeBean bean = new Gson().fromJson(data, NcOrderChargeBean.class);
                            // Appends only when an adapter exists and pageIndex has moved past 1.
                            // Example: after one pull-up pageIndex is 2, so page 2's orders are
                            // added to the end of orderList and the same adapter is redrawn. On
                            // the first load the adapter is null, so the else branch builds it.
                            if (orderAdapter != null && pageIndex != 1) {
                                orderList.addAll(bean.getOrderlist());
                                orderAdapter.notifyDataSetChanged();
                                if (orderListView.isRefreshing()) {
                                    orderListView.onRefreshComplete();
                                }
                            } else {
                                // The parsed list is used as is and shared with the adapter, so
                                // later appends and removals act on the same object.
                                orderList = bean.getOrderlist();
                                // convert runs for each row as it is bound, so every listener and
                                // nested adapter below is set up again on each bind.
                                orderAdapter = new CommonAdapter<NcOrderChargeBean.OrderlistBean>(getActivity(), orderList, R.layout.item_asorder) {
                                    @Override
                                    protected void convert(final ViewHolder holder, final NcOrderChargeBean.OrderlistBean bean) {
                                        LinearLayout lin_chargeoffbottom = holder.getView(R.id.lin_chargeoffbottom);
                                        TextView tv_texthint = holder.getView(R.id.tv_texthint);
                                        // In every row of this screen the lin_chargeoffbottom
                                        // block and the tv_texthint text are hidden.
                                        lin_chargeoffbottom.setVisibility(View.GONE);
                                        tv_texthint.setVisibility(View.GONE);


                                        ListViewForScrollView lv_item = holder.getView(R.id.lv_item);
                                        // show at most two products per order
                                        List<NcOrderChargeBean.OrderlistBean.OrderProductsBean> shownProducts = new ArrayList<>();
                                        // Example: an order with 5 products shows only the first
                                        // two through subList(0, 2), a view over the order's own
                                        // list; with 2 or fewer the whole list is shown.
                                        if (bean.getOrder_products().size() > 2) {
                                            shownProducts = bean.getOrder_products().subList(0, 2);
                                        } else {
                                            shownProducts = bean.getOrder_products();
                                        }
                                        // A new nested adapter is built for each bind and lists
                                        // the chosen products inside the row.
                                        lv_item.setAdapter(new CommonAdapter<NcOrderChargeBean.OrderlistBean.OrderProductsBean>(getActivity(), shownProducts, R.layout.item_asorderchild) {
                                            @Override
                                            protected void convert(ViewHolder holder, NcOrderChargeBean.OrderlistBean.OrderProductsBean bean) {
                                                holder.setImageUrl(R.id.iv_proimg, bean.getProduct_img());
                                                holder.setText(R.id.tv_proname, bean.getProduct_name());
                                                // The price gets a "¥" prefix and the product
                                                // attribute a fixed label; tv_attr always shows the
                                                // same fixed text.
                                                holder.setText(R.id.tv_price, "¥" + bean.getProduct_price());
                                                holder.setText(R.id.tv_wage, "颜色：" + bean.getProduct_attr());
                                                holder.setText(R.id.tv_attr, "属性");
                                            }
                                        });

                                        TextView tv_pricecount = holder.getView(R.id.tv_pricecount);
                                        // The amount paid comes from the order's grand total with
                                        // a fixed label and "¥" in front.
                                        tv_pricecount.setText("实付：¥" + bean.getOrder_grand_total());
                                        holder.setText(R.id.tv_type, bean.getOrder_name());
                                        TextView tv_orderdetail = holder.getView(R.id.tv_orderdetail);
                                        // Each listener captures this row's bean, so a recycled
                                        // row view opens the order it is showing now.
                                        tv_orderdetail.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(getActivity(), AsOrderDetailAct.class);
                                                // The detail screen gets the fixed strings "3" and
                                                // "1", not this fragment's own mType field.
                                                intent.putExtra("orderType", "3");
                                                intent.putExtra("mType", "1");
                                                // The detail screen finds the order by this id.
                                                intent.putExtra("orderId", bean.getOrder_id());
                                                NcEvaluateOrderFrag.this.startActivity(intent);
                                            }
                                        });
                                        TextView tv_evaluate = holder.getView(R.id.tv_evaluate);
                                        tv_evaluate.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The dialog hands back three integer ratings and
                                                // the review text once the user submits.
                                                EvaluateDialog dialog = new EvaluateDialog(getActivity(), new EvaluateDialog.OnEvaluateListener() {
                                                    @Override
                                                    public void onEvaluate(final int attitude, final int quality, final int efficiency, final String review) {
                                                        // The ratings are posted as strings together with
                                                        // the order id and the order's own type as
                                                        // categorytype.
                                                        OkHttpUtils.post().url(URLConfig.ORDEREVALUATE.toString())
                                                                .addParams("token_key", "")
                                                                .addParams("client_id", "YOUR_CLIENT_ID")
                                                                .addParams("client_pass", "YOUR_CLIENT_PASS")
                                                                .addParams("member_id", PreferenceUtils.getString(getActivity(), "member_id"))
                                                                .addParams("order_id", bean.getOrder_id())
                                                                .addParams("service_attitude", String.valueOf(attitude))
                                                                .addParams("service_quality", String.valueOf(quality))
                                                                .addParams("service_efficiency", String.valueOf(efficiency))
                                                                .addParams("order_review", review)
                                                                .addParams("categorytype", bean.getOrder_type())
                                                                .build()
                                                                .execute(new ResultCallback() {
                                                                    @Override
                                                                    public void onResponse(List<String> results, int id) {
                                                                        String code = results.get(0);
                                                                        String message = results.get(2);
                                                                        if (code.equals("y")) {
                                                                            // The rated order is taken out of the list shared
                                                                            // with the adapter, so the redraw below no longer
                                                                            // shows its row.
                                                                            orderList.remove(bean);

                                                                            if (orderAct == null) {
                                                                                // Cast once and cached. Whatever getActivity() returns must be
                                                                                // an NcOrderAct, or this throws ClassCastException.
                                                                                orderAct = (NcOrderAct) getActivity();
                                                                            }
                                                                            // move the order from "to evaluate" to "completed" and refresh the tab counts
                                                                            PreferenceUtils.putInt(getActivity(), "secondorder", PreferenceUtils.getInt(getActivity(), "secondorder") - 1);
                                                                            // Example: stored counts 4, 2 and 7 become 4, 1 and
                                                                            // 8; "firstorder" is read but left unchanged.
                                                                            PreferenceUtils.putInt(getActivity(), "thirdorder", PreferenceUtils.getInt(getActivity(), "thirdorder") + 1);
                                                                            // All three counts are read back from preferences
                                                                            // and passed to the host, so the tab labels match
                                                                            // what was just stored.
                                                                            orderAct.updateCounts(PreferenceUtils.getInt(getActivity(), "firstorder"), PreferenceUtils.getInt(getActivity(), "secondorder"), PreferenceUtils.getInt(getActivity(), "thirdorder"));
                                                                            // This resolves to the enclosing row adapter,
                                                                            // orderAdapter, which redraws without the removed
                                                                            // order.
                                                                            notifyDataSetChanged();
                                                                        } else {
                                                                            // On a non-"y" status the server's message is shown
                                                                            // and the row stays.
                                                                            ToastUtils.showToast(getActivity(), message);
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onError(Call call, Exception e, int i) {
                                                                        // A failed rating request is only logged: the row
                                                                        // and the counts stay as they were.
                                                                        com.orhanobut.logger.Logger.e(e.toString(), new Object[0]);
                                                                    }
                                                                });
                                                    }
                                                });
                                                // The dialog opens at once; the rating request is
                                                // sent later, from the dialog's callback.
                                                dialog.show();
                                            }
                                        });
                                    }
                                };
                                // The list view gets a new adapter only when one was just built;
                                // appends reuse the existing one.
                                orderListView.setAdapter(orderAdapter);
                            }
                        } else {
                            // Without an adapter this was the first load, so the list is swapped
                            // for the empty-data text; with one, a later page came back empty and
                            // only a toast is shown.
                            if (orderAdapter == null) {
                                noDataView.setVisibility(View.VISIBLE);
                                orderListView.setVisibility(View.GONE);
                            } else {
                                ToastUtils.showToast(getActivity(), "没有更多了");
                                if (orderListView.isRefreshing()) {
                                    orderListView.onRefreshComplete();
                                }
                            }
                        }
                        // The dialog is closed here on both the success and the non-"y" path.
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        com.orhanobut.logger.Logger.e(e.toString(), new Object[0]);
                        // On failure the dialog is closed here, because onResponse is not
                        // reached, and the failed page is asked for again on the next pull.
                        loadingDialog.dismiss();
                        pageIndex--;
                        if (orderListView.isRefreshing()) {
                            orderListView.onRefreshComplete();
                        }
                    }
                });
    }
}
