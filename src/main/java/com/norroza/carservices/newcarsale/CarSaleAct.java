/*
 * Hosts the new-car sale section: a title bar and a bottom RadioGroup of tabs that switch
 * fragments inside frg_content. NewCarFrag, SaleWithFrag and ActivityFrag are kept under the tags
 * "newcartag", "salewithtag" and "acttag". Each is created on its first selection and afterwards
 * only hidden or shown, so its views and state stay alive between tab switches. The last tab
 * closes the activity instead. After recreation, onRestoreInstanceState hides every restored
 * fragment whose tab is not checked.
 */
package com.norroza.carservices.newcarsale;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseAct;

public class CarSaleAct extends BaseAct {
    private TextView titleView;
    private ImageView backButton;
    private RadioGroup tabGroup;
    private RadioButton newCarRadio;


    @Override
    protected int getLayoutId() {
        return R.layout.act_carsalemain;
    }

    @Override
    protected void initViews() {
        titleView= findView(R.id.tv_centertitle);
        backButton= findView(R.id.iv_back);
        tabGroup= findView(R.id.rag_bottom);
    }

    @Override
    protected void initData() {
        newCarRadio= findView(R.id.rab_newcar);
        titleView.setText("新车销售");
        // NewCarFrag is placed only when getSavedState() returns null; otherwise nothing is added
        // here, and the tagged fragments are found again by the tab listener.
        if (getSavedState()==null){
            getSupportFragmentManager().beginTransaction().replace(R.id.frg_content,new NewCarFrag(),"newcartag").commit();
        }

    }

    @Override
    protected void initListeners() {
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each change uses one transaction: every existing tab fragment is hidden first,
                // then the checked one is shown or added. The whole swap commits at once, so only
                // one fragment is left visible.
                FragmentManager fragmentManager=getSupportFragmentManager();
                FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
                SaleWithFrag salewithFrg= (SaleWithFrag) fragmentManager.findFragmentByTag("salewithtag");
                NewCarFrag newCarFrag= (NewCarFrag) fragmentManager.findFragmentByTag("newcartag");
                ActivityFrag activityFrag= (ActivityFrag) fragmentManager.findFragmentByTag("acttag");
                if (salewithFrg!=null){
                    fragmentTransaction.hide(salewithFrg);
                }
                if (newCarFrag!=null){
                    fragmentTransaction.hide(newCarFrag);
                }
                if (activityFrag!=null){
                    fragmentTransaction.hide(activityFrag);
                }
                // Example: the first switch to rab_act finds no "acttag" fragment and adds a new
                // ActivityFrag; switching back to it later finds that fragment and only shows it
                // again.
                switch (checkedId){
                    case R.id.rab_sale:
                        if (salewithFrg ==null){
                            fragmentTransaction.add(R.id.frg_content,new SaleWithFrag(),"salewithtag");
                        }else {
                            fragmentTransaction.show(salewithFrg);
                        }
                        titleView.setText("拼团买车");
                        break;
                    case R.id.rab_newcar:
                        if (newCarFrag==null){
                            fragmentTransaction.add(R.id.frg_content,new NewCarFrag(),"newcartag");
                        }else {
                            fragmentTransaction.show(newCarFrag);
                        }
                        titleView.setText("新车销售");
                        break;
                    case R.id.rab_act:
                        if (activityFrag==null){
                            fragmentTransaction.add(R.id.frg_content,new ActivityFrag(),"acttag");
                        }else {
                            fragmentTransaction.show(activityFrag);
                        }
                        titleView.setText("活动");
                        break;
                    // The transaction still commits after finish(), leaving all fragments hidden
                    // as the activity closes.
                    case R.id.rab_mine:
                        finish();
                        break;
                }
                fragmentTransaction.commit();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(v);
            }
        });
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Every child of tabGroup is cast to RadioButton, and its view tag is used as the fragment
        // tag, so each child has to be a RadioButton tagged with one of the three fragment tags.
        // Each child gets its own transaction, committed even when nothing was hidden.
        for (int i=0;i<tabGroup.getChildCount();i++){
            RadioButton radio= (RadioButton) tabGroup.getChildAt(i);
            FragmentManager fragmentManager=getSupportFragmentManager();
            Fragment fragment=fragmentManager.findFragmentByTag((String) radio.getTag());
            FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
            if (fragment!=null&&!radio.isChecked()){
                fragmentTransaction.hide(fragment);
            }
            fragmentTransaction.commit();
        }
    }
}
