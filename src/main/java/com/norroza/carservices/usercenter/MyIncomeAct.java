/*
 * Shows a user's income on three pages of a ViewPager, one MyIncomeFrag each for types 0, 1 and 2,
 * and keeps a radio group in step with the pager in both directions. initViews binds the views.
 * initData builds the fragments and the adapter, and initListeners wires the back button and the
 * two-way sync. Both of those dereference fields set in initViews, so they must run after it. Each
 * fragment fetches its own data and pushes the three summary totals back up through setIncomeData.
 */
package com.norroza.carservices.usercenter;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseAct;
import com.norroza.carservices.baseobj.FragmentListPagerAdapter;
import com.norroza.carservices.usercenter.bean.IncomeBean;
import com.norroza.carservices.widget.AutoRadioGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收入
 */
public class MyIncomeAct extends BaseAct {

    private ImageView backButton;
    private TextView titleText;
    private AutoRadioGroup radioGroup;
    private ViewPager viewPager;
    private TextView allIncomeText;
    private TextView firstIncomeText;
    private TextView secondIncomeText;

    /**
     * MyIncomeFrag calls this when its response reports a nonzero commission. Each such fragment
     * overwrites all three totals, so the header shows whichever response arrived last. The bean
     * must not be null.
     */
    protected void setIncomeData(IncomeBean bean) {
        allIncomeText.setText(String.valueOf(bean.getCommission()));
        firstIncomeText.setText(String.valueOf(bean.getCommission1()));
        secondIncomeText.setText(String.valueOf(bean.getCommission2()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_myincome;
    }

    @Override
    protected void initViews() {
        titleText = findView(R.id.tv_centertitle);
        backButton = findView(R.id.iv_back);
        radioGroup = findView(R.id.rag_myincome);
        viewPager = findView(R.id.vp_myincome);
        allIncomeText = findView(R.id.all);
        firstIncomeText = findView(R.id.first);
        secondIncomeText = findView(R.id.second);
    }

    @Override
    protected void initData() {
        titleText.setText("我的收入");
        // The list order fixes the page order: index 0 is type 0, index 1 is type 1 and index 2 is
        // type 2. The radio and page mappings below rely on this.
        List<Fragment> list = new ArrayList<>();
        MyIncomeFrag allFragment = new MyIncomeFrag();
        // setType must come before the fragment builds its views, because its request sends the
        // type at that point.
        allFragment.setType(0);
        list.add(allFragment);
        MyIncomeFrag firstFragment = new MyIncomeFrag();
        firstFragment.setType(1);
        list.add(firstFragment);
        MyIncomeFrag secondFragment = new MyIncomeFrag();
        secondFragment.setType(2);
        list.add(secondFragment);

        viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), list));
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(v);
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the first two maps to page 2.
                if (checkedId == R.id.rab_allincome) {
                    viewPager.setCurrentItem(0);
                } else if (checkedId == R.id.rab_firstincome) {
                    viewPager.setCurrentItem(1);
                } else {
                    viewPager.setCurrentItem(2);
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checking a button here fires onCheckedChanged, which then asks the pager for the
                // page it already shows.
                if (position == 0) {
                    radioGroup.check(R.id.rab_allincome);
                } else if (position == 1) {
                    radioGroup.check(R.id.rab_firstincome);
                } else {
                    // Any position other than 0 or 1 checks the third button.
                    radioGroup.check(R.id.rab_secondincome);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
