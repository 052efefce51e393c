/*
 * Lists unpaid orders in an expandable list, fetched three per page, with pull-up paging. initData
 * sets the page to 1 and calls loadOrders, which posts the member id and page number. When the
 * state is "y", it either builds the adapter or appends the page to orderList, and then expands
 * every group. An empty first page, or a non-"y" reply before any adapter exists, shows the
 * no-data view instead of the list. Pulling down only ends the refresh animation. reexpandGroup
 * lets callers redraw one group.
 */
package com.norroza.carservices.order;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseAct;
import com.norroza.carservices.common.URLConfig;
import com.norroza.carservices.order.bean.OrderNopayBean;
import com.norroza.carservices.orderadapter.WaitpayAdapter;
import com.norroza.carservices.utils.PreferenceUtils;
import com.norroza.carservices.utils.ResultCallback;
import com.norroza.carservices.utils.ToastUtils;
import com.norroza.carservices.widget.LoadingDialog;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

/**
 * 待付款订单
 */
public class WaitpayOrderAct extends BaseAct {
    private ImageView backView;
    private TextView titleView;
    private PullToRefreshExpandableListView refreshListView;
    private TextView noDataView;

    /**
     * Null until a reply is turned into a list. It decides both whether a page is appended and
     * whether a non-"y" reply shows the no-data view or a toast.
     */
    private WaitpayAdapter orderAdapter;
    /**
     * The list handed to the adapter. Later pages are added to it before notifyDataSetChanged is
     * called.
     */
    private List<OrderNopayBean.NopaylistBean.PageResultBean> orderList;

    /**
     * Page of the most recent request, starting at 1. Only a network error lowers it again, so
     * page 1 is requested again only after the first load failed.
     */
    private int pageIndex;
    /**
     * Shown at the start of every request and dismissed on every reply path, error included.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.act_waitpayorder;
    }

    @Override
    protected void initViews() {
        backView = findView(R.id.iv_back);
        titleView = findView(R.id.tv_centertitle);
        refreshListView = findView(R.id.epl_waitpayorder);
        noDataView = findView(R.id.tv_nodata);
    }

    @Override
    protected void initData() {
        titleView.setText("待付款订单");

        // Created before loadOrders, which shows it first thing.
        loadingDialog = new LoadingDialog(this);

        pageIndex = 1;
        loadOrders(pageIndex);
    }

    @Override
    protected void initListeners() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(v);
            }
        });

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // No request is made here; pulling down only stops the refresh indicator.
                refreshListView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // Raised before the request and lowered again only after an error, so after an
                // empty page the next pull asks for the page after it.
                pageIndex++;
                loadOrders(pageIndex);
            }
        });
    }

    private void loadOrders(final int page) {
        loadingDialog.show();
        // The page number is posted as a decimal string, so page 2 goes as "2". pagenum is fixed
        // at "3" orders per page.
        OkHttpUtils.post().url(URLConfig.NOPAYORDER.toString()).addParams("token_key", "").addParams("client_id", "YOUR_CLIENT_ID")
                .addParams("client_pass", "YOUR_CLIENT_PASS")
                .addParams("member_id", PreferenceUtils.getString(this, "member_id"))
                .addParams("page", page + "")
                .addParams("pagenum", "3")
                .build().execute(new ResultCallback() {
            @Override
            public void onResponse(List<String> list, int id) {
                // Only the state at index 0 and the data at index 1 are read, so the server's
                // message is never shown here.
                String state = list.get(0);
                String data = list.get(1);

                if (state.equals("y")) {
                    OrderNopayBean nopayBean = new Gson().fromJson(data, OrderNopayBean.class);

                    // An empty page 1 swaps the list for the no-data text. An empty later page
                    // goes to the else branch and shows a toast.
                    if (nopayBean.getNopaylist().getPage_result().size() == 0 && page == 1) {
                        noDataView.setVisibility(View.VISIBLE);
                        refreshListView.setVisibility(View.GONE);

                        loadingDialog.dismiss();
                    } else {
                        // Appends only when an adapter exists and this isn't page 1. A page-1
                        // reply, or any page that arrives before an adapter exists, replaces the
                        // list and builds a new adapter.
                        if (orderAdapter != null && page != 1) {
                            if (nopayBean.getNopaylist().getPage_result().size() > 0) {
                                orderList.addAll(nopayBean.getNopaylist().getPage_result());

                                orderAdapter.notifyDataSetChanged();

                                // Expands every group across the whole list, not just the new
                                // ones, so two pages of 3 orders expand groups 0 to 5.
                                for (int i = 0; i < orderList.size(); i++) {  //默认都展开
                                    refreshListView.getRefreshableView().expandGroup(i);
                                }
                            } else {
                                ToastUtils.showToast(WaitpayOrderAct.this, "没有更多了");
                            }
                        } else {
                            orderList = nopayBean.getNopaylist().getPage_result();

                            orderAdapter = new WaitpayAdapter(WaitpayOrderAct.this, orderList);
                            refreshListView.getRefreshableView().setAdapter(orderAdapter);

                            for (int i = 0; i < orderList.size(); i++) {  //默认都展开
                                refreshListView.getRefreshableView().expandGroup(i);
                            }

                            // Returning true consumes taps on group headers, so the groups
                            // expanded above cannot be collapsed by the user.
                            refreshListView.getRefreshableView().setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                                @Override
                                public boolean onGroupClick(ExpandableListView expandListView, View view, int position, long id) {
                                    return true;
                                }
                            });

                            // Returning false leaves taps on child rows to the default handling.
                            refreshListView.getRefreshableView().setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                                @Override
                                public boolean onChildClick(ExpandableListView expandListView, View view, int groupPosition, int childPosition, long id) {
                                    return false;
                                }
                            });

                            refreshListView.onRefreshComplete();
                        }

                        refreshListView.onRefreshComplete();

                        loadingDialog.dismiss();
                    }
                } else {
                    // A non-"y" reply before any adapter exists is shown as no data. Once orders
                    // are listed, it is shown as the end of the list. pageIndex is not lowered on
                    // this path.
                    if (orderAdapter == null) {
                        noDataView.setVisibility(View.VISIBLE);
                        refreshListView.setVisibility(View.GONE);
                    } else {
                        ToastUtils.showToast(WaitpayOrderAct.this, "没有更多了");
                    }

                    refreshListView.onRefreshComplete();

                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                com.orhanobut.logger.Logger.e(e.toString(), new Object[0]);

                // The failed page is asked for again on the next pull.
                pageIndex--;
                refreshListView.onRefreshComplete();
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Collapsing and then expanding the group at index makes the list lay it out again. index must
     * be a valid group position in orderList.
     */
    public void reexpandGroup(int index) {
        refreshListView.getRefreshableView().collapseGroup(index);
        refreshListView.getRefreshableView().expandGroup(index);
    }
}
