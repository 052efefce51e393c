/*
 * Shows the member's clients in three swipeable pages: all clients, the first tier and the second
 * tier. Each page is a MyClientFrag given type 0, 1 or 2, and six counters sit above the pages.
 * The radio group and the ViewPager keep each other in step, and the fragments fill the counters
 * by calling showStats when their data arrives.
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
import com.norroza.carservices.usercenter.bean.ClientBean;
import com.norroza.carservices.widget.AutoRadioGroup;

import java.util.ArrayList;
import java.util.List;

public class MyClientAct extends BaseAct {
    //返回
    private ImageView backImage;
    //我的客户单选按钮组
    private AutoRadioGroup clientRadioGroup;
    //我的客户滑动控件
    private ViewPager clientPager;
    //全部客户个数
    private TextView allClientText;
    //全部订单个数
    private TextView allOrderText;
    //一层客户个数
    private TextView firstClientText;
    //一层订单个数
    private TextView firstOrderText;
    //二层客户个数
    private TextView secondClientText;
    //二层订单个数
    private TextView secondOrderText;
    //中间标题
    private TextView centerTitle;

    /**
     * 显示客户数和订单数
     */
    protected void showStats(ClientBean data) {
        // Called from MyClientFrag after a page loads. Each reply overwrites all six counters with
        // its own ClientBean, so the page that answers last sets what is shown. Counts get a "人"
        // (people) or "单" (orders) suffix; for example, 5 becomes "5人".
        allClientText.setText(data.getUserNum() + "人");
        allOrderText.setText(data.getOrderNum() + "单");
        firstClientText.setText(data.getUserNum1() + "人");
        firstOrderText.setText(data.getOrderNum1() + "单");
        secondClientText.setText(data.getUserNum2() + "人");
        // secondOrderText is bound to tv_secondorder and shows the second-tier order count.
        secondOrderText.setText(data.getOrderNum2() + "单");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_myclient;
    }

    @Override
    protected void initViews() {
        centerTitle= findView(R.id.tv_centertitle);
        backImage = findView(R.id.iv_back);
        clientRadioGroup = findView(R.id.rag_client);
        clientPager = findView(R.id.vp_myclient);
        allClientText = findView(R.id.tv_allclient);
        allOrderText = findView(R.id.tv_allorder);
        firstClientText = findView(R.id.tv_firstclient);
        firstOrderText = findView(R.id.tv_firstorder);
        secondClientText = findView(R.id.tv_secondclient);
        secondOrderText = findView(R.id.tv_secondorder);
    }

    @Override
    protected void initData() {
        centerTitle.setText("我的客户");
        // The order of this list sets the page indexes that both listeners below rely on: 0 is all
        // clients, 1 the first tier and 2 the second tier.
        List<Fragment> clientFragList = new ArrayList<>();
        MyClientFrag allClientFrag = new MyClientFrag();
        allClientFrag.setType(0);
        clientFragList.add(allClientFrag);
        MyClientFrag firstClientFrag = new MyClientFrag();
        firstClientFrag.setType(1);
        clientFragList.add(firstClientFrag);
        MyClientFrag secondClientFrag = new MyClientFrag();
        secondClientFrag.setType(2);
        clientFragList.add(secondClientFrag);
        clientPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), clientFragList));
    }

    @Override
    protected void initListeners() {
        //选择客户级别
        clientRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than the first two, including the second-tier button, goes to page
                // 2.
                if (checkedId == R.id.rab_allclient) {
                    clientPager.setCurrentItem(0);
                } else if (checkedId == R.id.rab_firstclient) {
                    clientPager.setCurrentItem(1);
                } else {
                    clientPager.setCurrentItem(2);
                }
            }
        });
        clientPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping checks the matching button, whose listener then asks for the page
                // already shown. RadioGroup.check ignores an id that is already checked, so the
                // two listeners settle after one step.
                if (position == 0) {
                    clientRadioGroup.check(R.id.rab_allclient);
                } else if (position == 1) {
                    clientRadioGroup.check(R.id.rab_firstclient);
                } else {
                    clientRadioGroup.check(R.id.rab_secondclient);
                }
            }
        });
        //返回
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(v);
            }
        });
    }
}
