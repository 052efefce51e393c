/*
 * Fragment base that loads data when its view is built and again each time it becomes visible to
 * the user. onCreateView inflates the layout, runs initViews and initListeners, sets viewCreated,
 * calls loadData and then initData. setUserVisibleHint records the visibility in visibleToUser and
 * calls onVisible, which by default calls loadData, or onInvisible. The visibility hint can arrive
 * before onCreateView, so subclasses can use viewCreated to tell whether rootView is ready.
 */
package com.norroza.carservices.baseobj;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 继承自 Fragment，在对用户可见时加载相应数据
 *
 */
public abstract class LazyFragment extends Fragment {
    /** 当前是否对用户可见 */
    protected boolean visibleToUser;
    /** 布局控件 */
    protected View rootView;
    /** 是否创建视图 */
    protected boolean viewCreated;



    /**
     * 获取布局 Id，由子类实现
     * @return
     */
    protected abstract int getLayoutId();

    /**
     * 初始化处理，如获取 View 控件，由子类实现
     */
    protected abstract void initViews();

    /**
     * 初始化数据，由子类实现
     */
    protected abstract void initData();

    /**
     * 获得控件
     * @param id 传入 R.id.*
     * @return 返回自动转型的 View 对象
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id)
    {
        // 只有这样才是有效检测，在进行强制转型时
        try
        {
            // rootView is assigned only in onCreateView, so findView works only after that method
            // has run.
            return (T) rootView.findViewById(id);
        }
        // Android 运行时，捕捉 ClassCastException，转为更有效异常
        catch (ClassCastException e)
        {
            throw new ClassCastException(this.getActivity().getLocalClassName() + e);
        }
    }

    /**
     * 对用户可见
     */
    protected void onVisible() {
        loadData();
    }

    protected void onInvisible() {
    }

    /**
     * 返回界面 Layout
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The layout is inflated with a null parent, so the layout params of its root element are
        // not applied.
        rootView = inflater.inflate( getLayoutId(), null );

        this.initViews();

        this.initListeners();

        // Layout 创建完成之后
        this.viewCreated = true;

        // 加载数据
        this.loadData();

        this.initData();

        return rootView;
    }

    /**
     * 初始化事件监听器，由子类实现
     */
    protected abstract void initListeners();

    /**
     * 加载数据
     */
    protected abstract void loadData ();

    /**
     * 可见状态改变时调用
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The hint is read back from the superclass instead of the parameter; both hold the value
        // that was just set.
        if (this.getUserVisibleHint()) {
            this.visibleToUser = true;
            this.onVisible();    // 默认调用 loadData()
        } else {
            this.visibleToUser = false;
            this.onInvisible();
        }

    }
}
