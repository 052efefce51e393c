/*
 * Shows a paged list of the member's orders, fetched from MYORDERLISTINFO with orderstatus "2" and
 * categorytype "4", and lets each row open booking, refund, receive or code dialogs and a detail
 * screen. initViews loads page 1 as soon as the views exist, and each pull-up in initEvents loads
 * the next page. loadOrders either builds the adapter from the first page or appends a later page
 * to orders. The first successful reply also sends three counts to the hosting BhOrderAct. The
 * mType argument switches the time and right-hand buttons of every row between one behaviour for 4
 * and another for any other value.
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
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class BhChargeoffOrderFrag extends BaseFragment {

    /**
     * Pull-up list whose gesture drives paging; its refresh state is closed after each reply that
     * appends, reports no more, or fails.
     */
    private PullToRefreshListView listView;
    /**
     * Page last requested: set to 1 in initViews, raised by one per pull-up and lowered by one
     * when a request fails. The reply handler reads this field, not loadOrders' parameter, to
     * choose between appending and rebuilding.
     */
    private int pageNo;
    /**
     * Shown, with the list hidden, only when a reply is not a success before any adapter exists.
     */
    private TextView noDataView;
    private LoadingDialog loadingDialog;
    /**
     * Null until the first successful reply; being non-null, together with pageNo, marks a reply
     * as a later page.
     */
    private CommonAdapter<AsOrderChargeBean.OrderlistBean> adapter;
    /**
     * Rows currently listed: replaced by the first page's list, grown by later pages, and shrunk
     * by one when a refund request succeeds.
     */
    private List<AsOrderChargeBean.OrderlistBean> orders;
    /**
     * From the mType argument, or -1 when it is absent; the row buttons only test it against 4.
     */
    private int mType;
    /**
     * Set on the first successful reply, so the tab counts are sent to the host only once per
     * fragment instance.
     */
    private BhOrderAct orderAct;

    @Override
    protected int getLayoutId() {

        return R.layout.frag_asorder;
    }

    @Override
    protected void initListeners() {
        // Bound here because initEvents and the load callbacks dereference listView, so this must
        // run before both.
        listView = findView(R.id.lv_aftersaleorder);
        this.noDataView=findView(R.id.tv_nodata);
    }
    @Override
    protected void initViews() {
        loadingDialog = new LoadingDialog(getActivity());
        // getArguments() must be non-null, so the fragment has to be created with an arguments
        // Bundle.
        this.mType = getArguments().getInt("mType", -1);
        pageNo=1;
        // Loading starts as soon as the views are set up, and always with page 1.
        loadOrders(pageNo);

    }

    /**
     * The parameter shadows the pageNo field; it only fills the "page" request value, while the
     * callbacks read the field.
     */
    private void loadOrders(int pageNo) {
        loadingDialog.show();
        // Sends the stored member_id, the orderstatus, categorytype and pagenum values as given,
        // and the page number as text, e.g. "3" for page 3.
        OkHttpUtils.post()
                .url(URLConfig.MYORDERLISTINFO.toString())
                .addParams("token_key","")
                .addParams("client_id", "YOUR_CLIENT_ID")
                .addParams("client_pass","YOUR_CLIENT_PASS")
                .addParams("member_id", PreferenceUtils.getString(getActivity(),"member_id"))
                .addParams("orderstatus", "2")
                .addParams("categorytype", "4")
                .addParams("page", String.valueOf(pageNo))
                .addParams("pagenum", "8")
                .build()
                .execute(new ResultCallback() {
            // result must hold at least three entries: result code at 0, JSON payload at 1,
            // message at 2. Only "y" counts as success; any other code goes to the no-data or
            // no-more branch below.
            @Override
            public void onResponse(List<String> result, int id) {
                // Left before the reply came: there is no screen to show it on.
                if(getActivity()==null)
                    return;
                String resultCode=result.get(0);
                String data=result.get(1);
                String msg=result.get(2);
                if(resultCode.equals("y")){
                    AsOrderChargeBean asOrderChargeBean = new Gson().fromJson(data, AsOrderChargeBean.class);
                    // The host is cast to BhOrderAct, so any other host activity throws here.
                    // Later pages never resend the counts, even if they carry different numbers.
                    if(  orderAct ==null){
                        orderAct = (BhOrderAct) getActivity();
                        orderAct.updateTabCounts(asOrderChargeBean.getMyorder().getPaycount(),asOrderChargeBean.getMyorder().getPingcount(),asOrderChargeBean.getMyorder().getFinishcount());
                    }
                    // Appends only when an adapter exists and this is not page 1. For example, a
                    // pull-up from page 1 requests page 2, and its orders are added below page 1's
                    // rows.
                    if(adapter!=null&&BhChargeoffOrderFrag.this.pageNo!=1){
                        orders.addAll(asOrderChargeBean.getOrderlist());
                        adapter.notifyDataSetChanged();
                        if(listView.isRefreshing())
                            listView.onRefreshComplete();
                    }else{
                        // First page, or any success before an adapter exists: orders and the
                        // adapter are built anew and set on the list view.
                        orders=asOrderChargeBean.getOrderlist();
                        adapter=new CommonAdapter<AsOrderChargeBean.OrderlistBean>(getActivity(),orders,R.layout.item_asorder) {
                            // Runs per row: it hides the evaluate bar, fills the nested product
                            // list and totals, and wires four click handlers to this row's item.
                            @Override
                            protected void convert(ViewHolder holder, final AsOrderChargeBean.OrderlistBean item) {
                                LinearLayout bottomLayout = holder.getView(R.id.lin_evaluatebottom);
                                bottomLayout.setVisibility(View.GONE);
                                // listview内部的listview
                                ListViewForScrollView childListView=holder.getView(R.id.lv_item);
                                List<AsOrderChargeBean.OrderlistBean.OrderProductsBean> shownProducts=new ArrayList<AsOrderChargeBean.OrderlistBean.OrderProductsBean>();
                                List<AsOrderChargeBean.OrderlistBean.OrderProductsBean> data=item.getOrder_products();
                                // At most two products are shown per order. With five products
                                // only the first two appear; with two or fewer, all of them
                                // appear.
                                if(data.size()>2){
                                    shownProducts=data.subList(0,2);
                                }else{
                                    shownProducts=data;
                                }
                                // Each product row shows image, name, price and wage with a "¥"
                                // prefix, and the offer amount as "-" + amount + "元". An offer
                                // amount of 5 reads "-5元".
                                childListView.setAdapter(new CommonAdapter<AsOrderChargeBean.OrderlistBean.OrderProductsBean>(getActivity(),shownProducts,R.layout.item_asorderchild) {
                                    @Override
                                    protected void convert(ViewHolder holder, AsOrderChargeBean.OrderlistBean.OrderProductsBean data) {
                                        holder.setImageUrl(R.id.iv_proimg,data.getProduct_img());
                                        holder.setText(R.id.tv_proname,data.getProduct_name());
                                        holder.setText(R.id.tv_price,"¥"+data.getProduct_price());
                                        holder.setText(R.id.tv_wage,"¥"+data.getProduct_wage());
                                        holder.setText(R.id.tv_dicount,"-"+data.getOffer_amount()+"元");

                                    }
                                });
                                TextView payView = holder.getView(R.id.tv_pricecount);
                                // Voucher amount and grand total on one line, separated by three
                                // spaces.
                                payView.setText("优惠：¥"+item.getOrder_vouchers_amount()+"   实付：¥"+item.getOrder_grand_total());
                                holder.setText(R.id.tv_type,item.getOrder_name());
                                final TextView orderTimeView = holder.getView(R.id.tv_ordertime);
                                // With mType 4 the time view is relabelled; for other values its
                                // text is not set here.
                                if (mType==4){
                                    orderTimeView.setText("更改地址");
                                }
                                orderTimeView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // mType 4 opens AddressAct with the stored member_id. Any
                                        // other value opens the booking dialog, seeded with the
                                        // item's current yuyuedate.
                                        if (mType ==4){
                                            IntentUtils.startActivityWithExtra(getActivity(), AddressAct.class,"member_id",
                                                    PreferenceUtils.getString(getActivity(),"member_id"));
                                        }else{

                                            // The selected date and serviceId are posted with this
                                            // item's order_id. The times value is used only for
                                            // the local update after a success.
                                            new OrderTimeDialog(item.getYuyuedate(),getActivity(), new OrderTimeDialog.OnTimeSelectListener() {
                                                @Override
                                                public void onTimeSelected(final String date, String serviceId, final String times) {
                                                    // 修改预约用的接口
                                                    // order_id - 订单id // servicedate- 日期
                                                    OkHttpUtils.post()
                                                            .url(URLConfig.ORDERAPPOINTSAVE.toString())
                                                            .addParams("token_key","")
                                                            .addParams("client_id", "YOUR_CLIENT_ID")
                                                            .addParams("client_pass","YOUR_CLIENT_PASS")
                                                            .addParams("member_id",PreferenceUtils.getString(getActivity(),"member_id"))
                                                            .addParams("order_id",item.getOrder_id())
                                                            .addParams("serviceid",serviceId)
                                                            .addParams("servicedate",date)
                                                    .build()
                                                    .execute(new ResultCallback() {
                                                        @Override
                                                        public void onResponse(List<String> result, int id) {
                                                            // Same result layout as the list reply, with the
                                                            // code at 0 and the message at 2; the payload is not
                                                            // read.
                                                            String resultCode=result.get(0);
                                                            String msg=result.get(2);
                                                            if(resultCode.equals("y")){
                                                                // times must contain a "-" or slot[1] throws. With
                                                                // times "09:00-10:00" and date D, begin_time becomes
                                                                // "D  09:00" (two spaces) and end_time "10:00".
                                                                String slot[]=times.split("-");
                                                                // The order of the row tapped is updated to the saved
                                                                // booking without reloading the page, whatever the
                                                                // row view shows when the response arrives.
                                                                item.setBegin_time(date+"  "+slot[0]);
                                                                item.setEnd_time(slot[1]);
                                                                item.setYuyuedate(date);
                                                                adapter.notifyDataSetChanged();

                                                            }else{
                                                                // On failure the server's message is shown and the
                                                                // item keeps its old booking.
                                                                ToastUtils.showToast(getActivity(),msg);
                                                            }
                                                        }

                                                        @Override
                                                        public void onError(Call call, Exception e, int i) {

                                                            // Network errors are only logged; the item and the
                                                            // list stay as they were.
                                                            Logger.d(e.toString());
                                                        }
                                                    });

                                                }
                                            }).show();
                                        }

                                    }
                                });
                                TextView refoundView=holder.getView(R.id.tv_refound);
                                refoundView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The 0 is passed to RefundDialog as given. The chosen
                                        // reason is sent as refund_remark with this item's
                                        // order_id.
                                        new RefundDialog(getActivity(), 0 , new RefundDialog.OnReasonSelectListener() {
                                            @Override
                                            public void onReasonSelected(String reason) {
                                                // 申请退款的接口
                                                // order_id 订单id  refund_remark  退货原因
                                                OkHttpUtils.post()
                                                        .url(URLConfig.ORDERREFOUND.toString())
                                                        .addParams("token_key","")
                                                        .addParams("client_id", "YOUR_CLIENT_ID")
                                                        .addParams("client_pass","YOUR_CLIENT_PASS")
                                                        .addParams("member_id",PreferenceUtils.getString(getActivity(),"member_id"))
                                                        .addParams("order_id",item.getOrder_id())
                                                        .addParams("refund_remark",reason)
                                                        .build()
                                                        .execute(new ResultCallback() {
                                                            @Override
                                                            public void onResponse(List<String> result, int id) {
                                                                // Code at 0 and message at 2; only "y" removes the
                                                                // order.
                                                                String resultCode=result.get(0);
                                                                String msg=result.get(2);
                                                                if(resultCode.equals("y")){
                                                                    // After a successful refund request the order leaves
                                                                    // this list at once, whatever the row view shows
                                                                    // at response time.
                                                                    orders.remove(item);
                                                                    notifyDataSetChanged();
                                                                    ToastUtils.showToast(getActivity(),"退款申请成功！");
                                                                }else{
                                                                    // On failure the order stays in the list and the
                                                                    // server's message is toasted.
                                                                    ToastUtils.showToast(getActivity(),msg);
                                                                }
                                                            }

                                                            @Override
                                                            public void onError(Call call, Exception e,  int i) {

                                                                // Network errors are only logged; nothing in the
                                                                // list changes.
                                                                Logger.d(e.toString());
                                                            }
                                                        });
                                            }
                                        }).show();
                                    }
                                });
                                final TextView chargeoffView=holder.getView(R.id.tv_chargeoff);
                                // With mType 4 the button is relabelled on bind; otherwise it
                                // keeps the text from the layout.
                                if(mType==4)
                                    chargeoffView.setText("现场取货");
                                chargeoffView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // mType 4 sets the same label again and shows
                                        // ReceiveStateDialog. Any other value opens SaleCodeDialog
                                        // with this order's id and the fragment's mType.
                                        if (mType ==4){
                                            chargeoffView.setText("现场取货");
                                            new ReceiveStateDialog(getActivity()) .show();

                                        }else{
                                            new SaleCodeDialog(getActivity(),item.getOrder_id(),mType) .show();
                                        }


                                    }
                                });
                                TextView detailView=holder.getView(R.id.tv_orderdetail);
                                detailView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The detail screen gets orderType "2" and mType "4" as
                                        // String extras, whatever this fragment's own mType is,
                                        // plus the order id.
                                        Intent intent=new Intent(getActivity(), AsOrderDetailAct.class);
                                        intent.putExtra("orderType","2");
                                        intent.putExtra("mType","4");
                                        intent.putExtra("orderId",item.getOrder_id());
                                        startActivity(intent);
                                    }
                                });

                                // The hint text is hidden in every row.
                                holder.getView(R.id.tv_texthint).setVisibility(View.GONE);
                            }
                        };
                        listView.setAdapter(adapter);
                    }
                }else{
                    // A non-"y" reply with no adapter means the first page gave nothing, so the
                    // no-data view replaces the list. Once rows exist, the requested page gave
                    // nothing and pageNo stays at it, so the next pull asks for the page after it.
                    if(adapter==null){
                        noDataView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }else{
                        ToastUtils.showToast(getActivity(),"没有更多了");
                        if(listView.isRefreshing())
                            listView.onRefreshComplete();
                    }
                }
                // Reached on both branches, so the dialog shown in loadOrders closes after every
                // handled reply.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                // A network error leaves the rows as they are and steps pageNo back, so the next
                // pull asks for the failed page again.
                Logger.d(e.toString());
                loadingDialog.dismiss();
                BhChargeoffOrderFrag.this.pageNo--;
                if(listView.isRefreshing())
                    listView.onRefreshComplete();
            }
        });
    }


    @Override
    protected void initEvents() {
        // Only pull-up is handled; pull-down does nothing, so this screen never reloads page 1.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The field is raised before the call because the reply handler compares the
                // field, not the argument, with 1 to choose between appending and rebuilding.
                pageNo++;
                loadOrders(pageNo);
            }
        });
    }
}
