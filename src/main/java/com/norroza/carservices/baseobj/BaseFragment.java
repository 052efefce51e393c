package com.norroza.carservices.baseobj;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类
 *
 */
public abstract class BaseFragment extends Fragment {
	/** 布局控件 */
	protected View rootView;

	/**
	 * 获取布局 Id，由子类实现
	 *
	 * @return
	 */
	protected abstract int getLayoutId();

	/**
	 * 初始化处理，如获取 View 控件，由子类实现
	 */
	protected abstract void initViews();

	/**
	 * 初始化数据，在 initViews 和 initEvents 之后调用，子类按需重写
	 */
	protected void initData() {
	}

	/**
	 * 初始化事件监听器，由子类实现，在 onCreateView 中调用
	 */
	protected abstract void initListeners();

	/**
	 * 注册事件（如刷新、点击），在控件创建之后调用，子类按需重写
	 */
	protected void initEvents() {
	}

	/**
	 * 获得控件
	 *
	 * @param id
	 *            传入 R.id.*
	 * @return 返回自动转型的 View 对象
	 */
	@SuppressWarnings("unchecked")
	protected <T extends View> T findView(int id) {
		// 只有这样才是有效检测，在进行强制转型时
		try {
			return (T) rootView.findViewById(id);
		}
		// Android 运行时，捕捉 ClassCastException，转为更有效异常
		catch (ClassCastException e) {
			throw new ClassCastException(getActivity().getLocalClassName() + e);
		}
	}

	/**
	 * 返回界面 Layout
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(getLayoutId(), null);
		this.initListeners();
		return rootView;
	}

	/**
	 * 依次调用 initViews、initEvents 和 initData
	 *
	 * @param savedInstanceState
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.initViews();
		this.initEvents();
		this.initData();
	}
}
