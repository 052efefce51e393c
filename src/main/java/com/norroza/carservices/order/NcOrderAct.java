/*
 * Hosts three order tabs (to charge off, to evaluate, completed) in one content frame and switches
 * between their fragments from a radio group. initData shows the charge-off fragment first. Each
 * tab check reuses that tab's fragment or creates it on first use, then replaces the frame's
 * content with it. updateCounts is called from NcEvaluateOrderFrag after a successful rating to
 * rewrite the three tab labels with their counts.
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

public class NcOrderAct extends BaseAct {
    private ImageView backView;
    private TextView titleView;
    private RadioGroup orderRadioGroup;
    private RadioButton chargeoffButton, evaluateButton, completeButton;
    /**
     * Kept in fields so that switching back to a tab reuses the same fragment instance;
     * chargeoffFrag is already set by initData.
     */
    private NcChargeoffOrderFrag chargeoffFrag;
    private NcEvaluateOrderFrag evaluateFrag;
    private NcCompleteOrderFrag completeFrag;

    @Override
    protected int getLayoutId() {
        return R.layout.act_orderaftersale;
    }

    @Override
    protected void initViews() {
        backView = findView(R.id.iv_back);
        titleView = findView(R.id.tv_centertitle);
        orderRadioGroup = findView(R.id.rag_order);
        chargeoffButton = findView(R.id.rab_readychargeoff);
        evaluateButton = findView(R.id.rab_readyevaluate);
        completeButton = findView(R.id.rab_alreadycomplete);
    }

    @Override
    protected void initData() {
        titleView.setText("新车订单");
        chargeoffFrag = new NcChargeoffOrderFrag();
        // The charge-off tab is shown first without waiting for a radio check.
        showFragment(chargeoffFrag);
    }

    /**
     * Each call builds a fresh Bundle holding mType 1, the key NcEvaluateOrderFrag reads in
     * initViews. Its -1 default applies only when this key is missing.
     */
    private void showFragment(Fragment frag) {
        Bundle args = new Bundle();
        args.putInt("mType", 1);
        frag.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whichever fragment is in fra_content before adding the new one.
        transaction.replace(R.id.fra_content, frag);
        transaction.commit();
    }

    @Override
    protected void initListeners() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(v);
            }
        });
        orderRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each branch creates its fragment only on first use; checked ids outside these
                // three do nothing.
                switch (checkedId) {
                    case R.id.rab_readychargeoff:
                        if (chargeoffFrag == null) {
                            chargeoffFrag = new NcChargeoffOrderFrag();
                        }
                        showFragment(chargeoffFrag);
                        break;
                    case R.id.rab_readyevaluate:
                        if (evaluateFrag == null) {
                            evaluateFrag = new NcEvaluateOrderFrag();
                        }
                        showFragment(evaluateFrag);
                        break;
                    case R.id.rab_alreadycomplete:
                        if (completeFrag == null) {
                            completeFrag = new NcCompleteOrderFrag();
                        }
                        showFragment(completeFrag);
                        break;
                }
            }
        });
    }

    /**
     * Each label is the tab name, a line break, then the count. Example: updateCounts(4, 1, 8)
     * sets the evaluate tab to "待评价" over "1".
     */
    protected void updateCounts(int chargeoffCount, int evaluateCount, int completeCount) {
        chargeoffButton.setText("待核销\n" + chargeoffCount);
        evaluateButton.setText("待评价\n" + evaluateCount);
        completeButton.setText("已完成\n" + completeCount);
    }
}
