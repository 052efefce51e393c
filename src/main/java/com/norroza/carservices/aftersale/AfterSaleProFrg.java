/*
 * Lists the products of one service category in a two-column grid, fetched page by page from the
 * server, and lets each product be booked into the local cart table. Its arguments give the
 * subcategories, member id, category id and is_general flag, and the car comes from the object
 * cache. The listing is either the whole category (typeid "0") or a subcategory picked from the
 * grid above, and firstPage records which, so pull-to-refresh asks for the next page of the right
 * one. Booking or unbooking a row writes the cart table and adjusts the host's total through
 * addToTotal, so the host must be AfterSaleAct.
 */
package com.norroza.carservices.aftersale;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.aftersale.bean.AfterSaleCateChildBean;
import com.norroza.carservices.aftersale.bean.AsCarinfo;
import com.norroza.carservices.aftersale.bean.AsproBean;
import com.norroza.carservices.aftersale.bean.AsproListBean;
import com.norroza.carservices.baseobj.LazyFragment;
import com.norroza.carservices.common.CookieConfig;
import com.norroza.carservices.common.ObjectCache;
import com.norroza.carservices.common.URLConfig;
import com.norroza.carservices.db.model.ShopcartBean;
import com.norroza.carservices.utils.JsonUtils;
import com.norroza.carservices.utils.ListCommonAdapter;
import com.norroza.carservices.utils.ListViewHolder;
import com.norroza.carservices.utils.PreferenceUtils;
import com.norroza.carservices.utils.ResultCallback;
import com.norroza.carservices.utils.ToastUtils;
import com.norroza.carservices.widget.GridViewforScroll;
import com.norroza.carservices.widget.LoadingDialog;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.squareup.picasso.Picasso;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * @description：LazyFragment
 *
 */
public class AfterSaleProFrg extends LazyFragment implements View.OnClickListener {
    private PullToRefreshRecyclerView proListView;
    /**
     * Built from the first page of a listing and reused for later pages; null means nothing is
     * shown yet, which loadData treats as needing a first load.
     */
    private CommonAdapter<AsproBean> proAdapter;
    
    private ImageView topImage;
    private GridViewforScroll classGrid;
    private LinearLayout classLayout;

    /**
     * Subcategories shown in the grid; a clicked grid position indexes this list.
     */
    private List<AfterSaleCateChildBean> classList;
    /**
     * Page number of the last request. Pull-to-refresh increments it before loading, and a page
     * that brings nothing or fails steps it back, so the next pull asks for that page again.
     */
    private int pageNum = 1;
    private String memberId;

    private LoadingDialog loadingDialog;

    private String firstCateId;
    private AsCarinfo carInfo;
    /**
     * Rows behind proAdapter; later pages are appended to its result list in place.
     */
    private AsproListBean proList;

    private String isGeneral;
    /**
     * True while the whole category is listed with typeid "0" and this page's own is_general;
     * false once a subcategory is picked from the grid.
     */
    private boolean firstPage = true;

    /**
     * Id and is_general of the picked subcategory, kept so later pages of that listing use the
     * same values.
     */
    private String childIsGeneral;
    private String childCateId;

