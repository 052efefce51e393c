/*
 * Shows the department-store orders as three tabs. A RadioGroup picks which fragment fills
 * fra_content, and the tab labels carry counts that a fragment sends back through updateTabCounts.
 * initData opens the first tab with all counts at zero. Each fragment is created on its first
 * selection and the same instance is reused after that.
 */
package com.norroza.carservices.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseAct;

/**
 * 百货生活订单
 */

public class BhOrderAct extends BaseAct {
    //标题栏
    private ImageView backImage;
    private TextView titleView;

    private RadioGroup radioGroup;
    private RadioButton readyChargeoffRadio;
    private RadioButton readyEvaluateRadio;
    private RadioButton alreadyCompleteRadio;

    //fragment
    private BhChargeoffOrderFrag chargeoffFrag;
    private BhEvaluateOrderFrag evaluateFrag;
    private BhCompleteOrderFrag completeFrag;

    /**
     * Gives the fragment an "mType" argument of 4 on every call, then replaces whatever fragment
     * was in fra_content.
     */
    private void showFragment(Fragment fragment) {
        Bundle bundle = new Bundle();
        bundle.putInt("mType", 4);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fra_content, fragment);
        transaction.commit();
    }

    /**
     * Each label is its title, a line break and the count. For example, updateTabCounts(2, 5, 0)
     * makes the middle tab read "待评价" over "5". BhEvaluateOrderFrag calls this after its first
     * successful load.
     */
    protected void updateTabCounts(int readyChargeoffCount, int readyEvaluateCount, int alreadyCompleteCount) {
        readyChargeoffRadio.setText("待发货\n" + readyChargeoffCount);
        readyEvaluateRadio.setText("待评价\n" + readyEvaluateCount);
        alreadyCompleteRadio.setText("已完成\n" + alreadyCompleteCount);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_orderaftersale;
    }

    @Override
    protected void initViews() {
        backImage = findView(R.id.iv_back);
        titleView = findView(R.id.tv_centertitle);
        radioGroup = findView(R.id.rag_order);
        readyChargeoffRadio = findView(R.id.rab_readychargeoff);
        readyEvaluateRadio = findView(R.id.rab_readyevaluate);
        alreadyCompleteRadio = findView(R.id.rab_alreadycomplete);
    }

    @Override
    protected void initData() {
        titleView.setText("全民百货订单");
        chargeoffFrag = new BhChargeoffOrderFrag();
        showFragment(chargeoffFrag);
        // The labels show 0 until a fragment's reply brings real counts.
        updateTabCounts(0, 0, 0);
    }

    @Override
    protected void initListeners() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(v);
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id is ignored, so the current fragment stays.
                switch (checkedId) {
                    case R.id.rab_readychargeoff:
                        if (chargeoffFrag == null) {
                            chargeoffFrag = new BhChargeoffOrderFrag();
                        }
                        showFragment(chargeoffFrag);
                        break;
                    case R.id.rab_readyevaluate:
                        if (evaluateFrag == null) {
                            evaluateFrag = new BhEvaluateOrderFrag();
                        }
                        showFragment(evaluateFrag);
                        break;
                    case R.id.rab_alreadycomplete:
                        if (completeFrag == null) {
                            completeFrag = new BhCompleteOrderFrag();
                        }
                        showFragment(completeFrag);
                        break;
                }
            }
        });
    }
}
