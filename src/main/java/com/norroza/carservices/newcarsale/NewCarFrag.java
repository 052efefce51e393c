/*
 * Loads pages of car series from the server into a pull-to-refresh list with an ad header on top.
 * initViews builds one shared callback, shows a loading dialog and requests the page in mPageNum;
 * initListeners finds the list that the callback and the refresh listener use. Pulling down resets
 * to page 1 and pulling up asks for the next page, both through requestData and the same callback.
 * A successful page 1 rebuilds the adapter and header, later pages append to mDataList, and every
 * outcome closes the loading dialog or the refresh spinner.
 */
package com.norroza.carservices.newcarsale;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseFragment;
import com.norroza.carservices.common.URLConfig;
import com.norroza.carservices.newcarsale.adapter.CarBrandAdapter;
import com.norroza.carservices.newcarsale.bean.NewCarPageBean;
import com.norroza.carservices.newcarsale.bean.NewCarPageResultBean;
import com.norroza.carservices.utils.ResultCallback;
import com.norroza.carservices.utils.ToastUtils;
import com.norroza.carservices.widget.ImageCycleView;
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
 * 新车销售
 */
public class NewCarFrag extends BaseFragment {
    private PullToRefreshListView mListView;
    private List<NewCarPageResultBean> mDataList;
    private CarBrandAdapter mAdapter;
    private ImageCycleView mAdView;
    /**
     * The ad click listener reads this list by position, so it relies on initHeaderView having
     * filled it.
     */
    private ArrayList<String> mAdImages = null;
    private ResultCallback mCallback;
    /**
     * Page last requested; a request that fails on the network steps it back. Page 1, or a missing
     * adapter, makes the next successful response replace the list instead of appending to it.
     */
    private int mPageNum = 1;
    private View mHeaderView;
    private LoadingDialog mLoadingDialog;

    private ImageCycleView.OnAdClickListener mAdClickListener = new ImageCycleView.OnAdClickListener() {
        @Override
        public void onAdClick(int position, View view) {
            ToastUtils.showToast(getActivity(), mAdImages.get(position) + position);
        }
    };

    private void initHeaderView() {
        // The header view is inflated only once and then reused. Later page-1 loads remove it
        // first, so adding it again below does not stack a second copy on the list.
        if (mHeaderView == null) {
            mHeaderView = View.inflate(getActivity(), R.layout.head_salewith, null);
            mAdView = mHeaderView.findViewById(R.id.ad_view);
        } else {
            mListView.getRefreshableView().removeHeaderView(mHeaderView);
        }
        // A fresh four-entry list goes to the cycle view on each call, together with the click
        // listener.
        mAdImages = new ArrayList<String>();
        mAdImages.add("");
        mAdImages.add("");
        mAdImages.add("");
        mAdImages.add("");
        mAdView.setImageResources(mAdImages, null, mAdClickListener);
        mListView.getRefreshableView().addHeaderView(mHeaderView);
    }

    /**
     * 请求车系列表
     */
    private void requestData(int pageNum) {
        OkHttpUtils
                .post()
                .id(0)
                .url(URLConfig.GETNEWCARSERIES.toString())
                .addParams("token_key", "")
                .addParams("client_id", "YOUR_CLIENT_ID")
                .addParams("client_pass", "YOUR_CLIENT_PASS")
                .addParams("pagenum", "5")
                .addParams("page", pageNum + "").build()
                .execute(mCallback);
    }

    @Override
    protected void initEvents() {
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The refresh header's last-updated label shows the current date and time in
                // abbreviated form.
                String label = DateUtils.formatDateTime(getContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                mListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                mPageNum = 1;
                requestData(mPageNum);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is raised before the request and onError lowers it again. With mPageNum
                // at 2, a failed pull-up goes to 3 and back to 2, so the next pull-up asks for
                // page 3 again.
                mPageNum++;
                requestData(mPageNum);
            }
        });

    }

    @Override
    protected void initViews() {
        mCallback = new ResultCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e(e.toString(), new Object[0]);
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                if (mListView.isRefreshing()) {
                    mListView.onRefreshComplete();
                }
                mPageNum--;
                ToastUtils.showToast(getActivity(), "网络连接失败！");
            }

            @Override
            public void onResponse(List<String> resultList, int id) {
                switch (id) {
                    case 0:
                        // The callback delivers code, data and message at indexes 0, 1 and 2; only
                        // a code of "y" makes data parse as a NewCarPageBean.
                        String code = resultList.get(0);
                        String data = resultList.get(1);
                        String msg = resultList.get(2);
                        if (code.equals("y")) {
                            NewCarPageBean pageBean = new Gson().fromJson(data, NewCarPageBean.class);
                            if (mPageNum == 1 || mAdapter == null) {
                                mDataList = pageBean.getPage_result();
                                mAdapter = new CarBrandAdapter(getActivity(), mDataList, R.layout.item_newcarsale);
                                mListView.setAdapter(mAdapter);
                                // On each replacing load the header is added after the adapter is
                                // set.
                                initHeaderView();
                                if (mListView.isRefreshing()) {
                                    mListView.onRefreshComplete();
                                }
                                if (mLoadingDialog.isShowing()) {
                                    mLoadingDialog.dismiss();
                                }
                            } else {
                                // Later pages append to the list the adapter already shows, so
                                // notifyDataSetChanged is enough to display them.
                                mDataList.addAll(pageBean.getPage_result());
                                mAdapter.notifyDataSetChanged();
                                mListView.onRefreshComplete();
                            }
                        } else {
                            // An open loading dialog means this was the first load, so a failing
                            // code reports no data. Otherwise the request came from a pull, and
                            // the toast says there is no more.
                            if (mLoadingDialog.isShowing()) {
                                mLoadingDialog.dismiss();
                                ToastUtils.showToast(getActivity(), "无数据");
                            } else {
                                if (mListView.isRefreshing()) {
                                    mListView.onRefreshComplete();
                                }
                                ToastUtils.showToast(getActivity(), "没有更多了");
                            }
                        }
                        break;
                }
            }
        };
        // The dialog is shown before the first request, and the callback closes it on success, on
        // a failing code or on a network error.
        mLoadingDialog = new LoadingDialog(getActivity());
        mLoadingDialog.show();
        requestData(mPageNum);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_newcarsale;
    }

    @Override
    protected void initListeners() {
        mListView = findView(R.id.lv_newcarsale);
    }

}
