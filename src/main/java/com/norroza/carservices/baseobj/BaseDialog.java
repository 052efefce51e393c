/*
 * Template for dialogs: onCreate removes the title, makes the window background transparent and
 * inflates the subclass layout. It then calls initViews, initData and initListeners in that order,
 * so the views that subclasses fetch with findView are in place before data and listeners use
 * them.
 */
package com.norroza.carservices.baseobj;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * 基础对话框
 *
 */
public abstract class BaseDialog extends Dialog
{

    public BaseDialog(Context context) {
        super(context);
    }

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
            return (T) this.findViewById( id );
        }
        // Android 运行时，捕捉 ClassCastException，转为更有效异常
        catch (ClassCastException e)
        {
            throw new ClassCastException(e + "");
        }
    }

    /**
     * 初始化处理，如获取 View 控件
     */
    protected abstract void initViews();

    /**
     * 获取布局 Id
     * @return
     */
    protected abstract int getLayoutId();

    /**
     * 初始化事件监听器
     */
    protected abstract void initListeners();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // 无标题，透明背景
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With a transparent window background, the visible dialog shape comes from the inflated
        // layout alone.
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // The title feature must be requested before setContentView, because the window rejects
        // feature requests once content has been added.
        this.setContentView(this.getLayoutId());

        this.initViews();

        this.initData();

        this.initListeners();
    }
}