    private void loadProducts(int page, String itemTypeId, final String is_general) {
        loadingDialog.show();
        String typeId;
        // Category "2" is always queried by the car's phase id, whatever type id the caller
        // passes.
        if (firstCateId.equals("2")) {
            typeId = carInfo.getPhase_id();
        } else {
            typeId = itemTypeId;
        }

        // Every request carries the member, the car model and the category; typeid and is_general
        // pick the whole category or one subcategory, and page is the page asked for.
        OkHttpUtils
                .post()
                .url(URLConfig.AFTERSALEPROINFO.toString())
                .addParams("token_key", "")
                .addParams("client_id", "YOUR_CLIENT_ID")
                .addParams("client_pass", "YOUR_CLIENT_PASS")
                .addParams("member", memberId)
                .addParams("model_id", carInfo.getModel_id())
                .addParams("categoryid", firstCateId)
                .addParams("typeid", typeId)
                .addParams("is_general", is_general)
                .addParams("page", "" + page)
                .addParams("pagenum", "4")
                .build()
                .execute(new ResultCallback() {
                    @Override
                    public void onResponse(List<String> result, int id) {
                        String status = result.get(0);
                        String data = result.get(1);
                        String errmsg = result.get(2);

                        if (status.equals("y")) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                // Products sit as a string under productlist inside the data
                                // object; a missing key or bad JSON throws JSONException, which is
                                // only printed.
                                String list = jsonObject.getString("productlist");


                                AsproListBean loadedPage = new Gson().fromJson(list, AsproListBean.class);

                                // The field pageNum, not the page argument, decides whether to
                                // start over: page 1, or no adapter yet, replaces the list and
                                // adapter, while a later page is appended and the pull gesture is
                                // ended.
                                if (pageNum == 1 || proAdapter == null) {
                                    proList = loadedPage;
                                    proAdapter = new CommonAdapter<AsproBean>(getActivity(), R.layout.item_aftersale, proList.getPage_result()) {

                                        @Override
                                        public void onViewHolderCreated(ViewHolder holder, View itemView) {
                                            super.onViewHolderCreated(holder, itemView);
                                            com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);
                                        }

                                        @Override
                                        protected void convert(ViewHolder holder, final AsproBean product, final int position) {
                                            ImageView proImage = holder.getView(R.id.iv_proimg);
                                            // Quantity controls are made visible only for a
                                            // listing whose is_general is "1".
                                            if (is_general.equals("1")) {
                                                holder.getView(R.id.lin_addpronum).setVisibility(View.VISIBLE);
                                            }

                                            if (product.getProduct_img().isEmpty()) {
                                                proImage.setImageResource(R.drawable.img_nolload);
                                            } else {
                                                Picasso.with(getActivity())
                                                        .load(product.getProduct_img())
                                                        .centerCrop()
                                                        .fit()
                                                        .placeholder(R.drawable.img_nolload)
                                                        .error(R.drawable.img_nolload)
                                                        .into(proImage);
                                            }
                                            holder.setText(R.id.tv_proname, product.getProduct_name());
                                            holder.setText(R.id.tv_pjprice, "¥" + product.getProduct_wage());
                                            holder.setText(R.id.tv_gsprice, "¥" + product.getProduct_price());
                                            final TextView add = holder.getView(R.id.tv_add);
                                            final TextView decrease = holder.getView(R.id.tv_decrease);
                                            final TextView numberText = holder.getView(R.id.tv_goodsnum);
                                            // The counter starts from the number the row's text
                                            // already holds, and the plus and minus buttons change
                                            // it by one per tap.
                                            final int[] count = {Integer.parseInt(numberText.getText().toString())};
                                            final CheckBox checkBox = holder.getView(R.id.chk_order);
                                            // Products flagged as default go into the cart as soon
                                            // as they are bound; saveOrUpdate keyed on product_id
                                            // keeps repeated binds to one row.
                                            if (product.getDefault_tag() == 1) {
                                                ShopcartBean shopcartBean = JsonUtils.convertBean(product, ShopcartBean.class);
                                                shopcartBean.saveOrUpdate("product_id=?", shopcartBean.getProduct_id());
                                            }
                                            // The booked state is read from the cart table, so it
                                            // survives paging and fragment recreation. A recycled
                                            // row still holds the listener of its last product, so
                                            // it is dropped before the state is set.
                                            checkBox.setOnCheckedChangeListener(null);
                                            List<ShopcartBean> cartRows = DataSupport
                                                    .select("product_id")
                                                    .where("product_id=?", product.getProduct_id())
                                                    .find(ShopcartBean.class);
                                            if (cartRows.size() > 0) {
                                                checkBox.setChecked(true);
                                                checkBox.setText("已订");
                                            } else {
                                                checkBox.setChecked(false);
                                                checkBox.setText("预订");
                                            }
                                            add.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    numberText.setText("" + ++count[0]);
                                                }
                                            });
                                            decrease.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    numberText.setText("" + --count[0]);
                                                }
                                            });
                                            // Checking saves the product keyed on product_id and,
                                            // only if the save succeeds, adds price plus wage to
                                            // the host total; unchecking deletes its rows and
                                            // subtracts the same sum. Example: price "100" and
                                            // wage "20" give +120.0 or -120.0.
                                            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                @Override
                                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                    boolean isSaved;

                                                    ShopcartBean shopcartBean = JsonUtils.convertBean(product, ShopcartBean.class);

