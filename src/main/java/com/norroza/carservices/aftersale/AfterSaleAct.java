/*
 * Shows the after-sale service screen: a header for the selected car, a running cart total in a
 * check box, and one tab and page per service category fetched from the server. Setup needs a
 * stored car; without one it shows the add-car dialog and closes. The car comes from the cached
 * copy when its selection time is at most a day old; otherwise the car dialog must be completed
 * first. Cart rows live in the local database: refreshCart recomputes the total from them,
 * addToTotal lets pages adjust it one row at a time, and choosing a different car empties the
 * cart.
 */
package com.norroza.carservices.aftersale;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.aftersale.bean.AfterSaleCatelistBean;
import com.norroza.carservices.aftersale.bean.AsCarinfo;
import com.norroza.carservices.baseobj.BaseAct;
import com.norroza.carservices.baseobj.FragmentListPagerAdapter;
import com.norroza.carservices.common.CookieConfig;
import com.norroza.carservices.common.Permissions;
import com.norroza.carservices.common.URLConfig;
import com.norroza.carservices.db.model.ShopcartBean;
import com.norroza.carservices.usercenter.MyCounselorAct;
import com.norroza.carservices.utils.IntentUtils;
import com.norroza.carservices.utils.PermissionAct;
import com.norroza.carservices.utils.PermissionUtils;
import com.norroza.carservices.utils.PreferenceUtils;
import com.norroza.carservices.utils.ResultCallback;
import com.norroza.carservices.utils.ToastUtils;
import com.norroza.carservices.widget.AutoTabLayout;
import com.norroza.carservices.widget.LoadingDialog;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.litepal.crud.DataSupport;

/**
 * @description：aftersale
 *
 */
public class AfterSaleAct extends BaseAct implements View.OnClickListener {
    private ImageView backImage;
    private TextView titleText;
    private ViewPager viewPager;
    private AutoTabLayout tabLayout;
    private LinearLayout chooseCarLayout;
    /**
     * Built on demand; the first-car flow sets it back to null after a save, so the next
     * change-car click builds a fresh dialog with its own listeners.
     */
    private ChooseCarDialog carDialog;
    private FragmentListPagerAdapter pagerAdapter;

    private ImageView carImage, userImage;
    private TextView seriesText, carPlateText, modelText, mileageText;
    private AsCarinfo carInfo;
    private String memberId;
    private CheckBox cartCheckBox;
    /**
     * Running sum of price plus wage over the cart rows, shown as the check box label; refreshCart
     * resets it to 0.0 before summing.
     */
    private Double total = 0.0;
    private AfterSaleCatelistBean cateList;
    private ImageView telImage;
    private LoadingDialog loadingDialog;

    /**
     * showCarInfo：show carInfo
     *
     */
    private void showCarInfo(AsCarinfo carinfo) {
        //update total
        refreshCart();
        // The total is recomputed before the header is filled, so the cart box matches the cart
        // table whenever a car is shown; the plate fields, and the brand and series names, are
        // joined with no separator.
        carPlateText.setText(carinfo.getCar_hometown() + carinfo.getCar_plate());
        seriesText.setText(carinfo.getBrand_name() + carinfo.getSeries_name());
        modelText.setText(carinfo.getModel_name());
        mileageText.setText("当前里程：" + carinfo.getGCurrentMileage() + "km");

        // An empty image path shows the default drawable without a Picasso request; otherwise the
        // image is center-cropped to the view, with the same drawable as placeholder and on error.
        if (carinfo.getModels_img().isEmpty()) {
            carImage.setImageResource(R.drawable.img_nolload);
        } else {
            Picasso.with(AfterSaleAct.this)
                    .load(carinfo.getModels_img())
                    .centerCrop()
                    .fit()
                    .placeholder(R.drawable.img_nolload)
                    .error(R.drawable.img_nolload)
                    .into(carImage);
        }
    }

    /**
     * Adds price and wage of every cart row; both are stored as strings, so a non-numeric value
     * throws NumberFormatException. Example: rows of 100+20 and 50+10 give 180.0 and the label
     * ¥180.0, while an empty cart leaves 0.0 and an unchecked box.
     */
    private void refreshCart() {
        // update total
        List<ShopcartBean> shopcarts = DataSupport.findAll(ShopcartBean.class);
        total = 0.0;
        if (shopcarts.size() > 0) {
            cartCheckBox.setChecked(true);
            for (int i = 0; i < shopcarts.size(); i++) {
                total += Double.parseDouble(shopcarts.get(i).getProduct_price())
                        + Double.parseDouble(shopcarts.get(i).getProduct_wage());
            }
        } else {
            cartCheckBox.setChecked(false);
        }
        cartCheckBox.setText("¥" + total);
    }

