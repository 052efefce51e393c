/*
 * Shows a paged list of the member's orders, fetched from MYORDERLISTINFO with orderstatus "4" and
 * categorytype "4". Each row is reduced to its products, total, name and a detail link. initViews
 * loads page 1, each pull-up loads the next page, and loadOrders either builds the adapter or
 * appends later pages to orders. The first successful reply sends three counts to the hosting
 * BhOrderAct.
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

public class BhCompleteOrderFrag extends BaseFragment {

    private PullToRefreshListView listView;
    /**
     * Page last requested: it starts at 1, goes up per pull-up and back down when a request fails.
     */
    private int pageNo;
    private TextView noDataView;
    private LoadingDialog loadingDialog;
    /**
     * Null until the first success; together with pageNo it tells a later page from the first.
     */
    private CommonAdapter<NcOrderChargeBean.OrderlistBean> adapter;
    /**
     * Rows shown: the first page's list, grown by each later page.
     */
    private List<NcOrderChargeBean.OrderlistBean> orders;
    private BhOrderAct orderAct;
    private int mType;

    @Override
    protected int getLayoutId() {

        return R.layout.frag_asorder;
    }

    @Override
    protected void initListeners() {
        // Must be bound before initEvents and the load callbacks touch listView.
        listView = findView(R.id.lv_aftersaleorder);
        this.noDataView=findView(R.id.tv_nodata);
    }
    @Override
    protected void initViews() {
        loadingDialog = new LoadingDialog(getActivity());
        // Needs an arguments Bundle; the value is -1 when mType is missing.
        this.mType = getArguments().getInt("mType", -1);
        pageNo=1;
        loadOrders(pageNo);

    }

    /**
     * The parameter only fills the "page" value; the callbacks read the field of the same name.
     */
    private void loadOrders(int pageNo) {
        loadingDialog.show();
        // The orderstatus, categorytype and pagenum values are sent as given, member_id comes from
        // stored preferences, and the page goes as text.
        OkHttpUtils.post()
                .url(URLConfig.MYORDERLISTINFO.toString())
                .addParams("token_key","")
                .addParams("client_id", "YOUR_CLIENT_ID")
                .addParams("client_pass","YOUR_CLIENT_PASS")
                .addParams("member_id", PreferenceUtils.getString(getActivity(),"member_id"))
                .addParams("orderstatus", "4")
                .addParams("categorytype", "4")
                .addParams("page", String.valueOf(pageNo))
                .addParams("pagenum", "8")
                .build()
                .execute(new ResultCallback() {
            @Override
            public void onResponse(List<String> result, int id) {
                // Left before the reply came: there is no screen to show it on.
                if(getActivity()==null)
                    return;
                // result must hold the result code, payload and message at 0, 1 and 2; only "y"
                // is treated as success.
                String resultCode=result.get(0);
                String data=result.get(1);
                String msg=result.get(2);
                if(resultCode.equals("y")){
                    NcOrderChargeBean orderChargeBean = new Gson().fromJson(data, NcOrderChargeBean.class);
                    // Counts go to the host once, on the first successful response, because
                    // orderAct stays set afterwards. The host must be a BhOrderAct or the cast
                    // throws.
                    if(orderAct==null){
                        orderAct = (BhOrderAct) getActivity();
                        orderAct.updateTabCounts(orderChargeBean.getMyorder().getPaycount(),orderChargeBean.getMyorder().getPingcount(),orderChargeBean.getMyorder().getFinishcount());
                    }
                    // Appends only for a later page once an adapter exists. For example, a pull-up
                    // from page 1 requests page 2 and adds its orders below page 1's.
                    if(adapter!=null&&BhCompleteOrderFrag.this.pageNo!=1){
                        orders.addAll(orderChargeBean.getOrderlist());
                        adapter.notifyDataSetChanged();
                        if(listView.isRefreshing())
                            listView.onRefreshComplete();
                    }else{
                        // First page, or any success before an adapter exists: orders and the
                        // adapter are replaced and set on the list view.
                        orders=orderChargeBean.getOrderlist();
                        adapter=new CommonAdapter<NcOrderChargeBean.OrderlistBean>(getActivity(),orders,R.layout.item_asorder) {
                            // Per row, both bottom bars and the hint are hidden, which leaves
                            // products, total, name and the detail link.
                            @Override
                            protected void convert(ViewHolder holder, final NcOrderChargeBean.OrderlistBean item) {
                                LinearLayout bottomLayout = holder.getView(R.id.lin_chargeoffbottom);
                                TextView hintView = holder.getView(R.id.tv_texthint);
                                bottomLayout.setVisibility(View.GONE);
                                hintView.setVisibility(View.GONE);
                                LinearLayout commentLayout = holder.getView(R.id.lin_evaluatebottom);
                                commentLayout.setVisibility(View.GONE);

                                // listview内部的listview
                                ListViewForScrollView childListView=holder.getView(R.id.lv_item);
                                List<NcOrderChargeBean.OrderlistBean.OrderProductsBean> shownProducts=new ArrayList<NcOrderChargeBean.OrderlistBean.OrderProductsBean>();
                                List<NcOrderChargeBean.OrderlistBean.OrderProductsBean> data=item.getOrder_products();
                                // At most two products are shown: an order with three shows only
                                // the first two.
                                if(data.size()>2){
                                    shownProducts=data.subList(0,2);
                                }else{
                                    shownProducts=data;
                                }
                                // Product rows show the price with "¥", the attribute after "颜色："
                                // in the wage slot, and the fixed label "属性".
                                childListView.setAdapter(new CommonAdapter<NcOrderChargeBean.OrderlistBean.OrderProductsBean>(getActivity(),shownProducts,R.layout.item_asorderchild) {
                                    @Override
                                    protected void convert(ViewHolder holder, NcOrderChargeBean.OrderlistBean.OrderProductsBean data) {
                                        holder.setImageUrl(R.id.iv_proimg,data.getProduct_img());
                                        holder.setText(R.id.tv_proname,data.getProduct_name());
                                        holder.setText(R.id.tv_price,"¥"+data.getProduct_price());
                                        holder.setText(R.id.tv_wage,"颜色："+data.getProduct_attr());
                                        holder.setText(R.id.tv_attr,"属性");

                                    }
                                });
                                TextView payView = holder.getView(R.id.tv_pricecount);
                                // Only the grand total is shown; a total of 120 reads "实付：¥120".
                                payView.setText("实付：¥"+item.getOrder_grand_total());
                                holder.setText(R.id.tv_type,item.getOrder_name());

                                TextView detailView=holder.getView(R.id.tv_orderdetail);
                                detailView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Opens the detail screen with orderType "4" and mType "4"
                                        // as String extras, plus the order id.
                                        Intent intent=new Intent(getActivity(), AsOrderDetailAct.class);
                                        intent.putExtra("orderType","4");
                                        intent.putExtra("mType","4");
                                        intent.putExtra("orderId",item.getOrder_id());
                                        startActivity(intent);
                                    }
                                });
                            }
                        };
                        listView.setAdapter(adapter);
                    }
                }else{
                    // With no adapter yet, the first page was not a success and the no-data view
                    // replaces the list. Otherwise paging ends with a toast, and pageNo stays at
                    // the requested page.
                    if(adapter==null){
                        noDataView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }else{
                        ToastUtils.showToast(getActivity(),"没有更多了");
                        if(listView.isRefreshing())
                            listView.onRefreshComplete();
                    }
                }
                // Closes the loading dialog after either branch.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                Logger.d(e.toString());
                loadingDialog.dismiss();
                // The failed page is asked for again on the next pull.
                BhCompleteOrderFrag.this.pageNo--;
                if(listView.isRefreshing())
                    listView.onRefreshComplete();
            }
        });
    }


    @Override
    protected void initEvents() {
        // Pull-down does nothing; only pull-up loads more.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The field goes up before the call, so the reply sees a value other than 1 and
                // appends.
                pageNo++;
                loadOrders(pageNo);
            }
        });
    }
}
