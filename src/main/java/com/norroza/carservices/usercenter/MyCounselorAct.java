/*
 * Switches between a sales-advisor page and a service-advisor page. Both are CounselorFrag
 * instances kept in one container, which are shown or hidden instead of replaced. initData builds
 * the sales page with type "1" and hands off to restoreFragments, which either adds it or, after
 * recreation, finds the pages again by tag. The service page, type "2", is built the first time
 * its button is chosen, and switchFragment adds or shows it. The corner icon opens DepartmentAct.
 */
package com.norroza.carservices.usercenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseAct;
import com.norroza.carservices.utils.IntentUtils;
import com.norroza.carservices.utils.PreferenceUtils;
import com.norroza.carservices.widget.AutoRadioGroup;

public class MyCounselorAct extends BaseAct {
    //返回
    private ImageView backImage;
    //标题
    private TextView titleText;
    //部门
    private ImageView rightImage;
    //销售顾问和服务顾问按钮组
    private AutoRadioGroup counselorRadioGroup;
    //销售顾问
    private CounselorFrag saleCounselorFrag;
    //服务顾问
    private CounselorFrag serviceCounselorFrag;
    //Fragment的标签数组
    private String[] counselorTags={"1","2"};
    //FragmentManager
    private FragmentManager fragmentManager;
    //Fragment容器
    private FrameLayout counselorContainer;
    //当前显示的fragment
    private Fragment currentFragment;
    //会员id
    private String memberId;

    @Override
    protected int getLayoutId() {
        return R.layout.act_mycounselor;
    }

    @Override
    protected void initViews() {
        backImage = findView(R.id.iv_back);
        rightImage = findView(R.id.iv_right);
        titleText = findView(R.id.tv_centertitle);
        counselorContainer = findView(R.id.fra_counselor);
        counselorRadioGroup = findView(R.id.rag_counselor);
    }

    @Override
    protected void initData() {
        titleText.setText(R.string.counsault);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.icon_department));

        memberId = PreferenceUtils.getString(this, "member_id");
        // The sales page takes its advisor id from the "pre_consultant_id" preference; the service
        // page takes it from "consultant_id".
        if (saleCounselorFrag == null) {
            saleCounselorFrag = new CounselorFrag();
            Bundle bundle = new Bundle();
            bundle.putString("type","1");
            bundle.putString("consultant_id",PreferenceUtils.getString(this, "pre_consultant_id"));
            bundle.putString("member_id", memberId);
            saleCounselorFrag.setArguments(bundle);
        }
        // fragmentManager must be set before restoreFragments and switchFragment use it.
        fragmentManager = getSupportFragmentManager();
        // savedState is non-null when the activity is being recreated; on a fresh start the sales
        // page is added as the first page shown.
        restoreFragments(savedState);
    }

    @Override
    protected void initListeners() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(v);
            }
        });
        counselorRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rab_salecounselor:
                        // Passing currentFragment as the from page hides whichever page is showing
                        // now.
                        switchFragment(currentFragment, saleCounselorFrag, 0);
                        break;
                    case R.id.rab_servercounselor:
                        if (serviceCounselorFrag == null) {
                            serviceCounselorFrag = new CounselorFrag();
                            Bundle bundle = new Bundle();
                            bundle.putString("type","2");
                            bundle.putString("consultant_id",PreferenceUtils.getString(MyCounselorAct.this, "consultant_id"));
                            bundle.putString("member_id",memberId);
                            serviceCounselorFrag.setArguments(bundle);
                        }
                        switchFragment(currentFragment,serviceCounselorFrag,1);
                        break;
                }
            }
        });
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startActivity(MyCounselorAct.this,DepartmentAct.class);
            }
        });
    }
    /**
     * 恢复Fragment
     */
    private void restoreFragments(Bundle savedState) {
        if (savedState == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            currentFragment = saleCounselorFrag;
            transaction.add(R.id.fra_counselor, currentFragment, counselorTags[0]);
            transaction.show(currentFragment);
            transaction.commit();
        } else {
            // 恢复Fragment的引用; the service page is there only if its tab was opened.
            saleCounselorFrag = (CounselorFrag) getSupportFragmentManager().findFragmentByTag(counselorTags[0]);
            serviceCounselorFrag = (CounselorFrag) getSupportFragmentManager().findFragmentByTag(counselorTags[1]);
            // After recreation the sales page is shown and made current. A sales page built in
            // initData is dropped for the one found by tag.
            currentFragment = saleCounselorFrag;

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                    .show(saleCounselorFrag);
            if (serviceCounselorFrag != null) transaction.hide(serviceCounselorFrag);
            transaction.commit();
        }
    }

    /**
     * 切换Fragment
     */
    public void switchFragment(Fragment from, Fragment to, int index) {

        // Choosing the page already shown does nothing. A page not yet added is added under the
        // tag for its index, so index 1 adds the service page as "2" and it can be found again on
        // recreation; later switches only hide and show.
        if (currentFragment != to) {
            currentFragment = to;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (!to.isAdded()) {
                transaction.hide(from).add(R.id.fra_counselor, to,
                        counselorTags[index]).commit();
            } else {
                transaction.hide(from).show(to).commit();
            }
        }
    }
}