    /**
     * addToTotal：add to total
     *
     */
    public void addToTotal(Double delta) {
        // Pages call this after booking or unbooking one product, so the total changes without
        // rereading the table. Example: total 120.0 and delta -120.0 give 0.0, which unchecks the
        // box; any other result keeps it checked.
        total += delta;
        cartCheckBox.setText("¥" + total);
        if (total == 0) {
            cartCheckBox.setChecked(false);
        } else {
            cartCheckBox.setChecked(true);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.act_aftersale;
    }



    @Override
    protected void initViews() {
        backImage = findView(R.id.iv_back);
        backImage.setOnClickListener(this);

        titleText = findView(R.id.tv_centertitle);

        viewPager = findView(R.id.vp_aftersale);

        tabLayout = findView(R.id.tab_aftersale);

        carImage = findView(R.id.iv_car);
        seriesText = findView(R.id.tv_carserise);

        cartCheckBox = findView(R.id.chk_shoppingcart);
        cartCheckBox.setOnClickListener(this);

        telImage = findView(R.id.iv_tel);
        telImage.setOnClickListener(this);

        userImage = findView(R.id.iv_usercenter);
        userImage.setOnClickListener(this);

        carPlateText = findView(R.id.tv_carbrand);
        modelText = findView(R.id.tv_carmodle);
        mileageText = findView(R.id.tv_nowdistance);

        chooseCarLayout = findView(R.id.lin_choosecar);
        chooseCarLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        // With no stored car nothing on this screen can be priced, so the add-car dialog is shown
        // and the screen finishes at once.
        if (PreferenceUtils.getString(AfterSaleAct.this, "carinfo").isEmpty()) {
            //add car
            new AddNewCarDialog(AfterSaleAct.this).show();
            AfterSaleAct.this.finish();


        } else {
            // The member id from the intent is passed on to every category page and to the car
            // dialog.
            memberId = getIntent().getStringExtra("member_id");
            loadingDialog = new LoadingDialog(AfterSaleAct.this);
            loadingDialog.show();
            OkHttpUtils
                    .post()
                    .url(URLConfig.AFTERSALECATELIST.toString())
                    .addParams("token_key", "")
                    .addParams("client_id", "YOUR_CLIENT_ID")
                    .addParams("client_pass", "YOUR_CLIENT_PASS")
                    .build()
                    .execute(new ResultCallback() {
                        @Override
                        public void onResponse(List<String> result, int id) {
                            // The callback result is read as status, data and error message in its
                            // first three items; status "y" marks success.
                            String status = result.get(0);
                            String data = result.get(1);
                            String errmsg = result.get(2);

                            if (status.equals("y")) {
                                loadingDialog.dismiss();
                                cateList = new Gson().fromJson(data, AfterSaleCatelistBean.class);

                                List<Fragment> fragmentList = new ArrayList<>();
                                // The category list is cached under its key before the pages are
                                // built.
                                helper.save(AfterSaleAct.this, CookieConfig.ASPROCATEGROY, cateList);
                                // Tabs and pages are added in the same order, so tab index i and
                                // page index i name the same category, which the listeners in
                                // initListeners rely on.
                                for (int i = 0; i < cateList.getCatelist().size(); i++) {
                                    tabLayout.addTab(tabLayout
                                            .newTab()
                                            .setText(cateList.getCatelist().get(i).getName()));

                                    AfterSaleProFrg afterSaleProFrg = new AfterSaleProFrg();
                                    Bundle bundle = new Bundle();
                                    // Each page receives its category's subcategories, the member
                                    // id, the category id and the is_general flag as arguments.
                                    bundle.putSerializable("subcatebean", (Serializable) cateList.getCatelist().get(i).getSubcate());
                                    bundle.putString("member", memberId);
                                    bundle.putString("firstid", cateList.getCatelist().get(i).getId());
                                    bundle.putString("is_general", cateList.getCatelist().get(i).getIs_general());
                                    afterSaleProFrg.setArguments(bundle);
                                    fragmentList.add(afterSaleProFrg);
                                }

                                pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragmentList);
                                viewPager.setAdapter(pagerAdapter);
                            } else {
                                loadingDialog.dismiss();
                                ToastUtils.showToast(AfterSaleAct.this, errmsg);
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            loadingDialog.dismiss();
                        }
                    });

            titleText.setText("售后服务");

            // Times are seconds since the epoch. The cached car is reused only when a time was
            // stored (not -1) and at most 86400 seconds have passed: stored 1000 and now 50000
            // give 49000, so the cache is used; now 90000 gives 89000, so the car must be chosen
            // again.
            int currentTime = (int) (System.currentTimeMillis() / 1000);
            int selectTime = PreferenceUtils.getInt(AfterSaleAct.this, "ascurrenttime");
            int elapsed = currentTime - selectTime;
            if (selectTime != -1 && elapsed <= 1 * 24 * 60 * 60) {
                carInfo = helper.load(AfterSaleAct.this, CookieConfig.ASCARINFO);
                showCarInfo(carInfo);
            } else {

                // Saving a different car deletes every cart row before the header is redrawn.
                // showCarInfo then recomputes the total from the empty cart, so the box shows
                // ¥0.0. The pages exist only once the category request has answered. Once a car
                // is saved, change car builds its own dialog, whose close does not leave.
                carDialog = new ChooseCarDialog(AfterSaleAct.this, helper, memberId, new ChooseCarDialog.OnCarSavedListener() {
                    @Override
                    public void onCarSaved(AsCarinfo asCarinfo) {
                        DataSupport.deleteAll(ShopcartBean.class);
                        if (pagerAdapter != null) {
                            pagerAdapter.notifyDataSetChanged();
                        }
                        showCarInfo(asCarinfo);
                        carDialog = null;
                    }
                }, new ChooseCarDialog.OnCloseListener() {
                    @Override
                    public void onClose() {
                        carDialog.dismiss();
                        // Closing this first dialog leaves the screen through back, since no car
                        // header can be shown.
                        back(null);
                    }
                });
                carDialog.setCanceledOnTouchOutside(false);
                carDialog.show();
            }

        }
    }

    @Override
    protected void initListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int value) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip in step with swipes; the tab listener below does the
                // reverse, relying on equal tab and page indexes.
                tabLayout.getTabAt(position).select();
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 6 is the one used when opening the cart screen; on OK the pages redraw
        // their booked states and the total is recomputed from the table, since the cart may have
        // changed there.
        if (resultCode == RESULT_OK && requestCode == 6) {
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
            refreshCart();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                back(v);
                break;
            case R.id.lin_choosecar:
                //change car
                if (carDialog == null) {
                    // Reached both before any car dialog exists and after the first-car flow has
                    // cleared it; this dialog's close only dismisses it, and the dialog is kept
                    // for later clicks.
                    carDialog = new ChooseCarDialog(AfterSaleAct.this, helper, memberId, new ChooseCarDialog.OnCarSavedListener() {
                        @Override
                        public void onCarSaved(AsCarinfo asCarinfo) {
                            // Saving another car drops every cart row, so pages are redrawn and
                            // showCarInfo brings the total down to 0.0.
                            DataSupport.deleteAll(ShopcartBean.class);
                            if (pagerAdapter != null) {
                                pagerAdapter.notifyDataSetChanged();
                            }
                            showCarInfo(asCarinfo);
                        }
                    }, new ChooseCarDialog.OnCloseListener() {
                        @Override
                        public void onClose() {
                            carDialog.dismiss();
                        }
                    });
                }
                carDialog.setCanceledOnTouchOutside(false);
                carDialog.show();
                break;
            case R.id.iv_tel:
                // consultant_mobile
                String mobile = PreferenceUtils.getString(AfterSaleAct.this, "consultant_mobile");
                if (mobile.isEmpty()) {
                    IntentUtils.startActivity(AfterSaleAct.this, MyCounselorAct.class);
                } else {
                    if (PermissionUtils.isPermissionDenied(AfterSaleAct.this, Permissions.PHONE)) {
                        PermissionAct.launch(this, 0, Permissions.PHONE);
                    } else {
                        // ACTION_DIAL opens the dialer with the number filled in; the user still
                        // places the call.
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile)));
                    }
                }
                break;
            case R.id.iv_usercenter:
                // Takes the same path as the back arrow.
                back(v);
                break;
            case R.id.chk_shoppingcart:
                // goto shopcartAct
                if (total == 0) {
                    cartCheckBox.setChecked(false);
                } else {
                    cartCheckBox.setChecked(true);
                }
                startActivityForResult(new Intent(AfterSaleAct.this, ShopcartAct.class), 6);
                break;
            default:
                break;
        }
    }
}
