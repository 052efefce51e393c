/*
 * Shows the member's coupons in three swipeable pages, one CouponFrag per state: 0 unused, 1 used
 * and 2 expired. Each page is labelled on the tab linked to it.
 */
package com.norroza.carservices.usercenter;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseAct;
import com.norroza.carservices.baseobj.FragmentListPagerAdapter;
import com.norroza.carservices.widget.AutoTabLayout;

import java.util.ArrayList;
import java.util.List;

public class MyCouponAct extends BaseAct {
    //返回
    private ImageView backImage;
    //中间标题
    private TextView titleText;
    //选项卡
    private AutoTabLayout tabLayout;
    //Fragment滑动控件
    private ViewPager couponPager;

    @Override
    protected int getLayoutId() {
        return R.layout.act_mycoupon;
    }

    @Override
    protected void initViews() {
        backImage= findView(R.id.iv_back);
        titleText= findView(R.id.tv_centertitle);
        tabLayout= findView(R.id.tab_mycoupon);
        couponPager= findView(R.id.vp_mycoupon);
    }

    @Override
    protected void initData() {
        titleText.setText(R.string.coupon);
        // The order of this list sets the page indexes, which the tab labels below rely on.
        List<Fragment> couponFragList=new ArrayList<>();
        CouponFrag unusedVouchers=new CouponFrag();
        unusedVouchers.setVoucherState(0);
        couponFragList.add(unusedVouchers);

        CouponFrag usedVouchers=new CouponFrag();
        usedVouchers.setVoucherState(1);
        couponFragList.add(usedVouchers);
        CouponFrag invalidVouchers=new CouponFrag();
        invalidVouchers.setVoucherState(2);
        couponFragList.add(invalidVouchers);
        couponPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(),couponFragList));
        tabLayout.setupWithViewPager(couponPager);
        // The labels are set after setupWithViewPager links the tabs to the three pages. Tab i
        // names page i, so adding a page means adding a label here.
        tabLayout.getTabAt(0).setText("未使用");
        tabLayout.getTabAt(1).setText("已使用");
        tabLayout.getTabAt(2).setText("已过期");
    }

    @Override
    protected void initListeners() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(v);
            }
        });
    }
}
