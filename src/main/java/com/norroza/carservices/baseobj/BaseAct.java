package com.norroza.carservices.baseobj;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.common.ObjectCache;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.LinkedList;
import java.util.List;

/**
 * Activity 基类：读取控件的操作放在 initViews 中，初始化数据调用 initData，监听器使用 initListeners
 */
public abstract class BaseAct extends AutoLayoutActivity {
	/** 暂时保存所有 Activity，方便最后统一关闭 */
	protected final static List<Activity> activities = new LinkedList<Activity>();
	/** 缓存帮助类 ObjectCache */
	protected static ObjectCache helper;
	/** Activity 被摧毁前保存临时数据 */
	public Bundle savedState;
	/** 状态栏背景色，0代表白色，1代表橙色，2代表 loginorangebar 颜色，默认为0 */
	public int statusBarMode = 0;

	/**
	 * 获取布局 Id，由子类实现
	 *
	 * @return
	 */
	protected abstract int getLayoutId();

	/**
	 * 初始化处理，如获取 View 控件
	 */
	protected abstract void initViews();

	/**
	 * 初始化数据
	 */
	protected abstract void initData();

	/**
	 * 初始化事件监听器
	 */
	protected abstract void initListeners();

	/**
	 * 返回临时数据 在 Activity 被摧毁前保存下来的 可在 Activity 被摧毁后恢复使用
	 *
	 * @return Bundle
	 */
	protected Bundle getSavedState() {
		return savedState;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());

		// 创建并获得 ObjectCache 对象
		if (helper == null) {
			helper = new ObjectCache(getApplicationContext());
		}

		// 将 Activity 加入所有 Activity 集合中
		activities.add(this);

		// 存储临时数据
		this.savedState = savedInstanceState;

		this.initViews();

		// 0代表白色，1代表橙色，2代表 loginorangebar 颜色
		if (statusBarMode == 0) {
			this.setStatusBarColor(android.R.color.white);
		} else if (statusBarMode == 1) {
			this.setStatusBarColor(R.color.orange);
		} else if (statusBarMode == 2) {
			this.setStatusBarColor(R.color.loginorangebar);
		}
		this.initData();
		this.initListeners();
	}

	/**
	 * 在 finish 之前调用，子类可按需重写
	 */
	protected void beforeFinish() {
	}

	/**
	 * 返回上一个界面
	 *
	 * @param v
	 */
	public void back(View v) {
		this.beforeFinish();

		// 将 Activity 从集合中移除
		activities.remove(this);
		this.finish();
	}

	@Override
	protected void onDestroy() {
		// finish() 或系统销毁时同样从集合中移除
		activities.remove(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.back(null);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/****************************** 设置状态栏 ***********************************/

	@TargetApi(19)
	private void setStatusBarTranslucent(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * 设置状态栏颜色
	 *
	 * @param resId
	 *            颜色资源 Id
	 */
	public void setStatusBarColor(int resId) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setStatusBarTranslucent(true);
		}

		com.readystatesoftware.systembartint.SystemBarTintManager systemBarTintManager = new com.readystatesoftware.systembartint.SystemBarTintManager(
				this);
		// 激活状态栏设置
		systemBarTintManager.setStatusBarTintEnabled(true);
		systemBarTintManager.setStatusBarTintResource(resId);
	}

	/****************************** 辅助方法 ***********************************/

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
			return (T) findViewById(id);
		}
		// Android 运行时，捕捉 ClassCastException，转为更有效异常
		catch (ClassCastException e) {
			throw new ClassCastException(this.getLocalClassName() + e);
		}
	}

	/**
	 * 判断 TextView 是否为空
	 *
	 * @param textView
	 * @return
	 */
	protected boolean isTextEmpty(TextView textView) {
		return TextUtils.isEmpty(textView.getText().toString().trim());
	}
}
