/*
 * Hosts the after-sale order screen, where a three-button RadioGroup swaps the fra_content
 * container between the chargeoff, evaluate and complete order fragments. Each fragment is created
 * on its first selection and then reused, and every showFragment call gives it a Bundle with mType
 * 2. initData shows the chargeoff fragment first, and showCounts lets a fragment refresh the
 * counts in the three button labels.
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

public class AsOrderAct extends BaseAct {

    private ImageView backIv;
    private TextView  titleView;

    private RadioGroup  radioGroup;
    private RadioButton readyChargeoffRadio, readyEvaluateRadio, completeRadio;

    private AsChargeoffOrderFrag chargeoffFrag;
    private AsEvaluateOrderFrag  evaluateFrag;
    private AsCompleteOrderFrag  completeFrag;

    /**
     * A new Bundle is set on each call, so reselecting a tab sets the fragment's arguments again
     * before replace swaps it in.
     */
    private void showFragment(Fragment fragment) {
        Bundle arg = new Bundle();
        arg.putInt("mType", 2);
        fragment.setArguments(arg);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fra_content, fragment);
        transaction.commit();
    }

    /**
     * The newline puts each count on its own line under the tab label; AsEvaluateOrderFrag calls
     * this after a successful rating.
     */
    protected void showCounts(int chargeoffCount, int evaluateCount, int completeCount) {
        readyChargeoffRadio.setText("待核销\n" + chargeoffCount);
        readyEvaluateRadio.setText("待评价\n" + evaluateCount);
        completeRadio.setText("已完成\n" + completeCount);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_orderaftersale;
    }

    @Override
    protected void initViews() {
        backIv = findView(R.id.iv_back);
        titleView = findView(R.id.tv_centertitle);
        radioGroup = findView(R.id.rag_order);
        readyChargeoffRadio = findView(R.id.rab_readychargeoff);
        readyEvaluateRadio = findView(R.id.rab_readyevaluate);
        completeRadio = findView(R.id.rab_alreadycomplete);
    }

    @Override
    protected void initData() {
        titleView.setText("售后订单");

        // Shown directly rather than through the RadioGroup listener, and kept so that selecting
        // its tab later reuses this instance.
        chargeoffFrag = new AsChargeoffOrderFrag();
        showFragment(chargeoffFrag);
    }

    @Override
    protected void initListeners() {
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(v);
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case creates its fragment only while the field is still null; an id not
                // listed here changes nothing.
                switch (checkedId){
                    case R.id.rab_readychargeoff:
                        if(chargeoffFrag == null) {
                            chargeoffFrag = new AsChargeoffOrderFrag();
                        }
                        showFragment(chargeoffFrag);
                        break;
                    case R.id.rab_readyevaluate:
                        if(evaluateFrag == null) {
                            evaluateFrag = new AsEvaluateOrderFrag();
                        }
                        showFragment(evaluateFrag);
                        break;
                    case R.id.rab_alreadycomplete:
                        if(completeFrag == null) {
                            completeFrag = new AsCompleteOrderFrag();
                        }
                        showFragment(completeFrag);
                        break;
                }
            }
        });
    }
}
