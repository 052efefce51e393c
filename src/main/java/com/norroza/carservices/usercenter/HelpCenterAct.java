/*
 * Shows the help center menu, where each row opens a help web page and the arrow goes back. The
 * activity itself is the click listener, registered on all four views in initViews, so onClick
 * dispatches on the view id and initListeners has nothing to add.
 */
package com.norroza.carservices.usercenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseAct;
import com.norroza.carservices.newcarsale.CarAllshowAct;
import com.norroza.carservices.utils.IntentUtils;

/**
 * 帮助中心
 */
public class HelpCenterAct extends BaseAct implements View.OnClickListener {
    private RelativeLayout registerAccountView; //注册账号
    private RelativeLayout integralRuleView;    //积分说明
    private RelativeLayout commonQuesView;      //常见问题
    private ImageView backView;                 //返回上一个界面
    private TextView titleView;
    @Override
    protected int getLayoutId() {
        return R.layout.act_helpcenter;
    }

    @Override
    protected void initViews() {
        // Registering this activity as the listener sends every tap on these rows to onClick
        // below.
        registerAccountView = findView(R.id.ral_registeraccount);
        registerAccountView.setOnClickListener(this);
        integralRuleView = findView(R.id.ral_intergralrule);
        integralRuleView.setOnClickListener(this);
        commonQuesView = findView(R.id.ral_commonques);
        commonQuesView.setOnClickListener(this);
        backView = findView(R.id.iv_back);
        backView.setOnClickListener(this);
        titleView = findView(R.id.tv_centertitle);

    }

    @Override
    protected void initData() {
        titleView.setText("帮助中心");
    }

    /**
     * Left empty because the listeners are already registered in initViews.
     */
    @Override
    protected void initListeners() {

    }

    @Override
    public void onClick(View v) {
        // Each help entry opens CarAllshowAct and passes the page URL under the extra key
        // "url". An unlisted id does nothing.
        switch (v.getId()){
            // back(v) is inherited from BaseAct and is the only case that leaves the screen
            // instead of opening a page.
            case R.id.iv_back:
                back(v);
                break;
            case R.id.ral_registeraccount:
                // The page address is written inline, so changing a help page means changing the
                // string passed under "url".
                IntentUtils.startActivityWithExtra(this, CarAllshowAct.class,"url", "http://4s.example/apphtml/help/registration_protocol.php?mid=29");
                break;
            case R.id.ral_intergralrule:
                IntentUtils.startActivityWithExtra(this, CarAllshowAct.class,"url", "http://4s.example/apphtml/help/integral_rule.php?mid=29");
                break;
            case R.id.ral_commonques:
                IntentUtils.startActivityWithExtra(this, CarAllshowAct.class,"url", "http://4s.example/apphtml/help/registration_protocol.php?mid=29");
                break;
        }
    }
}
