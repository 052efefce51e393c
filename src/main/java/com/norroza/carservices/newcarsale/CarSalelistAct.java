/*
 * Lists the car models of one series, chosen by the "brand_id" and "series_id" intent extras.
 * loadCars posts a page request to URLConfig.GETNEWCARLIST, twelve models per page. The first
 * model of a first page and the series info fill a header (banner carousel, name, prices and
 * links), and the remaining models go into a CommonAdapter on the pull-to-refresh list. Pulling
 * down reloads page 1 and rebuilds header and adapter, while pulling up asks for the next page and
 * appends it. The shared page field tells the callback whether a reply is a first page, and
 * onError steps it back so a failed page is asked for again.
 */
package com.norroza.carservices.newcarsale;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseAct;
import com.norroza.carservices.common.Permissions;
import com.norroza.carservices.common.URLConfig;
import com.norroza.carservices.newcarsale.bean.CarSerierlistPageBean;
import com.norroza.carservices.newcarsale.bean.CarSerieslistBean;
import com.norroza.carservices.newcarsale.bean.CarlistPageResultBean;
import com.norroza.carservices.usercenter.MyCounselorAct;
import com.norroza.carservices.utils.CommonAdapter;
import com.norroza.carservices.utils.IntentUtils;
import com.norroza.carservices.utils.PermissionAct;
import com.norroza.carservices.utils.PermissionUtils;
import com.norroza.carservices.utils.PreferenceUtils;
import com.norroza.carservices.utils.ResultCallback;
import com.norroza.carservices.utils.ToastUtils;
import com.norroza.carservices.utils.ViewHolder;
import com.norroza.carservices.widget.ImageCycleView;
import com.norroza.carservices.widget.LoadingDialog;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

public class CarSalelistAct extends BaseAct {
    /**
     * 车辆列表
     */
    private PullToRefreshListView listView;
    private ImageView backButton;
    private TextView titleView;
    // 顶部广告
    private ImageCycleView adCycleView;
    private LoadingDialog loadingDialog;
    private CommonAdapter<CarlistPageResultBean> carAdapter;
    /**
     * Holds the models after the header one; models from later pages are appended to it.
     */
    private List<CarlistPageResultBean> carList;
    //品牌id
    private String brandId;
    //车系id
    private String seriesId;
    //请求页码
    private int page;

    /**
     * Banner taps only show a toast with the tapped index.
     */
    private ImageCycleView.OnAdClickListener adClickListener = new ImageCycleView.OnAdClickListener() {
        @Override
        public void onAdClick(final int index, View imageView) {
            ToastUtils.showToast(CarSalelistAct.this,"点击"+index);
        }
    };
    /**
     * Inflated once and re-attached on every header bind; adCycleView lives inside it.
     */
    private View headerView;

    @Override
    protected int getLayoutId() {
        return R.layout.act_carsalelist;
    }

    @Override
    protected void initViews() {
        listView= findView(R.id.lv_salewith);
        backButton= findView(R.id.iv_back);
        titleView= findView(R.id.tv_centertitle);
    }

