/*
 * Loads pages of group-sale car series into a pull-to-refresh list under an ad header. initViews
 * sets the page to 1, shows a loading dialog, sends the first request and adds the header;
 * initListeners finds the list that the callbacks and the refresh listener use. Each request
 * builds its own callback. The callback replaces the list on page 1, appends on later pages, and
 * closes the refresh spinner and the loading dialog. Pulling down reloads page 1 and pulling up
 * asks for the next page.
 */
package com.norroza.carservices.newcarsale;

import android.view.View;
import android.widget.ListView;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseFragment;
import com.norroza.carservices.common.URLConfig;
import com.norroza.carservices.newcarsale.adapter.SaleWithAdapter;
import com.norroza.carservices.newcarsale.bean.SaleWithCarBean;
import com.norroza.carservices.newcarsale.bean.SaleWithPageResultBean;
import com.norroza.carservices.utils.ResultCallback;
import com.norroza.carservices.utils.ToastUtils;
import com.norroza.carservices.widget.ImageCycleView;
import com.norroza.carservices.widget.LoadingDialog;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 限时参团
 */
public class SaleWithFrag extends BaseFragment {

    private View mHeaderView;
    private ImageCycleView mAdView;
    private LoadingDialog mLoadingDialog;
    private SaleWithAdapter mAdapter;
    private List<String> mAdImages;
    private PullToRefreshListView mListView;
    /**
     * Page last requested. initViews and pull-down set it to 1, a pull-up raises it before the
     * request, and onError lowers it again.
     */
    private int mPageNum;
    private List<SaleWithPageResultBean> mDataList;

    private ImageCycleView.OnAdClickListener mAdClickListener = new ImageCycleView.OnAdClickListener() {
        @Override
        public void onAdClick(int position, View view) {
            ToastUtils.showToast(getActivity(), mAdImages.get(position) + position);
        }
    };

    private void initHeaderView() {
        // Inflated only on the first call; a repeat call removes the header before adding it
        // again, so the list holds one copy.
        if (mHeaderView == null) {
            mHeaderView = View.inflate(getActivity(), R.layout.head_salewith, null);
            mAdView = mHeaderView.findViewById(R.id.ad_view);
        } else {
            mListView.getRefreshableView().removeHeaderView(mHeaderView);
        }
        mAdImages = new ArrayList<String>();
        mAdImages.add("");
        mAdImages.add("");
        mAdImages.add("");
        mAdImages.add("");
        mAdView.setImageResources(mAdImages, null, mAdClickListener);
        mListView.getRefreshableView().addHeaderView(mHeaderView);
    }

    /**
     * 请求限时参团车系列表
     */
    private void requestData(String pageNum) {
        OkHttpUtils
                .post()
                .url(URLConfig.GETSALEWITHBEAN.toString())
                .addParams("token_key", "")
                .addParams("client_id", "YOUR_CLIENT_ID")
                .addParams("client_pass", "YOUR_CLIENT_PASS")
                .addParams("page", pageNum)
                .addParams("pagenum", "2").build()
                .execute(new ResultCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }
                        if (mListView.isRefreshing()) {
                            mListView.onRefreshComplete();
                        }
                        // Takes back the increment, so after a failed pull-up from page 2 to 3 the
                        // page is 2 again and the next pull-up asks for page 3 again. This path
                        // shows no toast.
                        mPageNum--;
                    }

                    @Override
                    public void onResponse(List<String> resultList, int id) {
                        // Result slots 0, 1 and 2 hold code, data and message; only code "y" makes
                        // data parse as a SaleWithCarBean.
                        String code = resultList.get(0);
                        String data = resultList.get(1);
                        String msg = resultList.get(2);
                        if (code.equals("y")) {
                            SaleWithCarBean pageBean = new Gson().fromJson(data, SaleWithCarBean.class);
                            // Page 1, or a missing adapter, replaces the list, so a later page
                            // that comes when no page-1 response has set mDataList and mAdapter
                            // builds the list instead of appending to null.
                            if (mPageNum == 1 || mAdapter == null) {
                                mDataList = pageBean.getPage_result();
                                mAdapter = new SaleWithAdapter(getActivity(), mDataList, R.layout.item_carsalewith);
                                mListView.setAdapter(mAdapter);
                                if (mListView.isRefreshing()) {
                                    mListView.onRefreshComplete();
                                }
                                if (mLoadingDialog.isShowing()) {
                                    mLoadingDialog.dismiss();
                                }
                            } else {
                                // Later pages go onto the list the adapter already holds, and
                                // notifyDataSetChanged shows them.
                                mDataList.addAll(pageBean.getPage_result());
                                mAdapter.notifyDataSetChanged();
                                if (mListView.isRefreshing()) {
                                    mListView.onRefreshComplete();
                                }
                            }
                        } else {
                            // Any other code, whether on the first load or after a pull, closes
                            // the spinner and the dialog and reports that there is no more.
                            if (mListView.isRefreshing()) {
                                mListView.onRefreshComplete();
                            }
                            if (mLoadingDialog.isShowing()) {
                                mLoadingDialog.dismiss();
                            }
                            ToastUtils.showToast(getActivity(), "没有更多了");

                            mListView.onRefreshComplete();
                        }
                    }
                });
    }

    @Override
    protected void initEvents() {
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1, which the response handler treats as a replacing
                // load.
                mPageNum = 1;
                requestData(String.valueOf(mPageNum));
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPageNum++;
                requestData(String.valueOf(mPageNum));
            }
        });
    }

    @Override
    protected void initViews() {
        // The first request starts at page 1, so its response creates the adapter.
        mPageNum = 1;
        mLoadingDialog = new LoadingDialog(getActivity());
        mLoadingDialog.show();
        requestData(String.valueOf(mPageNum));
        // The header is added once here, and a page-1 response that resets the adapter does not
        // add it again.
        initHeaderView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_salewith;
    }

    @Override
    protected void initListeners() {
        mListView = findView(R.id.lv_carsale);
    }
}