                                                    // The cast holds only while this page is hosted by
                                                    // AfterSaleAct.
                                                    AfterSaleAct act = (AfterSaleAct) getActivity();
                                                    if (isChecked) {
                                                        isSaved = shopcartBean.saveOrUpdate("product_id=?", shopcartBean.getProduct_id());
                                                        if (isSaved) {
                                                            checkBox.setText("已订");
                                                            act.addToTotal(Double.parseDouble(shopcartBean.getProduct_price())
                                                                    + Double.parseDouble(shopcartBean.getProduct_wage()));
                                                        } else {
                                                            ToastUtils.showToast(getActivity(), "失败");
                                                        }
                                                    } else {
                                                        checkBox.setText("预订");
                                                        DataSupport.deleteAll(ShopcartBean.class, "product_id=?", shopcartBean.getProduct_id());
                                                        act.addToTotal(-Double.parseDouble(shopcartBean.getProduct_price())
                                                                - Double.parseDouble(shopcartBean.getProduct_wage()));
                                                    }
                                                }
                                            });
                                        }
                                    };
                                    // The new adapter is attached at once, replacing any earlier
                                    // listing.
                                    proListView.getRefreshableView().setAdapter(proAdapter);
                                    loadingDialog.dismiss();

                                } else {
                                    proList.getPage_result().addAll(loadedPage.getPage_result());
                                    proAdapter.notifyDataSetChanged();
                                    proListView.onRefreshComplete();
                                    loadingDialog.dismiss();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // An empty first page of a subcategory clears the list and reports no
                            // data: after a grid click firstPage is false and pageNum is 1. For
                            // the whole category, or any later page, the list stays and only "no
                            // more" is shown.
                            if (firstPage || pageNum != 1) {
                                ToastUtils.showToast(getActivity(), "没有更多了");
                            } else {
                                proAdapter = null;
                                proListView.getRefreshableView().setAdapter(proAdapter);
                                ToastUtils.showToast(getActivity(), "没有数据");
                            }
                            // The page that brought nothing is not counted, so a later pull asks
                            // for it again instead of fetching the last page twice.
                            if (pageNum > 1) {
                                pageNum--;
                            }
                            proListView.onRefreshComplete();
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request keeps the list as it is, steps the page back as an
                        // empty page does, and ends the pull and the loading dialog.
                        com.orhanobut.logger.Logger.e(e.toString(), new Object[0]);
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        proListView.onRefreshComplete();
                        loadingDialog.dismiss();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_aftersalepro;
    }

    @Override
    protected void initViews() {
        proListView = findView(R.id.pullrcy_product);
        topImage = findView(R.id.iv_top);
        classGrid = findView(R.id.gri_proclass);
        classLayout = findView(R.id.lin_visibleclass);
    }

    @Override
    protected void initData() {
        // The top image only hides the subcategory strip; nothing here shows it again.
        topImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (classLayout.getVisibility() == View.VISIBLE) {
                    classLayout.setVisibility(View.GONE);
                }
            }
        });

        classGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a subcategory switches the listing mode and restarts at page 1, so its
                // result replaces the current list.
                firstPage = false;
                childIsGeneral = classList.get(position).getIs_general();
                childCateId = classList.get(position).getId();
                pageNum = 1;
                loadProducts(pageNum, childCateId, childIsGeneral);
            }
        });

        proListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {

            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {

                // Each pull asks for the next page of the current listing; an empty or failed page
                // undoes the increment.
                pageNum++;
                if (firstPage) {
                    loadProducts(pageNum, "0", isGeneral);
                } else {
                    loadProducts(pageNum, childCateId, childIsGeneral);
                }
            }
        });
    }

    @Override
    protected void initListeners() {
        // Arguments and the cached car are read here; loadProducts uses every one of these values.
        loadingDialog = new LoadingDialog(getActivity());
        classList = (List<AfterSaleCateChildBean>) getArguments().getSerializable("subcatebean");
        memberId = getArguments().getString("member");
        firstCateId = getArguments().getString("firstid");

        carInfo = new ObjectCache(getActivity()).load(getActivity(), CookieConfig.ASCARINFO);

        isGeneral = getArguments().getString("is_general");

        // With no subcategories the strip holding the grid is hidden.
        if (classList.size() != 0) {
            classGrid.setAdapter(new ListCommonAdapter<AfterSaleCateChildBean>(getActivity(), classList, R.layout.item_proclass) {
                @Override
                protected void convert(ListViewHolder viewHolder, AfterSaleCateChildBean afterSaleCateChildBean) {
                    viewHolder.setText(R.id.tv_title, afterSaleCateChildBean.getName());
                }
            });
        } else {
            classLayout.setVisibility(View.GONE);
        }

        // Page 1 with no adapter marks this page as not yet loaded, so loadData fetches it.
        pageNum = 1;
        proAdapter = null;
    }

    @Override
    protected void loadData() {
        if (!viewCreated || !visibleToUser) // 当View创建完成后才开始加载数据
            return;

        // A fresh load happens when nothing is loaded yet or a subcategory is showing; either way
        // the whole category is shown again from page 1. Otherwise the kept adapter is reattached
        // under a new grid layout manager, with no request.
        if (!firstPage || (pageNum == 1 && proAdapter == null)) {
            firstPage = true;
            pageNum = 1;
            proListView.getRefreshableView().setLayoutManager(new GridLayoutManager(getActivity(), 2));


            // No request is made while the stored car selection time is -1.
            if (PreferenceUtils.getInt(getActivity(), "ascurrenttime") != -1) {
                loadProducts(1, "0", isGeneral);
            }
        } else {
            proListView.getRefreshableView().setLayoutManager(new GridLayoutManager(getActivity(), 2));
            proListView.getRefreshableView().setAdapter(proAdapter);
        }
    }


    @Override
    public void onClick(View v) {
    }
}