    @Override
    protected void initData() {
        seriesId=getIntent().getStringExtra("series_id");
        brandId=getIntent().getStringExtra("brand_id");
        // Loading starts from page 1 with the dialog shown; the callback treats a visible dialog
        // as the sign of this first load.
        page=1;
        loadingDialog=new LoadingDialog(this);
        loadingDialog.show();
        loadCars(page);

    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(v);
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 sends the reply down the first-page branch, replacing adapter and
                // header instead of appending.
                page=1;
                loadCars(page);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is raised before the request and lowered again by onError. Example:
                // from page 1 a pull-up asks for 2; if that fails page returns to 1, and the next
                // pull-up asks for 2 again.
                page++;
                loadCars(page);

            }
        });

    }

    /**
     * Builds or rebuilds the list header from the first model and the series info. The first call
     * inflates head_newcarsale and finds the banner view. Later calls first remove the same view
     * from the list, so re-adding it at the end leaves exactly one header.
     */
    private void bindHeader(final CarlistPageResultBean carInfo,final CarSerieslistBean seriesInfo){
        if (headerView==null){
            headerView = View.inflate(this,R.layout.head_newcarsale,null);
            adCycleView= headerView.findViewById(R.id.ad_view);
        }else {
            listView.getRefreshableView().removeHeaderView(headerView);
        }
        TextView showAll= headerView.findViewById(R.id.tv_showall);
        // Opens CarAllshowAct with the series video URL and the current title, or shows a toast
        // when the series has no video.
        showAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(CarSalelistAct.this,CarAllshowAct.class);
                if (!seriesInfo.getVideo().isEmpty()){
                    intent.putExtra("title",titleView.getText().toString());
                    intent.putExtra("url",seriesInfo.getVideo());
                    startActivity(intent);
                }else {
                    ToastUtils.showToast(CarSalelistAct.this,"暂无展示！");
                }
            }
        });
        TextView detail= headerView.findViewById(R.id.tv_detail);
        TextView guidePrice= headerView.findViewById(R.id.tv_guideprice);
        TextView ourPrice= headerView.findViewById(R.id.tv_ourprice);
        TextView consult= headerView.findViewById(R.id.tv_immidiateconsult);
        guidePrice.setText("指导价："+carInfo.getOriginal_price());
        TextView carNameTV= headerView.findViewById(R.id.tv_carname);
         ourPrice.setText("本店价："+carInfo.getShow_price());
        TextView carPriceTV= headerView.findViewById(R.id.tv_carprice);
        carNameTV.setText(carInfo.getSeries_name());
        carPriceTV.setText("本店价："+carInfo.getShow_price());
        // Passes this header model to CarParamdetailAct as the Serializable extra "carinfo", the
        // key that activity reads.
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startActivityWithExtra(CarSalelistAct.this,CarParamdetailAct.class,"carinfo",carInfo);
            }
        });
       // Needs a stored member_id first. Then the stored consultant number decides the step: with
       // none, MyCounselorAct opens; with the phone permission denied, PermissionAct is launched
       // for it; otherwise the dialer opens with the number filled in, without placing the call.
       consult.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if (PreferenceUtils.getString(CarSalelistAct.this,"member_id").isEmpty())
                   ToastUtils.showToast(CarSalelistAct.this,"请先登录！");
               else {
                   String phone=PreferenceUtils.getString(CarSalelistAct.this,"pre_consultant_mobile");
                   if (phone.isEmpty()){
                       IntentUtils.startActivity(CarSalelistAct.this, MyCounselorAct.class);
                   }else {
                       if (PermissionUtils.isPermissionDenied(CarSalelistAct.this,
                               Permissions.PHONE)) {
                           PermissionAct.launch(CarSalelistAct.this, 0,
                                   Permissions.PHONE);
                       } else {
                           Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phone));
                           startActivity(intent);
                       }
                   }
               }
           }
       });
     // The value 30 is scaled by AutoUtils.getPercentHeightSize before reaching the carousel. The
     // banner images come from the series info, and the second argument is null.
     adCycleView.setCircleButtom(com.zhy.autolayout.utils.AutoUtils.getPercentHeightSize(30));
     adCycleView.setImageResources(seriesInfo.getSeries_banner(), null, adClickListener);

        // Added on every call; the removal above keeps it from appearing twice.
        listView.getRefreshableView().addHeaderView(headerView);
    }
   /**
    * Requests one page of models for the current brand and series, twelve per page, with the given
    * page number.
    */
   private void loadCars(int pageNumIndex){
       OkHttpUtils.post()
               .url(URLConfig.GETNEWCARLIST.toString())
               .addParams("token_key","")
               .addParams("client_id","YOUR_CLIENT_ID")
               .addParams("client_pass","YOUR_CLIENT_PASS")
               .addParams("brand_id",brandId)
               .addParams("series_id",seriesId)
               .addParams("page",String.valueOf(pageNumIndex))
               .addParams("pagenum","12")
               .build()
               .execute(new ResultCallback() {
                   // Index 0 is the error flag, 1 the payload, 2 a message; anything but "y" is
                   // treated as no data. Whether this is a first page is decided by the page
                   // field, or by there being no adapter yet, not by pageNumIndex.
                   @Override
                   public void onResponse(List<String> result, int id) {
                       String code=result.get(0);
                       String data=result.get(1);
                       String msg=result.get(2);
                       if (code.equals("y")){
                           CarSerierlistPageBean carlistPageBean=new Gson().fromJson(data,CarSerierlistPageBean.class);
                           // page == 1 covers the first load and pull-down refreshes. A missing
                           // adapter also lands here, for example when a pull-up follows a first
                           // page that had no models.
                           if (page ==1 || carAdapter == null){
                               // Example: a first page of 12 models puts model 0 in the header and
                               // models 1 to 11 in carList. carList is a subList view of the reply
                               // list, so later addAll calls grow that backing list as well.
                               if (carlistPageBean.getPage_result().size()>=1){
                                   // the first item is shown in the header, the rest in the list
                                   carList=carlistPageBean.getPage_result().subList(1,carlistPageBean.getPage_result().size());
                                   // The title bar takes the series name from the reply.
                                   titleView.setText(carlistPageBean.getSeriesinfo().getSeries_name());
                                   // A new adapter is built on each first-page reply, so a
                                   // pull-down refresh drops the pages appended before.
                                   carAdapter=new CommonAdapter<CarlistPageResultBean>(CarSalelistAct.this, carList,
                                           R.layout.item_carsaledetail) {
                                       @Override
                                       protected void convert(ViewHolder holder, final CarlistPageResultBean item) {
                                           holder.setText(R.id.tv_cardetail,item.getModel_name());
                                           holder.setText(R.id.tv_guideprice,"指导价："+item.getOriginal_price());
                                           holder.setText(R.id.tv_ourprice,"本店价："+item.getShow_price());
                                           holder.getView(R.id.tv_detail).setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   IntentUtils.startActivityWithExtra(CarSalelistAct.this,CarParamdetailAct.class,"carinfo",item);
                                               }
                                           });
                                              // Works like the header's consult link but without
                                              // the member_id check.
                                              holder.getView(R.id.tv_immidiateconsult).setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                      String phone=PreferenceUtils.getString(CarSalelistAct.this,"pre_consultant_mobile");
                                                      if (phone.isEmpty()){
                                                          IntentUtils.startActivity(CarSalelistAct.this, MyCounselorAct.class);
                                                      }else {
                                                          if (PermissionUtils.isPermissionDenied(CarSalelistAct.this,
                                                                  Permissions.PHONE)) {
                                                              PermissionAct.launch(CarSalelistAct.this, 0,
                                                                      Permissions.PHONE);
                                                          } else {
                                                              Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phone));
                                                              startActivity(intent);
                                                          }
                                                      }
                                                  }
                                              });
                                       }
                                   };
                                   listView.setAdapter(carAdapter);
                                   // Only a pull-down needs completing here; the initial load is
                                   // covered by the dialog instead.
                                   if (listView.isRefreshing())
                                       listView.onRefreshComplete();
                               } else {
                                   // An empty first page clears the list, and the header is not
                                   // rebound.
                                   listView.setAdapter(null);
                               }
                               if (carlistPageBean.getPage_result().size()>0)
                               bindHeader(carlistPageBean.getPage_result().get(0),carlistPageBean.getSeriesinfo());
                               if (loadingDialog.isShowing())
                                   loadingDialog.dismiss();
                           }else {
                               // Later pages are appended whole; no model is taken out for the
                               // header.
                               carList.addAll(carlistPageBean.getPage_result());
                               carAdapter.notifyDataSetChanged();
                               listView.onRefreshComplete();
                           }
                       }else {
                           // A failed code while the dialog is still up means the first load
                           // returned nothing, so "no data" is shown; otherwise the failed page is
                           // treated as the end of the list.
                           if (loadingDialog.isShowing()){
                               loadingDialog.dismiss();
                               ToastUtils.showToast(CarSalelistAct.this,"无数据");
                           }else {
                               ToastUtils.showToast(CarSalelistAct.this,"没有更多了");;
                           }
                           listView.onRefreshComplete();
                       }
                   }
                   @Override
                   public void onError(Call call, Exception e, int id) {
                       com.orhanobut.logger.Logger.e(e.toString(), new Object[0]);
                       if (loadingDialog.isShowing())
                           loadingDialog.dismiss();
                       // Undoes the increment made by the pull-up, so the same page is requested
                       // next time. After a failed first load page becomes 0, and the next pull-up
                       // asks for page 1 and takes the first-page branch.
                       page--;
                       listView.onRefreshComplete();
                   }
               });
   }
}
