/*
 * Shows a pull-to-refresh list of activity entries inside the sale screen, using the
 * frag_carsaleactivity layout. initListeners looks up the list and the empty-data text. initViews
 * then uses them to set the refresh labels and attach a CommonAdapter over a two-item string list,
 * and initEvents registers the refresh callbacks. Both views are assigned only in initListeners,
 * so that method has to run before initViews and initEvents.
 */
package com.norroza.carservices.newcarsale;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseFragment;
import com.norroza.carservices.utils.CommonAdapter;
import com.norroza.carservices.utils.ViewHolder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class ActivityFrag extends BaseFragment {
    private PullToRefreshListView listView;
    private CommonAdapter<String>  adapter;
    private TextView emptyView;
    private ArrayList<String>items;
    @Override
    protected void initEvents() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    @Override
    protected void initViews() {
        // The list starts hidden and the empty-data text visible, so the adapter's rows are not
        // seen until the list is made visible.
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        // The proxy sets the texts shown while pulling, while refreshing, and once the pull has
        // gone past the release point.
        com.handmark.pulltorefresh.library.ILoadingLayout loadingLayout =listView.getLoadingLayoutProxy();
        loadingLayout.setPullLabel("你可劲拉，拉...");
        loadingLayout.setRefreshingLabel("好嘢，正在刷新...");
        loadingLayout.setReleaseLabel("你敢放，我就敢刷新...");
        items=new ArrayList<>();
            for (int i=0;i<2;i++){
                items.add(""+i);
            }
        // Each row is inflated from item_activity, and convert binds nothing from the item, so
        // rows show only the layout's own content.
        adapter=new CommonAdapter<String>(getActivity(),items, R.layout.item_activity) {
            @Override
            protected void convert(ViewHolder holder, String item) {

            }

        };
       listView.setAdapter(adapter);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_carsaleactivity;
    }

    @Override
    protected void initListeners() {
        listView= findView(R.id.lv_activity);
        emptyView= findView(R.id.tv_nonedata);
    }
}
