/*
 * Loads the signed-in member's orders from the order list endpoint with orderstatus 2, eight per
 * page, and shows them in a pull-to-refresh list. initViews starts page 1, and each pull-up raises
 * the page field and calls loadOrders again. The callback either builds a fresh adapter over the
 * returned list or appends to the list already shown, sharing the page, orders and adapter fields
 * across calls. The first successful reply also pushes three order counts to the hosting
 * NcOrderAct and stores them in preferences. Each row offers an action dialog chosen by listType
 * and a link to the order detail screen.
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

public class NcChargeoffOrderFrag extends BaseFragment {

    private PullToRefreshListView listView;
    private CommonAdapter<NcOrderChargeBean.OrderlistBean> adapter;
    /**
     * The list parsed from the reply that built the adapter; later pages are appended to this same
     * list in place.
     */
    private List<NcOrderChargeBean.OrderlistBean> orders;
    /**
     * Last page requested, counted from 1. It is raised before each pull-up request and lowered
     * again when a request fails.
     */
    private int page;
    private LoadingDialog loadingDialog;
    /**
     * Read from the "mType" argument, -1 when absent. The value 4 switches each row's action label
     * and dialog.
     */
    private int listType;
    /**
     * Stays null until the first successful reply, so it also marks whether the counts have been
     * sent to the host yet.
     */
    private NcOrderAct activity;
    private TextView noDataView;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_asorder;
    }

    @Override
    protected void initListeners() {
        // The response callback uses both views, so they must be found before initViews sends the
        // first request.
        listView = findView(R.id.lv_aftersaleorder);
        noDataView = findView(R.id.tv_nodata);
    }

    @Override
    protected void initViews() {
        loadingDialog = new LoadingDialog(getActivity());
        // getArguments() returns null for a fragment created without arguments, and this call
        // would then throw.
        listType = getArguments().getInt("mType", -1);
        // Setting the field to 1 before the first load makes the callback's page check build a new
        // adapter.
        page = 1;
        loadOrders(page);
    }
    /**
     * Sends one request for the given page. The parameter only goes into the request, while the
     * callback reads the page field to decide between rebuilding and appending.
     */
    private void loadOrders(final int page) {
        // The dialog stays up until one of the callbacks dismisses it.
        loadingDialog.show();
        OkHttpUtils.post().url(URLConfig.MYORDERLISTINFO.toString())
                .addParams("token_key", "")
                .addParams("client_id", "YOUR_CLIENT_ID")
                .addParams("client_pass", "YOUR_CLIENT_PASS")
                .addParams("member_id", PreferenceUtils.getString(getActivity(), "member_id"))
                .addParams("orderstatus", "2")
                .addParams("categorytype", "1")
                .addParams("page", String.valueOf(page))
                .addParams("pagenum", "8")
                .build()
                .execute(new ResultCallback() {
                    @Override
                    public void onResponse(List<String> list, int id) {
                        // Left before the reply came: there is no screen to show it on.
                        if (getActivity() == null) {
                            return;
                        }
                        // onResponse expects at least three entries, so a shorter list throws
                        // here.
                        String resultStatus = list.get(0);
                        String data = list.get(1);
                        String msg = list.get(2);
                        // "y" marks success, and data then holds the JSON for NcOrderChargeBean.
                        if (resultStatus.equals("y")) {
                            NcOrderChargeBean ncOrderChargeBean = new Gson().fromJson(data, NcOrderChargeBean.class);
                            // The counts are sent and saved once per fragment instance, on the
                            // first success. Later pages do not refresh them. The cast throws if
                            // the host is not an NcOrderAct.
                            if (activity == null) {
                                activity = (NcOrderAct) getActivity();
                                activity.updateCounts(ncOrderChargeBean.getMyorder().getPaycount(), ncOrderChargeBean.getMyorder().getPingcount(), ncOrderChargeBean.getMyorder().getFinishcount());
                                PreferenceUtils.putInt(getActivity(), "firstorder", ncOrderChargeBean.getMyorder().getPaycount());
                                PreferenceUtils.putInt(getActivity(), "secondorder", ncOrderChargeBean.getMyorder().getPingcount());
                                PreferenceUtils.putInt(getActivity(), "thirdorder", ncOrderChargeBean.getMyorder().getFinishcount());
                            }
                            // Example: the first load with page 1 builds the adapter, and a
                            // pull-up sets page to 2 so that reply is appended below. If page 1
                            // failed, page is 0, the next pull asks for 1, and the adapter is
                            // still null, so it is built here.
                            if (adapter == null || NcChargeoffOrderFrag.this.page == 1) {
                                orders = ncOrderChargeBean.getOrderlist();
                                adapter = new CommonAdapter<NcOrderChargeBean.OrderlistBean>(getActivity(), orders, R.layout.item_asorder) {
                                    @Override
                                    protected void convert(ViewHolder holder, final NcOrderChargeBean.OrderlistBean order) {
                                        // These views are hidden on every bind, so no row of this
                                        // list shows them.
                                        LinearLayout evaluateBottom = holder.getView(R.id.lin_evaluatebottom);
                                        evaluateBottom.setVisibility(View.GONE);
                                        TextView tv_texthint = holder.getView(R.id.tv_texthint);
                                        TextView tv_refound = holder.getView(R.id.tv_refound);
                                        TextView tv_ordertime = holder.getView(R.id.tv_ordertime);
                                        tv_texthint.setVisibility(View.GONE);
                                        tv_refound.setVisibility(View.GONE);
                                        tv_ordertime.setVisibility(View.GONE);
                                        ListViewForScrollView childListView = holder.getView(R.id.lv_item);
                                        List<NcOrderChargeBean.OrderlistBean.OrderProductsBean> orderProducts = new ArrayList<>();
                                        // At most two products appear per row. For an order with
                                        // five, only the first two are shown, through a subList
                                        // view. Lists of two or fewer are used as they are.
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
                                                // Price gets a currency sign and the attribute gets
                                                // a fixed label. The attr view gets fixed text, and
                                                // the discount view is hidden.
                                                holder.setText(R.id.tv_price, "¥" + orderProductsBean.getProduct_price());
                                                holder.setText(R.id.tv_wage, "颜色：" + orderProductsBean.getProduct_attr());
                                                holder.setText(R.id.tv_attr, "属性");
                                                holder.getView(R.id.tv_dicount).setVisibility(View.GONE);
                                            }
                                        });
                                        TextView tv_pricecount = holder.getView(R.id.tv_pricecount);
                                        tv_pricecount.setText("实付：¥" + order.getOrder_grand_total());
                                        holder.setText(R.id.tv_type, order.getOrder_name());
                                        if (listType == 4) {
                                            tv_ordertime.setText("更改地址");
                                        }
                                        final TextView chargeOffView = holder.getView(R.id.tv_chargeoff);
                                        // listType is fixed for the fragment, so every row gets
                                        // the same label. Other types keep the layout's own text.
                                        if (listType == 4) {
                                            chargeOffView.setText("现场取货");
                                        }
                                        // The listener is set on each bind and captures this row's
                                        // order, so a click acts on the order the row currently
                                        // shows.
                                        chargeOffView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Type 4 opens ReceiveStateDialog, which gets no
                                                // order id. Other types open SaleCodeDialog with the
                                                // order id and listType.
                                                if (listType == 4) {
                                                    chargeOffView.setText("现场取货");
                                                    new ReceiveStateDialog(getActivity()).show();
                                                } else {
                                                    new SaleCodeDialog(getActivity(), order.getOrder_id(), listType).show();
                                                }
                                            }
                                        });
                                        TextView tv_orderdetail = holder.getView(R.id.tv_orderdetail);
                                        tv_orderdetail.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // The detail screen gets orderType "2", matching
                                                // this list's orderstatus, plus mType "1" and the
                                                // order id.
                                                Intent intent = new Intent(getActivity(), AsOrderDetailAct.class);
                                                intent.putExtra("orderType", "2");
                                                intent.putExtra("mType", "1");
                                                intent.putExtra("orderId", order.getOrder_id());
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                };
                                // The new adapter replaces whatever the list showed before.
                                listView.setAdapter(adapter);
                            } else {
                                // Later pages go into the list the adapter was built on, and
                                // notifyDataSetChanged redraws. The spinner is stopped only if a
                                // pull started it.
                                orders.addAll(ncOrderChargeBean.getOrderlist());
                                adapter.notifyDataSetChanged();
                                if (listView.isRefreshing())
                                    listView.onRefreshComplete();
                            }
                        } else {
                            // No adapter yet means the first load did not succeed, so the no-data
                            // text replaces the list. Once rows exist, a non-"y" reply is treated
                            // as the end of the list and shown as a toast.
                            if (adapter == null) {
                                noDataView.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            } else {
                                ToastUtils.showToast(getActivity(), "没有更多了");
                                if (listView.isRefreshing())
                                    listView.onRefreshComplete();
                            }
                        }
                        // Runs after both the success and the non-success branches.
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors are only logged, and the rows already loaded stay in place. The
                        // failed page is asked for again on the next pull.
                        com.orhanobut.logger.Logger.e(e.toString(), new Object[0]);
                        loadingDialog.dismiss();
                        // Example: if page 3 fails, page drops back to 2 and the next pull asks
                        // for 3. If the first load fails, page drops to 0 and the next pull asks
                        // for 1.
                        NcChargeoffOrderFrag.this.page--;
                        if(listView.isRefreshing())
                            listView.onRefreshComplete();
                    }
                });
    }
    @Override
    protected void initEvents() {
        // Only pull-up loads data. The pull-down handler is empty, so pulling down sends no
        // request.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // The field is raised before the call so the callback sees a page above 1 and
                // appends instead of rebuilding.
                page++;
                loadOrders(page);
            }
        });
    }

}
